/*
 * Attaches covered source methods to the test methods in the current test factbase, using
 * per-class stack models recorded on disk. execute walks the source layout down to each
 * "java-type" element and loads that class's stack model, if one exists, from the stack path
 * resolved against the environment base directory. Each stack is scanned from its last item for an
 * item matching a test method; the next item is then looked up in the source layout and cloned as
 * a child of that test method. The test methods must already be direct children of the current
 * test factbase's root before execute runs, since findTestMethod searches only there.
 */
package com.cydevia.check.testfirst;

import com.cydevia.check.TestHelper;
import com.cydevia.configuration.Environment;
import com.cydevia.layout.java.factbase.MethodElement;
import com.cydevia.layout.java.factbase.TypeElement;
import com.cydevia.processaudit.cobertura.stackmodel.ClassMethod;
import com.cydevia.processaudit.cobertura.stackmodel.ClassModel;
import com.cydevia.processaudit.cobertura.stackmodel.Item;
import com.cydevia.processaudit.cobertura.stackmodel.Stack;
import com.cydevia.qcentre.factbase.IBaseElement;
import com.cydevia.qcentre.factbase.IFactBase;
import com.cydevia.qcentre.factbase.IStructureElement;
import com.cydevia.qcentreinteraction.audit.util.Utils;

import java.util.Iterator;
import java.util.List;

/** Processor for finding invocation execution and findings names testMethods and sourceMethods for them */
public class SourceMethodLoader {
	
	
	/** File path to stack model file for detecting invocation execution */
	protected String stackPath;
	
	/** Source factbase with source layout (def_java-layout) */
	protected IFactBase sourceLayoutFb;
	
	/** Current test factbase */
	protected IFactBase currentTestFb;

	
	
	
	public SourceMethodLoader(String stackPath, IFactBase currentTestFb, 
			IFactBase sourceLayoutFb) {
		this.stackPath = stackPath;
		this.currentTestFb = currentTestFb;
		this.sourceLayoutFb = sourceLayoutFb;
	}
	
	public void execute() throws Exception {
		IStructureElement root = sourceLayoutFb.getRootElement();
		processChildren(root);
	}
	
	
	protected void processChildren(IStructureElement parent) throws Exception {
		IStructureElement [] elems = parent.listStrucureChildren();
		for (int i = 0; i < elems.length; i++) {
			IStructureElement elem = elems[i];
			// Type elements are not descended into, so a type nested inside another type is never
			// loaded on its own; all other elements are recursed into.
			if ("java-type".equals(elem.getType())) {
				TypeElement typeElem = new TypeElement(elem);
				String className = typeElem.getName();
				String packageName = typeElem.getPackageName();
				String fullStackPath = Utils.appendFilePaths(Environment.getInstance().getBasedir(), stackPath);
				ClassModel classModel = ClassModel.loadModel(fullStackPath, packageName, className);
				// Types without a stack model (null) are skipped rather than treated as an error.
				if (classModel != null) {
					processClassModel(classModel);
				}
			} else {
				processChildren(elem);
			}
		}
		
	}
	
	
	protected void processClassModel(ClassModel classModel) {
		Iterator classIter = classModel.getMethods().values().iterator();
		while (classIter.hasNext()) {
			ClassMethod classMethod = (ClassMethod)classIter.next();
			Iterator stackIter = classMethod.getStacks().iterator();
			while (stackIter.hasNext()) {
				Stack stack = (Stack)stackIter.next();
				processStack(stack);
			}
		}
		
	}

	
	/** Walks the stack from the bottom: finds the test method, then attaches the next called source method to it */
	protected void processStack(Stack stack) {
		List itemList = stack.getItems();
		Item[] items = (Item[])itemList.toArray(new Item[itemList.size()]);
		TestMethod testMethod = null;
		
		// Scanning runs from the last index down; once a test method matches, only the very next
		// item is examined and the loop breaks whether or not it is found in the layout. Example:
		// items [A, B, T] with T matching a test: i=2 finds T, i=1 looks up B, then break, so A is
		// never considered.
		for (int i = items.length - 1; i >= 0; i--) {
			Item item = items[i];
			if (testMethod == null) {
				testMethod = findTestMethod(item);
			} else {			
				MethodElement sourceModelMethod = TestHelper.findItemInLayout(item, sourceLayoutFb); 
				if (sourceModelMethod != null) {
					// Matching by layout element id keeps a source method from being attached
					// twice when several stacks pass through the same call from one test.
					if (!testMethod.isContainSource(sourceModelMethod.getId())) {
						TypeElement typeElem = new TypeElement(sourceModelMethod.getStructuralParent());
						// Cloning under the test method's element is what makes the source method
						// appear later in TestMethod.getSourceMethods; package and class are
						// copied from the layout method's parent type.
						IBaseElement elem = sourceModelMethod.clone(testMethod.getStructureElement(), null, false);
						SourceMethod sourceMethod = new SourceMethod((IStructureElement)elem);
						sourceMethod.setPackageName(typeElem.getPackageName());
						sourceMethod.setClassName(typeElem.getName());
					}
				}
				break;
			}
		}
	}


	protected TestMethod findTestMethod(Item item) {
		TestMethod res = null;
		IStructureElement [] tests = currentTestFb.getRootElement().listStrucureChildrenOfType(
				"java-method");
		for (int i = 0; i < tests.length; i++) {
			TestMethod method = new TestMethod(tests[i]);
			if (method.getName().equals(item.getMethod()) && 
					method.getPackageName().equals(item.getPackage()) &&
					method.getClassName().equals(item.getClassName()) &&
					method.getStartLine() <= item.getLine() &&
					item.getLine() <= method.getEndLine()) {
				res = method;
				break;
			}
		}
		return res;
	}

}
