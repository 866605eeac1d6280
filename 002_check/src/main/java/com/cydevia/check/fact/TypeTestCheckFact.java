/*
 * Holds the outcome of checking one type's test methods: the number of violating methods and the
 * total method count, stored as decimal strings in the wrapped value fact element and parsed back
 * as ints.
 */
package com.cydevia.check.fact;

import com.cydevia.qcentre.factbase.IValueFactElement;
import com.cydevia.qcentre.factbase.impl.ValueFactElementDecorator;

/**
 * Test checking result
 */
public class TypeTestCheckFact extends ValueFactElementDecorator {
	protected static final String PROPERTY_VIOLATED_METHOD_COUNT = "violated method count";
	protected static final String PROPERTY_METHOD_COUNT = "mehod count";

	public TypeTestCheckFact(IValueFactElement valueFactElement) {
		super(valueFactElement);
	}

	public void setViolatedMethodCount(int violatedMethodCount) {
		setProperty(PROPERTY_VIOLATED_METHOD_COUNT, String.valueOf(violatedMethodCount));
	}

	public int getViolatedMethodCount() {
		String str = (String)getPropertyValue(PROPERTY_VIOLATED_METHOD_COUNT);
		return Integer.parseInt(str);
	}

	public void setMethodCount(int methodCount) {
		setProperty(PROPERTY_METHOD_COUNT, String.valueOf(methodCount));
	}

	public int getMethodCount() {
		String str = (String)getPropertyValue(PROPERTY_METHOD_COUNT);
		return Integer.parseInt(str);
	}

	public String toString() {
		// With id T, 2 violated methods and 5 methods this gives "T violated method count 2, mehod
		// count 5"; the property keys double as labels.
		return new StringBuffer().append(getId())
				.append(" ").append(PROPERTY_VIOLATED_METHOD_COUNT).append(" ").append(getViolatedMethodCount()).append(", ")
				.append(PROPERTY_METHOD_COUNT).append(" ").append(getMethodCount())
				.toString();
	}

}
