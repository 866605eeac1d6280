/*
 * Performs integer arithmetic and records each result in a nested Memory, whose value last
 * returns.
 */
package com.acme.calc;

/**
 * A small calculator that keeps its last result.
 */
public class Calculator {

    private final Memory memory = new Memory();

    public int add(int a, int b) {
        return memory.store(a + b);
    }

    public int subtract(int a, int b) {
        return memory.store(a - b);
    }

    public int multiply(int a, int b) {
        return memory.store(a * b);
    }

    public int square(int a) {
        // Goes through multiply, so the square is stored as well.
        return multiply(a, a);
    }

    /**
     * A zero divisor throws before store, so last keeps the previous result; otherwise division
     * truncates, e.g. 7 / 3 = 2.
     */
    public int divide(int a, int b) {
        if (b == 0) {
            throw new ArithmeticException("division by zero");
        }
        return memory.store(a / b);
    }

    public int last() {
        return memory.value;
    }

    /**
     * Holds the last result.
     */
    public static class Memory {
        private int value;

        public int store(int result) {
            value = result;
            return result;
        }
    }
}
