/*
 * Contract of the stats manager: once given a database manager, it is started with the server,
 * later stopped, and reports whether it is running.
 */
package com.lanteza.wms.stats;

import com.lanteza.wms.server.IServer;
import com.lanteza.wms.stats.database.IStatsDatabaseManager;

public interface IStatsManager
{
	public void startManager(IServer server);

	public void stopManager();

	public boolean isEnabled();

	public void setStatsDatabaseManager(IStatsDatabaseManager statsDatabaseManager);
}
