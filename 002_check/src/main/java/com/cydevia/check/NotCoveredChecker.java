/*
 * Writes a "not-covered" value fact for each layout method into a private factbase created in the
 * constructor. The fact is a violation when the coverage class model has no method whose line
 * falls inside the method's source range. mergeWithJavaLayout copies the collected facts into the
 * layout factbase.
 */
package com.cydevia.check;

import com.cydevia.check.factbase.NotCoveredIdGenerator;
import com.cydevia.check.factbase.ViolationFactory;
import com.cydevia.layout.java.factbase.MethodElement;
import com.cydevia.processaudit.cobertura.stackmodel.ClassMethod;
import com.cydevia.processaudit.cobertura.stackmodel.ClassModel;
import com.cydevia.qcentre.factbase.IFactBase;
import com.cydevia.qcentre.factbase.assemble.FactBaseFactory;

import java.util.Iterator;
import java.util.Map;

@SuppressWarnings("nls")
public class NotCoveredChecker implements ITestsChecker {

	protected IFactBase plainForLayoutFactbase;

	public NotCoveredChecker(String id, String tag) {
		plainForLayoutFactbase = FactBaseFactory.getInstance().createFactBase("plain_tests-not-covered", id, tag);
	}

	public void processMethod(MethodElement methodElement, ClassModel classModel) throws Exception {
		if (classModel != null) {
			Map methods = classModel.getMethods();
			boolean found = false;
			for (Iterator i = methods.keySet().iterator(); i.hasNext();) {
				ClassMethod method = (ClassMethod) methods.get(i.next());
				if (methodElement.getStartLine() <= method.getLine()
						&& method.getLine() <= methodElement.getEndLine()) {
					found = true;
					break;
				}
			}
			boolean isViolation = !found;
			createFactElement(methodElement, isViolation);
		} else {
			// Without a class model, the method counts as uncovered.
			createFactElement(methodElement, true);
		} 

	}

	protected void createFactElement(MethodElement methodElement, boolean isViolation) throws Exception {
		String id = NotCoveredIdGenerator.getId(methodElement);
		// Each method id may be recorded only once, and a second call for the same method throws.
		if (plainForLayoutFactbase.findElement(id) == null) {
			ViolationFactory.createTestCheckValueElement(methodElement,
					plainForLayoutFactbase.getRootElement(), "not-covered", id, methodElement.getLastDeclarationDate(), isViolation);
		} else {
			throw new Exception("NotCoveredChecker: factbase already contains fact element " + id);
		}
	}

	public void saveViolations() throws Exception {
	}

	public void mergeWithJavaLayout(IFactBase javaLayoutFactbase) {
		javaLayoutFactbase.merge(plainForLayoutFactbase, false);
	}
}
