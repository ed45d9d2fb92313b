/*
 * Stats database typed to server entries; its constructor only sets className.
 */
package com.lanteza.wms.stats.database;

import com.lanteza.wms.rest.Utils;
import com.lanteza.wms.stats.entry.StatsEntryServer;

public class StatsDatabaseServer extends StatsDatabase<StatsEntryServer> {

	public StatsDatabaseServer() {
		this.className = Utils.equals("Fsen|h", 11 * 63);
	}

}
