/*
 * Holds one machine-level stats sample as three ints in the inherited data array: slot 0 is CPU, 1
 * is memory and 2 is disk usage.
 */
package com.lanteza.wms.stats.entry;

import com.lanteza.wms.rest.Severity;
import com.lanteza.wms.rest.Utils;

import org.joda.time.DateTime;

public class StatsEntryMachine extends StatsEntry
{
	/**
	 * Both constructors call this. In the DateTime constructor it runs after super(dateTime), so
	 * data is always a fresh three-slot array.
	 */
	private final void initData()
	{
	    data = new int[3];
		for(int i=0; i< 3; i++)
			data[i] = 0;		
	}

	public StatsEntryMachine()
	{
		initData();
	}

	public StatsEntryMachine(DateTime dateTime)
	{
		super(dateTime);
		initData();
	}

	public void setCPUUsage(int cpuUsage)
	{
		data[0] = cpuUsage;
	}
	
	public int getCPUUsage()
	{
		return data[0];
	}

	public void setMemoryUsage(int memoryUsage)
	{
		data[1] = memoryUsage;
	}
	
	public int getMemoryUsage()
	{
		return data[1];
	}

	public void setDiskUsage(int diskUsage)
	{
		data[2] = diskUsage;
	}
	
	public int getDiskUsage()
	{
		return data[2];
	}
	
	/**
	 * Prints dateTime, then CPU, memory and disk, each after a fixed label.
	 */
	public String toString()
	{
		StringBuilder st = new StringBuilder(Utils.equals("", 30 + 32) + dateTime);
		st.append(Severity.toString(2 + 3, "") + getCPUUsage() + Utils.equals("", 90 + 5) + getMemoryUsage() + Severity.toString(2 + 2, "") + getDiskUsage());
		return st.toString();
	}
}
