package com.lanteza.wms.rest;

/**
 * A list entry of the REST API that carries only its id.
 */
public class ShortObject
{
	private String id;

	public String getId()
	{
		return id;
	}

	public void setId(String id)
	{
		this.id = id;
	}
}
