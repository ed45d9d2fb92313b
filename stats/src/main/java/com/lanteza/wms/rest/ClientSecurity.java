package com.lanteza.wms.rest;

/**
 * The credentials a REST call is made with: the logged-in user of the web manager.
 */
public class ClientSecurity
{
	private String username;
	private String password;

	public ClientSecurity(String username, String password)
	{
		this.username = username;
		this.password = password;
	}

	public String getUsername()
	{
		return username;
	}

	public String getPassword()
	{
		return password;
	}
}
