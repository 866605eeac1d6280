// Stand-in for the framework's ILogger.
package com.cydevia.logger;

public interface ILogger {
	void error(String message);

	void error(String message, Throwable e);

	void debug(String message);
}
