// Stand-in for the media server's virtual hosts: the host registers each vhost by name, its
// application folder names and its loaded applications, and sets their counters.
package com.lanteza.wms.vhost;

import com.lanteza.wms.application.Application;
import com.lanteza.wms.application.IApplication;
import com.lanteza.wms.server.ConnectionCounter;
import com.lanteza.wms.server.IOPerformanceCounter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class VHostSingleton implements IVHost
{
	private static final Map<String, VHostSingleton> vhosts = new LinkedHashMap<String, VHostSingleton>();

	private final String name;
	private final IOPerformanceCounter ioPerformanceCounter = new IOPerformanceCounter();
	private final ConnectionCounter[] connectionCounters = new ConnectionCounter[8];
	private final List<String> applicationFolderNames = new ArrayList<String>();
	private final Map<String, IApplication> loadedApplications = new HashMap<String, IApplication>();

	private VHostSingleton(String name)
	{
		this.name = name;
		for (int i = 0; i < connectionCounters.length; i++)
			connectionCounters[i] = new ConnectionCounter();
	}

	public static synchronized VHostSingleton startVHost(String name)
	{
		VHostSingleton vhost = new VHostSingleton(name);
		vhosts.put(name, vhost);
		return vhost;
	}

	public static synchronized List<String> getVHostNames()
	{
		return new ArrayList<String>(vhosts.keySet());
	}

	public static synchronized IVHost getInstance(String name)
	{
		return vhosts.get(name);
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

	public void addApplicationFolderName(String appFolderName)
	{
		applicationFolderNames.add(appFolderName);
	}

	public List<String> getApplicationFolderNames()
	{
		return applicationFolderNames;
	}

	public Application loadApplication(String appFolderName)
	{
		Application app = new Application(appFolderName, this);
		loadedApplications.put(appFolderName, app);
		return app;
	}

	public boolean isApplicationLoaded(String appFolderName)
	{
		return loadedApplications.containsKey(appFolderName);
	}

	public IApplication getApplication(String appFolderName)
	{
		return loadedApplications.get(appFolderName);
	}
}
