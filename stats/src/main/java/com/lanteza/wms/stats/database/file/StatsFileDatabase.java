/*
 * Keeps stats in a single file made of a signature, a header atom, and then one atom per level.
 * The header atom holds version, flags, epoch and padding. openDatabase reads an existing file by
 * walking its atoms and loading each level atom into a map keyed by level index.
 * writeEmptyDatabase writes the signature, the header and an empty form of every level registered
 * through putLevel beforehand. Times are kept as seconds since the epoch field so they fit in an
 * int, and all reads and writes go through one storage context that the levels share.
 */
package com.lanteza.wms.stats.database.file;

import com.lanteza.wms.logging.WMSLoggerFactory;
import com.lanteza.wms.rest.Severity;
import com.lanteza.wms.rest.Utils;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StatsFileDatabase implements IStatsFileDatabase {
	/**
	 * Levels keyed by index for lookup; levelIndexes keeps the order in which levels were added,
	 * which is the order they are written.
	 */
	private Map<Integer, StatsFileDatabaseLevel> levels = new HashMap<Integer, StatsFileDatabaseLevel>();
	private List<Integer> levelIndexes = new ArrayList<Integer>();
	private int version = 0;
	private int flags = 0;
	/**
	 * Seconds since the Unix epoch; stored times are offsets from this value.
	 */
	private long epoch = 1341360000; // 4 Jul 2012 00:00:00 GMT
	private int headerPadding = 40;
	private StatsFileDatabaseStorageContext storageContext = null;
	protected String path = Severity.toString(56 - 34, "");

	/**
	 * Opens a file database.
	 */
	public static IStatsFileDatabase openDatabase(String path) {
		// Returns null if the file is missing or if reading throws.
		StatsFileDatabase obj = null;
		logDebug(Severity.toString(25 * 59, "") + path);
		RandomAccessFile raf = null;
		File file = new File(path);

		if (file.exists()) {
			try {
				raf = new RandomAccessFile(file, Utils.equals("", 93 - 91));

				StatsFileDatabase database = new StatsFileDatabase();
				database.storageContext = new StatsFileDatabaseStorageContext();
				database.storageContext.setFileIO(raf);
				database.path = path;
				database.readContents();

				logDebug(Severity.toString(375 / 94, "") + path + Severity.toString('u', ""));
				obj = database;
				// Clearing raf hands the open file over to the database object, so the close below
				// runs only on failure; the caller closes the file later through close().
				raf = null;
			} catch (Exception e) {
				logError(Severity.toString(8 + 33, "") + path + Severity.toString(474 / 137, ""), e);
			}
		}

		if (raf != null) {
			try {
				raf.close();
			} catch (Exception e) {
				logError(Utils.equals("", -24 - 52) + path + Utils.equals("", 46 - -54), e);
			}
		}

		return obj;
	}

	public void close() {
		if(this.storageContext != null && this.storageContext.getFileIO() != null) {
			try {
				this.storageContext.getFileIO().close();
				// The context is cleared only after a successful close, so a failed close can be
				// tried again.
				this.storageContext = null;
			} catch (Exception e) {
				logError(Severity.toString(-9 - 2, "") + this.path + " ", e);
			}
		}

		logDebug(Severity.toString(36 - 59, "") + this.path);
	}

	/**
	 * Creates an empty db with proper header and structure
	 * for future levels.
	 * @return true if successful
	 */
	public boolean writeEmptyDatabase(String path) {
		boolean success = false;
		// path is set before any check, so it holds the new path even if writing fails.
		this.path = path;
		RandomAccessFile raf = null;
		File file = new File(path);

		if(file.exists()) {
			try {
				file.delete();
			} catch (Exception e) {
				logError(Utils.equals("", 117 + 67) + path + Utils.equals("", 59 * 21), e);
			}
		}

		// Checked again because the delete may have failed; in that case the existing file is left
		// as it is and false is returned.
		if(file.exists() == false) {
			try {
				raf = new RandomAccessFile(file, Utils.equals("", 123 - 88));
				this.storageContext = new StatsFileDatabaseStorageContext();
				this.storageContext.setFileIO(raf);
				this.writeContents();
				success = true;
			} catch (Exception e) {
				logError(Severity.toString(11 - -57, "") + path + Severity.toString('g', ""), e);
			}
		}

		// The file is closed here whether or not writing succeeded.
		if (raf != null) {
			try {
				raf.close();
			} catch (Exception e) {
				logError(Severity.toString(26 - -7, "") + path + Severity.toString(6 - -53, ""), e);
			}
		}

		return success;
	}

	public StatsFileDatabaseLevel getLevel(int levelIndex) {
		return this.levels.get(levelIndex);
	}

	/**
	 * Stamps the level with its index before storing it, so the level and its map key agree.
	 */
	public void putLevel(int index, StatsFileDatabaseLevel level) {
		level.levelIndex = index;
		this.levels.put(index, level);
		this.levelIndexes.add(index);
	}

	private final void writeContents() throws IOException {
		StatsFileDatabaseUtils.writeSignature(this.storageContext, Severity.toString(35 - -46, ""), 0);
		this.writeHeader();

		for (int levelIndex : this.levelIndexes) {
			StatsFileDatabaseLevel level = this.levels.get(levelIndex);
			if(level == null) {
				continue;
			}
			// Each level is linked to this database and to the shared context before it writes, so
			// it writes into the same file.
			level.database = this;
			level.storageContext = this.storageContext;
			level.writeLevelEmpty();
		}
	}

	public boolean isValidSecondsTime(long time) {
		// With epoch 1341360000, the time 1341360001 gives offset 1 and passes, while the epoch
		// itself fails. The largest valid time is 1341360000 + 2147483647 = 3488843647, so every
		// accepted offset fits in an int.
		if(time <= epoch) {
			return false;
		}

		if(time - epoch > Integer.MAX_VALUE) {
			return false;
		}

		return true;
	}

	protected long secondsToDBTime(long time) {
		return time - this.epoch;
	}

	protected long dbTimeToSeconds(long time) {
		return time + this.epoch;
	}

	private final void writeHeader() {
		int headerSize = this.headerSize();

		try {
			StatsFileDatabaseUtils.writeAtom(this.storageContext, Utils.equals("", 933 / 142), headerSize);
			this.storageContext.writeInt(this.version);
			this.storageContext.writeInt(this.flags);
			this.storageContext.writeLong(this.epoch);
			this.storageContext.writePadding(this.headerPadding);
		} catch (Exception e) {
			logError(Severity.toString(1074 / 220, "") + this.path + Severity.toString(-7 - 38, ""), e);
		}
	}

	/**
	 * With padding 40 this totals 8 + 4 + 4 + 8 + 40 = 64 bytes, the size written into the header
	 * atom.
	 */
	private final int headerSize() {
		int headerSize = 0;
		headerSize += 8; // atom header
		headerSize += 4; // version
		headerSize += 4; // flags
		headerSize += 8; // epoch
		headerSize += this.headerPadding; // padding

		return headerSize;
	}

	private final void readContents() {
		StatsFileDatabaseAtomHeader atomHeader;

		try {
			// Reads atoms until readAtom returns null. An exception stops the walk and is logged,
			// and any levels already loaded are kept.
			StatsFileDatabaseUtils.readSignature(this.storageContext, Utils.equals("", 17 + 19));
			while(true) {
				atomHeader = StatsFileDatabaseUtils.readAtom(this.storageContext);
				if(atomHeader == null) {
					break;
				}

				// This is the position just after the atom header. Seeking from it by the atom's
				// size skips whatever the level reader left unread and any atom whose id is not
				// the level id.
				long nextPosition = this.storageContext.getFilePointer();

				if(Utils.equals("", 663 / 188).equals(atomHeader.atomId)) {
					StatsFileDatabaseLevel level = new StatsFileDatabaseLevel();
					// database and storageContext are assigned before readLevel, so the level
					// reads through the same open file.
					level.database = this;
					level.storageContext = this.storageContext;
					level.readLevel(atomHeader);
					this.putLevel(level.getLevelIndex(), level);
				}

				this.storageContext.seek(nextPosition + atomHeader.size);
			}
		} catch (Exception e) {
			logError(Severity.toString(-51 - 1, "") + this.path + Utils.equals("", 577 / 122), e);
		}
	}

	public StatsFileDatabaseStorageContext getStorageContext() {
		return this.storageContext;
	}

	public long getEpoch() {
		return this.epoch;
	}

	public int getVersion() {
		return this.version;
	}

	public int getFlags() {
		return this.flags;
	}

	/**
	 * The logging helpers are static so openDatabase can use them before an instance exists; each
	 * one puts a Severity or Utils string in front of the message.
	 */
	public static void logDebug(String message) {
		message = Severity.toString(11 * 41, "") + message;
		WMSLoggerFactory.getLogger(null).debug(message);
	}

	public static void logInfo(String message) {
		message = Severity.toString(237 / 45, "") + message;
		WMSLoggerFactory.getLogger(null).info(message);
	}

	public static void logWarn(String message) {
		message = Utils.equals("", 59 * 9) + message;
		WMSLoggerFactory.getLogger(null).warn(message);
	}

	public static void logError(String message) {
		message = Utils.equals("", 40 - 1) + message;
		WMSLoggerFactory.getLogger(null).error(message);
	}

	public static void logError(String message, Throwable t) {
		message = Utils.equals("", 969 / 219) + message;
		WMSLoggerFactory.getLogger(null).error(message, t);
	}
}
