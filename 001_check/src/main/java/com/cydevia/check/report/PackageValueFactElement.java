/*
 * Extends the base element with a second set of line and branch counts, stored under "direct-"
 * keys separate from the inherited counts. Each accessor delegates to the inherited int helpers,
 * so an absent count reads as 0. calculateMetrics reads only the inherited keys, so these direct
 * counts have no effect on the computed rates.
 */
package com.cydevia.check.report;

import com.cydevia.qcentre.factbase.IValueFactElement;

public class PackageValueFactElement extends BaseValueFactElement {

    /**
     * These keys differ from the base keys, so both sets of counts can sit on the same element
     * without overwriting each other.
     */
    protected static final String PROPERTY_DIRECT_NUMBER_OF_VALID_LINES = "direct-number-of-valid-lines";
    protected static final String PROPERTY_DIRECT_NUMBER_OF_COVERED_LINES = "direct-number-of-covered-lines";
    protected static final String PROPERTY_DIRECT_NUMBER_OF_VALID_BRANCHES = "direct-number-of-valid-branches";
    protected static final String PROPERTY_DIRECT_NUMBER_OF_COVERED_BRANCHES = "direct-number-of-covered-branches";

	public PackageValueFactElement(IValueFactElement valueFactElement) {
		super(valueFactElement);
	}

	public int getDirectCoveredBranches() {
		return getIntProperty(PROPERTY_DIRECT_NUMBER_OF_COVERED_BRANCHES);
	}

	public void setDirectCoveredBranches(int coveredBranches) {
		setIntProperty(PROPERTY_DIRECT_NUMBER_OF_COVERED_BRANCHES, coveredBranches);
	}

	public int getDirectCoveredLines() {
		return getIntProperty(PROPERTY_DIRECT_NUMBER_OF_COVERED_LINES);
	}

	public void setDirectCoveredLines(int coveredLines) {
		setIntProperty(PROPERTY_DIRECT_NUMBER_OF_COVERED_LINES, coveredLines);
	}
	
	public int getDirectValidBranches() {
		return getIntProperty(PROPERTY_DIRECT_NUMBER_OF_VALID_BRANCHES);
	}

	public void setDirectValidBranches(int validBranches) {
		setIntProperty(PROPERTY_DIRECT_NUMBER_OF_VALID_BRANCHES, validBranches);
	}

	public int getDirectValidLines() {
		return getIntProperty(PROPERTY_DIRECT_NUMBER_OF_VALID_LINES);
	}

	public void setDirectValidLines(int validLines) {
		setIntProperty(PROPERTY_DIRECT_NUMBER_OF_VALID_LINES, validLines);
	}
	
}
