package com.cydevia.check.factbase;

import com.cydevia.check.fact.TestMethodFact;
import com.cydevia.layout.java.factbase.MethodElement;
import com.cydevia.qcentre.factbase.IStructureElement;
import com.cydevia.qcentre.factbase.IValueFactElement;
import com.cydevia.qcentre.factbase.assemble.FactBaseFactory;
import com.cydevia.qcentreinteraction.audit.util.Utils;

import java.util.Date;

/**
 * Make violation fact elements
 */
public class ViolationFactory {
	protected static final String PROVIDER = "violation-test";
	public static final String	TYPE_TEST_METHODS = "test-methods";
	
	public static final String TYPE_TEST_METHOD = "test-method";

	/**
	 * Creates a new value fact element with the given id, tagged with the violation date.
	 */
	protected static IValueFactElement getValueFact(MethodElement method, IStructureElement parent, String violationType, String id, Date violationDate) {
		String tag = Utils.getStrDate(violationDate);

		// Create a new value fact
		return FactBaseFactory.getInstance().createValueFactElement(id, PROVIDER, violationType, tag, parent);
	}

	/**
	 * Creates and returns a new AuditValueElement with the specific id.
	 * The created AuditValueElement is a child of the structure element specified as the parent.
	 * @param method checked method
	 * @param parent the structure element parent
	 * @param id the new id
	 * @param isViolation true if violation
	 */
	public static IValueFactElement createTestCheckValueElement(MethodElement method, IStructureElement parent, String violationType, String id, Date violationDate, boolean isViolation) {
		IValueFactElement valueElement = getValueFact(method, parent, violationType, id, violationDate);
		// Stored as the text "true" or "false".
		valueElement.setValue(String.valueOf(isViolation));

		// Link the violation to the method element
		valueElement.addLink(method.getId());

		return valueElement;
	}
	
	/**
	 * Creates source method testing fact
	 */
	public static TestMethodFact createSourceMethodTestingFact(IStructureElement parent,
		MethodElement testMethodElement, String packageName, String className, int testingStackLevel) {
		
		// Create the test method fact
		String testMethodId = testMethodElement.getId();
		// Provider and tag are copied from the parent, so this fact lands in the parent's provider
		// and tag. The fact id is the test method's own id.
		IValueFactElement fact = FactBaseFactory.getInstance().createValueFactElement(testMethodId, parent.getProvider(), TYPE_TEST_METHOD, parent.getTag(), parent);
		TestMethodFact testFact = new TestMethodFact(fact);		
		testFact.setPackage(packageName);
		testFact.setClass(className);
		testFact.setName(testMethodElement.getName());
		// Line numbers describe the test method, not the source method it tests.
		testFact.setStartLine(testMethodElement.getStartLine());
		testFact.setEndLine(testMethodElement.getEndLine());
		testFact.setTestingStackLevel(testingStackLevel);
		
		return testFact;
	}
	
}
