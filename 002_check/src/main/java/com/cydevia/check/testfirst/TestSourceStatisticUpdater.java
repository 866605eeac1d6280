package com.cydevia.check.testfirst;

import com.cydevia.configuration.Environment;
import com.cydevia.provider.FactoryProvider;
import com.cydevia.qcentre.factbase.IFactBase;
import com.cydevia.qcentre.factbase.IStructureElement;
import com.cydevia.qcentreinteraction.FactBaseRepositoryHelper;

/** Processor for updating build information about test method,
 * it detects new not exist source methods */
public class TestSourceStatisticUpdater {
	
	/** Current test source statistic factbase with new built information about tests and source methods */
	protected IFactBase newFb;
	
	/** Project identification for working with target factbases */
	protected String projectID;

	
	
	public TestSourceStatisticUpdater(IFactBase newFb, String projectID) {
		this.newFb = newFb;
		this.projectID = projectID;
	}
	
	public void execute() throws Exception	{
		// This loads the statistic stored by an earlier run. A null result means no earlier run
		// exists, so every pairing is dated now.
		IFactBase oldFb = FactBaseRepositoryHelper.getInstance().loadCurrentLevelRemoteFactbase(
				TestFirstChecker.TEST_SOURCE_STATISTIC_FACTBASE_ID, projectID, null, true);
		if (oldFb != null) {
			compareFactbases(newFb, oldFb);
		} else {
			FactoryProvider.getDataProviderFactory().getLogger().debug("Factbase " + TestFirstChecker.TEST_SOURCE_STATISTIC_FACTBASE_ID + 
					" doesn't exist in Cydevia RR");
			markAllTestsAsNew();
		}
	}

	
	/** Compare new and old factbases and detects new source methods */ 
	protected void compareFactbases(IFactBase newFb, IFactBase oldFb) {
		IStructureElement[] newElems = this.newFb.getRootElement().listStrucureChildrenOfType(
				"java-method");
		for (int i = 0; i < newElems.length; i++) {
			TestMethod newMethod = new TestMethod(newElems[i]);
			String newID = newMethod.getId();
			// Tests are matched across runs by element id. A test with no old counterpart has all
			// its sources marked new.
			IStructureElement oldElem = (IStructureElement)oldFb.findElement(newID);
			if (oldElem != null) {
				TestMethod oldMethod = new TestMethod(oldElem);
				processTestMethods(newMethod, oldMethod);
			} else {
				markTestSourcesAsNew(newMethod);
			}
		}
		
	}

	/** Processes new test method and detects or marks new source methods */
	protected void processTestMethods(TestMethod newMethod,
			TestMethod oldMethod) {
		SourceMethod[] newSourceMethods = newMethod.getSourceMethods();
		for (int i = 0; i < newSourceMethods.length; i++) {
			SourceMethod newSourceMethod = newSourceMethods[i];
			// The old occurrence date is carried forward, so the date always records when the
			// pairing was first seen. Only pairings new to this run get the current date.
			SourceMethod oldSourceMethod = oldMethod.getSourceMethod(newSourceMethod.getId());
			if (oldSourceMethod != null) {
				newSourceMethod.setOccurrenceDateInTest(oldSourceMethod.getOccurrenceDateInTest());
			} else {
				markSourceAsNew(newSourceMethod);
			}
		}
	}

	
	/** Marks all test methods and sources as new, used when test source statistic is first run */
	protected void markAllTestsAsNew() {
		IStructureElement[] newElems = newFb.getRootElement().listStrucureChildrenOfType(
				"java-method");
		for (int i = 0; i < newElems.length; i++) {
			TestMethod newMethod = new TestMethod(newElems[i]);
			markTestSourcesAsNew(newMethod);
		}
	}

	
	/** Mark test sources as new */
	protected void markTestSourcesAsNew(TestMethod newMethod) {
		SourceMethod[] sources = newMethod.getSourceMethods();
		for (int i = 0; i < sources.length; i++) {
			SourceMethod source = sources[i];
			markSourceAsNew(source);
		}
	}
	
	
	/** Mark source method using current date in Cydevia */
	protected void markSourceAsNew(SourceMethod source) {
		// The date comes from the environment rather than the system clock.
		source.setOccurrenceDateInTest(Environment.getInstance().getCurrentDate());
	}
	
}
