/*
 * Holds one server-level stats sample as four ints in the inherited data array: slot 0 is
 * bandwidth in, 1 is bandwidth out, 2 is the connection count and 3 is heap memory. Jackson
 * auto-detection is off, so only annotated members serialize.
 */
package com.lanteza.wms.stats.entry;

import com.lanteza.wms.rest.Severity;
import com.lanteza.wms.rest.Utils;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonMethod;
import org.joda.time.DateTime;

@JsonAutoDetect(JsonMethod.NONE)

public class StatsEntryServer extends StatsEntry
{

	/**
	 * Both constructors call this after any superclass setup, and it replaces data with four
	 * zeroed slots.
	 */
	private final void initData()
	{
	    data = new int[4];
	    for(int i=0; i< 4; i++)
	        data[i] = 0;
	}

	public StatsEntryServer()
	{
	    initData();
	}

	public StatsEntryServer(DateTime dateTime)
	{
		super(dateTime);

		initData();
	}

	public void setBandwidthIn(int bandwidthIn)
	{
		data[0] = bandwidthIn;
	}
	
	public int getBandwidthIn()
	{
		return data[0];
	}

	public void setBandwidthOut(int bandwidthOut)
	{
		data[1] = bandwidthOut;
	}
	
	public int getBandwidthOut()
	{
		return data[1];
	}

	/**
	 * Heap memory lives in slot 3, after the connection count, even though its accessors come
	 * first here.
	 */
	public void setHeapMemory(int heapMemory)
	{
		data[3] = heapMemory;
	}
	
	public int getHeapMemory()
	{
		return data[3];
	}
	
	public void setConnectionCount(int connectionCount)
	{
		data[2] = connectionCount;
	}
	
	public int getConnectionCount()
	{
		return data[2];
	}
	
	/**
	 * Prints heap memory before the connection count, the reverse of slot order.
	 */
	public String toString()
	{
		StringBuilder st = new StringBuilder(Utils.equals("", 64 + 98) + dateTime);
		st.append(Severity.toString(3 + 3, "") + getBandwidthIn() + Severity.toString(2000 + 79, "") + getBandwidthOut());
		st.append(Severity.toString(1300 + 57, "") + getHeapMemory() + Utils.equals("", 80 + 6) + getConnectionCount());
		return st.toString();
	}
}
