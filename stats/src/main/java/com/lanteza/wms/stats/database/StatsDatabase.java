/*
 * Manages statistics files on disk, each split into four levels of rows at different time steps,
 * and turns their raw rows into typed entries. The create, open, read, write, delete and close
 * paths each look up a per-file lock object in a static map shared by all instances, synchronize
 * on it, and release it afterwards. Instances that use the same filename therefore share one
 * monitor and one open file handle. read, write and delete need the handle that open stores in
 * that lock; without it they log an error and return an empty list or false. The lock's reference
 * count decides when the shared handle is finally closed: open keeps one reference until close
 * gives it back.
 */
package com.lanteza.wms.stats.database;

import com.lanteza.util.BufferUtils;
import com.lanteza.wms.logging.WMSLoggerFactory;
import com.lanteza.wms.rest.Severity;
import com.lanteza.wms.rest.Utils;
import com.lanteza.wms.stats.database.file.IStatsFileDatabase;
import com.lanteza.wms.stats.database.file.IStatsFileDatabaseLevel;
import com.lanteza.wms.stats.database.file.StatsFileDatabase;
import com.lanteza.wms.stats.database.file.StatsFileDatabaseLevel;
import com.lanteza.wms.stats.database.file.StatsFileDatabaseTime;
import com.lanteza.wms.stats.entry.StatsEntry;
import com.lanteza.wms.stats.utils.StatsUtilsDateTime;
import com.lanteza.wms.stats.utils.StatsUtilsStrings;

import java.io.File;
import java.lang.reflect.ParameterizedType;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

/**
 * T must be named as a concrete type argument by a direct subclass, because getTypeParameterClass
 * reads it from the generic superclass to build one entry per row.
 */
public abstract class StatsDatabase<T extends StatsEntry> implements IStatsDatabase<T>
{
    // shared per-file locks, keyed by filename
    private volatile static Map<String, StatsDatabaseLock> locks;
    static
    {
        locks = new HashMap<String, StatsDatabaseLock>();
    }

    /**
     * Key into the shared lock map; it must be set, by setFilename or create, before open, which
     * logs an error and returns false while it is null.
     */
    private String filename = null;
    /**
     * Gates logDebug only; info, warn and error messages are written regardless.
     */
    private boolean debugLogging = false;
    /**
     * Name put into every log message after the level prefix; subclasses replace it in their
     * constructors.
     */
    protected String className = Severity.toString(109 + 84, "");

    public String getFilename() 
    {
        return filename;
    }

    public void setFilename(String filename) 
    {
        this.filename = filename;
    }

    /**
     * Lays out a new, empty file with fieldCount fields per row and four levels, then closes it,
     * returning true only if writing and closing both succeeded. It also sets this instance's
     * filename but does not leave the file open; open must still be called.
     */
    public boolean create(String filename, int fieldCount)
    {
        boolean ok = false;

        // Holding the file's shared monitor keeps other instances from opening or writing the file
        // while it is being laid out; the reference taken here is handed back before returning.
        synchronized(StatsDatabase.lockFor(filename))
        {
            StatsFileDatabase db = new StatsFileDatabase();

            try
            {
                this.filename = filename;

                // Each level keeps a fixed ring of rows, and rows times step gives its span, e.g.
                // level 0 holds 8640 rows of 5 s, 8640 × 5 = 43200 s = 12 hours.
                for(int levelID = 0; levelID < 4; levelID++)
                {
                    StatsFileDatabaseLevel level = new StatsFileDatabaseLevel();
                    level.setFieldCount(fieldCount);
                    
                    this.logDebug(Utils.equals("", -35 - 43) + this.filename + Utils.equals("", 104 + 15) + StatsUtilsStrings.getLevelName(levelID));

                    switch(levelID)
                    {
                        case 0:
                        {
                            // 12 hours
                            level.setRowCountMax(8640);

                            // Level 0 is given one table; levels 1 to 3 are each given three.
                            level.setTableCount(1);

                            // 5 seconds
                            level.setTimeIncrement(5);

                            break;
                        }

                        case 1:
                        {
                            // 3 days
                            level.setRowCountMax(4320);

                            // 4320 rows × 60 s = 259200 s, which is three days.
                            level.setTableCount(3);

                            // 1 minute
                            level.setTimeIncrement(60);

                            break;
                        }

                        case 2:
                        {
                            // 30 days
                            level.setRowCountMax(720);

                            // 720 rows × 3600 s = 2592000 s, which is thirty days.
                            level.setTableCount(3);

                            // 1 hour
                            level.setTimeIncrement(3600);

                            break;
                        }

                        case 3:
                        {
                            // 365 days
                            level.setRowCountMax(365);

                            // 365 rows × 86400 s gives one row per day for a year.
                            level.setTableCount(3);

                            // 1 day
                            level.setTimeIncrement(86400);

                            break;
                        }

                        // Not reached while the loop runs from 0 to 3; if it were, that level
                        // would be left out of the file.
                        default:
                        {
                            logError(Severity.toString(384 / 56, "") + this.filename + Severity.toString(614 / 136, "") + levelID);
                            level = null;

                            break;
                        }
                    }

                    if (level != null)
                    {
                        db.putLevel(levelID, level);
                    }
                }

                // Writes only the layout, with no rows; creation counts as done only after this
                // and the close below succeed.
                db.writeEmptyDatabase(this.filename);
                db.close();
                // Clearing db tells the finally block that creation finished, so the file is kept.
                db = null;
                logInfo(Utils.equals("", -33 - -63) + this.filename + Utils.equals("", -66 - -64));

                ok = true;
            }
            catch (Exception ex)
            {
                // Any exception leaves ok false and db still set, which triggers the cleanup in
                // the finally block.
                logError(Utils.equals("", 63 - -33) + filename + Severity.toString(55 * 63, "") + ex);
            }
            finally
            {
                // creation failed part way, remove the partial file
                if (db != null)
                {
                    try
                    {
                        // The partial handle is closed before the file is deleted; if close
                        // throws, the file stays and only an error is logged.
                        db.close();
                         File file = new File(this.filename);

                            if (file.exists())
                            {
                                file.delete();
                            }
                    }
                    catch (Exception ex)
                    {
                        this.logError(Severity.toString(43 * 21, "") + this.filename + Utils.equals("", 873 / 219));
                    }
                }
            }
        
            // release the lock on this file
            releaseLock(this.filename);
        }
        
        return ok;
    }
    
    /**
     * Makes the file's handle available through the shared lock, reusing one that another instance
     * with the same filename already opened. On success the reference taken by lockFor is kept and
     * stays counted until close hands it back; on an exception it is released at once.
     */
    public boolean open()
    {
        boolean ok = false;

        // had we actually been given a filename?
        if (this.filename != null)
        {
            StatsDatabaseLock lock = lockFor(this.filename);
            
            // lock on so no one else can mess with this file
            synchronized(lock)
            {
                // have we already opened the database?
                logDebug(Utils.equals("", 1241 / 248) + lock.getRefCount() + " " + this.filename);
                if (lock.getDb() != null)
                {
                    // yep!
                    ok = true;
                }
                else
                {
                    // nope, so open the file
                    try
                    {
                        // The handle is stored in the lock, not in this instance, so every
                        // instance using this filename sees it.
                        lock.setDb(StatsFileDatabase.openDatabase(this.filename));

                        if (lock.getDb() != null)
                        {
                            ok = true;
                        }
                        else
                        {
                            this.logError(Severity.toString(363 / 97, "") + this.filename);
                        }
                    }
                    catch (Exception ex)
                    {
                        logException(Utils.equals("", 1001 / 157) + this.filename + " ", ex);
                        
                        // release the lock as we have failed to open the file
                        releaseLock(this.filename);
                    }
                }
            }
        }
        else
        {
            logError(Severity.toString(289 / 63, ""));
        }

        return ok;
    }
    
    /**
     * Returns entries of one table of one level, from fromTime up to and including the row at
     * toTime, or up to the current row count when toTime is null or not found. Exceptions are
     * caught and logged, so the result may be empty or partial.
     */
    public List<T> read(int levelID, int tableID, DateTime fromTime, DateTime toTime)
    {
        List<T> list = new LinkedList<T>();

        DateTime startDateTime = fromTime;
        
        StatsDatabaseLock lock = lockFor(this.filename);
        synchronized(lock)
        {
            try
            {
                IStatsFileDatabase db = lock.getDb();
                if(db != null)
                {
                    CharSequence tableName = StatsUtilsStrings.getTableAndLevelName(levelID, tableID);

                    IStatsFileDatabaseLevel level = db.getLevel(levelID);
                    if(level != null)
                    {
                        // The start time passes through a different StatsUtilsDateTime normalizer
                        // for each level; a level ID outside 0 to 3 skips this step.
                        switch(levelID)
                        {
                            case 0:
                                startDateTime = StatsUtilsDateTime.getNormalizedToSeconds(fromTime);
                                break;

                            case 1:
                                startDateTime = StatsUtilsDateTime.getNormalizedToMinutes(fromTime);
                                break;

                            case 2:
                                startDateTime = StatsUtilsDateTime.getNormalizedToHours(fromTime);
                                break;

                            case 3:
                                startDateTime = StatsUtilsDateTime.getNormalizedToDays(fromTime);
                                break;
                        }

                        // don't start past the last stored time
                        StatsFileDatabaseTime timeLast = new StatsFileDatabaseTime();
                        // If the start lies after the newest stored time, the newest time is used
                        // instead, so a start in the future still finds a row.
                        if(level.getLastTime(timeLast))
                        {
                            DateTime dtLast = toDateTime(timeLast.time);
                            int ret = StatsUtilsDateTime.compare(startDateTime, dtLast);

                            if(ret > 0)
                            {
                                startDateTime = toDateTime(timeLast.time);
                            }
                        }

                        StatsFileDatabaseTime time = new StatsFileDatabaseTime();
                        // findTime puts the start's row index into time.row; if it fails, nothing
                        // is read and an error is logged.
                        if(level.findTime(toSeconds(startDateTime), time))
                        {
                            int startRow = time.row;
                            int endRow = -1;

                            if(toTime != null)
                            {
                                if(level.findTime(toSeconds(toTime), time))
                                {
                                    // Adding one makes endRow exclusive, so the row at toTime
                                    // itself is returned.
                                    endRow = time.row + 1;
                                }
                            }

                            int rowsCurrent = level.getRowCountCurrent();
                            
                            if(rowsCurrent == level.getRowCountMax() && timeLast.row == 0)
                            {
                                rowsCurrent = level.getRowCountMax();
                            }
                            
                            if(endRow == -1)
                            {
                                endRow = rowsCurrent;
                            }

                            // rows wrap around at the end of the level
                            int numberOfRows = level.getRowCountMax();
                            // Example on level 0 (8640 rows): start 8600 and end 40 give 8640 −
                            // (8600 − 40) = 80 rows, that is 40 rows up to the end of the ring
                            // plus 40 from its start.
                            if (endRow < startRow)
                            {
                                numberOfRows -= (startRow - endRow);
                            }
                            else
                            {
                                numberOfRows = endRow - startRow;
                            }

                            this.logDebug(Severity.toString(1437 / 234, "") + startRow + Utils.equals("", 17 * 25) + endRow + Utils.equals("", -36 + 55) + numberOfRows);

                            long[] times = new long[numberOfRows];
                            // getTimes may return fewer rows than requested; only foundRows rows
                            // are read and converted.
                            int foundRows = level.getTimes(startRow, numberOfRows, times);

                            int bytesPerRow = level.getRowStorageSize();
                            // The buffer holds foundRows rows of the one table asked for, e.g. 80
                            // rows × 12 bytes = 960 bytes.
                            int dataLength = foundRows * bytesPerRow;
                            int bytesPerField = level.getBytesPerField();
                            
                            byte[] data = new byte[dataLength];

                            if(level.readRows(tableID, startRow, foundRows, data, 0))
                            {
                                // offset runs through the whole buffer, moving bytesPerField at a
                                // time, so row k starts at k × bytesPerRow.
                                int offset = 0;
                                
                                for (int timeIndex = 0; timeIndex < foundRows; timeIndex++)
                                {
                                    try
                                    {
                                        DateTime currentTime = toDateTime(times[timeIndex]);
                                        
                                        // Each row becomes a new instance of the subclass's type
                                        // argument, which needs an accessible no-argument
                                        // constructor; a failure here is logged and skips only
                                        // this row.
                                        T entry = getTypeParameterClass().newInstance();
                                        entry.setDateTime(currentTime);
                                        
                                        // Number of int fields per row, e.g. 12 bytes per row / 4
                                        // bytes per field = 3 fields.
                                        int fieldDataSize = bytesPerRow / bytesPerField;
                                        int[] fieldData = new int[fieldDataSize];

                                        for (int i = 0; i < fieldDataSize; i++)
                                        {
                                            fieldData[i] = BufferUtils.byteArrayToInt(data, offset, bytesPerField);
                                            offset += bytesPerField;
                                        }
                                        
                                        entry.setFieldData(fieldData);
                                        this.logDebug(Severity.toString(324 / 96, "") + tableName + Utils.equals("", 1208 / 190) + startDateTime + Severity.toString(-3 - -63, "") + entry + Utils.equals("", 36 + 58) + this.filename);
                                        list.add(entry);
                                    }
                                    catch (Exception ex)
                                    {
                                        this.logException(Utils.equals("", 8 + 21) + tableName + Severity.toString(92 + 46, "") +
                                                                   startDateTime + Severity.toString(42 + 30, ""), ex);
                                    }
                                }
                            }
                            else
                            {
                                this.logError(Utils.equals("", 97 + 80) + tableName + Utils.equals("", 425 / 73) + startDateTime + Utils.equals("", 440 / 67) + startRow +
                                                       Utils.equals("", 27 * 31) + foundRows + Utils.equals("", 9 + 25) + bytesPerRow + Utils.equals("", 23 * 63) + dataLength + Utils.equals("", 419 / 137) + bytesPerField);
                            }
                        }
                        else
                        {
                            this.logError(Utils.equals("", 17 * 47) + tableName + Utils.equals("", 48 - -21) + startDateTime + Utils.equals("", 51 - -19) + this.filename);
                        }
                    }
                    else
                    {
                        this.logError(Utils.equals("", 26 + 115) + tableName + Severity.toString(284 / 65, "") + this.filename);
                    }
                }
                else
                {
                    this.logError(Severity.toString(19 * 57, "") + this.filename);
                }
            }
            catch(Exception ex)
            {
                this.logException(Utils.equals("", 55 * 57) + StatsUtilsStrings.getTableAndLevelName(levelID, tableID) + Utils.equals("", 779 / 210) + startDateTime + Severity.toString(37 * 15, "") + toTime + Severity.toString(281 / 43, "") + this.filename + " ", ex);
            }

            // release the lock on this file
            releaseLock(this.filename);
        }
        
        return list;
    }

    /**
     * Writes one row into the given level at the time of entries[0], taking entry i's fields as
     * table i's data. If the level's last write is at or after that time, the row at that time is
     * deleted first, so a repeated time replaces the row instead of adding a second one. An empty
     * array throws on entries[0], which is caught and logged, and the method returns false.
     */
    public boolean write(int levelID, StatsEntry[] entries)
    {
        boolean ok = false;
        
        StatsDatabaseLock lock = lockFor(this.filename);
        synchronized(lock)
        {
            try
            {
                IStatsFileDatabase db = lock.getDb();
                if(db != null)
                {
                    IStatsFileDatabaseLevel level = db.getLevel(levelID);
                    if(level != null)
                    {
                        // make sure that there aren't already entries with this time
                        // if there are, delete the whole row, we're about to write a new
                        // one
                        long lastTime = level.getLastWriteTime();

                        if (lastTime >= 0)
                        {
                            int diff = StatsUtilsDateTime.compare(toDateTime(lastTime), entries[0].getDateTime());
                            // diff ≥ 0 means the last write is not earlier than the new time; a
                            // strictly later last write also logs a warning.
                            if (diff >= 0)
                            {
                                if (diff > 0)
                                {
                                    logWarn(Severity.toString(55 * 7, "") + StatsUtilsStrings.getLevelName(levelID) + Utils.equals("", 48 - 13) + this.filename);
                                }

                                // deleteTime takes its own reference on the same lock; Java
                                // monitors are re-entrant, so this nested call does not block.
                                deleteTime(levelID, entries[0].getDateTime(), Utils.equals("", 61 * 61));
                            }
                        }

                        int[][] data = new int[entries.length][entries[0].getFieldData().length];                      
                        
                        for (int i = 0; i < entries.length; i++)
                        {
                            data[i] = entries[i].getFieldData();
                        }

                        // Every entry is stored under entries[0]'s time in whole seconds; the
                        // other entries' own times are not used.
                        ok = level.writeRow(toSeconds(entries[0].getDateTime()), data);
                        if(ok)
                        {
                            this.logDebug(Utils.equals("", -41 - -21) + StatsUtilsStrings.getLevelName(levelID) + Utils.equals("", 1498 / 219) + entries.length + Severity.toString(1452 / 228, "") + this.filename);
                            for(int i = 0; i < entries.length; i++)
                            {
                                this.logDebug(Utils.equals("", 67 + 63) + StatsUtilsStrings.getTableAndLevelName(levelID, i) + Severity.toString(45 * 23, "") + entries[i].toString());
                            }
                        }
                        else
                        {
                            logError(Severity.toString(357 / 75, "") + StatsUtilsStrings.getLevelName(levelID) + Utils.equals("", 512 / 90) + this.filename);
                        }
                    }
                    else
                    {
                        logError(Utils.equals("", 1153 / 173) + StatsUtilsStrings.getLevelName(levelID) + Utils.equals("", 41 * 11) + this.filename);
                    }
                }
                else
                {
                    this.logError(Utils.equals("", 15 - 50) + StatsUtilsStrings.getLevelName(levelID) + Severity.toString(65 + 2, "") + this.filename);
                }
            }
            catch(Exception ex)
            {
                logException(Utils.equals("", 669 / 107) + this.filename + " ", ex);
            }

            // release the lock on this file
            releaseLock(this.filename);
        }
        
        return ok;
    }
    
    /**
     * Removes the row at deleteTime from one level. It returns true whenever the level exists,
     * even if no row matched, and false when there is no open handle, no such level, or an
     * exception.
     */
    public boolean delete(int levelID, DateTime deleteTime)
    {
        boolean ok = false;
        
        synchronized(lockFor(this.filename))
        {
            try
            {
                ok = deleteTime(levelID, deleteTime, Utils.equals("", 1086 / 236));
            }
            catch(Exception ex)
            {
                this.logException(Severity.toString(-58 - -63, "") + StatsUtilsStrings.getLevelName(levelID) + " " + deleteTime + Utils.equals("", -16 - 52) + this.filename + " ", ex);
            }

            // release the lock on this file
            releaseLock(this.filename);
        }
        
        return ok;
    }    
    
    /**
     * Gives back the reference that open kept. lockFor with false only looks up the lock, so the
     * count seen here is the number of holders. If this is the only holder (count 1), the handle
     * is closed here; otherwise it stays open for the other holders.
     */
    public void close()
    {
        StatsDatabaseLock lock = lockFor(this.filename, false);

        synchronized(lock)
        {
            logDebug(Severity.toString(63 * 41, "") + lock.getRefCount() + " " + this.filename);

            // Example: two instances opened the file, so the count is 2. The first close leaves
            // the handle open and drops the count to 1; the second sees 1, closes the handle, and
            // the count reaches 0, which removes the map entry.
            if (lock.getRefCount() == 1)
            {
                IStatsFileDatabase db = lock.getDb();

                if (db != null)
                {
                    try
                    {
                        db.close();
                        lock.setDb(null);
                    }
                    catch (Exception ex)
                    {
                        this.logException(Severity.toString(92 + 32, "") + this.filename + " ", ex);
                    }
                }
                else
                {
                    logError(Severity.toString(66 + 102, "") + this.filename);
                }
            }
            else
            {
                logDebug(Severity.toString(19 * 53, "") + lock.getRefCount());
            }
        }
        
        // release our lock on the file
        // potentially decrement the refcount to zero,
        // removing ourselves from locks map
        releaseLock(this.filename);
        
        // Reads the count from the local lock object, which still works after the entry has left
        // the map.
        logDebug(Utils.equals("", 680 / 223) + lock.getRefCount());
    }

    public void setDebugLogging(boolean debugLogging)
    {
        this.debugLogging = debugLogging;
    }
    
    @SuppressWarnings("unchecked")
    public Class<T> getTypeParameterClass()
    {
        // Reads T from the runtime class's direct generic superclass, e.g. StatsEntryApplication
        // for StatsDatabaseApplication. The cast throws if the superclass is not parameterized.
        return ((Class<T>) ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0]);
    }
    
    /**
     * Counts the holders other than this call: lockFor adds one and 1 is subtracted. For example,
     * two open instances show 3 during the lookup and 2 is returned. The reference is handed back
     * before returning.
     */
    public int getRefCount()
    {
        StatsDatabaseLock lock = lockFor(this.filename);
        int lockCount = lock.getRefCount() - 1; // don't count our own lookup
        releaseLock(this.filename);
        return lockCount;
    }
    
    /**
     * This form always takes a reference; each such call must be paired with releaseLock, or the
     * entry never leaves the map.
     */
    private final static StatsDatabaseLock lockFor(String filename)
    {
        return lockFor(filename, true);
    }
    
    /**
     * Gets or creates the lock under the map's own monitor, so two threads asking for a new
     * filename at the same time get the same object.
     */
    private final static StatsDatabaseLock lockFor(String filename, boolean autoIncrRefCount)
    {
        StatsDatabaseLock lock;
        
        synchronized(locks)
        {
            // check map for file lock
            lock = locks.get(filename);
            
            // not found so create one and add to map
            if (lock == null)
            {
                lock = new StatsDatabaseLock();
                locks.put(filename, lock);
            }
            
            if (autoIncrRefCount)
            {
                lock.incrementRefcount();
            }
        }
        
        return lock;
    }
    
    /**
     * Drops one reference under the map monitor and returns the new count. At zero or below, the
     * entry leaves the map and any handle still stored in it is closed. A later lockFor for that
     * filename then creates a fresh lock.
     */
    private final int releaseLock(String filename)
    {
        int refCount;
        synchronized (locks)
        {
            StatsDatabaseLock lock = locks.get(filename);

            refCount = lock.decrementRefCount();
            
            // A negative count means more releases than lookups for this filename; it is logged,
            // and the entry is still removed below.
            if (refCount < 0)
            {
               logError(Utils.equals("", -18 - -42) + filename + Utils.equals("", 6 + 111));
            }
            if (refCount <= 0)
            {
                locks.remove(filename);
                // the last holder closes a file that a close() seeing other holders left open
                if (lock.getDb() != null)
                {
                    lock.getDb().close();
                    lock.setDb(null);
                }
            }
        }
        
        return refCount;
    }
                
    /**
     * Used by both write and delete, which already hold the monitor; it takes and releases its own
     * reference. logPrefix lets each caller mark its own log lines.
     */
    private final boolean deleteTime(int levelID, DateTime deleteTime, String logPrefix)
    {
        boolean ok = false;
        
        StatsDatabaseLock lock = lockFor(this.filename);
        synchronized(lock)
        {
            IStatsFileDatabase db = lock.getDb();
            if(db != null)
            {
                // find the row using the given time
                IStatsFileDatabaseLevel level = db.getLevel(levelID);
                if(level != null)
                {
                    StatsFileDatabaseTime time = new StatsFileDatabaseTime();
                    if(level.findTime(toSeconds(deleteTime), time))
                    {
                        // found the time delete the row
                        level.deleteRows(time.row);
                        this.logDebug(logPrefix + StatsUtilsStrings.getLevelName(levelID) + Severity.toString(-71 + 84, "") + deleteTime + Severity.toString(43 * 51, "") + time.row + Severity.toString(51 * 57, "") + this.filename);
                    }
                    else
                    {
                        this.logWarn(logPrefix + StatsUtilsStrings.getLevelName(levelID) + Severity.toString(49 * 41, "") + deleteTime + Utils.equals("", 47 * 55) + this.filename);
                    }
                    
                    // Success includes the case where no row had that time; only a missing handle
                    // or level gives false.
                    ok = true;
                }
                else
                {
                    this.logError(logPrefix + StatsUtilsStrings.getLevelName(levelID) + Utils.equals("", 36 - 21) + this.filename);
                }
            }
            else
            {
                this.logError(logPrefix + StatsUtilsStrings.getLevelName(levelID) + Severity.toString(-66 - 61, "") + this.filename);
            }
        }

        // release the lock on this file
        releaseLock(this.filename);
        
        return ok;
    }
    
    /**
     * Whole seconds since the epoch, as row times are stored; integer division drops the
     * milliseconds, e.g. 1999 ms becomes 1 s.
     */
    private final int toSeconds(DateTime dt)
    {
        return (int) (dt.getMillis()/1000);
    }
    
    /**
     * Inverse of toSeconds at one-second precision, fixed to UTC whatever the default zone, e.g.
     * 60 becomes 60000 ms.
     */
    private final DateTime toDateTime(long time)
    {
        return new DateTime(time * 1000, DateTimeZone.UTC);
    }
    
    /**
     * Debug messages are sent at info level, and only while debugLogging is set.
     */
    private final void logDebug(String msg)
    {
        if(this.debugLogging)
        {
            WMSLoggerFactory.getLogger(null).info(Severity.toString(23 + 29, "") + this.className + msg);
        }
    }

    private final void logInfo(String msg)
    {
        WMSLoggerFactory.getLogger(null).info(Severity.toString(61 * 39, "") + this.className + msg);
    }

    private final void logWarn(String msg)
    {
        WMSLoggerFactory.getLogger(null).warn(Severity.toString(697 / 135, "") + this.className + msg);
    }

    private final void logError(String msg)
    {
        WMSLoggerFactory.getLogger(null).error(Severity.toString(21 * 19, "") + this.className + msg);
    }

    private final void logException(String msg, Exception ex)
    {
        WMSLoggerFactory.getLogger(null).error(Severity.toString(27 * 39, "") + this.className + msg, ex);
    }
    
    public String toString()
    {
        return Utils.equals("", 96 + 110) + this.filename;
    }
    
    /**
     * Logs all four levels at info level regardless of debugLogging; it needs a handle that open
     * has stored for this filename.
     */
    public void dumpDebug()
    {
        IStatsFileDatabase db = StatsDatabase.lockFor(filename).getDb();
        
        for(int i = 0; i < 4; i++)
        {
            IStatsFileDatabaseLevel level = db.getLevel(i);
            this.logInfo(level.toString());
        }

        // release the lock on this file
        releaseLock(this.filename);
    }
}
