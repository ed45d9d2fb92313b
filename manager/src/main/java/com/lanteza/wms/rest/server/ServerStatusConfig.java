/*
 * Carries the server status read from /server/status in one call. It holds the licence type and
 * expiry text, the current connection count, running time, server mode and version. For each of
 * transcoder, DRM and DVR it also holds whether it is licensed or in use and which applications
 * use it. getObjectFromREST produces the instance and the setters fill the fields; nothing here
 * computes or checks them. HomeControllerTest shows the dashboard turning these flags into status
 * words such as Running, Enabled, Licensed and Not Licensed.
 */
package com.lanteza.wms.rest.server;

import com.lanteza.wms.rest.ClientSecurity;
import com.lanteza.wms.rest.ConfigBase;

import java.util.List;

/**
 * The server's status: licence, connections, uptime, mode and version, and the transcoder, DRM and DVR
 * licensing and use.
 */
public class ServerStatusConfig extends ConfigBase
{
	private String licenseType;
	/**
	 * Kept as text rather than as a date; HomeControllerTest supplies it as yyyy-MM-dd.
	 */
	private String licenseExpireDate;
	/**
	 * HomeControllerTest checks that 12 here shows on the dashboard as 12 current connections.
	 */
	private long currentConnections;
	/**
	 * The dashboard passes this through unchanged as its uptime: 3600 in gives 3600 out in
	 * HomeControllerTest.
	 */
	private long timeRunning;
	private String serverMode;
	private String serverVersion;
	/**
	 * In HomeControllerTest an unavailable transcoder reads Not Available whatever else is set. An
	 * available but unlicensed one reads Not Licensed.
	 */
	private boolean transcoderAvailable;
	private boolean transcoderLicensed;
	/**
	 * In HomeControllerTest a count of 1 here made the dashboard show Running. Licensed with only
	 * an application list showed Enabled.
	 */
	private int transcoderLicensesInUse;
	/**
	 * The three application lists have no initializer, unlike the file lists of SDPFilesConfig and
	 * StreamFilesConfig, so their getters return null when the lists were never set.
	 */
	private List<String> transcoderApplications;
	private boolean drmLicensed;
	private boolean drmInUse;
	private List<String> drmApplications;
	private boolean dvrLicensed;
	/**
	 * For DVR in HomeControllerTest, licensed with an application list reads Enabled and licensed
	 * without one reads Licensed.
	 */
	private boolean dvrInUse;
	private List<String> dvrApplications;

	public static ServerStatusConfig getObjectFromREST(ClientSecurity clientSecurity)
	{
		return getObjectFromREST("/server/status", ServerStatusConfig.class, clientSecurity);
	}

	public String getLicenseType()
	{
		return licenseType;
	}

	public void setLicenseType(String licenseType)
	{
		this.licenseType = licenseType;
	}

	public String getLicenseExpireDate()
	{
		return licenseExpireDate;
	}

	public void setLicenseExpireDate(String licenseExpireDate)
	{
		this.licenseExpireDate = licenseExpireDate;
	}

	public long getCurrentConnections()
	{
		return currentConnections;
	}

	public void setCurrentConnections(long currentConnections)
	{
		this.currentConnections = currentConnections;
	}

	public long getTimeRunning()
	{
		return timeRunning;
	}

	public void setTimeRunning(long timeRunning)
	{
		this.timeRunning = timeRunning;
	}

	public String getServerMode()
	{
		return serverMode;
	}

	public void setServerMode(String serverMode)
	{
		this.serverMode = serverMode;
	}

	public String getServerVersion()
	{
		return serverVersion;
	}

	public void setServerVersion(String serverVersion)
	{
		this.serverVersion = serverVersion;
	}

	public boolean isTranscoderAvailable()
	{
		return transcoderAvailable;
	}

	public void setTranscoderAvailable(boolean transcoderAvailable)
	{
		this.transcoderAvailable = transcoderAvailable;
	}

	public boolean isTranscoderLicensed()
	{
		return transcoderLicensed;
	}

	public void setTranscoderLicensed(boolean transcoderLicensed)
	{
		this.transcoderLicensed = transcoderLicensed;
	}

	public int getTranscoderLicensesInUse()
	{
		return transcoderLicensesInUse;
	}

	public void setTranscoderLicensesInUse(int transcoderLicensesInUse)
	{
		this.transcoderLicensesInUse = transcoderLicensesInUse;
	}

	public List<String> getTranscoderApplications()
	{
		return transcoderApplications;
	}

	public void setTranscoderApplications(List<String> transcoderApplications)
	{
		this.transcoderApplications = transcoderApplications;
	}

	public boolean isDrmLicensed()
	{
		return drmLicensed;
	}

	public void setDrmLicensed(boolean drmLicensed)
	{
		this.drmLicensed = drmLicensed;
	}

	public boolean isDrmInUse()
	{
		return drmInUse;
	}

	public void setDrmInUse(boolean drmInUse)
	{
		this.drmInUse = drmInUse;
	}

	public List<String> getDrmApplications()
	{
		return drmApplications;
	}

	public void setDrmApplications(List<String> drmApplications)
	{
		this.drmApplications = drmApplications;
	}

	public boolean isDvrLicensed()
	{
		return dvrLicensed;
	}

	public void setDvrLicensed(boolean dvrLicensed)
	{
		this.dvrLicensed = dvrLicensed;
	}

	public boolean isDvrInUse()
	{
		return dvrInUse;
	}

	public void setDvrInUse(boolean dvrInUse)
	{
		this.dvrInUse = dvrInUse;
	}

	public List<String> getDvrApplications()
	{
		return dvrApplications;
	}

	public void setDvrApplications(List<String> dvrApplications)
	{
		this.dvrApplications = dvrApplications;
	}
}
