// Stand-in for the media server's server singleton: a handler thread pool and settable
// server-wide counters.
package com.lanteza.wms.server;

import com.lanteza.wms.vhost.ThreadPool;

public class Server implements IServer
{
	private static Server instance = null;

	private final ThreadPool handlerThreadPool = new ThreadPool();
	private final ConnectionCounter connectionCounter = new ConnectionCounter();
	private final IOPerformanceCounter ioPerformanceCounter = new IOPerformanceCounter();

	public static synchronized Server getInstance()
	{
		if (instance == null)
			instance = new Server();
		return instance;
	}

	public ThreadPool getHandlerThreadPool()
	{
		return handlerThreadPool;
	}

	public ConnectionCounter getConnectionCounter()
	{
		return connectionCounter;
	}

	public IOPerformanceCounter getIoPerformanceCounter()
	{
		return ioPerformanceCounter;
	}
}
