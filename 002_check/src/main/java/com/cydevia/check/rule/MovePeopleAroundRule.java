/*
 * Flags packages where too few authors each wrote a large enough share of the package's classes.
 * doExecuteSourceRule first runs ClassAuthorInfoTracker, which creates author-commit facts for
 * each Java type, merges them into the layout factbase and then runs an AuthorInfoTracker over it.
 * Only after that does checkViolations walk every source folder and its nested packages. That
 * order is required, because processPackages reads the first author-commit fact of each package
 * with direct classes. Violation and package counters accumulate during the walk and are written
 * by doStoreSourceScoreData.
 */
package com.cydevia.check.rule;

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
import com.cydevia.qcentreinteraction.polarioninteraction.model.ICydeviaDataProvider;

import java.util.Date;
import java.util.Iterator;
import java.util.Map;

public class MovePeopleAroundRule extends BaseSourceCheckRule {

	/**
	 * minimal-percent serves twice: as the tracker's active-author threshold and as the per-author
	 * share that checkPackageOnViolation requires.
	 */
	protected static final String PARAMETER_MINIMAL_PERCENT = "minimal-percent";
        protected static final String PARAMETER_MINIMAL_AUTHORS_COUNT = "minimal-authors-count";

        protected static final String PROPERTY_PACKAGE = "package";
	protected static final String PROPERTY_SOURCE_PREFIX = "source prefix";
	protected static final String PROPERTY_NOT_VIOLATING_AUTHORS_COUNT = "not violating authors count";
	protected static final String PROPERTY_PROJECT_ARTIFACT_ID = "project-artifact-id";
	protected static final String PROPERTY_IS_MULTIREPOSITORY = "is multi-repository";
	protected static final String PROPERTY_VIOLATION_COUNT = "violationsCount";
	protected static final String PROPERTY_TOTAL_PROCESSED_PACKAGES = "totalProcessedPackages";
        
	protected ICydeviaDataProvider dataProvider;
        protected IFactBase javaLayoutFactbase;
	protected String projectManager;

	protected int totalProcessedPackages;
	/**
	 * True when a layout factbase was supplied to the last run, false otherwise.
	 */
	protected boolean isLayoutExist;
	protected int violationCount;

	public MovePeopleAroundRule(String id, IFactBase javaLayoutFactbase){
		super();
		this.instanceID = id;
		this.javaLayoutFactbase = javaLayoutFactbase;
	}	

	protected void doExecuteSourceRule() throws QCentreException {
		// Every failure, including one from the author tracker, is rethrown as a QCentreException.
		try {
			dataProvider = FactoryProvider.getDataProviderFactory().getCydeviaDataProvider();
			if (javaLayoutFactbase != null){
				projectManager = dataProvider.getProjectManager();
				isLayoutExist = true;
				String tag = Environment.getInstance().getTag();
				String projectId = FactoryProvider.getDataProviderFactory().getCydeviaDataProvider().getProjectId();
				// The tracker must finish before checkViolations, which depends on the author
				// facts it attaches.
				ClassAuthorInfoTracker authorInfoTracker = new ClassAuthorInfoTracker(javaLayoutFactbase, projectId,
								getProvider(), getPercentThreshold(), tag);
				authorInfoTracker.execute();
				checkViolations(javaLayoutFactbase);
			}
			else{
				isLayoutExist = false;
			}

		} catch (Exception e) {
			throw new QCentreException(e);
		}
	}

	protected void checkViolations(IFactBase javaLayoutFb) throws QCentreException{
		IStructureElement[] sources = javaLayoutFb.getRootElement().listStrucureChildrenOfType
			("java-source-folder");
		for (int j = 0; j < sources.length; j++) {
			SourceFolderElement source = new SourceFolderElement(sources[j]);
			IStructureElement[] packageElems = source.listStrucureChildrenOfType("java-package");
			processPackages(packageElems, source);
		}
	}

	/**
	 * Pre-order: a package is checked before its subpackages. Packages without direct classes are
	 * neither counted nor checked, but their subpackages are still visited.
	 */
	protected void processPackages(IStructureElement[] packageElems, SourceFolderElement source) throws QCentreException{
		for (int i = 0; i < packageElems.length; i++) {
			PackageElement packElem = new PackageElement(packageElems[i]);
			if (packElem.hasDirectClasses()){
				totalProcessedPackages ++;
				IFactElement[] facts = packElem.listFactsOfType(0, ClassAuthorInfoTracker.AUTHOR_COMMIT_TYPE, null);
				// Assumes at least one author-commit fact is present on every package with direct
				// classes.
				IValueFactElement fact = (IValueFactElement)facts[0];
				AuthorInfoFact authorInfoFact = new AuthorInfoFact(fact);
				checkPackageOnViolation(authorInfoFact, packElem);
			}
			IStructureElement[] subPackageElems = packElem.listStrucureChildrenOfType("java-package");
			processPackages(subPackageElems, source);

		}
	}

	/**
	 * Only direct (non-aggregated) author data is used. An author counts only if their truncated
	 * share of processed classes strictly exceeds minimal-percent. For example, with 10 classes
	 * and authors at 4, 2 and 1, threshold 15 gives 40, 20 and 10, so 2 authors count. With a
	 * minimum of 3 that is a violation. An empty author map always counts 0.
	 */
	protected void checkPackageOnViolation(AuthorInfoFact authorInfoFact, PackageElement packElem) throws QCentreException{
		boolean isDirect = true;
		Map authorsInfo = authorInfoFact.getAuthorsInfo(isDirect);
		int processedClassesCount = authorInfoFact.getProcessedClassesCount(isDirect);
		Iterator authorIter = authorsInfo.entrySet().iterator();
		int notViolatingAuthorsCount = 0;
		while (authorIter.hasNext()){
			Map.Entry entry = (Map.Entry) authorIter.next();
			int authorClasses = ((Integer)entry.getValue()).intValue();
			int percent = (int)(((double)authorClasses / (double)processedClassesCount) * 100);
			// The threshold is read from configuration again on every iteration.
			if (percent > getPercentThreshold()){
				notViolatingAuthorsCount ++;
			}
		}
		if (notViolatingAuthorsCount < getMinimalAuthorsCount()){
			createViolation(packElem, notViolatingAuthorsCount);
		}
	}

	/**
	 * Uses the same id scheme as the test rules: ruleID, ":", the artifact id (multi-repository
	 * mode only), then the package id.
	 */
	protected void createViolation(PackageElement packElem, int notViolatingAuthorsCount){
		Date date = Environment.getInstance().getCurrentDate();
		SourceFolderElement srcElem = packElem.getSourceFolderElement();
		String srcPrefix = srcElem.getPath();
		boolean isMultiReposMode = ProjectLayoutProvider.getInstance().isMultiRepositoryMode();
		String projectArtifactId = null;
		if (isMultiReposMode){
			projectArtifactId = ProjectLayoutProvider.getInstance().getCurrentProject().getArtifactId();
		}
		else{
			projectArtifactId = "";
		}
		String id = new StringBuffer().append(ruleID).append(":").append(
						projectArtifactId).append(packElem.getId()).toString();
		
		// The violation fact is attached to the root of this rule's factbase.
		IViolationFactElement factElement = FactBaseFactory.getInstance().
			                         createViolationFactElement(id, getProvider(),
			                             getViolationType(), Utils.getStrDate(date),
				                         ruleFactbase.getRootElement());
		BaseViolationFact fact = new BaseViolationFact(factElement,
			                                               ruleID,projectManager);
		fact.setProperty(PROPERTY_PACKAGE, packElem.getFullName());
		fact.setProperty(PROPERTY_SOURCE_PREFIX, srcPrefix );
		fact.setProperty(PROPERTY_NOT_VIOLATING_AUTHORS_COUNT, String.valueOf(notViolatingAuthorsCount));
		fact.setProperty(PROPERTY_IS_MULTIREPOSITORY, String.valueOf(isMultiReposMode));
		if (isMultiReposMode){
			fact.setProperty(PROPERTY_PROJECT_ARTIFACT_ID, projectArtifactId);
		}

		violationCount ++;
	}

	/**
	 * Read from configuration on each call, with no caching.
	 */
	protected int getMinimalAuthorsCount() throws QCentreException{
		return configurationHelper.getIntConfigurationParameterValue
				(PARAMETER_MINIMAL_AUTHORS_COUNT);
	}

	protected int getPercentThreshold() throws QCentreException{
		return configurationHelper.getIntConfigurationParameterValue
			(PARAMETER_MINIMAL_PERCENT);
	}

	protected void doStoreSourceScoreData(IValueFactElement fact) {
		fact.setProperty(PROPERTY_TOTAL_PROCESSED_PACKAGES, String.valueOf(totalProcessedPackages));
		fact.setProperty(PROPERTY_VIOLATION_COUNT, String.valueOf(violationCount));
	}

}
