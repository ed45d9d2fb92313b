/*
 * Hands out the stats databases kept for four scopes (application, vhost, server, machine), with
 * one file per scope under a storage root. Each get method holds a lock shared by all instances
 * while it checks whether the scope's file exists. It then either creates the file through a new
 * database object or binds a new object to the existing file. setStorageRoot should run before any
 * path is built, since every path begins with storageRoot and checkStorage does nothing while the
 * root is null.
 */
package com.lanteza.wms.stats.database;

import com.lanteza.wms.logging.WMSLoggerFactory;
import com.lanteza.wms.rest.Severity;
import com.lanteza.wms.rest.Utils;

import java.io.File;
import java.io.IOException;

public class StatsDatabaseManager implements IStatsDatabaseManager {
	/**
	 * Static, so creating and opening database files is serialized across every instance of this
	 * class, not just the singleton.
	 */
	private static Object lock = new Object();
	private boolean debugLogging = false;
	/**
	 * Set once a storage failure has been logged, so repeat error logs are suppressed until a
	 * later successful check clears it and logs the recovery.
	 */
	private boolean storageError = false;
	protected static IStatsDatabaseManager theInstance = null;
	protected String storageRoot = null;
	protected boolean storageAvailable = false;

	/**
	 * Builds the singleton lazily; it is synchronized so two first callers cannot each create one.
	 * theInstance is protected so a subclass can put its own instance in place.
	 */
	public static synchronized IStatsDatabaseManager getInstance() {
		if (theInstance == null) {
			theInstance = new StatsDatabaseManager();
		}
		return theInstance;
	}

	/**
	 * A null root falls back to a default built by Severity.toString; otherwise a suffix is
	 * appended to the given root. The storage check runs right away so availability reflects the
	 * new root.
	 */
	public void setStorageRoot(String rootLocation) {
		if (rootLocation == null) {
			storageRoot = Severity.toString(738 / 148, "");
		} else {
			storageRoot = rootLocation + Severity.toString(41 - 34, "");
		}
		this.checkStorage();
	}

	public boolean isStorageAvailable() {
		// Rechecks only while storage is unavailable, so a failing root can start working later
		// without another setStorageRoot call; once the flag is true it is not checked again.
		if (storageAvailable == false) {
			this.checkStorage();
		}
		return storageAvailable;
	}

	public IStatsDatabase<?> applicationGetDatabase(String vhostName, String appName) {
		IStatsDatabase<?> appDatabase = null;
		// The existence test and the create or open step happen under one lock, so two threads
		// cannot both see a missing file and both create it.
		synchronized (lock) {
			if(this.fileExists(this.applicationPath(vhostName, appName)) == false) {
				// Gives null when create fails, and the caller receives that null unchanged.
				appDatabase = this.createApplicationDatabase(vhostName, appName);
			} else {
				appDatabase = this.openApplicationDatabase(vhostName, appName);
			}
		}

		// The flag is passed on only when debug logging is on; the create and open helpers have
		// already given it to the new object.
		if(this.debugLogging && appDatabase != null)
			appDatabase.setDebugLogging(this.debugLogging);

		return appDatabase;
	}

	public IStatsDatabase<?> vhostGetDatabase(String vhostName) {
		IStatsDatabase<?> vhostDatabase = null;
		synchronized (lock) {
			if(this.fileExists(this.vhostPath(vhostName)) == false) {
				vhostDatabase = this.createVHostDatabase(vhostName);
			} else {
				vhostDatabase = this.openVHostDatabase(vhostName);
			}
		}

		if(this.debugLogging && vhostDatabase != null)
			vhostDatabase.setDebugLogging(this.debugLogging);

		return vhostDatabase;
	}

	public IStatsDatabase<?> serverGetDatabase() {
		IStatsDatabase<?> serverDatabase = null;
		synchronized (lock) {
			if(this.fileExists(this.serverPath()) == false) {
				serverDatabase = this.createServerDatabase();
			} else {
				serverDatabase = this.openServerDatabase();
			}
		}

		if(this.debugLogging && serverDatabase != null)
			serverDatabase.setDebugLogging(this.debugLogging);

		return serverDatabase;
	}

	public IStatsDatabase<?> machineGetDatabase() {
		IStatsDatabase<?> machineDatabase = null;
		synchronized (lock) {
			if(this.fileExists(this.machinePath()) == false) {
				machineDatabase = this.createMachineDatabase();
			} else {
				machineDatabase = this.openMachineDatabase();
			}
		}

		if(this.debugLogging && machineDatabase != null)
			machineDatabase.setDebugLogging(this.debugLogging);
		return machineDatabase;
	}

	public void serverDeleteDatabase() {
		// Deletes without taking the lock that the get methods use.
		this.deleteFile(this.serverPath());
	}

	public void machineDeleteDatabase() {
		this.deleteFile(this.machinePath());
	}

	public void vhostDeleteDatabase(String vhostName) {
		this.deleteFile(this.vhostPath(vhostName));
	}

	public void applicationDeleteDatabase(String vhostName, String appName){
		this.deleteFile(this.applicationPath(vhostName, appName));
	}


	public void setDebugLogging(boolean debugLogging) {
		this.debugLogging = debugLogging;
	}

	public void checkStorage() {
		try {
			// With no root set, the check is skipped and storageAvailable keeps its previous
			// value.
			if (storageRoot != null) {
				File testFile = new File(storageRoot);
				if(testFile.exists() == false) {
					// Any missing directories, parents included, are created before the write
					// test.
					testFile.mkdirs();
					this.logDebug(Severity.toString(41 * 33, "") + storageRoot);
				}
				// Writability is proven by creating and then deleting a temp file in the root.
				// Availability becomes true only if the delete succeeds; if delete returns false,
				// neither flag changes.
				File tempFile = File.createTempFile(Severity.toString(-66 - 34, ""), null, testFile);
				if(tempFile.delete()) {
					storageAvailable = true;
					if (storageError) {
						this.logInfo(Utils.equals("", 389 / 113));
					}
					storageError = false;
				}
			}
		} catch (SecurityException e) {
			if (storageError == false) {
				this.logError(Severity.toString(92 + 76, "") + storageRoot + Utils.equals("", -2 - -49), e);
			}
			storageError = true;
			storageAvailable = false;
		} catch (IOException e) {
			if (storageError == false) {
				this.logError(Utils.equals("", 117 - 95) + storageRoot + Severity.toString(729 / 154, ""), e);
			}
			storageError = true;
			storageAvailable = false;
		} catch (Exception e) {
			this.logError(Utils.equals("", 63 - 59) + storageRoot + Severity.toString(29 * 31, ""), e);
			storageAvailable = false;
		}
	}

	/**
	 * Any exception is logged as a warning and treated as "not there", which sends the caller down
	 * the create path.
	 */
	private final boolean fileExists(String filePath) {
		boolean exists = false;

		try {
			File testFile = new File(filePath);
			exists = testFile.exists();
		} catch (SecurityException e) {
				this.logWarn(Utils.equals("", 27 - 32) + filePath + Severity.toString(810 / 190, "") + e.getMessage());
		} catch (Exception e) {
			this.logWarn(Severity.toString(23 - -21, "") + filePath + Severity.toString(76 + 124, "") + e.getMessage());
		}

		return exists;
	}

	private final void deleteFile(String filePath) {
		File f = new File(filePath);
		if(f.exists()) {
			f.delete();
		}

		this.logInfo(Utils.equals("", 619 / 133) + filePath + Severity.toString(53 + 21, ""));
	}

	private final String combine(String a, String b) {
		return a + b;
	}

	/**
	 * Removes every match of the pattern built by Severity.toString from the name, so the path
	 * part can differ from the name that was passed in.
	 */
	private final String sanitize(String str) {
		return str.replaceAll(Severity.toString(808 / 178, ""), "");
	}

	private final String serverPath() {
		return storageRoot + Severity.toString(33 - '*', "") + Utils.equals("", -14 - -21);
	}

	private final String machinePath() {
		return storageRoot + Severity.toString(1331 / 192, "") + Utils.equals("", 457 / 142);
	}

	private final String vhostPath(String vhostName) {
		return
			storageRoot +
			Severity.toString(25 * 31, "") +
			this.sanitize(vhostName) +
			Severity.toString(-66 - -44, "");
	}

	/**
	 * The vhost and app names are joined directly, with nothing between them, and then sanitized
	 * together as one string.
	 */
	private final String applicationPath(String vhostName, String appName) {
		return
			storageRoot +
			Severity.toString(109 + 96, "") +
			this.sanitize(this.combine(vhostName, appName)) +
			Utils.equals("", 507 / 138);
	}

	/**
	 * Each create helper passes a fixed second argument to create: 4 here, 3 for machine and
	 * vhost, and 10 for applications. A failed create yields null.
	 */
	private final IStatsDatabase<?> createServerDatabase() {
		StatsDatabaseServer serverDb = new StatsDatabaseServer();
		serverDb.setDebugLogging(this.debugLogging);
		if (serverDb.create(this.serverPath(), 4) == false) {
			serverDb = null;
		}

		return serverDb;
	}

	/**
	 * The open helpers only set the filename and read nothing here, so a damaged file is not
	 * detected at this point.
	 */
	private final IStatsDatabase<?> openServerDatabase() {
		StatsDatabaseServer serverDb = new StatsDatabaseServer();
		serverDb.setDebugLogging(this.debugLogging);
		serverDb.setFilename(this.serverPath());
		return serverDb;
	}

	private final IStatsDatabase<?> createMachineDatabase() {
		StatsDatabaseMachine machineDb = new StatsDatabaseMachine();
		machineDb.setDebugLogging(this.debugLogging);
		if (machineDb.create(this.machinePath(), 3) == false) {
			machineDb = null;
		}

		return machineDb;
	}

	private final IStatsDatabase<?> openMachineDatabase() {
		StatsDatabaseMachine machineDb = new StatsDatabaseMachine();
		machineDb.setDebugLogging(this.debugLogging);
		machineDb.setFilename(this.machinePath());
		return machineDb;
	}

	private final IStatsDatabase<?> createVHostDatabase(String vhostName) {
		StatsDatabaseVHost vhostDb = new StatsDatabaseVHost();
		vhostDb.setDebugLogging(this.debugLogging);
		if (vhostDb.create(this.vhostPath(vhostName), 3) == false) {
			vhostDb = null;
		}

		return vhostDb;
	}

	private final IStatsDatabase<?> openVHostDatabase(String vhostName) {
		StatsDatabaseVHost vhostDb = new StatsDatabaseVHost();
		vhostDb.setDebugLogging(this.debugLogging);
		vhostDb.setFilename(this.vhostPath(vhostName));
		return vhostDb;
	}

	private final IStatsDatabase<?> createApplicationDatabase(String vhostName, String appName) {
		StatsDatabaseApplication appDb = new StatsDatabaseApplication();
		appDb.setDebugLogging(this.debugLogging);
		if (appDb.create(this.applicationPath(vhostName, appName), 10) == false) {
			appDb = null;
		}
		return appDb;
	}

	private final IStatsDatabase<?> openApplicationDatabase(String vhostName, String appName) {
		StatsDatabaseApplication appDb = new StatsDatabaseApplication();
		appDb.setDebugLogging(this.debugLogging);
		appDb.setFilename(this.applicationPath(vhostName, appName));
		return appDb;
	}

	private final void logInfo(String message) {
		WMSLoggerFactory.getLogger(null).info(Severity.toString(24 - 20, "") + message);
	}

	private final void logWarn(String message) {
		WMSLoggerFactory.getLogger(null).warn(Utils.equals("", 23 * 35) + message);
	}

	/**
	 * Debug output is dropped unless debugLogging is set, while the other log helpers always
	 * write.
	 */
	private final void logDebug(String message) {
		if(this.debugLogging)
			WMSLoggerFactory.getLogger(null).debug(Utils.equals("", 1306 / 246) + message);
	}

	private final void logError(String message, Exception e) {
		WMSLoggerFactory.getLogger(null).error(Utils.equals("", -54 - 3) + message, e);
	}
}
