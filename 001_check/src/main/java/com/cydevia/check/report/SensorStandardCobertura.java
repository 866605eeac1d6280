/*
 * Runs a coverage step over a project. execute initializes the Environment, then loads the source
 * factbase from the repository and reads Cobertura XML reports into CoverageModels. Each model is
 * merged into that factbase through MergeCoverageVisitor, the factbase is post-processed, and then
 * the rules run. Rules run even when no source factbase exists, with the coverage flag false.
 * Results stay in two fields until storeFactbase writes them, so it belongs after execute.
 */
package com.cydevia.check.report;

import com.cydevia.check.model.CoverageModel;
import com.cydevia.check.report.action.JavaLayoutProcessor;
import com.cydevia.check.report.rule.RuleExecutor;
import com.cydevia.check.report.visitor.MergeCoverageVisitor;
import com.cydevia.configuration.ConfigurationProvider;
import com.cydevia.configuration.Environment;
import com.cydevia.core.util.xml.DOMHelper;
import com.cydevia.layout.java.factbase.FactbaseForTestingIdGenerator;
import com.cydevia.logger.ILogger;
import com.cydevia.provider.FactBaseRepositoryProvider;
import com.cydevia.provider.FactoryProvider;
import com.cydevia.qcentre.factbase.IFactBase;
import com.cydevia.qcentreinteraction.audit.model.Executor;
import com.cydevia.qcentreinteraction.audit.model.QCentreException;
import com.cydevia.qcentreinteraction.audit.util.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class SensorStandardCobertura extends Executor {
	
	/**
	 * Report path taken relative to the project base directory, or to each source directory in
	 * independent-project mode.
	 */
	protected String coberturaFilePath;
	protected String testSettingsPath;
	
	protected IFactBase javaLayoutFactbase;
	protected IFactBase ruleFactbase;
	
	protected static final String COBERTURA_FACTBASE_ID = "cobertura-coverage";

	private ILogger log;

	public SensorStandardCobertura(String temporaryStoragePath, String coberturaFilePath, String generalConfigurationPath, String testSettingsPath,
			String sourceSettingsPath, String cydeviaProviderMode, ILogger log) {
		super(generalConfigurationPath, true, sourceSettingsPath, temporaryStoragePath, cydeviaProviderMode);
		
		this.coberturaFilePath = coberturaFilePath;
		this.testSettingsPath = testSettingsPath;
		this.log = log;
	}

	public void execute() throws QCentreException {
		// initialize Environment with the project base directory
		Environment.init(getProjectBaseDirectory(), startTime);
		
		executePhase();
	}

	protected void executePhase() throws QCentreException {

		// get source factbase from cydevia
		javaLayoutFactbase = getSourceFactbase();
		
		// Stays false when there is no source factbase or no report was found; RuleExecutor
		// receives it.
		boolean isCoberturaRun = false;
		if (javaLayoutFactbase != null) {
			// try to load cobertura results
			List coverageModels = getCoverageModels();
			// merge with coverage
			isCoberturaRun = mergeModelsWithLayout(coverageModels);
			
			postprocessJavaLayoutFactbase();
		}

		executeRules(isCoberturaRun);
		
	}
	
	/**
	 * Returns true only if at least one model was merged, giving each model a fresh visitor over
	 * the same factbase. A failure is wrapped in QCentreException, and merges done before it stay
	 * applied.
	 */
	protected boolean mergeModelsWithLayout(List coverageModels) throws QCentreException {
		try {
			boolean isCoberturaRun = false;
			Iterator iter = coverageModels.iterator();
			while (iter.hasNext()) {
				CoverageModel model = (CoverageModel) iter.next();
				model.accept(new MergeCoverageVisitor(javaLayoutFactbase));
				isCoberturaRun = true;
			}
			return isCoberturaRun;
		} catch (Exception e) {
			throw new QCentreException(e);
		}
	}

	protected List getCoverageModels() throws QCentreException {
		List coverageModels = new ArrayList();
		// In independent-project mode each source directory is checked for its own report and its
		// model is tagged with that directory as prefix. Otherwise a single report under the base
		// directory is read with an empty prefix. A missing report is skipped, so the list may be
		// empty.
		if (ConfigurationProvider.getInstance().isIndependentProjects()) {
			List srcDirs = getSourceDirectories();
			Iterator srcIter = srcDirs.iterator();
			while (srcIter.hasNext()) {
				String srcDir = (String) srcIter.next();
				String coberturaPath = getCoberturaPath(srcDir, coberturaFilePath);
				if (coberturaPath != null) {
					CoverageModel coverageModel = loadCoberturaCoverage(coberturaPath, srcDir);
					coverageModels.add(coverageModel);
				}
			}
		} else {
			File coberturaFile = new File(getProjectBaseDirectory(), coberturaFilePath);
			if (coberturaFile.exists()) {
				CoverageModel coverageModel = loadCoberturaCoverage(coberturaFilePath, "");
				coverageModels.add(coverageModel);
			}
		}
		return coverageModels;
	}

	protected List getSourceDirectories() throws QCentreException {
		try {
			return FactoryProvider.getDataProviderFactory().getSourceDirectories();
		} catch (Exception e) {
			throw new QCentreException(e);
		}
	}

	/**
	 * Returns the joined relative path rather than the File, because loadCoberturaCoverage
	 * resolves it against the base directory again; null tells the caller to skip this directory.
	 */
	protected String getCoberturaPath(String basedir, String coberturaPath) {
		String res = null;
		String relativePath = Utils.appendFilePaths(basedir, coberturaPath);
		File file = new File(Environment.getInstance().getBasedir(), relativePath);
		if (file.exists()) {
			res = relativePath;
		}
		return res;
	}

	protected void executeRules(boolean isCoberturaRun) throws QCentreException {
		try {
			final String projectId = FactoryProvider.getDataProviderFactory().getCydeviaDataProvider().getProjectId();
			// initRules must run before executeRules. ruleFactbase is assigned only after both
			// succeed, and it is what storeFactbase saves.
			final RuleExecutor ruleExec = new RuleExecutor(testSettingsPath, this.javaLayoutFactbase, projectId, isCoberturaRun, this.log); 
			ruleExec.initRules();
			ruleExec.executeRules();
			ruleFactbase = ruleExec.getFactbase();
		} catch (Exception e) {
			throw new QCentreException(e);
		}
	}

	protected void postprocessJavaLayoutFactbase() {
		JavaLayoutProcessor processor = new JavaLayoutProcessor(javaLayoutFactbase);
		processor.process();
	}
	
	/**
	 * Parses the report, takes its "coverage" element and builds the model from it; any parse or
	 * lookup failure becomes a QCentreException.
	 */
	protected CoverageModel loadCoberturaCoverage(String coberturaPath, String srcPrefix) throws QCentreException {
		try {
			Document doc = DOMHelper.parseDocument(new File(Environment.getInstance().getBasedir(), coberturaPath));
			Element elCoverage = DOMHelper.getContainedElement(doc, "coverage");
			CoverageModel coverageModel = new CoverageModel(srcPrefix);
			coverageModel.init(elCoverage);
			return coverageModel;
		} catch (Exception e) {
			throw new QCentreException(e);
		}
	}

	
	protected IFactBase getSourceFactbase() throws QCentreException {
		// false selects the source factbase id rather than the test one.
		final boolean isTestFactbase = false;
		final String factBaseId = FactbaseForTestingIdGenerator.getFactbaseID(isTestFactbase);
		return loadFactbase(factBaseId);
	}

	/**
	 * Returns null when the repository holds no factbase for this id and project, and executePhase
	 * then skips loading and merging coverage.
	 */
	protected IFactBase loadFactbase(String factBaseId) throws QCentreException {
		try {
			IFactBase res = null;
			
			// get data provider from factory and get project id
			final String projectId = FactoryProvider.getDataProviderFactory().getCydeviaDataProvider().getProjectId();
			
			// verify if exists factbase
			if(FactBaseRepositoryProvider.getFactBaseRepository(true).exists(factBaseId, projectId, null, false)){
				// load factbase
				res = FactBaseRepositoryProvider.getFactBaseRepository(true).loadFactBase(factBaseId, projectId, null, false);
			}
			return res;
		} catch (Exception ie) {
			throw new QCentreException(ie);
		}
	}

	public IFactBase getRuleFactbase() {
		return ruleFactbase;
	}

	public IFactBase getJavaLayoutFactbase() {
		return javaLayoutFactbase;
	}

	/**
	 * The layout factbase is stored only if it was loaded, but the rule factbase is stored
	 * unconditionally, so executeRules must have set it first.
	 */
	public void storeFactbase() throws Exception {
		IFactBase javaLayoutFactBase = getJavaLayoutFactbase();
		if (javaLayoutFactBase != null) {
			FactBaseRepositoryProvider.getFactBaseRepository(true).storeFactBase(javaLayoutFactBase , false, false);
		}
		FactBaseRepositoryProvider.getFactBaseRepository(true).storeFactBase(getRuleFactbase(), false, false);
	}


	
}
