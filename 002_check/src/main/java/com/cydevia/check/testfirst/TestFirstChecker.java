package com.cydevia.check.testfirst;

import com.cydevia.check.factbase.TestFirstIdGenerator;
import com.cydevia.check.factbase.ViolationFactory;
import com.cydevia.layout.java.factbase.MethodElement;
import com.cydevia.layout.java.factbase.TypeElement;
import com.cydevia.provider.FactBaseRepositoryProvider;
import com.cydevia.qcentre.factbase.IBaseElement;
import com.cydevia.qcentre.factbase.IFactBase;
import com.cydevia.qcentre.factbase.IStructureElement;
import com.cydevia.qcentre.factbase.assemble.FactBaseFactory;

import java.util.Iterator;
import java.util.List;

public class TestFirstChecker { 

	public static final String TEST_SOURCE_STATISTIC_FACTBASE_ID = "test-source-statistic";

	/** Tag for working with factbases */
	protected String tag;

	/** Id of project for working with target factbases */
	protected String projectId;
	
	/** Java layout def_java-layout for project */
	protected IFactBase javaSourceLayout;
	
	
	/** Current test factbase */
	protected IFactBase currentTestFb;
	
	/** Plain factbase, that store Test excution-Test class results.
	 * Another word, plain factbase with execution TestMethod-SourceMethod results */
	protected IFactBase plainForLayoutFactbase;


	public TestFirstChecker(String projectId, String tag, IFactBase javaSourceLayout) {
		this.projectId = projectId;
		this.javaSourceLayout = javaSourceLayout;
		this.tag = tag;
		// Both factbases share the project and tag. The plain one receives the test-first results,
		// and the other holds the test-to-source statistic that save() stores.
		plainForLayoutFactbase = FactBaseFactory.getInstance().createFactBase("plain_test-first",
				projectId, tag);
		this.currentTestFb = FactBaseFactory.getInstance().createFactBase(
				TEST_SOURCE_STATISTIC_FACTBASE_ID, this.projectId, tag);

	}


	/**
	 * The order matters. Test methods must exist before the loader can attach sources to them.
	 * Occurrence dates must be set by the updater before violations read them, because the date
	 * getter throws on an unset value.
	 */
	public void execute(String stackPath) throws Exception {
		loadTestMethods();
		loadSourceMethodsInfo(stackPath);
		updateTestSourceStatistic();
		processViolations();
	}
	
	/** Detects source methods that have violations */
	protected void processViolations() {
		// Violated sources are emitted first and non-violated second. The finder already drops
		// from the violated set any source that is non-violated under some test, so no source is
		// emitted twice.
		ViolationFinder violFinder = new ViolationFinder(currentTestFb); 
		violFinder.execute();
		Iterator violIter = violFinder.getViolatedSourceMethods().iterator();
		while (violIter.hasNext()) {
			SourceMethod sourceMethod = (SourceMethod)violIter.next();
			createFactElements(sourceMethod, true);
		}
		Iterator notViolIter = violFinder.getNoViolatedSourceMethods().iterator();
		while (notViolIter.hasNext()) {
			SourceMethod sourceMethod = (SourceMethod)notViolIter.next();
			createFactElements(sourceMethod, false);
		}

	}


	/** Create and adds plain element of type test-first 
	 * @param sourceMethod source method
	 * @param isViolation is this method a violation
	 * */
	protected void createFactElements(SourceMethod sourceMethod, boolean isViolation) {
		String id = TestFirstIdGenerator.getId(sourceMethod);
		ViolationFactory.createTestCheckValueElement(sourceMethod,
				plainForLayoutFactbase.getRootElement(), "test-first", id,
				sourceMethod.getOccurrenceDateInTest(), isViolation);
	}


	/** Updates information about building  for tests and source methods
	 * @throws Exception */
	protected void updateTestSourceStatistic() throws Exception {
		TestSourceStatisticUpdater processor = new TestSourceStatisticUpdater(currentTestFb, projectId);
		processor.execute();
	}
	
	
	/**
	 * This prints each test with its sources. SourceMethod.toString parses the occurrence date, so
	 * call it only after updateTestSourceStatistic.
	 */
	protected void debug() {
		IStructureElement [] childs = currentTestFb.getRootElement().listStrucureChildrenOfType(
				"java-method");
		for (int i = 0; i < childs.length; i++) {
			TestMethod tm = new TestMethod(childs[i]);
			System.out.println(tm);
			SourceMethod [] sourceMethods = tm.getSourceMethods();
			for (int j = 0; j < sourceMethods.length; j++) {
				System.out.println("\t\t" + sourceMethods[j]);
			}
		}
	}
	



	/** Load source methods from stack factbase into current test factbase
	 * @throws Exception */
	protected void loadSourceMethodsInfo(String stackPath) throws Exception {
		SourceMethodLoader sourceLoader = new SourceMethodLoader(stackPath, currentTestFb, javaSourceLayout);
		sourceLoader.execute();
	}


	/** Load methods from factbase with test java layout factbase (test_java-layout)
	 * @throws Exception */
	protected void loadTestMethods() throws Exception {
		//Load test java layout factbase
		IFactBase testFb = JavaLayoutUtil.loadJavaLayoutFactbase(true, projectId);
		List methods = JavaLayoutUtil.getAllMethodElements(testFb);
		//Process test methods - add to current test factbase, with package and class names
		Iterator methodIter = methods.iterator();
		while (methodIter.hasNext()) {
			MethodElement method = (MethodElement)methodIter.next();
			TypeElement typeElem = new TypeElement(method.getStructuralParent());
			String methodName = method.getName();
			// Only names starting with lowercase "test" count. Clones go directly under the root,
			// which is the only level that later lookups of "java-method" children search.
			if (methodName.startsWith("test")) {
				IBaseElement baseElem = method.clone(currentTestFb.getRootElement(), null, false);
				TestMethod testMethod = new TestMethod((IStructureElement)baseElem);
				testMethod.setClassName(typeElem.getName());
				testMethod.setPackageName(typeElem.getPackageName());
			}
		}
	}


	/** Stores loaded factbase into Cydevia RR
	 * @throws Exception */
	public void save() throws Exception {
		// Only the statistic factbase is stored here. The plain test-first results leave only
		// through mergeWithJavaLayout.
		FactBaseRepositoryProvider.getFactBaseRepository(true).storeFactBase(currentTestFb, false, false);
	}


	/** Merge module local java-layout factbase with this plain factbase */
	public void mergeWithJavaLayout(IFactBase javaLayoutFactbase) {
		// The merge goes one way: the plain results are merged into the given layout factbase,
		// which is changed in place.
		javaLayoutFactbase.merge(plainForLayoutFactbase, false);
	}

	
	public IFactBase getTestFirstFactbase() {
		return currentTestFb;
	}
	
}
