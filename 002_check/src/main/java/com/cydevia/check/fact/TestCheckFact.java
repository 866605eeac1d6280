/*
 * Extends the per-type check result with direct violated-method and method counts, kept as decimal
 * strings in the wrapped value fact element; the inherited toString prints only the inherited
 * counts.
 */
package com.cydevia.check.fact;

import com.cydevia.qcentre.factbase.IValueFactElement;

/**
 * Test checking result
 */
public class TestCheckFact extends TypeTestCheckFact {
	/**
	 * These keys differ from the parent's keys, so the direct and the inherited counts are stored
	 * side by side.
	 */
	protected static final String PROPERTY_DIRECT_VIOLATED_METHOD_COUNT = "direct violated method count";
	protected static final String PROPERTY_DIRECT_METHOD_COUNT = "direct mehod count";

	public TestCheckFact(IValueFactElement valueFactElement) {
		super(valueFactElement);
	}

	public void setDirectViolatedMethodCount(int violatedMethodCount) {
		setProperty(PROPERTY_DIRECT_VIOLATED_METHOD_COUNT, String.valueOf(violatedMethodCount));
	}

	public int getDirectViolatedMethodCount() {
		String str = (String)getPropertyValue(PROPERTY_DIRECT_VIOLATED_METHOD_COUNT);
		return Integer.parseInt(str);
	}

	public void setDirectMethodCount(int methodCount) {
		setProperty(PROPERTY_DIRECT_METHOD_COUNT, String.valueOf(methodCount));
	}

	public int getDirectMethodCount() {
		String str = (String)getPropertyValue(PROPERTY_DIRECT_METHOD_COUNT);
		return Integer.parseInt(str);
	}

}
