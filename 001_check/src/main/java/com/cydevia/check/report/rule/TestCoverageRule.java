/*
 * Creates a violation fact for each Java package whose line coverage percentage is below the
 * configured minimum. It walks every source folder of the layout fact base, and within each one
 * visits sub-packages before their parent. Every package must already have a "test-coverage" fact,
 * or the run fails with an exception. It also counts the packages checked and the violations
 * created; doStoreSourceScoreData writes both counts to the score fact. setLayoutFactbase must be
 * called before the rule runs.
 */
package com.cydevia.check.report.rule;

import com.cydevia.check.report.PackageValueFactElement;
import com.cydevia.configuration.Environment;
import com.cydevia.layout.ProjectLayoutProvider;
import com.cydevia.layout.java.factbase.PackageElement;
import com.cydevia.layout.java.factbase.SourceFolderElement;
import com.cydevia.provider.FactoryProvider;
import com.cydevia.qcentre.factbase.IFactBase;
import com.cydevia.qcentre.factbase.IFactElement;
import com.cydevia.qcentre.factbase.IStructureElement;
import com.cydevia.qcentre.factbase.IValueFactElement;
import com.cydevia.qcentre.factbase.IViolationFactElement;
import com.cydevia.qcentre.factbase.assemble.FactBaseFactory;
import com.cydevia.qcentreinteraction.audit.model.QCentreException;
import com.cydevia.qcentreinteraction.audit.model.impl.BaseSourceRule;
import com.cydevia.qcentreinteraction.audit.util.Utils;

import java.util.Date;

public class TestCoverageRule extends BaseSourceRule {

    protected static final String COBERTURA_SENSOR_PROVIDER = "CoberturaSensorProvider";

    protected static final String TEST_COVERAGE_VIOLATION_TYPE = "TestCoverageViolationtype";

    protected static final String PARAMETER_MINIMAL_ALLOWED_TEST_COVERAGE = "minimal-allowed-test-coverage";

    protected static final String PROPERTY_VIOLATION_COUNT = "violationsCount";

    protected static final String PROPERTY_PROCESSED_PACKAGES = "packagesCount";

    protected double coverageThreshold;

    protected IFactBase javaLayoutFactbase;

    protected int violationCount;

    protected int processedPackages;

    public TestCoverageRule() {
    }

    public void setLayoutFactbase(IFactBase javaLayoutFactbase) {
        this.javaLayoutFactbase = javaLayoutFactbase;
    }

    protected void doExecuteSourceRule() throws QCentreException {
        // The threshold is read as an integer percentage and kept in a double for comparison.
        this.coverageThreshold = this.configurationHelper.getIntConfigurationParameterValue(PARAMETER_MINIMAL_ALLOWED_TEST_COVERAGE);
        IStructureElement[] sources = this.javaLayoutFactbase.getRootElement().listStrucureChildrenOfType("java-source-folder");
        for (int j = 0; j < sources.length; j++) {
            IStructureElement source = sources[j];
            IStructureElement[] packageElems = source.listStrucureChildrenOfType("java-package");
            for (int i = 0; i < packageElems.length; i++) {
                PackageElement packElem = new PackageElement(packageElems[i]);
                processPackage(packElem);
            }
        }
    }

    /**
     * Recurses into sub-packages first, so children are checked before their parent. Any failure,
     * such as a missing fact, is wrapped in a QCentreException.
     */
    protected void processPackage(PackageElement packElem) throws QCentreException {

        try {
            
            IStructureElement[] packageElems = packElem.listStrucureChildrenOfType("java-package");
            for (int i = 0; i < packageElems.length; i++) {
                PackageElement subPackElem = new PackageElement(packageElems[i]);
                processPackage(subPackElem);
            }

            checkViolation(packElem);
        } catch (Exception e) {
            throw new QCentreException(e);
        }
    }

    protected void checkViolation(PackageElement packElem) throws Exception {

        PackageValueFactElement fact = getElementValueType(packElem);
        // Packages with no valid lines in their own types, such as those that only hold
        // sub-packages, are skipped and not counted.
        if (fact.getDirectValidLines() > 0) {
            processedPackages++;
        } else {
            return;
        }
        double lineRate = fact.getLineRate();
        // The percentage is truncated, not rounded: a line rate of 0.789 gives 78, which is a
        // violation against a threshold of 80.
        int coveragePercent = (int) (lineRate * 100.0D);

        // a line rate of -1 means the coverage is unknown
        if ((lineRate == -1.0D) || (coveragePercent >= this.coverageThreshold)) {
            return;
        }

        createViolation(packElem, fact.getName(), coveragePercent);
    }

    protected void createViolation(PackageElement packElem, String packageName, int coveragePercent) throws Exception {

        SourceFolderElement srcElem = packElem.getSourceFolderElement();
        String srcPrefix = srcElem.getPath();

        String pathPart = null;
        String projectArtifactId = null;
        boolean isMultiReposMode = ProjectLayoutProvider.getInstance().isMultiRepositoryMode();
        if (isMultiReposMode) {
            projectArtifactId = ProjectLayoutProvider.getInstance().getCurrentProject().getArtifactId();
            pathPart = new StringBuffer().append(projectArtifactId).append("_").append(srcPrefix).toString();
        } else {
            pathPart = srcPrefix;
        }

        // The violation id joins the rule id, the path part and the package name. For example,
        // rule "R", prefix "src/main/java" and package "com.x" give "R:src/main/java:com.x". In
        // multi-repository mode with artifact "core" the id becomes "R:core_src/main/java:com.x".
        String id = new StringBuffer().append(this.ruleID).append(":").append(pathPart).append(":").append(packageName).toString();

        String author = FactoryProvider.getDataProviderFactory().getCydeviaDataProvider().getProjectManager();
        Date date = Environment.getInstance().getCurrentDate();
        
        // The violation is created under the root of the rule fact base, with the current
        // environment date and the project manager as author.
        IViolationFactElement violFact = FactBaseFactory.getInstance().createViolationFactElement(id, getProvider(), getViolationType(), Utils.getStrDate(date), this.ruleFactbase.getRootElement());

        TestCoverageFact testFact = new TestCoverageFact(violFact, this.ruleID, author);

        testFact.setPackageName(packageName);
        testFact.setTestCoverage(coveragePercent);
        testFact.setSourcePrefix(srcPrefix);
        testFact.setMultiRepositoryMode(isMultiReposMode);

        if (isMultiReposMode) {
            testFact.setArtifactId(projectArtifactId);
        }

        this.violationCount += 1;

    }

    /**
     * Uses the first "test-coverage" fact of the element and throws when there is none, naming the
     * element's id.
     */
    protected PackageValueFactElement getElementValueType(IStructureElement structureElement) throws Exception {
        PackageValueFactElement res = null;

        IFactElement[] facts = structureElement.listFactsOfType(0, "test-coverage", null);
        if ((facts != null) && (facts.length > 0)) {
            res = new PackageValueFactElement((IValueFactElement) facts[0]);
        } else {
            throw new Exception(new StringBuffer().append("Test coverage fact of type ").append("test-coverage").append("is absent for ")
                    .append(structureElement.getId())
                    .toString());
        }
        return res;
    }

    public String getProvider() {
        return COBERTURA_SENSOR_PROVIDER;
    }

    public String getViolationType() {
        return TEST_COVERAGE_VIOLATION_TYPE;
    }

    /**
     * Stores both counters as strings under "packagesCount" and "violationsCount".
     */
    protected void doStoreSourceScoreData(IValueFactElement fact) {
        fact.setProperty(PROPERTY_PROCESSED_PACKAGES, String.valueOf(this.processedPackages));
        fact.setProperty(PROPERTY_VIOLATION_COUNT, String.valueOf(this.violationCount));
    }
}
