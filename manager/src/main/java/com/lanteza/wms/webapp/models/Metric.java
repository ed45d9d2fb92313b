package com.lanteza.wms.webapp.models;

import java.util.ArrayList;
import java.util.List;

/**
 * One metric over time: a list of [time in epoch milliseconds, value] points.
 */
public class Metric
{
	private List<long[]> metrics = new ArrayList<long[]>();

	public void add(long time, long value)
	{
		metrics.add(new long[] { time, value });
	}

	public List<long[]> getMetrics()
	{
		return metrics;
	}
}
