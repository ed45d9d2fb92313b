/*
 * Reads the .stream file list of one application by reusing StreamFilesConfig's list and accessors
 * with a deeper path, for example /vhosts/v/applications/live/streamfiles.
 */
package com.lanteza.wms.rest.application.streamfiles;

import com.lanteza.wms.rest.ClientSecurity;
import com.lanteza.wms.rest.vhost.streamfiles.StreamFilesConfig;

/**
 * The .stream files of one application of a vhost.
 */
public class StreamFilesAppConfig extends StreamFilesConfig
{
	public static StreamFilesAppConfig getObjectFromREST(String vhost, String appName, ClientSecurity clientSecurity)
	{
		return getObjectFromREST("/vhosts/" + vhost + "/applications/" + appName + "/streamfiles", StreamFilesAppConfig.class, clientSecurity);
	}
}
