/*
 * Resolves a Java layout factbase id from a test-or-source flag and loads it from the repository,
 * then flattens its structure tree into a list of method elements. loadJavaLayoutFactbase
 * delegates to loadFactbase; getAllMethodElements starts a depth-first walk at the root that
 * collects every reachable "java-method" element, wrapped as MethodElement, in child order.
 */
package com.cydevia.check.testfirst;

import com.cydevia.layout.java.factbase.FactbaseForTestingIdGenerator;
import com.cydevia.layout.java.factbase.MethodElement;
import com.cydevia.provider.FactBaseRepositoryProvider;
import com.cydevia.qcentre.factbase.IFactBase;
import com.cydevia.qcentre.factbase.IStructureElement;

import java.util.ArrayList;
import java.util.List;

public class JavaLayoutUtil {

	/** Load layout for supposed factbase (test_java-layout or def_java-layout) from Cydevia DB */
	public static IFactBase loadJavaLayoutFactbase(boolean isTestFactbase, String projectId)
			throws Exception {
		String factBaseId = FactbaseForTestingIdGenerator.getFactbaseID(isTestFactbase);
		return loadFactbase(factBaseId, projectId);
	}

	/** Load factbase with given parameters from Cydevia DB */
	protected static IFactBase loadFactbase(String factBaseId, String projectId)
			throws Exception {
		IFactBase res = null;
		// Existence is checked before loading so that a missing factbase fails with an exception
		// naming both the factbase id and the project.
		if (!FactBaseRepositoryProvider.getFactBaseRepository(true).exists(factBaseId, projectId, null,
				false)) {
			throw new Exception("Snapshot factbase " + factBaseId + " was not found for project "
					+ projectId);
		} else {
			res = FactBaseRepositoryProvider.getFactBaseRepository(true).loadFactBase(factBaseId,
				projectId, null, false);
		}
		return res;
	}
	
	
	/** Gets all java methods from given java layout factbase */
	public static List getAllMethodElements(IFactBase javaLayoutFb) {
		List methods = new ArrayList();
		IStructureElement root = javaLayoutFb.getRootElement();
		processChildren(root, methods);
		return methods;
	}
	
	/** Gets recursively all child java methods */
	protected static void processChildren(IStructureElement parent, List methods) {
		IStructureElement [] elems = parent.listStrucureChildren();
		for (int i = 0; i < elems.length; i++) {
			IStructureElement elem = elems[i];
			// A method element is collected but not descended into, so anything nested below a
			// method is never visited; every other element type is recursed into.
			if ("java-method".equals(elem.getType())) {
				MethodElement method = new MethodElement(elem);
				methods.add(method);
			} else {
				processChildren(elem, methods);
			}
		}
	}

}
