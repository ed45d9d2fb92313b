package com.lanteza.wms.stats.entry;

import org.joda.time.DateTime;

/**
 * One row of stats: the time it was taken and its int fields.
 */
public class StatsEntry
{
	protected int[] data = null;
	protected DateTime dateTime = null;

	public StatsEntry()
	{
	}

	public StatsEntry(DateTime dateTime)
	{
		this.dateTime = dateTime;
	}

	public int getFieldCount()
	{
		return data.length;
	}

	public int[] getFieldData()
	{
		return data;
	}

	public void setFieldData(int[] data)
	{
		this.data = data;
	}

	public DateTime getDateTime()
	{
		return dateTime;
	}

	public void setDateTime(DateTime dateTime)
	{
		this.dateTime = dateTime;
	}
}
