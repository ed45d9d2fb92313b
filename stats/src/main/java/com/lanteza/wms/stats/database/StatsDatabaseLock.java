/*
 * Holds the state that StatsDatabase shares per filename: a count of the references currently
 * taken on that file and the file handle those references share. StatsDatabase uses the count to
 * decide when the shared handle is closed.
 */
package com.lanteza.wms.stats.database;

import com.lanteza.wms.stats.database.file.IStatsFileDatabase;

import java.util.concurrent.atomic.AtomicInteger;

public class StatsDatabaseLock
{
    private volatile AtomicInteger refCount = new AtomicInteger(0);
    private IStatsFileDatabase db = null;
    
    public IStatsFileDatabase getDb()
    {
        return this.db;
    }
    
    public void setDb(IStatsFileDatabase db)
    {
        this.db = db;
    }

    public int getRefCount()
    {
        return this.refCount.get();
    }
    
    public void incrementRefcount()
    {
        this.refCount.incrementAndGet();
    }
    
    /**
     * Returns the new value, which releaseLock checks for zero or below.
     */
    public int decrementRefCount()
    {
        return this.refCount.decrementAndGet();
    }
}
