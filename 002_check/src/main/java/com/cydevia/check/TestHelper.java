/*
 * Static helpers that link coverage stack data to the Java layout. They decide whether a stack
 * item belongs to test code, and they match stack methods and layout methods to each other by
 * inclusive line ranges.
 */
package com.cydevia.check;

import com.cydevia.check.testfirst.JavaLayoutUtil;
import com.cydevia.configuration.Environment;
import com.cydevia.layout.java.factbase.MethodElement;
import com.cydevia.layout.java.factbase.TypeElement;
import com.cydevia.processaudit.cobertura.stackmodel.ClassMethod;
import com.cydevia.processaudit.cobertura.stackmodel.ClassModel;
import com.cydevia.processaudit.cobertura.stackmodel.Item;
import com.cydevia.provider.FactoryProvider;
import com.cydevia.qcentre.factbase.IFactBase;
import com.cydevia.qcentreinteraction.audit.util.Utils;

import java.io.File;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class TestHelper {

	/**
	 * An item counts as a test item when its class path, appended to any configured test directory
	 * and resolved against the project base directory, names a file that exists. With no test
	 * directories the result is false.
	 */
	public static boolean isTestItem(Item item) throws Exception {
		boolean isTestItem = false;
		
		String classPath = item.getClassPath();

		List testDirs = FactoryProvider.getDataProviderFactory().getTestDirectories();
		Iterator testIter = testDirs.iterator();
		while (testIter.hasNext()) {
			String testPath = (String) testIter.next();
			
			String relativePath = Utils.appendFilePaths(testPath, classPath);
			
			File possibleTestResource = new File(Environment.getInstance().getBasedir(), relativePath);
			
			if (possibleTestResource.exists()) {
				isTestItem = true;
				break;
			}
		}
		
		return isTestItem;
	}

	/**
	 * Returns the first model method whose line lies between the layout method's start and end
	 * lines inclusive, taken in the order the map's key set gives. Returns null when the model is
	 * null or nothing matches.
	 */
	public static ClassMethod matchMethodFromStack(MethodElement methodElement, ClassModel classModel) {
		ClassMethod res = null;
		
		if (classModel != null) {
			Map methods = classModel.getMethods();

			Iterator i = methods.keySet().iterator();
			while (i.hasNext()) {
				ClassMethod method = (ClassMethod) methods.get(i.next());

				if (methodElement.getStartLine() <= method.getLine() && method.getLine() <= methodElement.getEndLine()) {
					res = method;
					break;
				}
			}
		}
		return res;
	}

	/**
	 * Finds test method in test layout factbase that corresponds to stack item
	 */
	public static MethodElement findItemInLayout(Item item, IFactBase layoutFactbase) {
		MethodElement res = null;

		// Scans every method of the layout on each call. It compares the parent type's package and
		// name with the item before it checks the line range.
		List methods = JavaLayoutUtil.getAllMethodElements(layoutFactbase);
		Iterator methodIter = methods.iterator();
		while (methodIter.hasNext()) {
			MethodElement method = (MethodElement) methodIter.next();

			TypeElement typElem = new TypeElement(method.getStructuralParent());

			if (typElem.getPackageName().equals(item.getPackage()) && typElem.getName().equals(item.getClassName())) {
				if (method.getStartLine() <= item.getLine() && item.getLine() <= method.getEndLine()) {
					res = method;
					break;
				}
			}
		}

		return res;
	}
}
