/*
 * A stats file split into levels, each fetched by index; the file is closed as a whole.
 */
package com.lanteza.wms.stats.database.file;

public interface IStatsFileDatabase
{
	public IStatsFileDatabaseLevel getLevel(int levelIndex);

	public void close();
}
