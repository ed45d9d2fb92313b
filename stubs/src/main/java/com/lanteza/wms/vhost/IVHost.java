// Stand-in for the media server's virtual host interface, as the stats component uses it.
package com.lanteza.wms.vhost;

import com.lanteza.wms.application.IApplication;
import com.lanteza.wms.server.ConnectionCounter;
import com.lanteza.wms.server.IOPerformanceCounter;

import java.util.List;

public interface IVHost
{
	public String getName();

	public IOPerformanceCounter getIoPerformanceCounter();

	public ConnectionCounter getConnectionCounter(int type);

	@SuppressWarnings("rawtypes")
	public List getApplicationFolderNames();

	public boolean isApplicationLoaded(String appFolderName);

	public IApplication getApplication(String appFolderName);
}
