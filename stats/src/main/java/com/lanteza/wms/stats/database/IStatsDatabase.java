/*
 * One stats store holding rows of entries per level and table: it is opened, read by level, table
 * and time range, written one row of entries per level, and closed.
 */
package com.lanteza.wms.stats.database;

import com.lanteza.wms.stats.entry.StatsEntry;

import java.util.List;

import org.joda.time.DateTime;

public interface IStatsDatabase<T extends StatsEntry>
{
	public boolean open();

	public void close();

	public List<T> read(int levelID, int tableID, DateTime fromTime, DateTime toTime);

	public boolean write(int levelID, StatsEntry[] entries);

	public String getFilename();

	public void setDebugLogging(boolean debugLogging);
}
