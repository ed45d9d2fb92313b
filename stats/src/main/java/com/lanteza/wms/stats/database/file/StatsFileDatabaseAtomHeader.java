package com.lanteza.wms.stats.database.file;

/**
 * The header of one atom of the file: its four-character id, the size of its body and where the
 * body starts.
 */
public class StatsFileDatabaseAtomHeader
{
	public String atomId;
	public int size;
	public long filePointer;
}
