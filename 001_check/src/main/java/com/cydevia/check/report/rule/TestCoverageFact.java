/*
 * Wraps a violation fact element and stores the package name, coverage percentage, source prefix,
 * artifact id and multi-repository flag as string properties under fixed keys.
 */
package com.cydevia.check.report.rule;

import com.cydevia.qcentre.factbase.IViolationFactElement;
import com.cydevia.qcentreinteraction.BaseViolationFact;

public class TestCoverageFact extends BaseViolationFact {

    protected static final String PROPERTY_PACKAGE_NAME = "package-name";

    protected static final String PROPERTY_TEST_COVERAGE = "test-coverage";

    protected static final String PROPERTY_SOURCE_PREFIX = "source-prefix";

    protected static final String PROPERTY_PROJECT_ARTIFACT_ID = "project-artifact-id";

    protected static final String PROPERTY_IS_MULTIREPOSITORY = "is multi-repository";

    public TestCoverageFact(IViolationFactElement violation, String rule, String author) {
        super(violation, rule, author);
    }

    public void setPackageName(String packageName) {
        // String.valueOf stores a null name as the text "null", not as a missing value.
        setProperty(PROPERTY_PACKAGE_NAME, String.valueOf(packageName));
    }

    public String getPackageName() {
        return (String) getPropertyValue(PROPERTY_PACKAGE_NAME);
    }

    /**
     * Stores the double in text form, so an int percentage such as 42 is widened and read back as
     * "42.0".
     */
    public void setTestCoverage(double coveragePercent) {
        setProperty(PROPERTY_TEST_COVERAGE, String.valueOf(coveragePercent));
    }

    public String getTestCoverage() {
        return (String) getPropertyValue(PROPERTY_TEST_COVERAGE);
    }

    public void setSourcePrefix(String sourcePrefix) {
        setProperty(PROPERTY_SOURCE_PREFIX, sourcePrefix);
    }

    public String getSourcePrefix() {
        return (String) getPropertyValue(PROPERTY_SOURCE_PREFIX);
    }

    public void setArtifactId(String artifactId) {
        setProperty(PROPERTY_PROJECT_ARTIFACT_ID, artifactId);
    }

    public void setMultiRepositoryMode(boolean isMultiRepository) {
        setProperty(PROPERTY_IS_MULTIREPOSITORY, String.valueOf(isMultiRepository));
    }
}
