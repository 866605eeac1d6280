/*
 * Records one test method found for a source method: its package, class, name, line span, testing
 * stack level and an optional occurrence date. Each value is written as a string property of the
 * wrapped value fact element and parsed back by its getter, so a setter must run before its getter
 * or toString.
 */
package com.cydevia.check.fact;

import com.cydevia.qcentre.factbase.IValueFactElement;
import com.cydevia.qcentre.factbase.impl.ValueFactElementDecorator;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Holds declared java test method parameters
 */
public class TestMethodFact extends ValueFactElementDecorator {
	protected static final String DATE_FORMAT = "dd.MM.yyyy HH:mm:ss";
	/**
	 * Each instance owns its formatter; the pattern stops at seconds, so a date set at
	 * 10:15:30.750 reads back as 10:15:30.000.
	 */
	protected SimpleDateFormat	dateFormat = new SimpleDateFormat(DATE_FORMAT);
	protected static final String PROPERTY_PACKAGE = "package";
	protected static final String PROPERTY_CLASS = "class";
	protected static final String PROPERTY_NAME = "name";
	protected static final String PROPERTY_START_LINE = "start-line";
	protected static final String PROPERTY_END_LINE = "end-line";
	protected static final String PROPERTY_SOURCE_METHOD_OCCURENCE_DATE = "source-method-occurence-date";
	protected static final String PROPERTY_TESTING_STACK_LEVEL = "testing-stack-level";

	public TestMethodFact(IValueFactElement valueFactElement) {
		super(valueFactElement);
	}

	public void setPackage(String packageName) {
		setProperty(PROPERTY_PACKAGE, packageName);
	}

	public String getPackage() {
		return (String)getPropertyValue(PROPERTY_PACKAGE);
	}

	public void setClass(String className) {
		setProperty(PROPERTY_CLASS, className);
	}

	public String getClassName() {
		return (String)getPropertyValue(PROPERTY_CLASS);
	}

	public void setName(String methodName) {
		setProperty(PROPERTY_NAME, methodName);
	}

	public String getName() {
		return (String)getPropertyValue(PROPERTY_NAME);
	}

	public void setSourceMethodOccurenceDate(Date date) {
		setProperty(PROPERTY_SOURCE_METHOD_OCCURENCE_DATE, dateFormat.format(date));
	}

	public Date getSourceMethodOccurenceDate() {
		try {
			Date res = null;
			String str = (String)getPropertyValue(PROPERTY_SOURCE_METHOD_OCCURENCE_DATE);
			// An absent date yields null instead of a parse attempt, and toString relies on that
			// to leave the date out.
			if(str != null)
				res = dateFormat.parse(str);
			return res;
		}
		catch(Exception e) {
			throw new RuntimeException(e);
		}
	}
	
	public void setStartLine(int startLine) {
		setProperty(PROPERTY_START_LINE, String.valueOf(startLine));
	}

	public int getStartLine() {
		// Parsed from the stored decimal string; text that is not an integer makes parseInt throw
		// NumberFormatException.
		return Integer.parseInt((String)getPropertyValue(PROPERTY_START_LINE));
	}

	public void setEndLine(int endLine) {
		setProperty(PROPERTY_END_LINE, String.valueOf(endLine));
	}

	public int getEndLine() {
		return Integer.parseInt((String)getPropertyValue(PROPERTY_END_LINE));
	}

	/**
	 * Sets the testing stack level
	 */
	public void setTestingStackLevel(int testingLevel) {
		setProperty(PROPERTY_TESTING_STACK_LEVEL, String.valueOf(testingLevel));
	}

	public int getTestingStackLevel() {
		return Integer.parseInt((String)getPropertyValue(PROPERTY_TESTING_STACK_LEVEL));
	}

	public String toString() {
		StringBuffer res = new StringBuffer();
		res.append(getPackage()).append(".").append(getClassName()).append(" ");
		res.append(getName()).append(", start line: ").append(getStartLine());
		res.append(", end line: ").append(getEndLine());
		res.append(", testing stack level: ").append(getTestingStackLevel());
		// The stored date is parsed twice here, once for the check and once for the output.
		if(getSourceMethodOccurenceDate() != null)
			res.append(", source method occurence date: ").append(getSourceMethodOccurenceDate());
		return res.toString();
	}
}
