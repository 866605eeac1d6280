package com.cydevia.check.factbase;

import com.cydevia.layout.java.factbase.MethodElement;

/**
 * Make normalized fact id for test-first method
 */
public class TestFirstIdGenerator {
	public static final String FACTBASE_ID = "test-first";
	public static final String PLAIN_FOR_LAYOUT_FACTBASE_ID = "plain_" + FACTBASE_ID;

	/**
	 * Returns id for layout java model method entity
	 */
	public static String getId(MethodElement methodElement)
	{
		// A method with id "m1" yields "m1:test-first". The suffix keeps this id apart from the
		// other violation kinds for the same method.
		return new StringBuffer().append(methodElement.getId()).append(":").append(TestingViolation.TYPE_TEST_FIRST).toString();
	}

}
