package com.cydevia.check.testfirst;

import com.cydevia.qcentre.factbase.IStructureElement;

/** This is test */
public class TestMethod extends BaseMethod {

	
	/*----------------------------------------------------------------------------
	 * Constructor
	 *----------------------------------------------------------------------------*/
	
	public TestMethod(IStructureElement structureElement) {
		super(structureElement);
	}


	
	/*----------------------------------------------------------------------------
	 * Getter and setters
	 *----------------------------------------------------------------------------*/
	
	/** Get all source methods for given test method */
	public SourceMethod[] getSourceMethods() {
		// Source methods are the "java-method" children of this test's element, as attached by
		// SourceMethodLoader.
		IStructureElement[] elems = listStrucureChildrenOfType("java-method");
		SourceMethod[] res = new SourceMethod[elems.length];
		for (int i = 0; i < elems.length; i++) {
			res[i] = new SourceMethod(elems[i]);
		}
		return res;
	}


	/** Is Test method has in children source method by element id */
	public boolean isContainSource(String sourceID) {
		boolean isContain = false;
		SourceMethod[] sources = getSourceMethods();
		for (int i = 0; i < sources.length; i++) {
			SourceMethod source = sources[i];
			if (source.getId().equals(sourceID)) {
				isContain = true;
				break;
			}
		}
		return isContain;
	}
	
	/** Finds source method with given id */
	public SourceMethod getSourceMethod(String sourceID) {
		SourceMethod res = null;
		SourceMethod[] sources = getSourceMethods();
		for (int i = 0; i < sources.length; i++) {
			SourceMethod source = sources[i];
			if (source.getId().equals(sourceID)) {
				res = source;
				break;
			}
		}
		return res;
	}

}
