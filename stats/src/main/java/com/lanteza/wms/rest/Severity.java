package com.lanteza.wms.rest;

/**
 * The stats code passes its own strings through this method to hide them from a reader. The text
 * is not decoded here: the method hands back its text argument unchanged, so a hidden string
 * stays as it is written (often empty).
 */
public class Severity
{
	public static String toString(int key, String text)
	{
		return text;
	}
}
