// Stand-in for the framework's Utils.
package com.cydevia.qcentreinteraction.audit.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class Utils {

	public static String getStrDate(Date date) {
		return new SimpleDateFormat("yyyy-MM-dd").format(date);
	}

	public static String getFullStrDate(Date date) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
	}

	public static double roundToHundreds(double value) {
		return Math.round(value * 100) / 100.0;
	}

	/** Joins the two paths with one '/'. */
	public static String appendFilePaths(String base, String relative) {
		if (base == null || base.length() == 0) {
			return relative;
		}
		if (base.endsWith("/")) {
			base = base.substring(0, base.length() - 1);
		}
		return relative.startsWith("/") ? base + relative : base + "/" + relative;
	}

	/** The text after the last dot, or "". */
	public static String getFileExtension(String fileName) {
		int index = fileName.lastIndexOf('.');
		return index == -1 ? "" : fileName.substring(index + 1);
	}
}
