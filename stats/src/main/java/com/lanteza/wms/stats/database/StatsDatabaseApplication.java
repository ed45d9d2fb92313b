/*
 * Ties the statistics database to application entries, so read builds StatsEntryApplication
 * objects, and sets the name used in its log messages.
 */
package com.lanteza.wms.stats.database;

import com.lanteza.wms.rest.Severity;
import com.lanteza.wms.stats.entry.StatsEntryApplication;

public class StatsDatabaseApplication extends StatsDatabase<StatsEntryApplication>
{
    public StatsDatabaseApplication()
    {
        super();
        this.className = Severity.toString(2, "Cstiodi}cdb");
    }
}
