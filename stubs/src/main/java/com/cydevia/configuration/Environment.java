// Stand-in for the framework's Environment: the base directory and start time of this run.
package com.cydevia.configuration;

import com.cydevia.qcentreinteraction.audit.util.Utils;

import java.util.Date;

public class Environment {
	private static Environment instance;

	protected String basedir;
	protected Date currentDate;

	public static void init(String basedir, Date startTime) {
		Environment res = new Environment();
		res.basedir = basedir;
		res.currentDate = startTime;
		instance = res;
	}

	public static Environment getInstance() {
		return instance;
	}

	public String getBasedir() {
		return basedir;
	}

	public Date getCurrentDate() {
		return currentDate;
	}

	public String getTag() {
		return Utils.getStrDate(currentDate);
	}
}
