/*
 * Declares a test check that is fed layout methods one at a time with their class model and later
 * merges its results into a given factbase.
 */
package com.cydevia.check;

import com.cydevia.layout.java.factbase.MethodElement;
import com.cydevia.processaudit.cobertura.stackmodel.ClassModel;
import com.cydevia.qcentre.factbase.IFactBase;

@SuppressWarnings("nls")
public interface ITestsChecker {
	
	public void processMethod(MethodElement methodElement, ClassModel classModel) throws Exception;

	public void mergeWithJavaLayout(IFactBase javaLayoutFactbase);
}
