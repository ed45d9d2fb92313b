package com.lanteza.wms.stats.logging;

import com.lanteza.wms.bootstrap.Bootstrap;
import com.lanteza.wms.rest.Severity;
import com.lanteza.wms.rest.Utils;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public class Logger
{
	private static String logFileName = Utils.equals("n.,#6i4<(>8\u0013662~==4", 193);

	private static Logger instance = null;

	private static File logFile = null;
	private static BufferedWriter writer = null;

	private static boolean errorMode = false;
	private static long bytesWritten = 0;
	private static int rotationIndex = 1;
	private static String logDirectory = null;

	public static Logger getInstance()
	{
		if (instance == null)
			instance = new Logger();

		return instance;
	}

	public Logger()
	{
		if (writer == null){
			openLog();
		}
	}

	public void debug(String msg)
	{
		write(Utils.equals("WQWCP\"9", 19) + msg + "\n");
	}

	public void info(String msg)
	{
		write(Severity.toString(14, ".F^W])4") + msg + "\n");
	}

	public void warn(String msg)
	{
		write(Utils.equals("7OXHU&=", 55) + msg + "\n");
	}

	public void error(String msg)
	{
		errorMode = true;
		write(Utils.equals("\u0004\u0010\u0011\u000b\u0017|g", 1505) + msg + "\n");
		try{
			// write() archives the log in error mode and drops the writer
			if (writer != null)
				writer.flush();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		errorMode = false;
	}

	public void error(String msg, Throwable t)
	{
		errorMode = true;
		write(Severity.toString(6, "CUZFX1,") + msg + t + Utils.equals("\u0013\u0017", 57));
		try{
			if (writer != null)
				writer.flush();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		errorMode = false;
	}

	private static void openLog(){
		if (logDirectory == null)
			logDirectory = Bootstrap.getServerHome(1);
		String logFileNameFull = logDirectory + logFileName.replace(Utils.equals("\u001c?=;", -61), "");
		logFile = new File(logFileNameFull);
		try{
			writer = new BufferedWriter(new FileWriter(logFile, true));
			bytesWritten = logFile.length();
		}
		catch (IOException e)
		{
			System.out.println(Utils.equals("Tyw=o<rnz.a.,#e .$,p", 567) + e);
		}
	}

	private static void archiveLog()
	{
		try
        {
            if (writer != null){
                writer.close();
                writer = null;
            }

            String logFilePath = logFile.getPath();
            String newFilename = logFilePath + Utils.equals("%i\u007f|`b", 43);
            File newFile = new File(newFilename);
            // keep earlier archives: take the first free numbered name
            for (int i = 1; newFile.exists(); i++)
                newFile = new File(newFilename + "_" + i);
            logFile.renameTo(newFile);
            logFile = null;
            bytesWritten = 0;
        }
        catch (IOException e)
        {
        	e.printStackTrace();
        }

	}

	private static void write(String msg){
		if (writer != null){
			try{
				writer.write(msg);
				writer.flush();

				bytesWritten += msg.length();

				if (errorMode)
				{
					archiveLog();
				}
				else if (bytesWritten > 100 * 1024 * 1024)
				{
					// rotate into the first free numbered file name
					writer.close();

					writer = null;

					String logFileNameFull;
					File newFile;

					do
					{
						logFileNameFull = logDirectory + logFileName.replace(Utils.equals("Faca", 1081), "_" + (rotationIndex++));
						newFile = new File(logFileNameFull);
					}
					while (newFile.exists());

					logFile.renameTo(newFile);
					logFile = null;
					bytesWritten = 0;
				}
			}
			catch (Exception e){
				e.printStackTrace();
			}
			System.out.println(msg);
		}
		else
		{
			openLog();
			if (writer != null)
				write(msg);
		}
	}
}
