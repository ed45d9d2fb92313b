/*
 * Hands out the stats database of the server, the machine, a named vhost or an application within
 * a vhost, and tells whether storage is available.
 */
package com.lanteza.wms.stats.database;

public interface IStatsDatabaseManager
{
	public boolean isStorageAvailable();

	public void setDebugLogging(boolean debugLogging);

	public IStatsDatabase<?> serverGetDatabase();

	public IStatsDatabase<?> machineGetDatabase();

	public IStatsDatabase<?> vhostGetDatabase(String vhostName);

	public IStatsDatabase<?> applicationGetDatabase(String vhostName, String appName);
}
