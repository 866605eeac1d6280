package com.acme.calc.text;

/**
 * Writes results for people to read.
 */
public class Formatter {

    public String format(String label, int value) {
        return label + " = " + value;
    }

    public String negative(int value) {
        return value < 0 ? "(" + (-value) + ")" : String.valueOf(value);
    }
}
