/*
 * Lists the .sdp files of a vhost as id-only entries read from /vhosts/{vhost}/sdpfiles;
 * SDPFilesAppConfig reuses the list for one application's files.
 */
package com.lanteza.wms.rest.vhost.sdp;

import com.lanteza.wms.rest.ClientSecurity;
import com.lanteza.wms.rest.ConfigBase;
import com.lanteza.wms.rest.ShortObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The .sdp files of a vhost.
 */
public class SDPFilesConfig extends ConfigBase
{
	/**
	 * Starts as an empty list, so the getter gives an empty list rather than null until a setter
	 * replaces it.
	 */
	private List<ShortObject> sdpFiles = new ArrayList<ShortObject>();

	public static SDPFilesConfig getObjectFromREST(String vhost, ClientSecurity clientSecurity)
	{
		return getObjectFromREST("/vhosts/" + vhost + "/sdpfiles", SDPFilesConfig.class, clientSecurity);
	}

	public List<ShortObject> getSdpFiles()
	{
		return sdpFiles;
	}

	public void setSdpFiles(List<ShortObject> sdpFiles)
	{
		this.sdpFiles = sdpFiles;
	}
}
