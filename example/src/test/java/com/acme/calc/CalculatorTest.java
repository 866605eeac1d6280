/*
 * JUnit 3 tests of add, square and divide, each on a new Calculator.
 */
package com.acme.calc;

import junit.framework.TestCase;

public class CalculatorTest extends TestCase {

    public void testAdd() {
        assertEquals(5, new Calculator().add(2, 3));
    }

    public void testSquare() {
        assertEquals(9, new Calculator().square(3));
    }

    public void testDivide() {
        Calculator calculator = new Calculator();
        assertEquals(2, calculator.divide(7, 3));
        // last returns the truncated 2 that divide just stored.
        assertEquals(2, calculator.last());
    }
}
