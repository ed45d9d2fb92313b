/*
 * One level of a stats file, holding a bounded number of rows, each with a time and tableCount
 * tables of fieldCount fields. The row count and sizes are set before use; rows are then written
 * with their time and read back by logical row, where 0 is the oldest row left. The time lookups
 * fill a StatsFileDatabaseTime passed in and answer with a boolean.
 */
package com.lanteza.wms.stats.database.file;

public interface IStatsFileDatabaseLevel
{
	public int getLevelIndex();

	public void dropIndexData();

	public boolean findTime(long time, StatsFileDatabaseTime timeEntry);

	public boolean getFirstTime(StatsFileDatabaseTime timeEntry);

	public long getLastWriteTime();

	public boolean deleteRowsAll();

	/**
	 * In the level test, deleteRows(2) on three rows leaves logical row 1 as the last.
	 */
	public boolean deleteRows(int row);

	public boolean getLastTime(StatsFileDatabaseTime timeEntry);

	public boolean getTime(int row, StatsFileDatabaseTime timeEntry);

	public int getTimes(int startRow, int n, long[] times);

	public int getRowStorageSize();

	public boolean readRows(int tableIndex, int startLogicalRow, int nRows, byte[] rowBuffer, int offset);

	public boolean writeRow(long time, int[] rowBytes);

	public boolean writeRow(long time, int[][] rowsBytes);

	public int getRowCountMax();

	public void setRowCountMax(int rowCountMax);

	public int getFieldCount();

	public void setFieldCount(int fieldCount);

	public int getTableCount();

	public void setTableCount(int tableCount);

	public int getBytesPerField();

	public void setBytesPerField(int bytesPerField);

	public int getTimeIncrement();

	public void setTimeIncrement(int timeIncrement);

	public int getTimeIndexFactor();

	public void setTimeIndexFactor(int timeIndexFactor);

	public int getRowCountCurrent();

	public int getVersion();

	public int getFlags();
}
