/*
 * Runs the test sensor for a project. It initialises permanent storage and the Environment, loads
 * the project's Java layout factbase, and runs the test checks on it if it exists. It then runs
 * source-check integration and the rules, and keeps the resulting factbases for storeFactbase.
 * Storage and Environment come first because the later steps read the project ID, base directory
 * and tag from them.
 */
package com.cydevia.check;

import com.cydevia.check.integration.SourceCheckIntegrationProcessor;
import com.cydevia.configuration.Environment;
import com.cydevia.layout.java.factbase.FactbaseForTestingIdGenerator;
import com.cydevia.layout.java.factbase.TypeElement;
import com.cydevia.logger.ILogger;
import com.cydevia.provider.FactBaseRepositoryProvider;
import com.cydevia.provider.FactoryProvider;
import com.cydevia.qcentre.factbase.IFactBase;
import com.cydevia.qcentre.factbase.IStructureElement;
import com.cydevia.qcentre.factbase.impl.FactBaseVisitor;
import com.cydevia.qcentre.factbase.serialization.IFactBaseRepository;
import com.cydevia.qcentreinteraction.audit.model.Executor;
import com.cydevia.qcentreinteraction.audit.model.QCentreException;

import java.util.HashSet;
import java.util.Set;

public class TestsSensor extends Executor {

	protected String repositoryPath;

	protected String stackPath;

	protected String testConfigurationPath;

	protected IFactBase javaLayoutFactbase;

	protected IFactBase violationFactbase;
	
	protected IFactBase sourceCheckIntegrationFb;
	
	protected String permanentStoragePath;
	
	private ILogger log;

	/**
	 * Collects the fully qualified name of each java-type element it visits; the set drops
	 * duplicates.
	 */
	protected static class TestsVisitor extends FactBaseVisitor {
		protected Set testNames = new HashSet();

		public Set getTestNames() {
			return testNames;
		}

		public boolean visit(IStructureElement structureElement) {
			if ("java-type".equals(structureElement.getType())) {
				TypeElement type = new TypeElement(structureElement);
				testNames.add(type.getFullQalifiedName());
			}
			return super.visit(structureElement);
		}
	}
	
	public TestsSensor(String temporaryStoragePath, String generalConfigurationPath, String stackPath,
			String testConfigurationPath, String sourceSettingsPath, String cydeviaProviderMode, String permanentStoragePath,
			ILogger log) throws Exception {

		super(generalConfigurationPath, true, sourceSettingsPath, temporaryStoragePath, cydeviaProviderMode);

		this.testConfigurationPath = testConfigurationPath;
		this.stackPath = stackPath;
		this.permanentStoragePath = permanentStoragePath;
		this.log = log;
	}

	
	public void execute() throws Exception {
		FactoryProvider.initPermanentStorage(permanentStoragePath);
		// Must run before TestsCheckProcessor is built, since that constructor reads the tag from
		// Environment.
		Environment.init(getProjectBaseDirectory(), startTime);
		
		String projectId = FactoryProvider.getDataProviderFactory().getCydeviaDataProvider().getProjectId();
		
		javaLayoutFactbase = getSourceFactbase();

		// Without a layout factbase the test checks are skipped, but integration and the rules
		// still run, and the rules executor receives the null layout.
		if (javaLayoutFactbase != null) {
			TestsCheckProcessor testsCheck = new TestsCheckProcessor(projectId, javaLayoutFactbase, stackPath);
			testsCheck.execute();
		}
		
		processSourceCheckIntegration(projectId);
		
		executeRules(projectId);
	}
	
	
	protected void processSourceCheckIntegration(String projectId) throws QCentreException {
		try {
			SourceCheckIntegrationProcessor processor = new SourceCheckIntegrationProcessor(projectId);
			processor.execute();
			sourceCheckIntegrationFb = processor.getFactBase();
		} catch (Exception e) {
			// Any failure is wrapped in a QCentreException, and in that case this call does not
			// assign sourceCheckIntegrationFb.
			throw new QCentreException(e);
		}
	}

	protected void executeRules(String projectId) throws QCentreException {
		RulesExecutor rulesExecutor = new RulesExecutor(testConfigurationPath, projectId, javaLayoutFactbase, log);
		rulesExecutor.execute();
		// storeFactbase stores this factbase unconditionally, so execute must have reached
		// executeRules before anything is stored.
		violationFactbase = rulesExecutor.getFactbase();
	}

	/**
	 * Returns null when the repository has no factbase with this ID for the current project,
	 * instead of failing.
	 */
	protected IFactBase loadFactbase(String factBaseId) throws Exception {
		IFactBase res = null;

		String projectId = FactoryProvider.getDataProviderFactory().getCydeviaDataProvider().getProjectId();

		if (FactBaseRepositoryProvider.getFactBaseRepository(true).exists(factBaseId, projectId, null, false)) {
			res = FactBaseRepositoryProvider.getFactBaseRepository(true).loadFactBase(factBaseId, projectId, null, false);
		}

		return res;
	}

	protected IFactBase getSourceFactbase() throws Exception {
		boolean isTestFactbase = false;
		// Passing false asks for the ID of the factbase that is not the test one.
		String factBaseId = FactbaseForTestingIdGenerator.getFactbaseID(isTestFactbase);

		return loadFactbase(factBaseId);
	}

	public IFactBase getJavaLayoutFactbase() {
		return javaLayoutFactbase;
	}

	public IFactBase getViolationFactbase() {
		return violationFactbase;
	}

	public IFactBase getSourceCheckIntegrationFactbase() {
		return sourceCheckIntegrationFb;
	}
	
	
	/**
	 * Stores the layout and integration factbases only when they are present, and the violation
	 * factbase in every case.
	 */
	public void storeFactbase() throws Exception {
		IFactBaseRepository factbaseRepository = FactBaseRepositoryProvider.getFactBaseRepository(true);
		
		IFactBase fb = getJavaLayoutFactbase();
		if (fb != null) {	
			factbaseRepository.storeFactBase(fb, false, false);
		}
		
		factbaseRepository.storeFactBase(getViolationFactbase(), false, false);
		
		IFactBase sourceCheckIntegrationFb = getSourceCheckIntegrationFactbase();
		if (sourceCheckIntegrationFb != null) {
			factbaseRepository.storeFactBase(sourceCheckIntegrationFb, false, false);
		}
	}
}
