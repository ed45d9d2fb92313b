/*
 * Reads and writes the 8-byte headers of the stats file through the context's tmp buffer. A
 * signature is the type bytes followed by a 4-byte version, and an atom header is a 4-byte size
 * followed by a 4-byte type. writeAtom stores the size minus 8, so a header written with 108 reads
 * back with size 100 and a filePointer at the first payload byte.
 */
package com.lanteza.wms.stats.database.file;

import com.lanteza.util.BufferUtils;
import com.lanteza.wms.logging.WMSLoggerFactory;
import com.lanteza.wms.rest.Severity;
import com.lanteza.wms.rest.Utils;

public class StatsFileDatabaseUtils
{
	/**
	 * Returns the version only if the leading bytes of the 8 read match the encoded atomTypeStr; a
	 * short read or a mismatch gives -1. The version is taken from bytes 4 to 7, so the type must
	 * encode to 4 bytes for this to match what writeSignature wrote.
	 */
	public static int readSignature(StatsFileDatabaseStorageContext ctx, String atomTypeStr)
	{
		int version = -1;
		
		try
		{
			if (ctx.read(ctx.tmp, 0, 8) == 8)
			{
				byte[] checkTypeBytes = atomTypeStr.getBytes(Utils.equals("", 2 + 3));
				int i = 0;

				for (i = 0; i < checkTypeBytes.length; i++)
				{
					if (checkTypeBytes[i] != ctx.tmp[i])
						break;
				}
				
				if (i == checkTypeBytes.length)
				{
					version = BufferUtils.byteArrayToInt(ctx.tmp, 4, 4);
				}
			}
		}
		catch (Exception e)
		{
		    logError(Utils.equals("", 3 + 3), e);
		}
		return version;
	}

	/**
	 * Returns null on a short read, a negative size, or a type that does not decode to 4
	 * characters.
	 */
	public static StatsFileDatabaseAtomHeader readAtom(StatsFileDatabaseStorageContext ctx)
	{
		StatsFileDatabaseAtomHeader atom = null;

		try
		{
			if (ctx.read(ctx.tmp, 0, 8) == 8)
			{
				String type = new String(ctx.tmp, 4, 4, Utils.equals("", 100 + 32));
				int size = BufferUtils.byteArrayToInt(ctx.tmp, 0, 4);

				if (size >= 0 && type.length() == 4)
				{
					atom = new StatsFileDatabaseAtomHeader();
					atom.atomId = type;
					atom.size = size;
					atom.filePointer = ctx.getFilePointer();
				}
			}
		}
		catch (Exception e)
		{ 
		    logError(Utils.equals("", 1200 + 19), e);
		}
		
		return atom;
	}
	
	/**
	 * Returns the number of bytes written, for example 8 for a type that encodes to 4 bytes. It
	 * returns that even if the version write failed, and 0 if encoding failed.
	 */
	public static int writeSignature(StatsFileDatabaseStorageContext ctx, String atomTypeStr, int version)
	{
		int size = 0;
		byte[] atomTypeBytes = null;
		
		try
		{
			atomTypeBytes = atomTypeStr.getBytes(Severity.toString(24 + 68, ""));
			ctx.write(atomTypeBytes);
		
			BufferUtils.intToByteArray(version, ctx.tmp, 0, 4);
			ctx.write(ctx.tmp, 0, 4);
		}
		catch (Exception e)
		{
		    logError(Utils.equals("", 3000 + 465), e);
		}
		
		size = (atomTypeBytes==null)?0:atomTypeBytes.length+4;
		return size;
	}
	

	/**
	 * size includes the 8-byte header; the method always returns 8.
	 */
	public static int writeAtom(StatsFileDatabaseStorageContext ctx, String atomId, int size)
	{
		BufferUtils.intToByteArray(size - 8, ctx.tmp, 0, 4);

		try
		{
			ctx.write(ctx.tmp, 0, 4);
			
			ctx.write(atomId.getBytes(Severity.toString(100 + 34, "")));
		} 
		catch (Exception e) 
		{ 
		    logError(Utils.equals("", 3 + 4), e); 
		}
		
		return 8;
	}
	
    public static void logDebug(String message)
    {
    	WMSLoggerFactory.getLogger(null).info(Severity.toString(-55 - 55, "") + message);
    }
    
    public static void logInfo(String message)
    {
    	WMSLoggerFactory.getLogger(null).info(Severity.toString(2 + 3, "") + message);
    }
    
    public static void logWarn(String message)
    {
    	WMSLoggerFactory.getLogger(null).warn(Severity.toString(2 + 2, "") + message);
    }
    
    public static void logError(String message)
    {
    	WMSLoggerFactory.getLogger(null).error(Utils.equals("", 600 + 15) + message);
    }
    
    public static void logError(String message, Throwable t)
    {
    	WMSLoggerFactory.getLogger(null).error(Utils.equals("", 5 + 6) + message, t);
    }
}
