package com.lanteza.wms.rest.stats;

import com.lanteza.wms.rest.ClientSecurity;
import com.lanteza.wms.rest.ConfigBase;

import java.io.IOException;
import java.util.Properties;

/**
 * The server's monitoring settings: whether stats are gathered, and the debug logging of the stats
 * manager and of the stats database manager. The server reads them from monitoring.properties on
 * its class path; the web manager fetches them over REST.
 */
public class MonitoringConfig extends ConfigBase
{
	private boolean enabled = true;
	private boolean statsManagerDebugEnabled = false;
	private boolean statsDatabaseManagerDebugEnabled = false;

	public void loadObject()
	{
		Properties settings = new Properties();
		try
		{
			settings = loadSettings("/monitoring.properties");
		}
		catch (IOException e)
		{
		}
		enabled = Boolean.parseBoolean(settings.getProperty("enabled", "true"));
		statsManagerDebugEnabled = Boolean.parseBoolean(settings.getProperty("statsManagerDebugEnabled", "false"));
		statsDatabaseManagerDebugEnabled = Boolean.parseBoolean(settings.getProperty("statsDatabaseManagerDebugEnabled", "false"));
	}

	public static MonitoringConfig getObjectFromREST(ClientSecurity clientSecurity)
	{
		return getObjectFromREST("/server/monitoring", MonitoringConfig.class, clientSecurity);
	}

	public boolean isEnabled()
	{
		return enabled;
	}

	public void setEnabled(boolean enabled)
	{
		this.enabled = enabled;
	}

	public boolean isStatsManagerDebugEnabled()
	{
		return statsManagerDebugEnabled;
	}

	public void setStatsManagerDebugEnabled(boolean statsManagerDebugEnabled)
	{
		this.statsManagerDebugEnabled = statsManagerDebugEnabled;
	}

	public boolean isStatsDatabaseManagerDebugEnabled()
	{
		return statsDatabaseManagerDebugEnabled;
	}

	public void setStatsDatabaseManagerDebugEnabled(boolean statsDatabaseManagerDebugEnabled)
	{
		this.statsDatabaseManagerDebugEnabled = statsDatabaseManagerDebugEnabled;
	}
}
