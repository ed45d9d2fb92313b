// Stand-in for the media server's handler thread pool: runs the tasks it is given on a small
// pool of daemon threads.
package com.lanteza.wms.vhost;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class ThreadPool
{
	private final ExecutorService executor = Executors.newFixedThreadPool(2, new ThreadFactory()
	{
		public Thread newThread(Runnable r)
		{
			Thread thread = new Thread(r);
			thread.setDaemon(true);
			return thread;
		}
	});

	public void execute(Runnable task)
	{
		executor.execute(task);
	}
}
