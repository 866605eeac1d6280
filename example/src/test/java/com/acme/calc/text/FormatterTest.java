/*
 * Checks that format joins label and value with " = ".
 */
package com.acme.calc.text;

import junit.framework.TestCase;

public class FormatterTest extends TestCase {

    public void testFormat() {
        assertEquals("sum = 5", new Formatter().format("sum", 5));
    }
}
