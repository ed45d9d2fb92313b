package com.lanteza.wms.webapp.models;

import java.util.LinkedHashMap;

/**
 * A named group of metrics, keyed by metric name.
 */
public class Category extends LinkedHashMap<String, Object>
{
	private static final long serialVersionUID = 1L;
}
