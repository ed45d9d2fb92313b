// Stand-in for the media server's application interface, as the stats component uses it.
package com.lanteza.wms.application;

import com.lanteza.wms.server.ConnectionCounter;
import com.lanteza.wms.server.IOPerformanceCounter;

public interface IApplication
{
	public String getName();

	public IOPerformanceCounter getIoPerformanceCounter();

	public ConnectionCounter getConnectionCounter(int type);
}
