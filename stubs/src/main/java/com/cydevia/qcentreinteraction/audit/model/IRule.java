// Stand-in for the framework's IRule.
package com.cydevia.qcentreinteraction.audit.model;

public interface IRule {
	void execute() throws QCentreException;
}
