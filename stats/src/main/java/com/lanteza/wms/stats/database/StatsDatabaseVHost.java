/*
 * Stats database typed to vhost entries; its constructor only sets className.
 */
package com.lanteza.wms.stats.database;

import com.lanteza.wms.rest.Severity;
import com.lanteza.wms.stats.entry.StatsEntryVHost;

public class StatsDatabaseVHost extends StatsDatabase<StatsEntryVHost> {

	public StatsDatabaseVHost() {
		this.className = Severity.toString(15 * 3, "");
	}

}
