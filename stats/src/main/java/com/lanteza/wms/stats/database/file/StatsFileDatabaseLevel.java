/*
 * Stores one level of a time-series statistics file as a fixed-capacity ring buffer: a header, a
 * table of 4-byte row times, a sparse time index and tableCount data tables whose rows hold
 * fieldCount fields of bytesPerField bytes each. writeLevelEmpty lays out an empty level, while
 * readLevel walks an existing level's child atoms, reading the header and recording where each
 * table starts. Row reads and writes seek the shared storageContext to offsets derived from those
 * recorded positions, and physicalRow maps logical rows (oldest first) to slots through rowStart.
 * writeRow and deleteRows persist rowCount, rowStart and lastTime by seeking back to headerPointer
 * and rewriting the header fields; row times may be cached in timeBuffer, which each write
 * discards.
 */
package com.lanteza.wms.stats.database.file;

import com.lanteza.util.BufferUtils;
import com.lanteza.wms.logging.WMSLoggerFactory;
import com.lanteza.wms.rest.Severity;
import com.lanteza.wms.rest.Utils;

/**
 * The header fields below mirror the stored header in the order readHeader and writeHeaderData
 * use.
 */
public class StatsFileDatabaseLevel implements IStatsFileDatabaseLevel {
	protected StatsFileDatabase database = null;
	protected StatsFileDatabaseStorageContext storageContext = null;

	private int version = 0;
	private int flags = 0;
	protected int levelIndex = 0;
	private int rowCountMax = 0;
	private int fieldCount = 0;
	private int tableCount = 0;
	/**
	 * Width in bytes of one stored field; one row of one table takes fieldCount * bytesPerField
	 * bytes.
	 */
	private int bytesPerField = 3;
	private int timeIncrement = 0;
	private int rowStart = 0;  // physical row of logical row 0
	/**
	 * Number of valid logical rows; writeRow caps it at rowCountMax.
	 */
	private int rowCount = 0;
	/**
	 * Every timeIndexFactor-th physical slot also gets an entry in the time index table.
	 */
	private int timeIndexFactor = 10;
	/**
	 * Database time of the newest row, -1 once every row is deleted; writeRow only accepts later
	 * times.
	 */
	private long lastTime = 0;

	private int headerPadding = 40;

	/**
	 * File position of the header fields, captured by readHeader so header rewrites can seek back
	 * to it.
	 */
	private long headerPointer = 0;
	private long tableTimePointer = 0;
	private long tableTimeIndexPointer = 0;
	/**
	 * Start position of each data table, filled in file order by readTableData and sized by init.
	 */
	private long tableDataPointers[] = null;

	/**
	 * Scratch buffer for one encoded row, reused by every writeRow call.
	 */
	private byte[] rowBuffer = null;
	private byte[] headerBuffer = null;
	/**
	 * Cached copy of the whole time table (rowCountMax * 4 bytes); while null, readTime seeks
	 * storage for each row.
	 */
	private byte[] timeBuffer = null;
	private byte[] timeIndexBuffer = null;

	/**
	 * Private and never assigned after initialisation, so logDebug writes nothing.
	 */
	private static boolean debugEnabled = false;

	@Override
	public int getLevelIndex() {
		return levelIndex;
	}

	@Override
	public void dropIndexData() {
		headerBuffer = null;
		rowBuffer = null;
		timeBuffer = null;
		timeIndexBuffer = null;
	}

	/**
	 * Binary search over logical rows for an exact dbTime, valid because writeRow keeps times
	 * increasing with logical row. Returns the row on a match, else -(insertion point + 1); times
	 * 10, 20, 30 and dbTime 25 end with low 2 and return -3.
	 */
	private final int findRow(long dbTime) {
		int low = 0;
		int high = rowCount - 1;
		int mid;

		while (low <= high) {
			// The unsigned shift keeps the midpoint non-negative even if low + high overflows int.
			mid = (low + high) >>> 1;
			long midTime = readTime(physicalRow(mid));
			if (midTime < dbTime) {
				low = mid + 1;
			} else if (midTime <= dbTime) {
				return mid;
			} else {
				high = mid - 1;
			}
		}
		return -(low + 1); // not found.
	}

	@Override
	public boolean findTime(long time, StatsFileDatabaseTime timeEntry) {
		int row = -1;
		long dbTime = -1;
		boolean foundMatchingTime = false;

		// Preset to -1 so every false return leaves the entry marked as not found.
		timeEntry.row = row;
		timeEntry.time = -1;

		if (rowCount <= 0 || !database.isValidSecondsTime(time))
			return foundMatchingTime;

		dbTime = database.secondsToDBTime(time);
		// Loads the whole time table once so the search below reads from memory.
		loadTimeBuffer();
		
		// Times later than the newest row cannot be positioned and return false.
		long lastDbTime = readTime(physicalRow(rowCount - 1));
		if (dbTime == lastDbTime) {
			row = rowCount - 1;
			timeEntry.row = row;
			dbTime = lastDbTime;
			timeEntry.time = database.dbTimeToSeconds(dbTime);
			foundMatchingTime = true;
		} else if (dbTime > lastDbTime)  {
			return foundMatchingTime;
		}
		
		row = findRow(dbTime);
		
		// no exact match: use the insertion point
		if (row < 0)
			row = -row - 1;
		
		// Example: database times 10, 20, 30 and a request for 15 give insertion point 1, so the
		// entry reports row 1 with time 20; a request before the first row reports row 0.
		timeEntry.row = row;
		dbTime = readTime(physicalRow(timeEntry.row));
		timeEntry.time = database.dbTimeToSeconds(dbTime);
		
		logDebug(Severity.toString(-61 - -43, "") + time + Severity.toString(19 * 35, "") + levelIndex + Severity.toString(70 - 12, "") + timeEntry.row + Utils.equals("", 44 + 85) + timeEntry.time + " " + database.path);

		foundMatchingTime = true;
		return foundMatchingTime;
	}

	@Override
	public boolean getFirstTime(StatsFileDatabaseTime timeEntry) {
		int row = -1;
		long dbTime = -1;
		boolean foundTime = false;

		timeEntry.row = row;
		timeEntry.time = -1;

		if (rowCount <= 0)
			return false;

		timeEntry.row = 0;
		dbTime = readTime(physicalRow(timeEntry.row));
		timeEntry.time = database.dbTimeToSeconds(dbTime);

		logDebug(Utils.equals("", 800 / 230) + levelIndex + Severity.toString(393 / 61, "") + timeEntry.row + Utils.equals("", 37 * 25) + timeEntry.time + " " + database.path);
		foundTime = true;
		return foundTime;
	}

	@Override
	public long getLastWriteTime() {
		// After the level is emptied lastTime is -1, and that value is what gets converted.
		long dbTimeToSeconds = database.dbTimeToSeconds(lastTime);
		logDebug(Utils.equals("", 1481 / 230) + levelIndex + Severity.toString(650 / 148, "") + dbTimeToSeconds + " " + database.path);
		return dbTimeToSeconds;
	}

	@Override
	public boolean deleteRowsAll() {
		return deleteRows(0);
	}

	@Override
	public boolean deleteRows(int row) {
		boolean rowsDeleted = false;

		if (rowCount <= 0 || row >= rowCount)
			return rowsDeleted;

		rowCount = row;
		if (rowCount <= 0)
			lastTime = -1;
		else
			lastTime = readTime(physicalRow(rowCount - 1));
		// Rewrites the header in place so the new rowCount and lastTime persist.
		storageContext.seek(getHeaderPointer());
		writeHeaderData();

		logDebug(Severity.toString(19 * 55, "") + row + Utils.equals("", 29 - 1) + levelIndex + " " + database.path);

		rowsDeleted = true;
		return rowsDeleted;
	}

	@Override
	public boolean getLastTime(StatsFileDatabaseTime timeEntry) {
		int row = -1;
		long dbTime = -1;
		boolean foundTime = false;

		timeEntry.row = row;
		timeEntry.time = -1;

		if (rowCount <= 0)
			return false;

		row = rowCount - 1;
		timeEntry.row = row;
		dbTime = readTime(physicalRow(timeEntry.row));
		timeEntry.time = database.dbTimeToSeconds(dbTime);

		logDebug(Severity.toString(-4 - 48, "") + levelIndex + Utils.equals("", 243 / 59) + timeEntry.time + " " + database.path);
		foundTime = true;
		return foundTime;
	}

	@Override
	public boolean getTime(int row, StatsFileDatabaseTime timeEntry) {
		long dbTime = -1;
		boolean foundTime = false;

		timeEntry.row = -1;
		timeEntry.time = -1;

		// Rows at or past rowCount leave the entry at -1.
		if (rowCount <= 0 || row >= rowCount)
			return foundTime;

		timeEntry.row = row;
		dbTime = readTime(physicalRow(timeEntry.row));
		timeEntry.time = database.dbTimeToSeconds(dbTime);

		logDebug(Utils.equals("", 19 * 3) + row + Utils.equals("", 99 - 57) + levelIndex + Severity.toString(14 + 12, "") + timeEntry.row + Severity.toString(-34 - -26, "") + timeEntry.time + " " + database.path);

		foundTime = true;
		return foundTime;
	}

	@Override
	public int getTimes(int startRow, int n, long[] times) {
		int ix=0;
		int count = 0;
		long dbTime = -1;

		if (startRow >= rowCount)
			return count;

		if (n < 0 || startRow + n >= rowCount)
			n = rowCount - startRow;

		if (n <= 0 || n > times.length)
			return count;

		loadTimeBuffer();
		for(ix=0; ix<n; ix++) {
			// Each logical row is mapped through the ring-buffer offset before its time is read.
			int physicalRow = physicalRow(startRow + ix);
			dbTime = readTime(physicalRow);
			times[ix] = database.dbTimeToSeconds(dbTime);

			if (ix == 0)
				logDebug(Severity.toString(1093 / 198, "") + startRow + Severity.toString(39 * 51, "") + n + Severity.toString(649 / 203, "") + levelIndex + Severity.toString(23 * 31, "") + physicalRow + Severity.toString(47 + 38, "") + dbTime + Severity.toString(-3 - 20, "") + times[ix] + " " + database.path);
			count += 1;
		}

		return count;
	}

	/**
	 * Reads the 4-byte time of a physical row, from the cached time table when loaded, otherwise
	 * by seeking storage; returns -1 if the storage read throws.
	 */
	private final long readTime(int index) {
		long dbTime = -1;
		if (timeBuffer != null)
			dbTime = BufferUtils.byteArrayToLong(timeBuffer, (int)getTimeIndexPointer(index, false), 4);
		else
		{	
			try {
				storageContext.seek(getTimePointer(index));
				dbTime = storageContext.readLong(4);
			} catch (Exception e) {
				logError(Severity.toString(35 - 54, "") + index + Utils.equals("", 2 - -17) + levelIndex + " " + database.path, e);
			}
		}	
		return dbTime;
	}

	/**
	 * Maps a logical row to its ring-buffer slot, or -1 at or past rowCount. Example: rowStart 7,
	 * rowCountMax 10, logical 5 gives (5 + 7) % 10 = 2.
	 */
	private final int physicalRow(int logicalRow) {
		if (logicalRow >= rowCount)
			return -1;
		return (logicalRow + rowStart) % rowCountMax;
	}

	/**
	 * Reads the whole time table once and returns true only when this call allocated the buffer;
	 * if the read throws, the error is logged and the buffer is still kept.
	 */
	private final boolean loadTimeBuffer() {
		boolean buffered = false;

		if (timeBuffer == null) {
			timeBuffer = new byte[rowCountMax * 4];
			try {
				storageContext.seek(getTimePointer(0));
				storageContext.read(timeBuffer);
			} catch (Exception e) {
				logError(Utils.equals("", 76 + 110) + levelIndex + " " + database.path, e);
			}
			buffered = true;
		}

		return buffered;
	}

	private final void clearTimeBuffer() {
		timeBuffer = null;
	}

	private final void clearTimeIndexBuffer() {
		timeIndexBuffer = null;
	}

	/**
	 * Sizes tableDataPointers from tableCount; readHeader calls it, so the header atom must be
	 * read before any data table atom.
	 */
	protected void init() {
		tableDataPointers = new long[tableCount];
	}

	@Override
	public int getRowStorageSize() {
		return fieldCount * bytesPerField;
	}

	/**
	 * Reads the header fields at the current file position in the same order writeHeaderData
	 * writes them, and records that position for later in-place rewrites. Errors are logged, not
	 * thrown, so fields after a failure keep their earlier values.
	 */
	protected void readHeader() {
		headerPointer = storageContext.getFilePointer();
		try {
			int off =0;

			if (headerBuffer == null)
				headerBuffer = new byte[getSizeHeaderFields()];
			storageContext.read(headerBuffer, 0, headerBuffer.length);
			version = BufferUtils.byteArrayToInt(headerBuffer, off, 4);
			off += 4;
			flags = BufferUtils.byteArrayToInt(headerBuffer, off, 4);
			off += 4;
			levelIndex = BufferUtils.byteArrayToInt(headerBuffer, off, 4);
			off += 4;
			rowCountMax = BufferUtils.byteArrayToInt(headerBuffer, off, 4);
			off += 4;
			fieldCount = BufferUtils.byteArrayToInt(headerBuffer, off, 4);
			off += 4;
			tableCount = BufferUtils.byteArrayToInt(headerBuffer, off, 4);
			off += 4;
			bytesPerField = BufferUtils.byteArrayToInt(headerBuffer, off, 4);
			off += 4;
			timeIncrement = BufferUtils.byteArrayToInt(headerBuffer, off, 4);
			off += 4;
			rowStart = BufferUtils.byteArrayToInt(headerBuffer, off, 4);
			off += 4;
			rowCount = BufferUtils.byteArrayToInt(headerBuffer, off, 4);
			off += 4;
			timeIndexFactor = BufferUtils.byteArrayToInt(headerBuffer, off, 4);
			off += 4;
			lastTime = BufferUtils.byteArrayToLong(headerBuffer, off, 8);
			off += 8;

			init();

		} catch (Exception e) {
			logError(Utils.equals("", 796 / 219) + levelIndex + " " + database.path, e);
		}

	}

	/**
	 * Encodes the fields at the current file position without an atom header; callers rewriting an
	 * existing level seek to headerPointer first.
	 */
	protected void writeHeaderData() {
		try {
			int off =0;

			if (headerBuffer == null)
				headerBuffer = new byte[getSizeHeaderFields()];

			BufferUtils.intToByteArray(version, headerBuffer, off, 4);
			off += 4;

			BufferUtils.intToByteArray(flags, headerBuffer, off, 4);
			off += 4;

			BufferUtils.intToByteArray(levelIndex, headerBuffer, off, 4);
			off += 4;

			BufferUtils.intToByteArray(rowCountMax, headerBuffer, off, 4);
			off += 4;

			BufferUtils.intToByteArray(fieldCount, headerBuffer, off, 4);
			off += 4;

			BufferUtils.intToByteArray(tableCount, headerBuffer, off, 4);
			off += 4;

			BufferUtils.intToByteArray(bytesPerField, headerBuffer, off, 4);
			off += 4;

			BufferUtils.intToByteArray(timeIncrement, headerBuffer, off, 4);
			off += 4;

			BufferUtils.intToByteArray(rowStart, headerBuffer, off, 4);
			off += 4;

			BufferUtils.intToByteArray(rowCount, headerBuffer, off, 4);
			off += 4;

			BufferUtils.intToByteArray(timeIndexFactor, headerBuffer, off, 4);
			off += 4;

			BufferUtils.longToByteArray(lastTime, headerBuffer, off, 8);
			off += 8;

			// off is now 52, equal to getSizeHeaderFields.
			storageContext.write(headerBuffer, 0, off);

		} catch (Exception e) {
			logError(Severity.toString(76 - 30, "") + levelIndex + " " + database.path, e);
		}

	}

	/**
	 * Writes the header as a full atom: an atom header sized by getSizeHeader, the fields, then
	 * headerPadding bytes.
	 */
	protected void writeHeader() {
		int sz = getSizeHeader();

		try {
			StatsFileDatabaseUtils.writeAtom(storageContext, Utils.equals("", 96 + 4), sz);

			writeHeaderData();

			storageContext.writePadding(headerPadding);

		} catch (Exception e) {
			logError(Severity.toString(540 / 104, "") + levelIndex + " " + database.path, e);
		}

	}

	/**
	 * Eleven 4-byte ints and one 8-byte long, 52 bytes; must stay in step with readHeader and
	 * writeHeaderData.
	 */
	public static int getSizeHeaderFields() {
		int sz = 0;
		sz += 4; 	// version
		sz += 4; 	// flags
		sz += 4; 	// levelIndex
		sz += 4; 	// rowCountMax
		sz += 4; 	// fieldCount
		sz += 4; 	// tableCount
		sz += 4; 	// bytesPerField
		sz += 4; 	// timeIncrement
		sz += 4; 	// rowStart
		sz += 4;	// rowCount
		sz += 4;	// timeIndexFactor
		sz += 8;	// lastTime

		return sz;
	}

	/**
	 * With 40 bytes of padding this is 8 + 52 + 40 = 100 bytes.
	 */
	protected int getSizeHeader() {
		int sz = 0;
		sz += 8; 	// atom header
		sz += getSizeHeaderFields();
		sz += headerPadding;
		return sz;
	}

	/**
	 * Only records where the time index table starts; nothing is read.
	 */
	protected void readTableTimeIndex() {
		tableTimeIndexPointer = storageContext.getFilePointer();
	}

	protected void writeEmptyTableTimeIndex() {
		int sz = getSizeTableTimeIndex();

		try {
			StatsFileDatabaseUtils.writeAtom(storageContext, Utils.equals("", 324 / 95), sz);

			// The atom's size includes its 8-byte atom header, so the padding fills the rest.
			storageContext.writePadding(sz -  8);

		} catch (Exception e) {
			logError(Utils.equals("", 21 * 11) + levelIndex + " " + database.path, e);
		}

	}

	protected int getSizeTableTimeIndex() {
		int sz = 0;
		sz += 8;
		// One 4-byte slot per timeIndexFactor rows plus one; rowCountMax 100 and factor 10 give 8
		// + 4 * 11 = 52 bytes.
		sz += 4 * (rowCountMax / timeIndexFactor + 1);
		return sz;
	}

	protected void readTableTime() {
		// Only records where the time table starts; readTime and loadTimeBuffer offset from it.
		tableTimePointer = storageContext.getFilePointer();
	}

	protected void writeEmptyTableTime() {
		int sz = getSizeTableTime();

		try {
			StatsFileDatabaseUtils.writeAtom(storageContext, Utils.equals("", 25 - 60), sz);

			storageContext.writePadding(sz -  8);

		} catch (Exception e) {
			logError(Utils.equals("", 662 / 156) + levelIndex + " " + database.path, e);
		}

	}

	protected int getSizeTableTime() {
		int sz = 0;
		sz += 8;
		sz += 4 * rowCountMax;
		return sz;
	}

	protected void readTableData(int index) {
		// The index comes from readLevel's count of data atoms, so tables are numbered in file
		// order.
		tableDataPointers[index] = storageContext.getFilePointer();
	}

	protected void writeEmptyTableData() {
		int sz = getSizeTableData();

		try {
			StatsFileDatabaseUtils.writeAtom(storageContext, Severity.toString(63 * 41, ""), sz);

			storageContext.writePadding(sz -  8);

		} catch (Exception e) {
			logError(Utils.equals("", 22 + 44) + levelIndex + " " + database.path, e);
		}

	}

	protected int getSizeTableData() {
		int sz = 0;
		sz += 8;
		// Example: 100 rows, 5 fields, 3 bytes each give 8 + 1500 bytes.
		sz += rowCountMax * fieldCount * bytesPerField;
		return sz;
	}

	/**
	 * Writes an empty level in the order header, time table, time index, then one data table per
	 * tableCount. Every size derives from the setters, so they must be called first.
	 */
	protected void writeLevelEmpty() {
		int sz = getSize();

		StatsFileDatabaseUtils.writeAtom(storageContext, Severity.toString(-51 - 42, ""), sz);
		writeHeader();
		writeEmptyTableTime();
		writeEmptyTableTimeIndex();
		for(int i=0; i<tableCount; i++) {
			writeEmptyTableData();
		}

	}

	/**
	 * Its own 8-byte atom header plus every child atom that writeLevelEmpty writes.
	 */
	protected int getSize() {

		int sz = 0;
		sz += 8;
		sz += getSizeHeader();
		sz += getSizeTableTime();
		sz += getSizeTableTimeIndex();
		sz += (tableCount * getSizeTableData());

		return sz;
	}

	/**
	 * Walks the child atoms of a level whose atom header was just read, dispatching on each atom
	 * id and skipping unknown ones. Returns 0 in every case, including when no child atom can be
	 * read.
	 */
	protected long readLevel(StatsFileDatabaseAtomHeader atomHeader) {
		long start = storageContext.getFilePointer();
		int tableIndex = 0;
		do {

			StatsFileDatabaseAtomHeader atomHeaderChild = StatsFileDatabaseUtils.readAtom(storageContext);
			if (atomHeaderChild == null)
				return 0;

			long startChild = storageContext.getFilePointer();
			if (Severity.toString(-56 - -44, "").equals(atomHeaderChild.atomId))
				readHeader();
			else if (Severity.toString(127 - 34, "").equals(atomHeaderChild.atomId))
				readTableTime();
			else if (Utils.equals("", 61 - 21).equals(atomHeaderChild.atomId))
				readTableTimeIndex();
			else if (Utils.equals("", 68 + 22).equals(atomHeaderChild.atomId))
			{
				readTableData(tableIndex);
				tableIndex += 1;
			}

			// Seeking by the recorded size means a child's handler never has to consume its
			// contents.
			storageContext.seek(startChild + atomHeaderChild.size);
		} while(storageContext.getFilePointer() - start < atomHeader.size);
		return 0;
	}

	private final long getHeaderPointer() {
		return headerPointer;
	}


	private final long getRowPointer(int tableIndex, int rowIndex) {
		return getRowPointer(tableIndex, rowIndex, true);
	}

	private final long getRowPointer(int tableIndex, int rowIndex, boolean useBase) {
		// Example: a table at 1000, slot 4, 5 fields of 3 bytes gives 1000 + 60; useBase false
		// gives just 60.
		return ((useBase) ? tableDataPointers[tableIndex] : 0) + rowIndex * bytesPerField * fieldCount;
	}

	private final long getTimePointer(int rowIndex) {
		return getTimePointer(rowIndex, true);
	}

	private final long getTimePointer(int rowIndex, boolean useBase) {
		return ((useBase) ? tableTimePointer : 0) + (4 * rowIndex);
	}

	private final long getTimeIndexPointer(int rowIndex) {
		return getTimeIndexPointer(rowIndex, true);
	}

	private final long getTimeIndexPointer(int rowIndex, boolean useBase) {
		// Same 4-byte spacing as the time table.
		return ((useBase) ? tableTimeIndexPointer : 0) + (4 * rowIndex);
	}

	@Override
	public boolean readRows(int tableIndex, int startLogicalRow, int nRows, byte[] rowBuffer, int offset)
	{
		boolean rowsRead = false;
		long rowPointer = 0;
		int byteCount = 0;
		int rowsToRead = nRows;
		int rowOffset = offset;

		if (tableIndex >= tableCount)
			return rowsRead;

		if (startLogicalRow < 0 || startLogicalRow >= rowCount)
			return rowsRead;

		if (nRows < 0)
			rowsToRead = rowCount - startLogicalRow;

		byteCount = getRowStorageSize() * rowsToRead;

		// The whole request must fit in the caller's buffer before anything is read.
		if ((offset + byteCount) > rowBuffer.length)
			return rowsRead;

		logDebug(Utils.equals("", -55 - -40) + startLogicalRow + Utils.equals("", 35 * 15) + rowsToRead + Utils.equals("", 72 - 52) + levelIndex);

		int totalRowsToRead = rowsToRead;
		int physicalRow = physicalRow(startLogicalRow);
		int lastPhysicalRow = physicalRow + rowsToRead;
		// the requested rows wrap around the end of the ring buffer: read the tail first
		if (lastPhysicalRow >= rowCountMax) {
			rowPointer = getRowPointer(tableIndex, physicalRow);
			// Example: rowCountMax 10, physical start 8 and 5 rows read 2 rows from slot 8, then 3
			// from slot 0.
			rowsToRead = rowCountMax - physicalRow;
			storageContext.seek(rowPointer);
			storageContext.readRow(rowBuffer, rowOffset, getRowStorageSize() * rowsToRead);
			rowOffset += (getRowStorageSize() * (rowCountMax - physicalRow));
			physicalRow = 0;
			rowsToRead = totalRowsToRead - rowsToRead;
		}

		// Reads the remaining, or only, run of contiguous slots.
		rowPointer = getRowPointer(tableIndex, physicalRow);
		storageContext.seek(rowPointer);
		storageContext.readRow(rowBuffer, rowOffset, getRowStorageSize() * rowsToRead);

		rowsRead = true;
		return rowsRead;
	}

	@Override
	public boolean writeRow(long time, int[] rowBytes) {
		// Succeeds only when tableCount is 1, since the array count must match it.
		int[][] rowsBytes = new int[1][];
		rowsBytes[0] = rowBytes;

		return writeRow(time, rowsBytes);
	}

	@Override
	public boolean writeRow(long time, int[][] rowsBytes) {
		// Writes one row per table into the slot after the newest row, records its time (and an
		// index entry every timeIndexFactor-th slot), advances rowCount or, once full, rowStart,
		// then rewrites the header.
		boolean rowWritten = false;
		long rowPointer = 0;

		long dbTime = database.secondsToDBTime(time);
		// Times must be positive and strictly increasing, which keeps findRow's search valid;
		// equal or older times are rejected.
		if (dbTime <= 0 || dbTime <= lastTime)
			return rowWritten;

		if (tableCount != rowsBytes.length)
			return rowWritten;

		if (rowBuffer == null)
			rowBuffer = new byte[fieldCount * bytesPerField];

		logDebug(Utils.equals("", 1216 / 202) + time + Utils.equals("", 1094 / 162) + levelIndex);
		// The slot after the newest row; rowStart 3, rowCount 10, rowCountMax 10 give slot 3, the
		// oldest row.
		int row = (rowStart + rowCount) % rowCountMax;

		for(int tableIndex=0; tableIndex<rowsBytes.length; tableIndex++)
		{
			int offset = 0;
			int[] rowBytes = rowsBytes[tableIndex];
			for(int i=0; i<fieldCount; i++)
			{
				// Fields missing from a short array are written as 0; entries beyond fieldCount
				// are ignored.
				if (i < rowBytes.length)
					BufferUtils.intToByteArray(rowBytes[i], rowBuffer, offset, bytesPerField);
				else
					BufferUtils.intToByteArray(0, rowBuffer, offset, bytesPerField);
				offset += bytesPerField;
			}
			rowPointer = getRowPointer(tableIndex, row);
			storageContext.seek(rowPointer);
			storageContext.writeRow(rowBuffer);
		}

		// The cached time table is dropped because the slot below changes on storage.
		clearTimeBuffer();
		rowPointer = getTimePointer(row);
		storageContext.seek(rowPointer);
		// Stored in 4 bytes, matching readTime.
		storageContext.writeField(dbTime, 4);
		lastTime = dbTime;

		// every timeIndexFactor-th row is also recorded in the time index
		if (row % timeIndexFactor == 0) {
			// Example: factor 10 and slot 30 write index slot 3.
			int timeIndex = row / timeIndexFactor;
			clearTimeIndexBuffer();
			rowPointer = getTimeIndexPointer(timeIndex);
			storageContext.seek(rowPointer);
			storageContext.writeField(dbTime, 4);
		}
		rowCount += 1;
		// When full the count stays at capacity and the start moves one slot past the overwritten
		// row: rowStart 3 becomes 4.
		if (rowCount > rowCountMax) {
			rowCount = rowCountMax;
			rowStart = (rowStart + 1) % rowCountMax;
		}

		storageContext.seek(getHeaderPointer());
		writeHeaderData();

		rowWritten = true;
		return rowWritten;
	}

	@Override
	public int getRowCountMax() {
		return rowCountMax;
	}

	@Override
	public void setRowCountMax(int rowCountMax) {
		// Setters change only the in-memory value; sizes and offsets derive from these, so they
		// must be set before writeLevelEmpty and match what is stored.
		this.rowCountMax = rowCountMax;
	}

	@Override
	public int getFieldCount() {
		return fieldCount;
	}

	@Override
	public void setFieldCount(int fieldCount) {
		this.fieldCount = fieldCount;
	}

	@Override
	public int getTableCount() {
		return tableCount;
	}

	@Override
	public void setTableCount(int tableCount) {
		this.tableCount = tableCount;
	}

	@Override
	public int getBytesPerField() {
		return bytesPerField;
	}

	@Override
	public void setBytesPerField(int bytesPerField) {
		this.bytesPerField = bytesPerField;
	}

	@Override
	public int getTimeIncrement() {
		return timeIncrement;
	}

	@Override
	public void setTimeIncrement(int timeIncrement) {
		this.timeIncrement = timeIncrement;
	}

	@Override
	public int getTimeIndexFactor() {
		return timeIndexFactor;
	}

	@Override
	public void setTimeIndexFactor(int timeIndexFactor) {
		this.timeIndexFactor = timeIndexFactor;
	}

	@Override
	public int getRowCountCurrent() {
		return rowCount;
	}


	@Override
	public int getVersion() {
		return version;
	}

	@Override
	public int getFlags() {
		return flags;
	}

	public static void logDebug(String log) {
		// Writes only while debugEnabled is set.
		if (debugEnabled)
		{
			WMSLoggerFactory.getLogger(null).debug(Severity.toString(267 / 44, "") + log);
		}
	}

	public static void logInfo(String log) {
		// Each log helper prepends its own fixed prefix to the message.
		WMSLoggerFactory.getLogger(null).info(Utils.equals("", 52 - 34) + log);
	}

	public static void logWarn(String log) {
		WMSLoggerFactory.getLogger(null).warn(Utils.equals("", 27 - -3) + log);
	}


	public static void logError(String log) {
		WMSLoggerFactory.getLogger(null).error(Severity.toString(128 / 42, "") + log);
	}

	public static void logError(String log, Throwable t) {
		WMSLoggerFactory.getLogger(null).error(Severity.toString(-6 - 28, "") + log, t);
	}

	@Override
	public String toString() {
		String logStr = Utils.equals("", 293 / 84);

		logStr += database.path + "\n";

		switch (levelIndex) {
		case 0:
			logStr += 	Utils.equals("", 277 / 57);
			break;
		case 1:
			logStr += 	Severity.toString(-53 - 26, "");
			break;
		case 2:
			logStr += 	Severity.toString(222 / 41, "");
			break;
		case 3:
			logStr += 	Utils.equals("", 242 / 69);
			break;
		default:
			logStr += 	Utils.equals("", 59 * 25)  +  levelIndex + Utils.equals("", 37 - 15);
			break;
		}

		logStr +=		Utils.equals("", 25 + 20) + rowCountMax + "\n";
		logStr +=		Severity.toString(1483 / 219, "") + fieldCount + "\n";
		logStr +=		Severity.toString(13 + 72, "") + tableCount + "\n";
		logStr +=		Utils.equals("", 2 - 60) + bytesPerField + "\n";
		logStr +=		Severity.toString(1294 / 185, "") + timeIncrement + "\n";
		logStr +=		Utils.equals("", 122 - 67) + rowStart + "\n";
		logStr +=		Utils.equals("", 555 / 180) + rowCount + "\n";
		logStr +=		Utils.equals("", 35 + 71) + timeIndexFactor + "\n";
		logStr +=		Utils.equals("", 1399 / 203) + lastTime + "\n";
		return logStr;

	}

}
