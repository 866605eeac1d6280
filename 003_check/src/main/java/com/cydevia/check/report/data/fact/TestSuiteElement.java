/*
 * Wraps a structure element as a test suite, storing its name and its error, failure and test
 * counts as string properties and parsing the counts back to ints on read.
 */
package com.cydevia.check.report.data.fact;

import com.cydevia.qcentre.factbase.IStructureElement;
import com.cydevia.qcentre.factbase.impl.StructureElementDecorator;

public class TestSuiteElement extends StructureElementDecorator {
    protected static final String PROPERTY_NAME = "name";
    protected static final String PROPERTY_ERRORS = "errors";    
    protected static final String PROPERTY_FAILURES = "failures";    
    protected static final String PROPERTY_TESTS = "tests";    
    
    public static final String TYPE_TEST_SUITE = "test-suite";  
    

    public TestSuiteElement(IStructureElement structureElement) {
        super(structureElement);
    }

    public void setName(String name) {
        setProperty(PROPERTY_NAME, name);
    }

    public String getName() {
        return (String) getPropertyValue(PROPERTY_NAME);
    }

    /**
     * Counts are stored as decimal strings, so getErrors, getFailures and getTests read back
     * exactly what the setters wrote.
     */
    public void setErrors(int errors) {
        setProperty(PROPERTY_ERRORS, String.valueOf(errors));
    }

    /**
     * Unlike CoberturaValueFact, there is no default here: if the property was never set,
     * Integer.parseInt receives null and throws NumberFormatException. The same holds for
     * getFailures and getTests.
     */
    public int getErrors() {
        return Integer.parseInt((String) getPropertyValue(PROPERTY_ERRORS));
    }

    public void setFailures(int failures) {
        setProperty(PROPERTY_FAILURES, String.valueOf(failures));
    }

    public int getFailures() {
        return Integer.parseInt((String) getPropertyValue(PROPERTY_FAILURES));
    }

    public void setTests(int tests) {
        setProperty(PROPERTY_TESTS, String.valueOf(tests));
    }

    public int getTests() {
        return Integer.parseInt((String) getPropertyValue(PROPERTY_TESTS));
    }

}
