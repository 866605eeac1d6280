/*
 * Checks each Java package's share of tested methods against a configured percentage and records a
 * violation fact for every package that falls below it. doExecuteSourceRule reads the threshold,
 * then walks the top-level packages of each source folder in the layout factbase. processPackage
 * recurses into subpackages before checking the package itself, and checkViolation reads the
 * test-check fact whose type the subclass names. The counters totalPackages and violationCount
 * grow across the traversal, and doStoreSourceScoreData writes them out as score data.
 */
package com.cydevia.check.rule;

import com.cydevia.check.fact.TestCheckFact;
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
import com.cydevia.qcentreinteraction.BaseViolationFact;
import com.cydevia.qcentreinteraction.audit.model.QCentreException;
import com.cydevia.qcentreinteraction.audit.util.Utils;

import java.util.Date;

public abstract class BaseTestRule extends BaseSourceCheckRule{

	/**
	 * Integer parameter: a package whose percentage of non-violated methods is below this value
	 * gets a violation.
	 */
	protected static final String PARAMETER_PERCENT_THRESHOLD = "percent-threshold";

	/**
	 * Property keys set on each violation fact by createViolation.
	 */
	protected static final String PROPERTY_SOURCE_FOLDER = "source folder";
	protected static final String PROPERTY_VIOLATION_PERCENT = "violation percent";
	protected static final String PROPERTY_PACKAGE_NAME = "package name";
	protected static final String PROPERTY_PROJECT_ARTIFACT_ID = "project-artifact-id";
	protected static final String PROPERTY_IS_MULTIREPOSITORY = "is multi-repository";

	/**
	 * Property keys written on the score fact by doStoreSourceScoreData.
	 */
	protected static final String PROPERTY_TOTAL_PACKAGES = "packagesCount";
	protected static final String PROPERTY_VIOLATION_COUNT = "violationsCount";

	/**
	 * Read from configuration at the start of each doExecuteSourceRule, before any package is
	 * checked.
	 */
	protected int percentThreshold;
	protected IFactBase javaLayoutFactbase;
	/**
	 * These counters are only ever incremented here, so they keep growing if the same instance
	 * runs more than once.
	 */
	protected int totalPackages;
	protected int violationCount;

	public BaseTestRule(String id, IFactBase javaLayoutFactbase){
		super();
		this.instanceID = id;
		this.javaLayoutFactbase = javaLayoutFactbase;
	}

	protected void doExecuteSourceRule() throws QCentreException {
			percentThreshold = configurationHelper.getIntConfigurationParameterValue
				(PARAMETER_PERCENT_THRESHOLD);
			// With no layout factbase nothing is traversed, and the counters keep their current
			// values.
			if (javaLayoutFactbase != null){
				IStructureElement[] sources = javaLayoutFactbase.getRootElement().
								listStrucureChildrenOfType("java-source-folder");
				for (int j = 0; j < sources.length; j++) {
					IStructureElement source = sources[j];
					IStructureElement[] packageElems = source.listStrucureChildrenOfType("java-package");
					for (int i = 0; i < packageElems.length; i++) {
						PackageElement packElem = new PackageElement(packageElems[i]);
						processPackage(packElem);
					}
				}
			}
	}

	/**
	 * Post-order: subpackages are checked before their parent. Any failure, including a missing
	 * test-check fact, is wrapped in a QCentreException at each recursion level and stops the
	 * whole traversal.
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

	protected void createViolation(int percent, PackageElement packElem) throws Exception{
		Date date = Environment.getInstance().getCurrentDate();
		boolean isMultiReposMode = ProjectLayoutProvider.getInstance().isMultiRepositoryMode();
		String projectArtifactId = null;
		if (isMultiReposMode){
			projectArtifactId = ProjectLayoutProvider.getInstance().getCurrentProject().getArtifactId();
		}
		else{
			projectArtifactId = "";
		}

		// Id is ruleID, ":", the artifact id (empty outside multi-repository mode), then the
		// package id; for example, rule "tf", single repository and package id "pkg" give
		// "tf:pkg".
		String id = new StringBuffer().append(ruleID).append(":").append(
						projectArtifactId).append(packElem.getId()).toString();
		String projectManager = FactoryProvider.getDataProviderFactory().getCydeviaDataProvider().getProjectManager();
		SourceFolderElement srcElement = packElem.getSourceFolderElement();
		String srcPrefix = srcElement.getPath();
		// The violation fact is created under the root of this rule's own factbase, not the layout
		// factbase.
		IViolationFactElement factElement = FactBaseFactory.getInstance().
			createViolationFactElement(id, getProvider(), getViolationType(), 
							Utils.getStrDate(date), ruleFactbase.getRootElement());
		BaseViolationFact fact = new BaseViolationFact(factElement, ruleID,projectManager);
		fact.setProperty(PROPERTY_SOURCE_FOLDER, srcPrefix );
		fact.setProperty(PROPERTY_PACKAGE_NAME, packElem.getFullName());
		fact.setProperty(PROPERTY_VIOLATION_PERCENT, String.valueOf(percent));
		fact.setProperty(PROPERTY_IS_MULTIREPOSITORY, String.valueOf(isMultiReposMode));
		if (isMultiReposMode){
			fact.setProperty(PROPERTY_PROJECT_ARTIFACT_ID,  projectArtifactId);
		}
		violationCount ++;
	}

	/**
	 * Uses only the first fact of the requested type; if there is none, it throws, which aborts
	 * the run through processPackage.
	 */
	protected TestCheckFact getElementViolationType(IStructureElement structureElement, String violationType) throws Exception {
		TestCheckFact res = null;
		IFactElement[] facts = structureElement.listFactsOfType(0, violationType, null);
		if (facts != null && facts.length > 0){
			res = new TestCheckFact((IValueFactElement)facts[0]);
		}
		else{
			throw new Exception ("Test check fact of type " + violationType + "is absent for " + 
							structureElement.getId());
		}
		return res;
	}

	protected void checkViolation(PackageElement packElem) throws Exception{
		TestCheckFact testCheckFact = getElementViolationType(packElem, getTestCheckViolationType());
		int totalMethods = testCheckFact.getDirectMethodCount();
		// A count of -1 means no method data, and packages without direct classes are skipped;
		// neither case adds to totalPackages.
		if (totalMethods != -1 &&  packElem.hasDirectClasses()){
			int violatedMethod = testCheckFact.getDirectViolatedMethodCount();
			totalPackages ++;
			// The violated ratio is truncated before subtracting, so the result rounds up. For
			// example, 3 violated of 8 gives 37.5, then 37, then 63, which is a violation if the
			// threshold is 70. With 0 of 0 the NaN ratio casts to 0, giving 100.
			int percent = 100 - (int) (((double)violatedMethod / (double)totalMethods)*100);
			if (percent < percentThreshold ){
				createViolation(percent, packElem);
			}
		}
	}
	
	protected void doStoreSourceScoreData(IValueFactElement fact) {
		fact.setProperty(PROPERTY_TOTAL_PACKAGES, String.valueOf(totalPackages));
		fact.setProperty(PROPERTY_VIOLATION_COUNT, String.valueOf(violationCount));
	}
	
	/**
	 * Names the fact type that checkViolation looks up on every package.
	 */
	protected abstract String getTestCheckViolationType();

}
