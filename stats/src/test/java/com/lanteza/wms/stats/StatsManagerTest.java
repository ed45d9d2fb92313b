/*
 * Tests starting and stopping the stats manager, and its rollup, which summarises each level into
 * the next. Level 0 samples become one row per minute at level 1 and one per hour at level 2, up
 * to level 3, and each row holds a minimum, a maximum and an average table. The rollup runs
 * against an in-memory database, and a fixed clock makes the rows' times known.
 */
package com.lanteza.wms.stats;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lanteza.wms.server.Server;
import com.lanteza.wms.stats.database.StatsDatabaseManager;
import com.lanteza.wms.stats.database.StatsDatabaseServer;
import com.lanteza.wms.stats.entry.StatsEntry;
import com.lanteza.wms.stats.entry.StatsEntryServer;
import com.lanteza.wms.stats.utils.StatsUtilsDateTime;
import com.lanteza.wms.vhost.VHostSingleton;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.junit.After;
import org.junit.Test;

public class StatsManagerTest
{
	/** Keeps the rows of each level in memory instead of in the stats file. */
	static class MemoryDatabase extends StatsDatabaseServer
	{
		Map<Integer, List<StatsEntry[]>> levels = new HashMap<Integer, List<StatsEntry[]>>();

		@Override
		public List<StatsEntryServer> read(int levelID, int tableID, DateTime fromTime, DateTime toTime)
		{
			// toTime is ignored: the entry of the given table is returned from every row at or
			// after fromTime, so the rollup sees all rows from the start of its period on.
			List<StatsEntryServer> list = new ArrayList<StatsEntryServer>();
			for (StatsEntry[] row : rows(levelID))
				if (!row[tableID].getDateTime().isBefore(fromTime))
					list.add((StatsEntryServer) row[tableID]);
			return list;
		}

		@Override
		public boolean write(int levelID, StatsEntry[] entries)
		{
			// A level's rows are kept in write order, so get(0) is the first row written.
			rows(levelID).add(entries);
			return true;
		}

		List<StatsEntry[]> rows(int levelID)
		{
			// A level's list is created on first use, so an empty level reads as an empty list.
			if (!levels.containsKey(levelID))
				levels.put(levelID, new ArrayList<StatsEntry[]>());
			return levels.get(levelID);
		}

		void add(int levelID, DateTime time, int[]... tables)
		{
			// One entry per table, all sharing the same time; in a rolled-up row, table 0 holds
			// minimums, table 1 maximums and table 2 averages.
			StatsEntry[] row = new StatsEntry[tables.length];
			for (int i = 0; i < tables.length; i++)
			{
				row[i] = new StatsEntryServer(time);
				row[i].setFieldData(tables[i]);
			}
			write(levelID, row);
		}
	}

	// the clock offset is kept in int milliseconds, so the test's time stays within days of now
	private static final DateTime NOW = DateTime.now(DateTimeZone.UTC).withTime(10, 20, 30, 0);

	@After
	public void resetClock()
	{
		// Puts the clock back so that the tests which follow see the real time.
		StatsUtilsDateTime.setCurrentTime(DateTime.now(DateTimeZone.UTC));
	}

	@Test
	public void startsAndStopsThroughTheHost() throws Exception
	{
		// Starts the default vhost with an application named live, and puts storage under target,
		// so that the manager has something to start on.
		VHostSingleton.startVHost("_defaultVHost_").addApplicationFolderName("live");
		StatsDatabaseManager databaseManager = new StatsDatabaseManager();
		databaseManager.setStorageRoot(new File("target/stats-test").getAbsolutePath());

		IStatsManager manager = StatsManager.getInstance();
		manager.setStatsDatabaseManager(databaseManager);
		manager.startManager(Server.getInstance());
		// isEnabled holds between startManager and stopManager.
		assertTrue(manager.isEnabled());
		manager.stopManager();
		assertFalse(manager.isEnabled());
	}

	@Test
	public void rollupOfLevelZeroWritesMinMaxAverageToEveryLevel()
	{
		StatsUtilsDateTime.setCurrentTime(NOW);
		MemoryDatabase db = new MemoryDatabase();
		db.add(0, NOW.minusMinutes(1), new int[] { 99, 99, 99, 99 }); // the minute before: not rolled up
		db.add(0, NOW.minusSeconds(20), new int[] { 1, 10, 5, 100 });
		db.add(0, NOW.minusSeconds(10), new int[] { 3, 20, 7, 50 });
		db.add(0, NOW, new int[] { 2, 30, 6, 75 });

		new StatsManager().rollup(db);

		// Each higher level rolls up the single row below it, so levels 1 to 3 all hold the same
		// values.
		for (int level = 1; level <= 3; level++)
		{
			StatsEntry[] row = db.rows(level).get(0);
			// Minimums of 1,3,2 / 10,20,30 / 5,7,6 / 100,50,75 give {1,10,5,50}; maximums give
			// {3,30,7,100}; averages give (1+3+2)/3 = 2, 20, 6 and 225/3 = 75.
			assertArrayEquals(new int[] { 1, 10, 5, 50 }, row[0].getFieldData());
			assertArrayEquals(new int[] { 3, 30, 7, 100 }, row[1].getFieldData());
			assertArrayEquals(new int[] { 2, 20, 6, 75 }, row[2].getFieldData());
		}
		// The minute row takes the start of NOW's minute, and the hour row the start of its hour.
		assertEquals(NOW.withTime(10, 20, 0, 0), db.rows(1).get(0)[0].getDateTime());
		assertEquals(NOW.withTime(10, 0, 0, 0), db.rows(2).get(0)[0].getDateTime());
	}

	@Test
	public void rollupOfUpperLevelsTakesMinOfMinsMaxOfMaxesAverageOfAverages()
	{
		StatsUtilsDateTime.setCurrentTime(NOW);
		MemoryDatabase db = new MemoryDatabase();
		db.add(0, NOW, new int[] { 4, 4, 4, 4 });
		// A level 1 row from earlier in the hour, at 10:05:30, with its minimum, maximum and
		// average tables.
		db.add(1, NOW.minusMinutes(15), new int[] { 1, 2, 3, 4 }, new int[] { 9, 9, 9, 9 }, new int[] { 6, 6, 2, 8 });

		new StatsManager().rollup(db);

		StatsEntry[] hour = db.rows(2).get(0);
		// The level 0 row first becomes a level 1 row of 4s, so the hour sees two level 1 rows:
		// minimums give {1,2,3,4}, maximums {9,9,9,9}, and averages (6+4)/2 = 5, 5, (2+4)/2 = 3
		// and (8+4)/2 = 6.
		assertArrayEquals(new int[] { 1, 2, 3, 4 }, hour[0].getFieldData());
		assertArrayEquals(new int[] { 9, 9, 9, 9 }, hour[1].getFieldData());
		assertArrayEquals(new int[] { 5, 5, 3, 6 }, hour[2].getFieldData());
	}
}
