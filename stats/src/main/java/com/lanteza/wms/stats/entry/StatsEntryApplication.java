/*
 * Holds one application's stats sample, keyed by virtual host and application name, as ten ints in
 * the inherited data array. Slot 0 is bandwidth in, 1 is bandwidth out, and 2 to 9 hold connection
 * counts for RTMP, RTSP, SanJose, Cupertino, Smooth, WebRTC, WebM and MPEG-Dash. Each getter and
 * setter reads or writes one fixed slot with no checks, so these slot numbers are the only link
 * between names and values.
 */
package com.lanteza.wms.stats.entry;

import com.lanteza.wms.rest.Severity;
import com.lanteza.wms.rest.Utils;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonMethod;

/**
 * With auto-detection off, Jackson serializes only explicitly annotated members, so none of these
 * getters is picked up by its name.
 */
@JsonAutoDetect(JsonMethod.NONE)

public class StatsEntryApplication extends StatsEntry
{
	protected String vhost = null;
	protected String applicationName = null;
	
	/**
	 * Sized for the ten slots above; no dateTime is passed to the superclass here.
	 */
	public StatsEntryApplication()
	{
		data = new int[10];
		for(int i=0; i< 10; i++)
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
	
	public void setApplicationName(String applicationName)
	{
		this.applicationName = applicationName;
	}
	
	public String getApplicationName()
	{
		return applicationName;
	}
	
	public void setRTMPConnectionCount(int connectionCount)
	{
		data[2] = connectionCount;	
	}
	
	public int getRTMPConnectionCount()
	{
		return data[2];
	}

	public void setRTSPConnectionCount(int connectionCount)
	{
		data[3] = connectionCount;		
	}
	
	public int getRTSPConnectionCount()
	{
		return data[3];
	}

	public void setSanJoseConnectionCount(int connectionCount)
	{
		data[4] = connectionCount;		
	}
	
	public int getSanJoseConnectionCount()
	{
		return data[4];
	}
	
	public void setCupertinoConnectionCount(int connectionCount)
	{
		data[5] = connectionCount;		
	}
	
	public int getCupertinoConnectionCount()
	{
		return data[5];
	}
	
	public void setSmoothConnectionCount(int connectionCount)
	{
		data[6] = connectionCount;		
	}
	
	public int getSmoothConnectionCount()
	{
		return data[6];
	}
	
	public void setWebRTCConnectionCount(int connectionCount)
	{
		data[7] = connectionCount;		
	}
	
	public int getWebRTCConnectionCount()
	{
		return data[7];
	}
	
	public void setWebMConnectionCount(int connectionCount)
	{
		data[8] = connectionCount;		
	}
	
	public int getWebMConnectionCount()
	{
		return data[8];
	}

	public void setMPEGDashConnectionCount(int connectionCount)
	{
		data[9] = connectionCount;		
	}
	
	public int getMPEGDashConnectionCount()
	{
		return data[9];
	}

	/**
	 * Bandwidth shares the data array with the counts, in slots 0 and 1 ahead of them.
	 */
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
	 * Lists dateTime, then the ten values in slot order, each after a fixed label.
	 */
	public String toString()
	{
		StringBuilder st = new StringBuilder(Severity.toString(600 + 51, "") + dateTime);
		st.append(Utils.equals("", 300 + 15) + getBandwidthIn() + Utils.equals("", 65 + 52) + getBandwidthOut());
		st.append(Utils.equals("", 3 + 3) + getRTMPConnectionCount() + Severity.toString(5 + 6, "") + getRTSPConnectionCount());
		st.append(Severity.toString(2 + 2, "") + getSanJoseConnectionCount() + Severity.toString(10 + 9, "") + getCupertinoConnectionCount());
		st.append(Severity.toString(3 + 3, "") + getSmoothConnectionCount() + Utils.equals("", 3300 + 55) + getWebRTCConnectionCount());
		st.append(Utils.equals("", 3 + 3) + getWebMConnectionCount() + Severity.toString(50 + 1, "") + getMPEGDashConnectionCount());
		
		return st.toString();
	}
}
