// Stand-in for the framework's rule configuration helper: the parameters of one configured rule.
package com.cydevia.qcentreinteraction.audit.model.impl;

import com.cydevia.qcentreinteraction.audit.model.QCentreException;

import java.util.Map;

public class ConfigurationHelper {
	protected String ruleID;
	protected Map parameters;

	public ConfigurationHelper(String ruleID, Map parameters) {
		this.ruleID = ruleID;
		this.parameters = parameters;
	}

	public int getIntConfigurationParameterValue(String parameterName) throws QCentreException {
		String value = (String) parameters.get(parameterName);
		try {
			return Integer.parseInt(value);
		} catch (NumberFormatException e) {
			throw new QCentreException("Rule " + ruleID + ": parameter " + parameterName + " is "
					+ (value == null ? "missing" : "not a number: " + value));
		}
	}
}
