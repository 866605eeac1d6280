/*
 * Records an "indirectly-tested" value fact in a private factbase for each method that can be
 * matched in an execution stack model. The fact holds how many stack levels separate the method
 * from a test, and any level above 1 is marked as a violation. A missing match or missing level
 * data records nothing. init must run before processMethod because the factbase field stays null
 * until then. mergeWithJavaLayout copies the collected facts into the layout factbase.
 */
package com.cydevia.check;

import com.cydevia.check.factbase.IndirectIdGenerator;
import com.cydevia.check.factbase.ViolationFactory;
import com.cydevia.layout.java.factbase.MethodElement;
import com.cydevia.processaudit.cobertura.stackmodel.ClassMethod;
import com.cydevia.processaudit.cobertura.stackmodel.ClassModel;
import com.cydevia.qcentre.factbase.IFactBase;
import com.cydevia.qcentre.factbase.IValueFactElement;
import com.cydevia.qcentre.factbase.assemble.FactBaseFactory;

@SuppressWarnings("nls")
public class IndirectChecker implements ITestsChecker {

	protected IFactBase plainForLayoutFactbase;
	/**
	 * Levels up to this bound pass: level 1 gives a non-violation fact, while level 2 gives a
	 * violation.
	 */
	protected static final int MAXIMAL_ALLOWED_TESTING_STACK_LEVEL = 1;
	protected static final String PROPERTY_TESTING_STACK_LEVEL = "testing-stack-level";

	public void init(String id, String tag) {
		plainForLayoutFactbase = FactBaseFactory.getInstance().createFactBase("plain_indirected-tested", id, tag);
	}

	public void processMethod(MethodElement methodElement, ClassModel classModel) throws Exception {
		ClassMethod matchedMethod = TestHelper.matchMethodFromStack(methodElement, classModel);
		StackTestHelper stackHelper;
		if (matchedMethod != null) {
			stackHelper = new StackTestHelper();
			StackTestHelper.TestLevelData testLevelData = stackHelper.calculateMinimalTestingStack(matchedMethod);
			if (testLevelData != null) {
				int testingStackLevel = testLevelData.getTestingLevel();
				// A level of 0 is skipped, so no fact is written for such a method.
				if (testingStackLevel != 0) {					
					if (testingStackLevel > MAXIMAL_ALLOWED_TESTING_STACK_LEVEL) {
						createFactElement(methodElement, testingStackLevel, true);
					} else {
						createFactElement(methodElement, testingStackLevel, false);
					}
				}
			}
		}		
	}

	protected void createFactElement(MethodElement methodElement, int testingStackLevel, boolean isViolation) {
		String id = IndirectIdGenerator.getId(methodElement);
		IValueFactElement fact = ViolationFactory.createTestCheckValueElement(methodElement, plainForLayoutFactbase.getRootElement(),
				"indirectly-tested", id, methodElement.getLastDeclarationDate(), isViolation);
		fact.setProperty(PROPERTY_TESTING_STACK_LEVEL, String.valueOf(testingStackLevel));
	}

	
	public void mergeWithJavaLayout(IFactBase javaLayoutFactbase) {
		javaLayoutFactbase.merge(plainForLayoutFactbase, false);
	}

}
