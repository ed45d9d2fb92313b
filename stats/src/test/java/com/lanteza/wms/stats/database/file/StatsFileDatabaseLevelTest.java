/*
 * Builds a three-row level by hand on a fresh file, writes four rows so the ring wraps, and checks
 * that times are read by logical row and that deleting the newest row moves the last row back.
 */
package com.lanteza.wms.stats.database.file;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.RandomAccessFile;

import org.junit.Test;

public class StatsFileDatabaseLevelTest
{
	@Test
	public void timesOfAWrappedRingBufferAreReadByLogicalRow() throws Exception
	{
		File file = new File("target/level-test.db");
		// Removes a file left by an earlier run so that the level starts empty.
		file.delete();
		RandomAccessFile fileIO = new RandomAccessFile(file, "rw");
		StatsFileDatabase database = new StatsFileDatabase();
		StatsFileDatabaseLevel level = new StatsFileDatabaseLevel();
		level.database = database;
		level.storageContext = new StatsFileDatabaseStorageContext();
		level.storageContext.setFileIO(fileIO);
		level.setRowCountMax(3);
		level.setFieldCount(1);
		level.setTableCount(1);
		// Sizes are set before init, and the table positions are read after it.
		level.init();
		// a level of three rows: header at 0, then the time, time index and data tables
		level.storageContext.seek(100);
		level.readTableTime();
		level.storageContext.seek(200);
		level.readTableTimeIndex();
		level.storageContext.seek(300);
		level.readTableData(0);

		// Rows are written 10 seconds apart from the database's epoch, at t + 10 through t + 40.
		long t = database.getEpoch();
		for (int i = 1; i <= 4; i++)
			assertTrue(level.writeRow(t + 10 * i, new int[] { i }));

		// the fourth row took the first row's slot: rows 2, 3 and 4 are left
		StatsFileDatabaseTime time = new StatsFileDatabaseTime();
		// Logical row 0 is the oldest row left, at t + 20, even though it sits in the second slot.
		assertTrue(level.getFirstTime(time));
		assertEquals(t + 20, time.time);
		assertTrue(level.getTime(1, time));
		assertEquals(t + 30, time.time);
		assertTrue(level.getLastTime(time));
		assertEquals(2, time.row);
		assertEquals(t + 40, time.time);

		// Removing logical row 2 leaves rows 0 and 1, so the last time is t + 30.
		assertTrue(level.deleteRows(2));
		assertTrue(level.getLastTime(time));
		assertEquals(1, time.row);
		assertEquals(t + 30, time.time);
		fileIO.close();
	}
}
