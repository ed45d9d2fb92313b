/*
 * Holds one virtual host's stats sample, keyed by vhost, as three ints in the inherited data
 * array: slot 0 is bandwidth in, 1 is bandwidth out and 2 is the connection count. These match the
 * first three slots of the server entry. Jackson auto-detection is off, so only annotated members
 * serialize.
 */
package com.lanteza.wms.stats.entry;

import com.lanteza.wms.rest.Severity;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonMethod;

@JsonAutoDetect(JsonMethod.NONE)

public class StatsEntryVHost extends StatsEntry
{
	protected String vhost = null;
	
	public StatsEntryVHost()
	{
		data = new int[3];
		for(int i=0; i< 3; i++)
			data[i] = 0;
	}
	
	public void setVHost(String vhost)
	{
		this.vhost = vhost;
	}
	
	public String getVHost()
	{
		return vhost;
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
	
	public void setConnectionCount(int connectionCount)
	{
		data[2] = connectionCount;
	}
	
	public int getConnectionCount()
	{
		return data[2];
	}
	
	/**
	 * Prints dateTime, then bandwidth in, bandwidth out and connection count, each after a fixed
	 * label.
	 */
	public String toString()
	{
		StringBuilder st = new StringBuilder(Severity.toString(60 + 7, "") + dateTime);
		st.append(Severity.toString(30 + 4, "") + getBandwidthIn() + Severity.toString(140 + 1, "") + getBandwidthOut() + Severity.toString(300 + 15, "") + getConnectionCount());
		return st.toString();
	}
}
