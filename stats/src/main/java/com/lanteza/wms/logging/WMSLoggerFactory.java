package com.lanteza.wms.logging;

import com.lanteza.wms.stats.logging.Logger;

/**
 * Hands out the stats component's file logger, whatever class asks for it.
 */
public class WMSLoggerFactory
{
	public static Logger getLogger(Class<?> cls)
	{
		return Logger.getInstance();
	}
}
