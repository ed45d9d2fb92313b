/*
 * Turns the server status and monitoring REST objects into display values for the dashboard:
 * license text with an expiry note, per-feature status words, application lists, uptime and, when
 * monitoring is enabled, machine metrics and server name. loadRESTObjects replaces the two config
 * fields, getAllConfigBaseObjects adds them to the base list, and loadUIData runs the base load
 * and then setUIData. setUIData reads whatever the two config fields hold at that moment, so they
 * must be populated before it runs. The application lists are appended to and never cleared, so
 * each further setUIData call adds the same entries again.
 */
package com.lanteza.wms.webapp;

import com.lanteza.wms.rest.ConfigBase;
import com.lanteza.wms.rest.server.ServerStatusConfig;
import com.lanteza.wms.rest.stats.CurrentMachineStatistics;
import com.lanteza.wms.rest.stats.MonitoringConfig;
import com.lanteza.wms.webapp.server.CurrentMetricsModel;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.ResourceBundle;

import javax.validation.ConstraintValidatorContext;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;
import org.springframework.context.i18n.LocaleContextHolder;

public class HomeModel extends ModelBase
{
	private String serverVersion;
	private String licenseType;
	private long currentConnections;
	/**
	 * Filled from a long time-running value by an int cast, which truncates.
	 */
	private int uptime;
	private String transcoderStatus, drmStatus, dvrStatus;
	private String serverMode;
	/**
	 * Set only when monitoring is enabled, so it stays null otherwise.
	 */
	private CurrentMachineStatistics machine;
	
	private List<String> drmApplications = new ArrayList<String>();
	private List<String> dvrApplications = new ArrayList<String>();
	private List<String> transcoderApplications = new ArrayList<String>();

	/**
	 * Both configs start as fresh instances, so they are non-null before loadRESTObjects replaces
	 * them.
	 */
	private ServerStatusConfig serverStatus = new ServerStatusConfig();
	private MonitoringConfig monitoringConfig = new MonitoringConfig();
	private String serverName;
	
	public String getServerVersion()
	{
		return this.serverVersion;
	}
	
	public String getLicenseType()
	{
		return this.licenseType;
	}
	
	public long getCurrentConnections()
	{
		return this.currentConnections;
	}
	
	public int getUptime()
	{
		return this.uptime;
	}

	public String getTranscoderStatus()
	{
		return this.transcoderStatus;
	}
	
	public String getDrmStatus()
	{
		return this.drmStatus;
	}
	
	public String getServerMode()
	{
		return this.serverMode;
	}
	
	public String getDvrStatus()
	{
		return this.dvrStatus;
	}
	
	public ServerStatusConfig getServerStatus()
	{
		return this.serverStatus;
	}
	
	public List<String> getDrmApplications()
	{
		return drmApplications;
	}
	public List<String> getDvrApplications()
	{
		return dvrApplications;
	}
	public List<String> getTranscoderApplications()
	{
		return transcoderApplications;
	}

	@Override
	public boolean hasWarnings()
	{
		boolean retVal=false;
		// When ignoreWarnings is set, this returns false without consulting the base class.
		if (!this.ignoreWarnings)
			retVal |= super.hasWarnings();
		return retVal;
	}
	
	@Override
	public boolean isValid(ConstraintValidatorContext context)
	{
		boolean retVal=true;
		// Delegates to the base check, seeded with true; this class adds no checks of its own.
		retVal&=super.isValid(context, retVal);
		return retVal;
	}
	
	@Override
	protected List<ConfigBase> getAllConfigBaseObjects() {
		// Adding to the list from the base class keeps the base handling and adds these two
		// configs to it.
		List<ConfigBase> retVal = super.getAllConfigBaseObjects();
		retVal.add(serverStatus);
		retVal.add(monitoringConfig);
		
		return retVal;
	}
	
	@Override
	public boolean loadRESTObjects() {
		serverStatus = ServerStatusConfig.getObjectFromREST(getClientSecurity());
		monitoringConfig = MonitoringConfig.getObjectFromREST(getClientSecurity());
		return true;
	}

	@Override
	public void loadOptions() {
		ResourceBundle.getBundle("messages", LocaleContextHolder.getLocale());
	}
	
	@Override
	public boolean loadUIData()
	{
		boolean retVal = super.loadUIData();
		
		setUIData();
		
		return retVal;
	}

	public boolean setUIData() {
		loadOptions();

		// With no server status, every display field stays at its default.
		if (serverStatus != null)
		{
			this.licenseType=serverStatus.getLicenseType();
			// The match is case-insensitive: "Monthly" becomes "Monthly Subscription" and
			// "Perpetual" becomes "Perpetual License"; a null license type would throw here.
			if (!this.licenseType.toLowerCase().contains("daily") && !this.licenseType.toLowerCase().contains("monthly"))
				this.licenseType+=" License";
			else
				this.licenseType+=" Subscription";
			
			this.licenseType+=getExpireString();

			this.currentConnections=serverStatus.getCurrentConnections();
			
			// Precedence is Not Available, then Not Licensed, then Running when any license is in
			// use, then Enabled when any application is listed, else Licensed.
			if (serverStatus.isTranscoderAvailable())
			{
				if (!serverStatus.isTranscoderLicensed())
					this.transcoderStatus = "Not Licensed";
				else
				{
					if (serverStatus.getTranscoderLicensesInUse() > 0)
						this.transcoderStatus = "Running";
					else if (serverStatus.getTranscoderApplications() != null && serverStatus.getTranscoderApplications().size() > 0)
						this.transcoderStatus = "Enabled";
					else
						this.transcoderStatus = "Licensed";
				}
			}
			else
				this.transcoderStatus = "Not Available";
			
			// DRM and DVR use the same ladder as the transcoder, but without an availability step.
			if (!serverStatus.isDrmLicensed())
				this.drmStatus = "Not Licensed";
			else if (serverStatus.isDrmInUse())
				this.drmStatus = "Running";
			else if (serverStatus.getDrmApplications() != null && serverStatus.getDrmApplications().size() > 0)
				this.drmStatus = "Enabled";
			else
				this.drmStatus = "Licensed";
			
			if (!serverStatus.isDvrLicensed())
				this.dvrStatus = "Not Licensed";
			else if (serverStatus.isDvrInUse())
				this.dvrStatus = "Running";
			else if (serverStatus.getDvrApplications() != null && serverStatus.getDvrApplications().size() > 0)
				this.dvrStatus = "Enabled";
			else
				this.dvrStatus ="Licensed";

			if (serverStatus.getDvrApplications() != null)
				this.dvrApplications.addAll(serverStatus.getDvrApplications());
			if (serverStatus.getDrmApplications() != null)
				this.drmApplications.addAll(serverStatus.getDrmApplications());
			if (serverStatus.getTranscoderApplications() != null)
				this.transcoderApplications.addAll(serverStatus.getTranscoderApplications());

			this.uptime=(int) serverStatus.getTimeRunning();
			
			// Current metrics are fetched only when monitoring is enabled; otherwise machine and
			// serverName keep their earlier values.
			if (monitoringConfig.isEnabled()) {
				CurrentMetricsModel currentMetrics = new CurrentMetricsModel();
				currentMetrics.loadData(getClientSecurity());
				machine = currentMetrics.getMachineMetrics();
				setServerName(currentMetrics.getServerName());
			}
			
			this.serverMode=serverStatus.getServerMode();
			this.serverVersion=serverStatus.getServerVersion();
		}
		
		return true;
	}
	
	private String getExpireString()
	{
		String retVal = "";
		Date todayTmp = new Date();
		// Rebuilds today at local midnight, so the day count below compares dates and not times of
		// day.
		Date today = new Date(todayTmp.getYear(), todayTmp.getMonth(), todayTmp.getDate());
		String expStr = serverStatus.getLicenseExpireDate();
		// Expects year-month-day text; with fewer than three parts the result is empty, and a
		// non-numeric part throws NumberFormatException.
		String[] splits = expStr.split("-");
		if (splits.length > 2)
		{
			// The Date constructor takes years since 1900, so subtracting 2000 and adding 100
			// below gives, for "2031-05-09", year 131, month 4 (zero-based), day 9.
			int yr = Integer.parseInt(splits[0])-2000;
			int mo = Integer.parseInt(splits[1]);
			int dy = Integer.parseInt(splits[2]);

			Date expDate = new Date(100+yr, mo-1, dy);
			
			// rounded so that a daylight saving shift between the two dates does not lose a day
			int days = (int)Math.round((expDate.getTime()-today.getTime())/(1000.0*60*60*24));
			
			// Joda parses the full expiry string separately, only for the printed date.
			DateTime dt = new DateTime(expStr);
			DateTimeFormatter formatter = DateTimeFormat.forPattern("MMM d, yyyy");
			
			// Expiring today gives 0 days and counts as expired; 1 day gives the singular "day
			// left".
			if (days<=0)
				retVal+=" - Expired on "+formatter.print(dt);
			else
			{
				retVal+=" (Expires "+formatter.print(dt)+")";
				
				if (days==1)
					retVal+=" - "+days+" day left";
				else
					retVal+=" - "+days+" days left";
				// The details link is added only while the license has not expired.
				retVal+=" <a href='javascript:loadAboutFromHome()' class='btn btn-info btn-xs'>See License Details</a>";
			}
		}
		return retVal;
	}
	
	@Override
	public boolean commitUIData()
	{
		// If the base commit fails, options are not reloaded and false is returned.
		if (!super.commitUIData())
			return false;
		
		loadOptions();
		return true;
	}

	
	@Override
	public void setFieldsToSave() {
		super.setFieldsToSave();
		
	}

	public CurrentMachineStatistics getMachine() {
		return machine;
	}

	public String getServerName() {
		return serverName;
	}

	public void setServerName(String serverName) {
		this.serverName = serverName;
	}

	/**
	 * Reads the current monitoring config each time, so it follows whatever loadRESTObjects last
	 * stored.
	 */
	public boolean isStatsEnabled() {
		return monitoringConfig.isEnabled();
	}

}
