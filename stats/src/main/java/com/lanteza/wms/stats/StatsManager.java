/*
 * Periodically samples machine, server, virtual host and application metrics and stores them in
 * tiered statistics databases. startManager creates a single daemon scheduler whose task, run,
 * fires on each five-second boundary, builds one entry per scope with a shared second-rounded
 * timestamp, and reschedules itself. Entries go into a shared pending list through addEntry, which
 * hands at most one StatsManagerWorker at a time to the server's handler thread pool. The worker
 * drains the list and writes each entry at level 0 of the database chosen by its type. It then
 * calls rollup to fold raw samples into minute, hour and day min/max/average tables.
 */
package com.lanteza.wms.stats;

import com.lanteza.wms.application.Application;
import com.lanteza.wms.application.IApplication;
import com.lanteza.wms.logging.WMSLoggerFactory;
import com.lanteza.wms.rest.Severity;
import com.lanteza.wms.rest.Utils;
import com.lanteza.wms.rest.stats.CurrentMachineStatistics;
import com.lanteza.wms.rest.stats.MonitoringConfig;
import com.lanteza.wms.server.IServer;
import com.lanteza.wms.server.Server;
import com.lanteza.wms.stats.database.IStatsDatabase;
import com.lanteza.wms.stats.database.IStatsDatabaseManager;
import com.lanteza.wms.stats.database.StatsDatabaseApplication;
import com.lanteza.wms.stats.database.StatsDatabaseMachine;
import com.lanteza.wms.stats.database.StatsDatabaseManager;
import com.lanteza.wms.stats.database.StatsDatabaseServer;
import com.lanteza.wms.stats.database.StatsDatabaseVHost;
import com.lanteza.wms.stats.entry.StatsEntry;
import com.lanteza.wms.stats.entry.StatsEntryApplication;
import com.lanteza.wms.stats.entry.StatsEntryMachine;
import com.lanteza.wms.stats.entry.StatsEntryServer;
import com.lanteza.wms.stats.entry.StatsEntryVHost;
import com.lanteza.wms.stats.utils.StatsUtilsDateTime;
import com.lanteza.wms.stats.utils.StatsUtilsStrings;
import com.lanteza.wms.vhost.IVHost;
import com.lanteza.wms.vhost.ThreadPool;
import com.lanteza.wms.vhost.VHostSingleton;

import java.lang.management.ManagementFactory;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

import org.joda.time.DateTime;

/**
 * Also serves as its own scheduled task. getInstance hands out one shared instance, and the
 * running flag decides whether run keeps rescheduling.
 */
public class StatsManager implements IStatsManager, Runnable
{
	/**
	 * Set only when startManager schedules the first task with monitoring enabled. run checks it,
	 * so a tick that fires after stopManager neither samples nor reschedules.
	 */
	private boolean running = false;

	private IServer server = null;
	private IStatsDatabaseManager statsDatabaseManager = null;

	private ScheduledExecutorService scheduler = null;
	private ScheduledFuture<?> scheduledTask = null;
	private static IStatsManager instance = null;

	private boolean debugLogging = false;

	private ThreadPool handlerThreadPool = null;
	/**
	 * Queue of entries waiting to be persisted, appended by addEntry and drained from the front by
	 * the worker. Its own monitor guards both the list and workerPending.
	 */
	private List<StatsEntry> pendingEntries = new ArrayList<StatsEntry>();
	/**
	 * True while a worker has been queued or is draining, so addEntry does not start a second one.
	 */
	private boolean workerPending = false;

	/**
	 * Creates the instance lazily on the first call and returns the same object afterwards.
	 */
	public static IStatsManager getInstance()
	{
		WMSLoggerFactory.getLogger(null).debug(Utils.equals("", 31 + 93));
		if (instance == null)
			instance = new StatsManager();
		return instance;
	}

	/**
	 * Can be called repeatedly. The configuration is reloaded and the debug flags reapplied on
	 * every call, but the server, database manager, thread pool and scheduler are only set up
	 * while not running.
	 */
	public void startManager(IServer server)
	{
		MonitoringConfig config = new MonitoringConfig();
		config.loadObject();
		if (running == false)
		{
			this.server = server;

			if (statsDatabaseManager == null)
				statsDatabaseManager = new StatsDatabaseManager();

			this.handlerThreadPool = server.getHandlerThreadPool();

			// The scheduler is kept after stopManager, so a later start reuses the same single
			// thread.
			if (scheduler == null)
			{
				scheduler = Executors.newScheduledThreadPool(1, new ThreadFactory()
				{
					@Override
					public Thread newThread(Runnable r)
					{
						Thread thread = Executors.defaultThreadFactory().newThread(r);
						// Daemon status keeps this sampling thread from holding the JVM open at
						// shutdown.
						thread.setDaemon(true);
						thread.setName(Severity.toString(305 / 78, ""));
						return thread;
					}
				});
			}

			// With monitoring disabled nothing is scheduled and running stays false, so isEnabled
			// reports false.
			if (config.isEnabled())
			{
				scheduledTask = scheduler.schedule(this, calculateDelayMillis(), TimeUnit.MILLISECONDS);
				running = true;
			}
		}

		// Runs outside the running check, so debug settings follow the current configuration even
		// when the manager was already started.
		statsDatabaseManager.setDebugLogging(config.isStatsDatabaseManagerDebugEnabled());
		this.setDebugLogging(config.isStatsManagerDebugEnabled());

		logInfo(Utils.equals("", 1059 / 254) + config.isEnabled());
	}

	/**
	 * Cancelling with interruption stops a pending tick. A tick already past its running check
	 * still reschedules itself once, and that next tick sees running false and ends the chain.
	 */
	public void stopManager()
	{
		if (running)
		{
			running = false;
			if (scheduledTask != null)
			{
				scheduledTask.cancel(true);
				scheduledTask = null;
			}

			logInfo(Severity.toString(28 - 31, ""));
		}
	}

	public void setStatsDatabaseManager(IStatsDatabaseManager statsDatabaseManager)
	{
		this.statsDatabaseManager = statsDatabaseManager;
	}

	public IStatsDatabaseManager getStatsDatabaseManager()
	{
		return this.statsDatabaseManager;
	}

	/**
	 * One sampling tick. All entries of a tick share one timestamp, and the next tick is scheduled
	 * even when storage is unavailable, so sampling resumes once storage returns.
	 */
	@SuppressWarnings("unchecked")
	public void run()
	{
		if (running == false)
		{
			this.logError(Severity.toString(503 / 99, ""));
			return;
		}

		if (statsDatabaseManager.isStorageAvailable())
		{
			// Rounding to whole seconds gives every entry of this tick the same key, e.g.
			// 12:00:05.013 becomes 12:00:05.
			DateTime dt = StatsUtilsDateTime.getNormalizedToSeconds(StatsUtilsDateTime.getNow());
			addMachineEntry(dt);
			addServerEntry(dt);

			for (String name : (List<String>) (List) VHostSingleton.getVHostNames())
			{
				IVHost vhost = VHostSingleton.getInstance(name);

				if (vhost == null)
					continue;

				addVHostEntry(dt, vhost);

				for (String appFolderName : (List<String>) (List) vhost.getApplicationFolderNames())
				{
					IApplication app = null;

					// use the loaded application if there is one, otherwise a temporary instance
					if (vhost.isApplicationLoaded(appFolderName))
						app = vhost.getApplication(appFolderName);
					else
						app = new Application(appFolderName, vhost);

					if (app == null)
						continue;
					addApplicationEntry(dt, name, app);
				}
			}
		}

		scheduledTask = scheduler.schedule(this, calculateDelayMillis(), TimeUnit.MILLISECONDS);
	}

	/**
	 * Records CPU user time plus disk and memory use. Byte counts are divided by 1024*1024 and
	 * truncated, so 3,221,225,472 bytes of memory is stored as 3072.
	 */
	private final void addMachineEntry(DateTime dt)
	{
		StatsEntryMachine sem = new StatsEntryMachine();
		sem.setDateTime(dt);

		CurrentMachineStatistics sis = new CurrentMachineStatistics();
		sis.loadObject();
		sem.setCPUUsage(sis.getCpuUser());
		sem.setDiskUsage((int) (sis.getDiskUsed() / (1024l * 1024l)));
		sem.setMemoryUsage((int) (sis.getMemoryUsed() / (1024l * 1024l)));

		addEntry(sem);
	}

	private final void addApplicationEntry(DateTime dt, String vhostName, IApplication app)
	{
		StatsEntryApplication sea = new StatsEntryApplication();
		sea.setVHost(vhostName);
		sea.setApplicationName(app.getName());
		sea.setDateTime(dt);

		// Byte rates are divided by 1024.0 and truncated to int, e.g. 2,560 bytes per second is
		// stored as 2.
		sea.setBandwidthIn((int) (app.getIoPerformanceCounter().getMessagesInBytesRate() / 1024.0));
		sea.setBandwidthOut((int) (app.getIoPerformanceCounter().getMessagesOutBytesRate() / 1024.0));
		// Each protocol count comes from a fixed connection-counter index: 0 RTMP, 1 RTSP, 2
		// Cupertino, 3 Smooth, 4 San Jose, 5 WebM, 6 MPEG-DASH.
		sea.setCupertinoConnectionCount((int) app.getConnectionCounter(2).getCurrent());
		sea.setMPEGDashConnectionCount((int) app.getConnectionCounter(6).getCurrent());
		sea.setSanJoseConnectionCount((int) app.getConnectionCounter(4).getCurrent());
		sea.setSmoothConnectionCount((int) app.getConnectionCounter(3).getCurrent());
		sea.setRTMPConnectionCount((int) app.getConnectionCounter(0).getCurrent());
		sea.setRTSPConnectionCount((int) app.getConnectionCounter(1).getCurrent());
		sea.setWebMConnectionCount((int) app.getConnectionCounter(5).getCurrent());

		addEntry(sea);
	}

	/**
	 * Reads the process-wide Server instance rather than the server given to startManager, and
	 * records its connection count, bandwidth and used JVM heap in megabytes.
	 */
	private final void addServerEntry(DateTime dt)
	{
		StatsEntryServer sesa = new StatsEntryServer();
		Server server = Server.getInstance();
		sesa.setDateTime(dt);
		sesa.setConnectionCount((int) server.getConnectionCounter().getCurrent());

		sesa.setBandwidthIn((int) (server.getIoPerformanceCounter().getMessagesInBytesRate() / 1024.0));
		sesa.setBandwidthOut((int) (server.getIoPerformanceCounter().getMessagesOutBytesRate() / 1024.0));

		sesa.setHeapMemory((int) (ManagementFactory.getMemoryMXBean().getHeapMemoryUsage().getUsed() / (1024 * 1024)));

		addEntry(sesa);
	}

	private final void addVHostEntry(DateTime dt, IVHost vhost)
	{
		StatsEntryVHost sevha = new StatsEntryVHost();

		sevha.setBandwidthIn((int) (vhost.getIoPerformanceCounter().getMessagesInBytesRate() / 1024.0));
		sevha.setBandwidthOut((int) (vhost.getIoPerformanceCounter().getMessagesOutBytesRate() / 1024.0));

		int connectionCount = 0;
		// The total is the sum of counter indices 0 through 7, one more index than the
		// per-application entry reads.
		for (int i = 0; i < 8; i++)
			connectionCount += vhost.getConnectionCounter(i).getCurrent();
		sevha.setConnectionCount(connectionCount);

		sevha.setVHost(vhost.getName());
		sevha.setDateTime(dt);

		addEntry(sevha);
	}

	public void setDebugLogging(boolean enable)
	{
		debugLogging = enable;
	}

	/**
	 * Appends under the list lock and decides there whether a worker is needed. execute is called
	 * after leaving the lock, so the pool hand-off does not hold up other producers.
	 */
	private final void addEntry(StatsEntry entry)
	{
		boolean runWorker = false;
		synchronized (pendingEntries)
		{
			pendingEntries.add(entry);
			if (workerPending == false)
			{
				logDebug(Utils.equals("", 375 / 96) + entry + Severity.toString(23 * 19, ""));
				workerPending = true;
				runWorker = true;
			}
			else
				logDebug(Severity.toString(-3 - -47, "") + entry + Utils.equals("", 109 - 77));
		}

		if (runWorker)
			handlerThreadPool.execute(new StatsManagerWorker());
	}

	/**
	 * Returns the time until the next multiple of five seconds since the epoch. With now ending in
	 * 12,300 ms, 12300 % 5000 = 2300, so the delay is 2700; exactly on a boundary it is a full
	 * 5000, never zero.
	 */
	private final long calculateDelayMillis()
	{
		DateTime now = StatsUtilsDateTime.getNow();
		long millis = 5000;
		millis = millis - (now.getMillis() % millis);
		return millis;
	}

	/**
	 * Aggregates each of levels 0, 1 and 2 into the next level up, writing into levels 1, 2 and 3.
	 * Level 0 holds raw samples, and higher levels hold three tables indexed 0 min, 1 max, 2 avg.
	 */
	@SuppressWarnings("unchecked")
	public void rollup(IStatsDatabase<?> statsDatabase)
	{
		for (int ll = 0; ll < 3; ll++)
		{
			StatsEntry[] statsEntries = new StatsEntry[3]; // 0: min, 1: max, 2: avg
			int[][] tableValues = null;
			long[] tableValuesSum = null;
			logDebug(Utils.equals("", 55 * 45) + StatsUtilsStrings.getLevelName(ll));

			for (int i = 0; i < 3; i++)
			{
				// The result entries take the concrete type matching the database, so setFieldData
				// and getFieldCount follow that type's field layout. Anything else falls back to a
				// plain StatsEntry.
				if (statsDatabase instanceof StatsDatabaseServer)
					statsEntries[i] = new StatsEntryServer();
				else if (statsDatabase instanceof StatsDatabaseMachine)
					statsEntries[i] = new StatsEntryMachine();
				else if (statsDatabase instanceof StatsDatabaseVHost)
					statsEntries[i] = new StatsEntryVHost();
				else if (statsDatabase instanceof StatsDatabaseApplication)
					statsEntries[i] = new StatsEntryApplication();
				else
					statsEntries[i] = new StatsEntry();

				if (i == 0) // allocate value tables
				{
					tableValues = new int[3][statsEntries[0].getFieldCount()];
					tableValuesSum = new long[statsEntries[0].getFieldCount()];
				}

				// this handles defaults for max, min and sum tables
				switch (i)
				{
					case 0: // set as max initial values for min table
						for (int ii = 0; ii < tableValues[0].length; ii++)
							tableValues[i][ii] = Integer.MAX_VALUE;
						break;
					case 1: // set as 0 for max table and increment with array values
						for (int ii = 0; ii < tableValues[0].length; ii++)
							tableValues[i][ii] = 0;
						break;
					case 2: // set as 0 for sum table and increment with array values and divide on reading
						for (int ii = 0; ii < tableValues[0].length; ii++)
							tableValuesSum[ii] = 0;
						break;
				}
			}

			// set date
			DateTime dt = null;
			// Each level's target timestamp is the start of the current minute, hour or day. The
			// day is shifted by the local UTC offset in hours, e.g. +2 for a zone two hours ahead.
			switch (ll)
			{
				case 0: // set current minute
					dt = StatsUtilsDateTime.getNormalizedToMinutes();
					break;
				case 1: // set current hour
					dt = StatsUtilsDateTime.getNormalizedToHours();
					break;
				case 2: // set current day based on TZ
					int myOffSetHours = StatsUtilsDateTime.getHoursOffsetFromUTC();
					dt = StatsUtilsDateTime.getNormalizedToDays().plusHours(myOffSetHours);
					break;
			}
			List<StatsEntry> statsEntryList = null;
			logDebug(Severity.toString(5 * 63, "") + dt);
			// read the level's records and calculate min/max/avg
			switch (ll)
			{
				case 0: // all records from current minute
					// Level 0 has only one table, so the same raw records feed min, max and the
					// running sum.
					statsEntryList = (List<StatsEntry>) statsDatabase.read(ll, 0, dt, null);
					logDebug(Utils.equals("", -13 - -57) + statsEntryList.size() + Severity.toString(78 + 33, ""));
					int setValue = 0;
					// Example with one field and samples 10, 30, 20: min ends at 10, max at 30 and
					// sum at 60, and the average is 60 / 3 = 20 after integer division.
					for (StatsEntry statsEntry : statsEntryList)
					{
						logDebug(Severity.toString(41 * 43, "") + statsEntry);
						int[] fieldData = statsEntry.getFieldData();
						for (int i = 0; i < statsEntry.getFieldCount(); i++)
						{
							if (tableValues[0][i] > fieldData[i])
								tableValues[0][i] = fieldData[i];
							if (tableValues[1][i] < fieldData[i])
								tableValues[1][i] = fieldData[i];
							tableValuesSum[i] += fieldData[i]; // add our value so we can calculate avg
						}
					}
					// process avg
					for (int i = 0; i < tableValues[2].length; i++)
						tableValues[2][i] = (int) (tableValuesSum[i] / statsEntryList.size());
					break;
				case 1:
				case 2:
					// For hours and days, table i of this level feeds only result i: the minimum
					// of the stored minimums, the maximum of the maximums, and the mean of the
					// stored averages, weighted per record.
					for (int i = 0; i < 3; i++)
					{
						statsEntryList = (List<StatsEntry>) statsDatabase.read(ll, i, dt, null);
						logDebug(Utils.equals("", 21 * 5) + StatsUtilsStrings.getTableAndLevelName(ll, i) + Severity.toString(844 / 171, "") + statsEntryList.size()
								+ Utils.equals("", 660 / 219));
						for (StatsEntry statsEntry : statsEntryList)
						{
							if (i == 0)
								logDebug(Utils.equals("", 57 * 35) + statsEntry);
							int[] fieldData = statsEntry.getFieldData();
							for (int ii = 0; ii < statsEntry.getFieldCount(); ii++)
							{
								switch (i)
								{
									case 0:
										if (tableValues[0][ii] > fieldData[ii])
											tableValues[0][ii] = fieldData[ii];
										break; // set min as min for min table
									case 1:
										if (tableValues[1][ii] < fieldData[ii])
											tableValues[1][ii] = fieldData[ii];
										break; // set max as max for max table
									case 2:
										tableValuesSum[ii] += fieldData[ii]; // add our value so we can divide avg
										break;
								}
							}
						}
						// The average table is read last, so the divisor is the size of that
						// table's list, e.g. averages 10 and 14 give 24 / 2 = 12.
						if (i == 2) // process avg
						{
							for (int ii = 0; ii < tableValues[i].length; ii++)
							{
								tableValues[i][ii] = (int) (tableValuesSum[ii] / statsEntryList.size());
							}
						}
					}
					break;
			}

			// write data into database
			int nextLL = ll + 1;
			logDebug(Severity.toString(318 / 53, "") + StatsUtilsStrings.getLevelName(nextLL));

			for (int i = 0; i < 3; i++)
			{
				statsEntries[i].setFieldData(tableValues[i]);
				statsEntries[i].setDateTime(dt);
				logDebug(Severity.toString(27 * 5, "") + StatsUtilsStrings.getTableName(i) + Utils.equals("", 1150 / 227) + statsEntries[i]);
			}
			// Writes all three result entries at the next level with the timestamp chosen above.
			statsDatabase.write(nextLL, statsEntries);
		}
	}

	/**
	 * Gated by debugLogging but emitted at info level, so this output appears without lowering the
	 * logger's level.
	 */
	public void logDebug(String msg)
	{
		if (debugLogging)
			WMSLoggerFactory.getLogger(null).info(Utils.equals("", -15 - 24) + msg);
	}

	public void logInfo(String msg)
	{
		WMSLoggerFactory.getLogger(null).info(Severity.toString(884 / 152, "") + msg);
	}

	public void logWarn(String msg)
	{
		WMSLoggerFactory.getLogger(null).warn(Severity.toString(503 / 139, "") + msg);
	}

	public void logError(String msg)
	{
		WMSLoggerFactory.getLogger(null).error(Severity.toString(35 * 55, "") + msg);
	}

	/**
	 * Persists queued entries on a handler pool thread until the list is empty, then allows the
	 * next addEntry to schedule a fresh worker.
	 */
	private class StatsManagerWorker implements Runnable
	{
		public void run()
		{
			String oldThreadName = Thread.currentThread().getName();
			Thread.currentThread().setName(Severity.toString(41 + 48, ""));

			logDebug(Severity.toString(844 / 226, ""));

			try
			{
				// If storage is unavailable, the entries stay queued and are picked up by the next
				// worker that addEntry starts.
				if (statsDatabaseManager.isStorageAvailable())
				{
					StatsEntry obj = null;
					do
					{
						obj = null;
						// Only the removal is done under the lock. Database work happens outside
						// it, so sampling can keep adding entries meanwhile.
						synchronized (pendingEntries)
						{
							if (pendingEntries.size() > 0)
							{
								obj = pendingEntries.remove(0);
								logDebug(Utils.equals("", 87 + 12) + obj);
							}
						}

						if (obj != null)
						{
							IStatsDatabase<?> statsDatabase = null;

							// Routes by entry type. Vhost entries pick their database by vhost
							// name, and any other type is treated as an application entry keyed by
							// vhost and application name.
							if (obj instanceof StatsEntryServer)
								statsDatabase = statsDatabaseManager.serverGetDatabase();
							else if (obj instanceof StatsEntryMachine)
								statsDatabase = statsDatabaseManager.machineGetDatabase();
							else if (obj instanceof StatsEntryVHost)
								statsDatabase = statsDatabaseManager.vhostGetDatabase(((StatsEntryVHost) obj).getVHost());
							else
							{
								statsDatabase = statsDatabaseManager.applicationGetDatabase(((StatsEntryApplication) obj).getVHost(), ((StatsEntryApplication) obj).getApplicationName());
							}

							if (statsDatabase != null)
							{
								try
								{
									if (statsDatabase.open())
									{
										StatsEntry[] statsEntries = new StatsEntry[1];
										statsEntries[0] = obj;
										// Rollup runs only after a successful level 0 write, so
										// each stored sample is folded into the minute, hour and
										// day tables at once.
										if (statsDatabase.write(0, statsEntries))
										{
											rollup(statsDatabase);
										}
										else
										{
											this.logError(Utils.equals("", 61 - -16) + statsEntries[0]);
										}
									}
									else
									{
										this.logError(Utils.equals("", -4 - 50) + statsDatabase.getFilename());
									}
								}
								catch (Exception e)
								{
									this.logError(Utils.equals("", 41 * 13), e);
								}
								finally
								{
									// Close is attempted after every open attempt, and any close
									// error is swallowed so the drain loop continues with the next
									// entry.
									if (statsDatabase != null)
									{
										try
										{
											statsDatabase.close();
										}
										catch (Exception e)
										{
										}
									}
								}
							}
							else
							{
								this.logError(Utils.equals("", 645 / 207) + obj);
							}
						}
					}
					while (obj != null);
				}
			}
			catch (Exception e)
			{
				this.logError(Utils.equals("", 44 - 39), e);
			}

			// Cleared after the loop ends, which lets the next addEntry start a new worker.
			workerPending = false;
			logDebug(Utils.equals("", 9 + 11));
			Thread.currentThread().setName(oldThreadName);
		}

		public void logDebug(String msg)
		{
			if (debugLogging)
				WMSLoggerFactory.getLogger(null).debug(Utils.equals("", 29 * 61) + msg);
		}

		public void logError(String msg)
		{
			WMSLoggerFactory.getLogger(null).error(Utils.equals("", 117 + 110) + msg);
		}

		public void logError(String msg, Exception e)
		{
			WMSLoggerFactory.getLogger(null).error(Severity.toString(59 * 15, "") + msg, e);
		}
	}

	/**
	 * Reports whether sampling is scheduled, not merely whether the configuration enables it.
	 */
	public boolean isEnabled()
	{
		return running;
	}
}
