// Stand-in for the media server's server interface, as the stats component uses it.
package com.lanteza.wms.server;

import com.lanteza.wms.vhost.ThreadPool;

public interface IServer
{
	public ThreadPool getHandlerThreadPool();
}
