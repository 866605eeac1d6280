package com.cydevia.check.report;

/**
 * Declares an empty public class with no fields or methods.
 */
public class Main {
}
