/*
 * Fetches the current monitoring snapshot into a fresh instance of this same class, then copies
 * its server name and machine metrics into this one. The instance the caller already holds is
 * therefore filled in place.
 */
package com.lanteza.wms.webapp.server;

import com.lanteza.wms.rest.ClientSecurity;
import com.lanteza.wms.rest.ConfigBase;
import com.lanteza.wms.rest.stats.CurrentMachineStatistics;

/**
 * The server's name and its machine's current metrics, from /server/monitoring/current.
 */
public class CurrentMetricsModel
{
	private String serverName;
	private CurrentMachineStatistics machineMetrics;

	public void loadData(ClientSecurity clientSecurity)
	{
		// The reply is read as a CurrentMetricsModel, so its serverName and machineMetrics
		// properties are what arrive here.
		CurrentMetricsModel current = ConfigBase.getObjectFromREST("/server/monitoring/current", CurrentMetricsModel.class, clientSecurity);
		serverName = current.serverName;
		machineMetrics = current.machineMetrics;
	}

	public String getServerName()
	{
		return serverName;
	}

	public void setServerName(String serverName)
	{
		this.serverName = serverName;
	}

	public CurrentMachineStatistics getMachineMetrics()
	{
		return machineMetrics;
	}

	public void setMachineMetrics(CurrentMachineStatistics machineMetrics)
	{
		this.machineMetrics = machineMetrics;
	}
}
