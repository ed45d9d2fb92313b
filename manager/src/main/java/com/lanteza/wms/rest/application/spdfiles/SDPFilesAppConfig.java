/*
 * Reads the .sdp file list of one application, reusing the list field and accessors of
 * SDPFilesConfig under a path one level below the vhost's.
 */
package com.lanteza.wms.rest.application.spdfiles;

import com.lanteza.wms.rest.ClientSecurity;
import com.lanteza.wms.rest.vhost.sdp.SDPFilesConfig;

/**
 * The .sdp files of one application of a vhost.
 */
public class SDPFilesAppConfig extends SDPFilesConfig
{
	public static SDPFilesAppConfig getObjectFromREST(String vhost, String appName, ClientSecurity clientSecurity)
	{
		return getObjectFromREST("/vhosts/" + vhost + "/applications/" + appName + "/sdpfiles", SDPFilesAppConfig.class, clientSecurity);
	}
}
