// Stand-in for the media server's IO performance counter: bytes per second in and out, set by the
// host.
package com.lanteza.wms.server;

public class IOPerformanceCounter
{
	private double messagesInBytesRate = 0;
	private double messagesOutBytesRate = 0;

	public double getMessagesInBytesRate()
	{
		return messagesInBytesRate;
	}

	public void setMessagesInBytesRate(double messagesInBytesRate)
	{
		this.messagesInBytesRate = messagesInBytesRate;
	}

	public double getMessagesOutBytesRate()
	{
		return messagesOutBytesRate;
	}

	public void setMessagesOutBytesRate(double messagesOutBytesRate)
	{
		this.messagesOutBytesRate = messagesOutBytesRate;
	}
}
