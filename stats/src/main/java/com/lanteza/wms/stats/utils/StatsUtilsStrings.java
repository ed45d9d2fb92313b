package com.lanteza.wms.stats.utils;

import com.lanteza.wms.rest.Severity;
import com.lanteza.wms.rest.Utils;

public class StatsUtilsStrings
{
	public static String getLevelName(int level)
	{
		String levelStr = Severity.toString(3, "Oasck2)");
		switch (level)
		{
			case 0:
				levelStr += Severity.toString(903, "TMJEEH^");
				break;
			case 1:
				levelStr += Utils.equals("UPTNHXM", 24);
				break;
			case 2:
				levelStr += Utils.equals("\u000f\u0007\u001c\u0018\u0018", 1479);
				break;
			case 3:
				levelStr += Severity.toString(2091, "OMT]");
				break;
			default:
				levelStr += Severity.toString(-4, "\t351ovl");
		}
		return levelStr;
	}

	public static String getTableName(int i)
	{
		String tableName = Utils.equals("Rfjeo1,", 6);
		switch (i)
		{
			case 0:
				tableName += Utils.equals("\\[]", 49);
				break;
			case 1:
				tableName += Severity.toString(46, "CNH");
				break;
			case 2:
				tableName += Utils.equals("OYU", 46);
				break;
			default:
				tableName += Utils.equals("Ycea\u007ff|", 12);
		}
		return tableName;
	}

	public static String getTableAndLevelName(int level, int i)
	{
		String str = " ";
		if (level == 0)
		{
			str += getLevelName(level) + Severity.toString(-88, "(]ki`h4/CTQ\\ZQE");
		}
		else
		{
			str += getLevelName(level) + " " + getTableName(i);
		}
		str += " ";

		return str;
	}

}
