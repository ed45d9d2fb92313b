// Stand-in for the media server's application: a name and settable counters, one connection
// counter per protocol index; the vhost it belongs to is taken as the real constructor takes it.
package com.lanteza.wms.application;

import com.lanteza.wms.server.ConnectionCounter;
import com.lanteza.wms.server.IOPerformanceCounter;
import com.lanteza.wms.vhost.IVHost;

public class Application implements IApplication
{
	private final String name;
	private final IOPerformanceCounter ioPerformanceCounter = new IOPerformanceCounter();
	private final ConnectionCounter[] connectionCounters = new ConnectionCounter[8];

	public Application(String name, IVHost vhost)
	{
		this.name = name;
		for (int i = 0; i < connectionCounters.length; i++)
			connectionCounters[i] = new ConnectionCounter();
	}

	public String getName()
	{
		return name;
	}

	public IOPerformanceCounter getIoPerformanceCounter()
	{
		return ioPerformanceCounter;
	}

	public ConnectionCounter getConnectionCounter(int type)
	{
		return connectionCounters[type];
	}
}
