// Stand-in for the framework's FactbaseForTestingIdGenerator: ids of the Java layout factbases.
package com.cydevia.layout.java.factbase;

public class FactbaseForTestingIdGenerator {

	public static String getFactbaseID(boolean isTestFactbase) {
		return isTestFactbase ? "test_java-layout" : "def_java-layout";
	}
}
