// Stand-in for the media server's connection counter: the current count, set by the host.
package com.lanteza.wms.server;

public class ConnectionCounter
{
	private long current = 0;

	public long getCurrent()
	{
		return current;
	}

	public void setCurrent(long current)
	{
		this.current = current;
	}
}
