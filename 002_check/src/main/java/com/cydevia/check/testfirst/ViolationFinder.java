package com.cydevia.check.testfirst;

import com.cydevia.qcentre.factbase.IFactBase;
import com.cydevia.qcentre.factbase.IStructureElement;

import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Splits source methods into those created before any test reached them and the rest, by comparing
 * dates.
 */
public class ViolationFinder {

	/** Current test factbase */
	protected IFactBase currentTestFb;
	

	/** Map with violated source methods */
	protected Map violatedSourceMethods = new HashMap();
	
	/** Map with not violated source methods */
	protected Map notViolatedSourceMethods = new HashMap();
	

	public ViolationFinder(IFactBase currentTestFb) {
		this.currentTestFb = currentTestFb;
	}

	
	public void execute() {
		initSourceMaps();
		filterViolations();
	}

	
	/** Gets all violated source methods */
	public Collection getViolatedSourceMethods() {
		return violatedSourceMethods.values();
	}
	
	/** Gets all no violated source methods */
	public Collection getNoViolatedSourceMethods() {
		return notViolatedSourceMethods.values();
	}


	/** Filters violated source methods that maps on no violated methods i.e. that contains in
	 * another test methods */
	protected void filterViolations() {
		// A source that is non-violated under any test is dropped from the violated set. Removing
		// through the iterator avoids a concurrent modification failure.
		Iterator iter = violatedSourceMethods.keySet().iterator();
		while (iter.hasNext()) {
			String id = (String)iter.next();
			if (notViolatedSourceMethods.containsKey(id)) {
				iter.remove();
			}
		}
	}


	/** Initializes source maps */
	protected void initSourceMaps() {
		IStructureElement [] elems = currentTestFb.getRootElement().listStrucureChildrenOfType(
				"java-method");
		for (int i = 0; i < elems.length; i++) {
			TestMethod testMethod = new TestMethod(elems[i]);
			SourceMethod [] sourceMethods = testMethod.getSourceMethods();
			for (int j = 0; j < sourceMethods.length; j++) {
				SourceMethod sourceMethod = sourceMethods[j];
				if (isViolatedSourceMethod(sourceMethod)) {
					violatedSourceMethods.put(sourceMethod.getId(), sourceMethod);
				} else {
					notViolatedSourceMethods.put(sourceMethod.getId(), sourceMethod);
				}
			}
		}
	}

	
	
	/** Defines is given source method has violation */
	protected boolean isViolatedSourceMethod(SourceMethod sourceMethod) {
		// A violation means the method's first date is strictly before its occurrence in a test.
		// For example, a method created on day 1 but first seen in a test on day 3 is a violation.
		// Equal dates are not.
		boolean isViolated = false;	
		Date occurrDate = sourceMethod.getOccurrenceDateInTest();
		Date creationDate = sourceMethod.getFirstDate();
		if (creationDate.before(occurrDate)) {
			isViolated = true;
		}
		return isViolated;
	}
	
	

}
