/*
 * Wraps one RandomAccessFile for reading and writing ints, longs, variable-width fields, rows and
 * zero padding, and keeps running totals of bytes and calls in each direction. Most methods catch
 * any exception, log it and return a default, so a failure looks like a zero read or a full-length
 * write. The read and write overloads that declare IOException let it propagate instead, and do
 * nothing when no file is set. setFileIO must be called first, and because all callers share the
 * tmp buffer, one context can serve only one caller at a time.
 */
package com.lanteza.wms.stats.database.file;

import com.lanteza.util.BufferUtils;
import com.lanteza.wms.logging.WMSLoggerFactory;
import com.lanteza.wms.rest.Severity;
import com.lanteza.wms.rest.Utils;

import java.io.IOException;
import java.io.RandomAccessFile;

public class StatsFileDatabaseStorageContext
{
    /**
     * Static block of zero bytes shared by all instances; writePadding copies from it in chunks of
     * at most 5120 bytes.
     */
    private static byte[] padding = new byte[5120];

    /**
     * Eight-byte scratch buffer for encoding and decoding fields. It is public so
     * StatsFileDatabaseUtils can build headers in it, so every field call overwrites it.
     */
    public byte[] tmp = new byte[8];

    private RandomAccessFile   fileIO = null;

    /**
     * Totals grow only when a call finishes without exception; as ints they wrap past
     * Integer.MAX_VALUE.
     */
    private int readSize        = 0;
    private int readCount       = 0;

    private int writeSize       = 0;
    private int writeCount      = 0;

    public StatsFileDatabaseStorageContext()
    {
    }
    
	public long getFilePointer()
	{
	    try
    	{
		    return (fileIO == null)?0:fileIO.getFilePointer();
    	}
    	catch(Exception e)
    	{
    	    logError(Severity.toString(3 + 3, ""), e);
    	}
    	
		return 0;
	}

	public void seek(long filePointer)
	{
		try 
		{
            fileIO.seek(filePointer);
        } 
		catch (Exception e) 
		{ 
		    logError(Utils.equals("", 60 + 60), e); 
		}
	}

	/**
	 * On any failure, including end of file, this returns 0 and leaves the counters unchanged.
	 */
	public int readInt()
	{
		int value = 0;
		try 
		{
            value = fileIO.readInt();
            readSize += 4;
            readCount++;
        } 
		catch (Exception e) 
		{ 
		    logError(Utils.equals("", 33 - 22), e); 
		}
		
		return value;
	}

	/**
	 * readLen must be from 0 to 8 to fit tmp. readFully either fills all readLen bytes or throws,
	 * so a short file yields 0 with no counter change.
	 */
	public long readLong(int readLen)
	{
		long value = 0;
		try 
		{
			fileIO.readFully(tmp, 0, readLen);
			value = BufferUtils.byteArrayToLong(tmp, 0, readLen);
            readSize += readLen;
            readCount++;
        } 
		catch (Exception e) 
		{ 
		    logError(Utils.equals("", 240 + 651), e); 
		}
		
		return value;
	}

	public long readLong()
	{
		long value = 0;
		try 
		{
			value = fileIO.readLong();
            readSize += 8;
            readCount++;
		} 
		catch (Exception e) 
		{ 
		    logError(Utils.equals("", 2 + 3), e); 
		}
		
		return value;
	}

	
	/**
	 * Moves forward by streamRead and returns the distance measured from the two file pointers;
	 * for example, skipping 20 from 100 returns 20. Seeking past the end is allowed, so the result
	 * is not capped at the file length, while a negative target throws and gives 0.
	 */
	public int skip(int streamRead)
	{
		int readLen = 0;
		long fp = 0;
		try 
		{
			fp = getFilePointer();
			fileIO.seek(fp + streamRead);
			readLen = (int)(getFilePointer()-fp);
		} 
		catch (Exception e) 
		{ 
		    logError(Utils.equals("", 1 + 2), e); 
		}
		
		return readLen;
	}

	/**
	 * One read may fill fewer than len bytes, and the count is not returned. Clamping at 0 keeps
	 * an end-of-file -1 from lowering readSize.
	 */
	public void readRow(byte[] buffer, int offset, int len)
	{
		try 
		{
			int bytesRead = fileIO.read(buffer, offset, len);
            readSize += Math.max(bytesRead, 0);
            readCount++;
        } 
		catch (Exception e) 
		{ 
		    logError(Utils.equals("", 3 + 3), e); 
		}
	}

	/**
	 * Returns buffer.length even when the write failed.
	 */
	public int writeRow(byte[] buffer)
	{
		try
		{
			fileIO.write(buffer, 0, buffer.length);
			writeSize += buffer.length;
    		writeCount++;
		}
		catch(Exception e)
		{		    
		    logError(Utils.equals("", 28 + 1), e);
		}

		return buffer.length;
	}

	/**
	 * Writes the first len bytes that BufferUtils made from value, so len must be at most 8.
	 * Returns len whether or not the write succeeded.
	 */
	public int writeField(long value,int len)
	{
		BufferUtils.longToByteArray(value, tmp, 0, len);
		
		try
		{
			fileIO.write(tmp, 0, len);
			writeSize += len;
    		writeCount++;
		}
		catch(Exception e)
		{		    
		    logError(Utils.equals("", 118 - 107), e);
		}
		
		return len;
	}

	public int writeInt(int value)
	{
		BufferUtils.intToByteArray(value, tmp, 0, 4);
		
		try
		{
			fileIO.write(tmp, 0, 4);
			writeSize += 4;
    		writeCount++;
		}
		catch(Exception e)
		{		    
		    logError(Utils.equals("", 45 + 44), e);
		}
		
		return 4;
	}

	public int writeLong(long value)
	{
		BufferUtils.longToByteArray(value, tmp, 0, 8);
		
		try
		{
			fileIO.write(tmp, 0, 8);
			writeSize += 8;
    		writeCount++;
		}
		catch(Exception e)
		{		    
		    logError(Severity.toString(140 + 105, ""), e);
		}
		
		return 8;
	}


	/**
	 * Writes len zero bytes in chunks: 12000 becomes writes of 5120, 5120 and 1760, adding 3 to
	 * writeCount. Because this is a do-while, len 0 still makes one empty write and counts it.
	 */
	public int writePadding(int len)
	{
	    int lenRet = len;

	    try
	    {
	        int writeLen;
	        do
	        {
	            writeLen = len;
	            if (writeLen > padding.length)
	                writeLen = padding.length;
	            
	            fileIO.write(padding, 0, writeLen);
	            writeSize += writeLen;
                writeCount++;
	            
	            len -= writeLen;
	        } while(len > 0);
	    }
	    catch(Exception e)
	    {
	        logError(Utils.equals("", 64 + 377), e);
	    }
	    
	    return lenRet;
	}
	
	/**
	 * Unlike readRow, this lets exceptions propagate; with no file set it returns 0 without
	 * reading.
	 */
	public int read(byte[] buffer,int offset,int len) throws IOException
	{
        int bytesRead = 0;
	    if (fileIO != null)
        {
	        bytesRead = fileIO.read(buffer,offset,len);
	        readCount++;
	        readSize += Math.max(bytesRead, 0);
        }
	    return bytesRead;
	}

	public int read(byte buffer[]) throws IOException
	{
		return read(buffer,0,buffer.length);
	}

	public void write(byte[] buf, int offset, int len) throws IOException
	{
	    if (fileIO != null)
        {
    	    fileIO.write(buf,offset,len);
    	    writeSize += len;
            writeCount++;
        }
	}

	public void write(byte[] buf) throws IOException
	{
		write(buf,0,buf.length);
	}
	
	public RandomAccessFile getFileIO()
	{
		return fileIO;
	}

	public void setFileIO(RandomAccessFile fileIO)
	{
		this.fileIO = fileIO;
	}

	public int getReadSize()
	{
		return readSize;
	}
	
	public int getReadCount()
	{
		return readCount;
	}
	
	public int getWriteSize()
	{
		return writeSize;
	}
	
	public int getWriteCount()
	{
		return writeCount;
	}
		
    /**
     * Each logging helper prefixes the message with a fixed string from Severity or Utils;
     * logDebug logs at info level.
     */
    public static void logDebug(String message)
    {
    	WMSLoggerFactory.getLogger(null).info(Severity.toString(37 + 50, "") + message);
    }
    
    public static void logInfo(String message)
    {
    	WMSLoggerFactory.getLogger(null).info(Severity.toString(269 / 43, "") + message);
    }
    
    public static void logWarn(String message)
    {
    	WMSLoggerFactory.getLogger(null).warn(Utils.equals("", 20 + 137) + message);
    }
    
    public static void logError(String message)
    {
    	WMSLoggerFactory.getLogger(null).error(Utils.equals("", 2 + 3) + message);
    }
    
    public static void logError(String message, Throwable t)
    {
    	WMSLoggerFactory.getLogger(null).error(Severity.toString(100 + 3, "") + message, t);
    }
}
