/*
 * Wraps a fact element through the decorator and keeps coverage and complexity figures as string
 * properties. Writes convert numbers with String.valueOf, and reads parse them back, with 0 for an
 * absent property. calculateMetrics derives the line and branch rates from the stored valid and
 * covered counts, so those counts must be set before it is called.
 */
package com.cydevia.check.report;

import com.cydevia.qcentre.factbase.IValueFactElement;
import com.cydevia.qcentre.factbase.impl.ValueFactElementDecorator;

public class BaseValueFactElement extends ValueFactElementDecorator {

    /**
     * Property keys under which every figure is stored on the wrapped element; subclasses read and
     * write through the same keys.
     */
    protected static final String PROPERTY_NAME = "name";
    protected static final String PROPERTY_LINE_RATE = "line-rate";
    protected static final String PROPERTY_BRANCH_RATE = "branch-rate";
    protected static final String PROPERTY_NUMBER_OF_VALID_LINES = "number-of-valid-lines";
    protected static final String PROPERTY_NUMBER_OF_COVERED_LINES = "number-of-covered-lines";
    protected static final String PROPERTY_NUMBER_OF_VALID_BRANCHES = "number-of-valid-branches";
    protected static final String PROPERTY_NUMBER_OF_COVERED_BRANCHES = "number-of-covered-branches";
    
    protected static final String PROPERTY_COMPLEXITY = "complexity";
    protected static final String PROPERTY_COMPLEXITY_METHODS_NUM = "methods-num";
    protected static final String PROPERTY_ACCUMULATED_CCN = "accumulated-CCN";

	public BaseValueFactElement(IValueFactElement valueFactElement) {
		super(valueFactElement);
	}

	public void setName(String name) {
		// String.valueOf turns a null name into the text "null", so getName then returns that text
		// rather than null.
		setProperty(PROPERTY_NAME, String.valueOf(name));
	}
	
	public String getName() {
		return (String) getPropertyValue(PROPERTY_NAME);
	}
	
	public void setLineRate(double lineRate) {
		setProperty(PROPERTY_LINE_RATE, String.valueOf(lineRate));
	}
	
	public double getLineRate() {
		// An unset rate reads as 0, which cannot be told apart from a real rate of zero until
		// calculateMetrics has stored a value.
		return getDoubleProperty(PROPERTY_LINE_RATE);
	}
	
	public void setBranchRate(double branchRate) {
		setProperty(PROPERTY_BRANCH_RATE, String.valueOf(branchRate));
	}
	
	public double getBranchRate() {
		return getDoubleProperty(PROPERTY_BRANCH_RATE);
	}
	
	public void setComplexity(double complexity) {
		setProperty(PROPERTY_COMPLEXITY, String.valueOf(complexity));
	}
	
	public double getComplexity() {		
		return getDoubleProperty(PROPERTY_COMPLEXITY);
	}

	public int getCoveredBranches() {
		int res = 0;
		// An absent count reads as 0, but a stored value that is not an integer makes
		// Integer.parseInt throw NumberFormatException.
		String str = (String) getPropertyValue(PROPERTY_NUMBER_OF_COVERED_BRANCHES);
		if (str != null) {
			res = Integer.parseInt(str);
		}
		return res;
	}

	public void setCoveredBranches(int coveredBranches) {
		setProperty(PROPERTY_NUMBER_OF_COVERED_BRANCHES, String.valueOf(coveredBranches));
	}

	public int getCoveredLines() {
		int res = 0;
		String str = (String) getPropertyValue(PROPERTY_NUMBER_OF_COVERED_LINES);
		if (str != null) {
			res = Integer.parseInt(str);
		}
		return res;
	}

	public void setCoveredLines(int coveredLines) {
		setProperty(PROPERTY_NUMBER_OF_COVERED_LINES, String.valueOf(coveredLines));
	}
	
	public int getValidBranches() {
		int res = 0;
		String str = (String) getPropertyValue(PROPERTY_NUMBER_OF_VALID_BRANCHES);
		if (str != null) {
			res = Integer.parseInt(str);
		}
		return res;
	}

	public void setValidBranches(int validBranches) {
		setProperty(PROPERTY_NUMBER_OF_VALID_BRANCHES, String.valueOf(validBranches));
	}

	public int getValidLines() {
		int res = 0;
		String str = (String) getPropertyValue(PROPERTY_NUMBER_OF_VALID_LINES);
		if (str != null) {
			res = Integer.parseInt(str);
		}
		return res;
	}

	public void setValidLines(int validLines) {
		setProperty(PROPERTY_NUMBER_OF_VALID_LINES, String.valueOf(validLines));
	}
	
	public int getComplexityMethodsNum() {
		int res = 0;
		String str = (String) getPropertyValue(PROPERTY_COMPLEXITY_METHODS_NUM);
		if (str != null) {
			res = Integer.parseInt(str);
		}
		return res;
	}
	
	public void setComplexityMethodsNum(int methodsNum) {
		setProperty(PROPERTY_COMPLEXITY_METHODS_NUM, String.valueOf(methodsNum));
	}
	
	public double getAccumulatedCCN() {
		double res = 0.;
		String str = (String) getPropertyValue(PROPERTY_ACCUMULATED_CCN);
		if (str != null) {
			res = Double.parseDouble(str);
		}
		return res;
	}
	
	public void setAccumulatedCCN(double accumulatedCCN) {
		setProperty(PROPERTY_ACCUMULATED_CCN, String.valueOf(accumulatedCCN));
	}

	/**
	 * Recomputes both rates from the counts and overwrites any earlier rate; for example 30
	 * covered of 40 valid lines gives 0.75, while 0 valid lines stores -1 to mark "no data" apart
	 * from zero coverage.
	 */
	public void calculateMetrics() {
		int validLines = getValidLines();
		int coveredLines = getCoveredLines();
		if (validLines != 0) {
			// Both operands are cast before dividing; integer division would give 30 / 40 = 0.
			double lineRate = (double)coveredLines / (double) validLines;
			setLineRate(lineRate);
		} else {
			setLineRate(-1d);
		}
		
		int validBranches = getValidBranches();
		int coveredBranches = getCoveredBranches();
		// Same rule for branches: a zero denominator stores -1 instead of dividing by zero.
		if (validBranches != 0) {
			double branchRate = (double)coveredBranches / (double) validBranches;
			setBranchRate(branchRate);
		} else {
			setBranchRate(-1d);
		}
	}
	
	/**
	 * Shared parsing helpers for subclasses, with the same absent-means-zero rule as the typed
	 * getters above.
	 */
	protected int getIntProperty(String propertyName) {
		int res = 0;
		String str = (String) getPropertyValue(propertyName);
		if (str != null) {
			res = Integer.parseInt(str);
		}
		return res;
	}

	protected double getDoubleProperty(String propertyName) {
		double res = 0d;
		String str = (String) getPropertyValue(propertyName);
		if (str != null) {
			res = Double.parseDouble(str);
		}
		return res;
	}

	/**
	 * Stores the integer in the same text form that getIntProperty parses back.
	 */
	protected void setIntProperty(String propertyName, int value) {
		setProperty(propertyName, String.valueOf(value));
	}
}
