/*
 * Records, for each source method, which test methods reach it in the coverage call stacks and how
 * many stack items separate them. TestHelper matches a ClassMethod from the stack model to the
 * source method by line range. StackTestHelper cuts each of that method's stacks at the first test
 * item, and the item is resolved to a test method in the test layout factbase. One fact per
 * distinct test method is then attached under the source method's "test-methods" child. init must
 * run before processMethod, and setTestFirstFactbase must be called before any stack yields level
 * 1, because that case reads the source method's occurrence date from the test-first factbase.
 */
package com.cydevia.check;

import com.cydevia.check.fact.TestMethodFact;
import com.cydevia.check.factbase.ViolationFactory;
import com.cydevia.check.testfirst.JavaLayoutUtil;
import com.cydevia.check.testfirst.SourceMethod;
import com.cydevia.check.testfirst.TestMethod;
import com.cydevia.layout.java.factbase.MethodElement;
import com.cydevia.processaudit.cobertura.stackmodel.ClassMethod;
import com.cydevia.processaudit.cobertura.stackmodel.ClassModel;
import com.cydevia.processaudit.cobertura.stackmodel.Item;
import com.cydevia.processaudit.cobertura.stackmodel.Stack;
import com.cydevia.qcentre.factbase.IBaseElement;
import com.cydevia.qcentre.factbase.IFactBase;
import com.cydevia.qcentre.factbase.IStructureElement;
import com.cydevia.qcentre.factbase.assemble.FactBaseFactory;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class SourceMethodsTestingChecker {

	/**
	 * Matches source methods with testing data level. Takes to account the "testFirstFb" parameter - to
	 * calculate "from test first" level of testing
	 * 
	 */

	protected static final String PLAIN_FOR_LAYOUT_FACTBASE_ID = "plain_source-methods-testing";

	/**
	 * Factbase created in init under the fixed ID for this project and tag; mergeWithJavaLayout
	 * merges it into the given Java layout factbase.
	 */
	protected IFactBase plainForLayoutFactbase;
	protected IFactBase testLayout;

	/**
	 * Supplied through setTestFirstFactbase rather than init, and read only when a stack's testing
	 * level is 1.
	 */
	protected IFactBase testFirstFb;

	public void init(String projectId, String tag) throws Exception {
		plainForLayoutFactbase = FactBaseFactory.getInstance().createFactBase(PLAIN_FOR_LAYOUT_FACTBASE_ID, projectId, tag);
		testLayout = JavaLayoutUtil.loadJavaLayoutFactbase(true, projectId);
	}

	/**
	 * A source method with no matching stack method gets no facts, and a stack with no test item
	 * is skipped. If a stack's test item has no method in the test layout, the whole call fails
	 * with an exception.
	 */
	public void processMethod(MethodElement methodElement, ClassModel classModel) throws Exception {
		ClassMethod matchedMethod = TestHelper.matchMethodFromStack(methodElement, classModel);

		if (matchedMethod != null) {
			StackTestHelper stackHelper = new StackTestHelper();

			// Holds the IDs of test methods that already have a fact for this source method. The
			// first stack that reaches a test method decides its recorded level, so later stacks
			// through the same test method are ignored, even if they are shorter.
			Set processedTestMethods = new HashSet();

			Iterator stackIter = matchedMethod.getStacks().iterator();
			while (stackIter.hasNext()) {
				Stack stack = (Stack) stackIter.next();
				StackTestHelper.TestLevelData testLevelData = stackHelper.calculateTestingLevel(stack);
				
				if (testLevelData != null) {
					Item testItem = testLevelData.getTestItem();
					MethodElement testMethod = TestHelper.findItemInLayout(testItem, testLayout);
					
					if (testMethod != null) {
						String testMethodId = testMethod.getId();

						if (!processedTestMethods.contains(testMethodId)) {
							processedTestMethods.add(testMethod.getId());

							int testingStackLevel = testLevelData.getTestingLevel();
							TestMethodFact testMethodFact = createFactElement(methodElement, testMethod, testItem, testingStackLevel);

							// Level 1 means exactly one stack item precedes the test item, and
							// only that case is looked up in the test-first factbase.
							if (testingStackLevel == 1) {
								SourceMethod source = findSourceMethodElementFromTestFirstFb(testMethod, methodElement);
								testMethodFact.setSourceMethodOccurenceDate(source.getOccurrenceDateInTest());
							}
						}
					} else {
						throw new Exception("Test item can't be found in test layuout factbase "+testItem);						
					}
				}
			}
		}
	}
	
	/**
	 * Looks up the test method by its layout ID, then scans its java-method children for the
	 * source method's ID. It throws instead of returning null when either the test method or the
	 * source method is missing.
	 */
	protected SourceMethod findSourceMethodElementFromTestFirstFb(MethodElement layoutTestMethod, MethodElement layoutSourceMethod)
	throws Exception {
		IBaseElement baseElem = testFirstFb.findElement(layoutTestMethod.getId());
		
		if (baseElem != null) {
			TestMethod testMethod = new TestMethod((IStructureElement) baseElem);
			IStructureElement[] sourceMethods = testMethod.listStrucureChildrenOfType("java-method");
			
			SourceMethod res = null;

			for (int i = 0; i < sourceMethods.length; i++) {
				SourceMethod sourceMethod = new SourceMethod(sourceMethods[i]);
				
				if (layoutSourceMethod.getId().equals(sourceMethod.getId())) {
					res = sourceMethod;
					break;
				}
			}

			if (res != null) {
				return res;
			} else {
				throw new Exception("Source method "+layoutSourceMethod.getId()+" doesn't exist in test first factbase at test method "+layoutTestMethod.getId());				
			}
		} else {
			throw new Exception("Can't find test method "+layoutTestMethod + " "+"test-source-statistic"+" factbase");
		}
	}

	protected TestMethodFact createFactElement(MethodElement sourceMethodElement, MethodElement testMethodElement, Item testItem, int testingStackLevel) {
		IStructureElement testMethodsElement = null;
		IStructureElement[] testMethodsChildren = sourceMethodElement.listStrucureChildrenOfType("test-methods");
		// Reuses the first existing "test-methods" child, so repeated calls for one source method
		// share one container; the container is created only on the first call.
		if (testMethodsChildren.length == 0) {
			testMethodsElement = FactBaseFactory.getInstance().createStructureElement(
					"test-methods", sourceMethodElement.getProvider(), "test-methods", sourceMethodElement.getTag(),
					sourceMethodElement.getStructureElement());
		} else {
			testMethodsElement = testMethodsChildren[0];
		}
		
		TestMethodFact testMethodFact = ViolationFactory.createSourceMethodTestingFact(testMethodsElement,
				testMethodElement, testItem.getPackage(), testItem.getClassName(), testingStackLevel);

		testMethodFact.setTestingStackLevel(testingStackLevel);
		
		return testMethodFact;
	}
	
	public void setTestFirstFactbase(IFactBase testFirstFb) {
		this.testFirstFb = testFirstFb;
	}
	
	public void mergeWithJavaLayout(IFactBase javaLayoutFactbase) {
		javaLayoutFactbase.merge(plainForLayoutFactbase, false);
	}
	
}
