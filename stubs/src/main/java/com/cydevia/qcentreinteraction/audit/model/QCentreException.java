// Stand-in for the framework's QCentreException.
package com.cydevia.qcentreinteraction.audit.model;

public class QCentreException extends Exception {

	public QCentreException(String message) {
		super(message);
	}

	public QCentreException(Throwable cause) {
		super(cause);
	}
}
