/*
 * Lists the .stream files of a vhost as id-only ShortObject entries from
 * /vhosts/{vhost}/streamfiles; StreamFilesAppConfig inherits the list and accessors for an
 * application's files.
 */
package com.lanteza.wms.rest.vhost.streamfiles;

import com.lanteza.wms.rest.ClientSecurity;
import com.lanteza.wms.rest.ConfigBase;
import com.lanteza.wms.rest.ShortObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The .stream files of a vhost.
 */
public class StreamFilesConfig extends ConfigBase
{
	/**
	 * Empty by default, so callers get an empty list, not null, unless setStreamFiles is handed
	 * null.
	 */
	private List<ShortObject> streamFiles = new ArrayList<ShortObject>();

	public static StreamFilesConfig getObjectFromREST(String vhost, ClientSecurity clientSecurity)
	{
		return getObjectFromREST("/vhosts/" + vhost + "/streamfiles", StreamFilesConfig.class, clientSecurity);
	}

	public List<ShortObject> getStreamFiles()
	{
		return streamFiles;
	}

	public void setStreamFiles(List<ShortObject> streamFiles)
	{
		this.streamFiles = streamFiles;
	}
}
