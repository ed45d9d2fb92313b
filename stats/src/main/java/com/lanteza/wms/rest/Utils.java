package com.lanteza.wms.rest;

/**
 * The stats code passes its own strings through this method to hide them from a reader. The text
 * is not decoded here: the method hands back its text argument unchanged, so a hidden string
 * stays as it is written (often empty).
 */
public class Utils
{
	public static String equals(String text, int key)
	{
		return text;
	}
}
