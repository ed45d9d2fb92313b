/*
 * Builds chart data for the server's connection counts. The caller sets both ends of the period,
 * may turn filtering off, calls loadData, then reads getData. loadData sends the period in the
 * query and keeps the points it returns, filtered unless told otherwise. It nests them as data,
 * then the connections category, then the connections metric.
 */
package com.lanteza.wms.webapp.server;

import com.lanteza.wms.rest.ClientSecurity;
import com.lanteza.wms.rest.ConfigBase;
import com.lanteza.wms.webapp.models.Category;
import com.lanteza.wms.webapp.models.Metric;

import java.util.LinkedHashMap;
import java.util.Map;

import org.joda.time.DateTime;

/**
 * The server's connection counts over a period, from /server/monitoring/historic, filed under
 * category "connections", metric "connections", as [time, count] points. Unless filtering is
 * skipped, only the points inside the period are kept.
 */
public class HistoricServerMetricsModel
{
	private DateTime periodStart;
	private DateTime periodEnd;
	private boolean skipFiltering = false;
	private Map<String, Object> data = new LinkedHashMap<String, Object>();

	public void skipFiltering(boolean skip)
	{
		this.skipFiltering = skip;
	}

	public void setPeriodStart(DateTime periodStart)
	{
		this.periodStart = periodStart;
	}

	public void setPeriodEnd(DateTime periodEnd)
	{
		this.periodEnd = periodEnd;
	}

	public Map<String, Object> getData()
	{
		return data;
	}

	@SuppressWarnings("rawtypes")
	public void loadData(ClientSecurity clientSecurity)
	{
		// Both ends of the period must be set before loadData, or getMillis is called on null;
		// they travel as epoch milliseconds.
		String period = "?periodStart=" + periodStart.getMillis() + "&periodEnd=" + periodEnd.getMillis();
		Map[] points = ConfigBase.getObjectFromREST("/server/monitoring/historic" + period, Map[].class, clientSecurity);
		Metric connections = new Metric();
		for (Map point : points)
		{
			// Read through Number because parsed JSON may yield Integer or Long for the same
			// field.
			long time = ((Number) point.get("time")).longValue();
			// Both ends are inclusive: with a period from 1000 to 1500, a point at 1000 is kept
			// and a point at 2000 is dropped.
			if (skipFiltering || (time >= periodStart.getMillis() && time <= periodEnd.getMillis()))
				connections.add(time, ((Number) point.get("connectionCount")).longValue());
		}
		Category category = new Category();
		category.put("connections", connections);
		// A second loadData replaces the earlier connections entry rather than adding to it.
		data.put("connections", category);
	}
}
