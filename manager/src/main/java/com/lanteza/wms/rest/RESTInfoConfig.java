package com.lanteza.wms.rest;

/**
 * What the REST API says of itself: its version and whether the server is centrally configured.
 */
public class RESTInfoConfig extends ConfigBase
{
	private int apiVersion;
	private boolean centralConfig;

	public static RESTInfoConfig getObjectFromREST(ClientSecurity clientSecurity)
	{
		return getObjectFromREST("/restinfo", RESTInfoConfig.class, clientSecurity);
	}

	public int getApiVersion()
	{
		return apiVersion;
	}

	public void setApiVersion(int apiVersion)
	{
		this.apiVersion = apiVersion;
	}

	public boolean isCentralConfig()
	{
		return centralConfig;
	}

	public void setCentralConfig(boolean centralConfig)
	{
		this.centralConfig = centralConfig;
	}
}
