/*
 * Builds the view model for a stream-files page, scoped to a virtual host and optionally to an
 * application. loadRESTObjects fetches the stream-file and SDP-file configs over REST. It uses
 * application-level lookups when an application name is set and virtual-host-level ones otherwise.
 * loadUIData then merges the ids from both configs into one sorted name list, so the configs must
 * be loaded first.
 */
package com.lanteza.wms.webapp.streamfiles;

import com.lanteza.wms.rest.ConfigBase;
import com.lanteza.wms.rest.ShortObject;
import com.lanteza.wms.rest.application.spdfiles.SDPFilesAppConfig;
import com.lanteza.wms.rest.application.streamfiles.StreamFilesAppConfig;
import com.lanteza.wms.rest.vhost.sdp.SDPFilesConfig;
import com.lanteza.wms.rest.vhost.streamfiles.StreamFilesConfig;
import com.lanteza.wms.webapp.ModelBase;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.ResourceBundle;

import javax.validation.Valid;

import org.springframework.context.i18n.LocaleContextHolder;

public class StreamFilesModel extends ModelBase
{

	protected String vhost;
	protected String appName;
	
	/**
	 * Holds display names built from both configs, each id suffixed with its file type.
	 */
	protected List<String> streamFiles = new ArrayList<String>();

	@Valid
	protected SDPFilesConfig sdpFilesConfig = new SDPFilesConfig();
	protected StreamFilesConfig streamFilesConfig = new StreamFilesConfig();
	
	public StreamFilesModel()
	{
	}
	
	public StreamFilesModel(String vhost, String appName)
	{
		this.vhost = vhost;
		this.appName = appName;
	}
	
	public String getVhost()
	{
		return vhost;
	}

	public void setVhost(String vhost)
	{
		this.vhost = vhost;
	}

	public List<String> getStreamFiles()
	{
		return streamFiles;
	}

	public void setStreamFiles(List<String> streamFiles)
	{
		this.streamFiles = streamFiles;
	}

	@Override
	protected List<ConfigBase> getAllConfigBaseObjects()
	{
		// Adds the stream-files config to whatever config objects the base class already reports.
		List<ConfigBase> retVal = super.getAllConfigBaseObjects();
		retVal.add(streamFilesConfig);
		return retVal;
	}
	
	@Override
	public boolean loadRESTObjects()
	{ 
		// A null or empty application name falls back to the virtual-host-level configs.
		if (appName != null && !appName.isEmpty())
		{
			streamFilesConfig = StreamFilesAppConfig.getObjectFromREST(vhost, appName, getClientSecurity());
			sdpFilesConfig = SDPFilesAppConfig.getObjectFromREST(vhost, appName, getClientSecurity());
		}
		else
		{
			streamFilesConfig = StreamFilesConfig.getObjectFromREST(vhost, getClientSecurity());
			sdpFilesConfig = SDPFilesConfig.getObjectFromREST(vhost, getClientSecurity());
		}
		return true;	
	}
	
	@Override
	public void loadOptions()
	{
		// load the message bundle for the current locale
		ResourceBundle.getBundle("messages", LocaleContextHolder.getLocale());
	}
	
	@Override
	public boolean loadUIData()
	{
		super.loadUIData();
		
		boolean retVal = false;
		loadOptions();
		// When either config is null the list is left untouched and false is returned.
		if (streamFilesConfig != null && sdpFilesConfig != null)
		{
			for(ShortObject obj : streamFilesConfig.getStreamFiles())
			{
				// For example, stream ids "b" and "a" plus SDP id "c" give "a.stream", "b.stream",
				// "c.sdp" after sorting.
				streamFiles.add(obj.getId()+".stream");
			}

			for(ShortObject obj : sdpFilesConfig.getSdpFiles())
			{
				streamFiles.add(obj.getId()+".sdp");
			}

			// Sorting uses natural String order across both file types, so .stream and .sdp names
			// are interleaved rather than grouped.
			Collections.sort(streamFiles);
			retVal = true;
		}
		return retVal;
	}
	
	@Override
	public boolean commitUIData()
	{
		// Success depends only on the base class commit.
		if (!super.commitUIData())
		{
			return false;
		}
		return true;		
	}
	
	@Override
	public void setFieldsToSave()
	{
        // A fresh list is made on each call, so "name" is the only field marked to save.
        saveFieldList = new ArrayList<String>();
        saveFieldList.add("name");
	}

}
