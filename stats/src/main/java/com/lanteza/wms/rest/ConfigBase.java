package com.lanteza.wms.rest;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.codehaus.jackson.map.DeserializationConfig;
import org.codehaus.jackson.map.ObjectMapper;
import org.restlet.resource.ResourceException;

/**
 * Base of the objects that are read from and saved to the media server's REST API. The REST URL
 * comes from the manager's settings file (manager.properties on the class path, key restURL; the
 * system property manager.restURL overrides it) and is read once, until alreadyInit is reset.
 */
public abstract class ConfigBase
{
	public static boolean alreadyInit = false;
	private static String restURL = null;

	private static final ObjectMapper mapper = new ObjectMapper().configure(DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES, false);

	protected List<String> saveFieldList = new ArrayList<String>();

	public void addToSaveFieldList(String name)
	{
		if (!saveFieldList.contains(name))
			saveFieldList.add(name);
	}

	/**
	 * The path this object is saved to; only objects that are saved have one.
	 */
	protected String getRESTPath()
	{
		return null;
	}

	/**
	 * PUTs the properties named in the save-field list back to the object's REST path; an object
	 * with no fields to save is left alone.
	 */
	@SuppressWarnings("unchecked")
	public void saveObject(ClientSecurity clientSecurity)
	{
		if (saveFieldList.isEmpty())
			return;
		Map<String, Object> all = mapper.convertValue(this, Map.class);
		all.keySet().retainAll(saveFieldList);
		request("PUT", getRESTPath(), all, Object.class, clientSecurity);
		saveFieldList.clear();
	}

	public static <T> T getObjectFromREST(String path, Class<T> type, ClientSecurity clientSecurity)
	{
		return request("GET", path, null, type, clientSecurity);
	}

	private static synchronized String getRESTURL() throws Exception
	{
		if (!alreadyInit)
		{
			Properties settings = loadSettings("/manager.properties");
			restURL = System.getProperty("manager.restURL", settings.getProperty("restURL"));
			alreadyInit = true;
		}
		return restURL;
	}

	/**
	 * Reads a settings file from the class path; a missing file gives no settings.
	 */
	protected static Properties loadSettings(String resource) throws IOException
	{
		Properties settings = new Properties();
		InputStream in = ConfigBase.class.getResourceAsStream(resource);
		if (in != null)
		{
			settings.load(in);
			in.close();
		}
		return settings;
	}

	private static <T> T request(String method, String path, Object body, Class<T> type, ClientSecurity clientSecurity)
	{
		int code;
		HttpURLConnection conn = null;
		try
		{
			conn = (HttpURLConnection) new URL(getRESTURL() + path).openConnection();
			conn.setRequestMethod(method);
			conn.setRequestProperty("Accept", "application/json");
			if (clientSecurity != null)
			{
				String userPass = clientSecurity.getUsername() + ":" + clientSecurity.getPassword();
				conn.setRequestProperty("Authorization", "Basic " + Base64.getEncoder().encodeToString(userPass.getBytes("UTF-8")));
			}
			if (body != null)
			{
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", "application/json");
				OutputStream out = conn.getOutputStream();
				mapper.writeValue(out, body);
				out.close();
			}
			code = conn.getResponseCode();
			if (code >= 200 && code < 300)
			{
				InputStream in = conn.getInputStream();
				try
				{
					return mapper.readValue(in, type);
				}
				finally
				{
					in.close();
				}
			}
		}
		catch (Exception e)
		{
			throw new ResourceException(1001, "REST " + method + " " + path + ": " + e);
		}
		finally
		{
			if (conn != null)
				conn.disconnect();
		}
		throw new ResourceException(code, "REST " + method + " " + path + " answered " + code);
	}
}
