// Stand-in for the framework's MavenLog: an ILogger over the Maven log.
package com.cydevia.logger;

import org.apache.maven.plugin.logging.Log;

public class MavenLog implements ILogger {
	protected Log log;

	public MavenLog(Log log) {
		this.log = log;
	}

	public void error(String message) {
		log.error(message);
	}

	public void error(String message, Throwable e) {
		log.error(message, e);
	}

	public void debug(String message) {
		log.debug(message);
	}
}
