/*
 * Drives a full test check over the Java source layout. It collects every java-type element, loads
 * each type's coverage stack model, and passes every method of the type to each registered
 * checker, then to the source-methods checker. The test-first checker runs before any method is
 * processed, and its factbase is handed to the source-methods checker, which needs it for level-1
 * stacks. Afterwards every checker merges its results into the layout, and the test-first checker
 * saves before it merges.
 */
package com.cydevia.check;

import com.cydevia.check.testfirst.TestFirstChecker;
import com.cydevia.configuration.Environment;
import com.cydevia.layout.java.factbase.MethodElement;
import com.cydevia.layout.java.factbase.TypeElement;
import com.cydevia.processaudit.cobertura.stackmodel.ClassModel;
import com.cydevia.qcentre.factbase.IFactBase;
import com.cydevia.qcentre.factbase.IStructureElement;
import com.cydevia.qcentre.factbase.impl.FactBaseVisitor;
import com.cydevia.qcentreinteraction.audit.util.Utils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class TestChecker {
	
	
	protected String stackPrefix;
	protected IFactBase javaSourceLayout;
	protected List checkers;
	
	protected TestFirstChecker testFirstChecker; 
	
	protected SourceMethodsTestingChecker sourceMethodsTestingChecker;

	public TestChecker(String stackPrefix, IFactBase javaSourceLayout, List checkers, 
			TestFirstChecker testFirstChecker, SourceMethodsTestingChecker sourceMethodsTestingChecker) {
		
		this.stackPrefix = stackPrefix;
		this.javaSourceLayout = javaSourceLayout;
		this.checkers = checkers;
		
		this.testFirstChecker = testFirstChecker;
		
		this.sourceMethodsTestingChecker = sourceMethodsTestingChecker;
	}
	
	public void execute() throws Exception {
		
		List typeElements = getTypeElements();
		
		// Must come before processTypeElements, since the factbase it produces is passed on next
		// and read while methods are processed.
		testFirstChecker.execute(stackPrefix);
		
		sourceMethodsTestingChecker.setTestFirstFactbase(testFirstChecker.getTestFirstFactbase());
		
		processTypeElements(typeElements, stackPrefix);
		
		saveAndMerge();
	}

	/**
	 * Walks the factbase and keeps a TypeElement for each java-type element it meets, continuing
	 * into children through the base visitor.
	 */
	protected static class TypeElementVisitor extends FactBaseVisitor {

		protected List typeElements;
		
		private final TestChecker testChecker;

		protected TypeElementVisitor (TestChecker testChecker) {
			this.testChecker = testChecker;
			typeElements = new ArrayList();
		}

		public boolean visit(IStructureElement structureElement) {
			if ("java-type".equals(structureElement.getType())) {
				TypeElement type = new TypeElement(structureElement);
				typeElements.add(type);
			}
			return super.visit(structureElement);
		}

		public List getTypeElements() {
			return typeElements;
		}
	}

	protected void saveAndMerge() throws Exception {
		Iterator i = checkers.iterator();
		while (i.hasNext()) {
			ITestsChecker checker = (ITestsChecker) i.next();
			checker.mergeWithJavaLayout(javaSourceLayout);
		}
		
		testFirstChecker.save();
		
		testFirstChecker.mergeWithJavaLayout(javaSourceLayout);
		
		sourceMethodsTestingChecker.mergeWithJavaLayout(javaSourceLayout);
	}

	protected void processTypeElements(List typeElements, String stackPath) throws Exception {
		Iterator typeIter = typeElements.iterator();
		while (typeIter.hasNext()) {
			TypeElement type = (TypeElement) typeIter.next();
			
			// Resolves the stack path against the project base directory; the result is the same
			// for every type.
			String fullStackPath = Utils.appendFilePaths(Environment.getInstance().getBasedir(), stackPath );
			
			// The model lookup uses '$' in nested type names, so a full type name "Outer.Inner"
			// becomes "Outer$Inner".
			ClassModel classModel = ClassModel.loadModel(fullStackPath, type.getPackageName(), type.getFullTypeName().replace('.','$'));
			
			List methods = type.getMethods();
			
			Iterator i = methods.iterator();
			while (i.hasNext()) {
				processMethod((MethodElement) i.next(), classModel);
			}
		}
	}

	/**
	 * For each method, the source-methods checker always runs after the whole list of checkers.
	 */
	protected void processMethod(MethodElement methodElement, ClassModel classModel) throws Exception {
		Iterator i = checkers.iterator();
		while (i.hasNext()) {
			ITestsChecker checker = (ITestsChecker) i.next();
			checker.processMethod(methodElement, classModel);
		}
		
		sourceMethodsTestingChecker.processMethod(methodElement, classModel);
	}

	/**
	 * @return all java types from the java layout factbase
	 */
	public List getTypeElements() {
		TypeElementVisitor visitor = new TypeElementVisitor(this);
		javaSourceLayout.accept(visitor);
		return visitor.getTypeElements();
	}
}
