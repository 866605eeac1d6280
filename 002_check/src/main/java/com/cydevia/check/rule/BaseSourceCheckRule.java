/*
 * Fixes the provider and violation fact type reported by source check rules to the SensorTest
 * constants; the integration rules also use the provider constant when creating their facts.
 */
package com.cydevia.check.rule;

import com.cydevia.qcentreinteraction.audit.model.impl.BaseSourceRule;

/**
 * <p>Base source check rule for Cydevia Source Checks</p>
 */
public abstract class BaseSourceCheckRule extends BaseSourceRule {

	public static final String SENSOR_TEST_PROVIDER = "SensorTest";
	public static final String SENSOR_TEST_VIOLATION_FACT_TYPE = "SensorTestViolation";
	
	public String getProvider() {
		return SENSOR_TEST_PROVIDER;
	}
	
	public String getViolationType() {
		return SENSOR_TEST_VIOLATION_FACT_TYPE;
	}
	
}
