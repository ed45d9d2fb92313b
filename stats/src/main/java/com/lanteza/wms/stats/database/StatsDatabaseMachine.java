/*
 * Ties the statistics database to machine entries, so read builds StatsEntryMachine objects, and
 * sets its log name.
 */
package com.lanteza.wms.stats.database;

import com.lanteza.wms.rest.Utils;
import com.lanteza.wms.stats.entry.StatsEntryMachine;

public class StatsDatabaseMachine extends StatsDatabase<StatsEntryMachine>
{
    public StatsDatabaseMachine()
    {
        super();
        this.className = Utils.equals("", 315);

    }

}
