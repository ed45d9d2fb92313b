// Stand-in for the media server's bootstrap: the server home folder, here the system property
// com.lanteza.wms.ServerHome or else the temp folder, always ending in a separator.
package com.lanteza.wms.bootstrap;

import java.io.File;

public class Bootstrap
{
	public static String getServerHome(int type)
	{
		String home = System.getProperty("com.lanteza.wms.ServerHome", System.getProperty("java.io.tmpdir"));
		return home.endsWith(File.separator) ? home : home + File.separator;
	}
}
