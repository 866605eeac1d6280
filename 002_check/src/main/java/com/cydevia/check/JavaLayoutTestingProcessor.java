/*
 * Rolls per-method test-check facts up the Java layout tree into summary facts for each type,
 * package and source folder. This is done separately for each of "not-covered",
 * "indirectly-tested" and "test-first". process starts at each source folder, and
 * processPackageOrSourceViolation recurses into sub-packages before reading their summaries. It
 * then evaluates each child type and all of that type's nested types through processClass. A count
 * of -1 means "nothing checked" and is left out of sums. Summaries are written on the shared
 * factbase and read back with getElementViolationType, which throws if one is absent.
 */
package com.cydevia.check;

import com.cydevia.check.fact.TestCheckFact;
import com.cydevia.check.fact.TypeTestCheckFact;
import com.cydevia.layout.java.factbase.MethodElement;
import com.cydevia.layout.java.factbase.PackageElement;
import com.cydevia.layout.java.factbase.SourceFolderElement;
import com.cydevia.layout.java.factbase.TypeElement;
import com.cydevia.qcentre.factbase.IFactBase;
import com.cydevia.qcentre.factbase.IFactElement;
import com.cydevia.qcentre.factbase.IStructureElement;
import com.cydevia.qcentre.factbase.IValueFactElement;
import com.cydevia.qcentre.factbase.assemble.FactBaseFactory;
import com.cydevia.qcentre.factbase.impl.StructureElementDecorator;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

@SuppressWarnings("nls")
public class JavaLayoutTestingProcessor {

	protected IFactBase factbase;

	public JavaLayoutTestingProcessor(IFactBase factbase) {
		this.factbase = factbase;
	}
	
	public void process() throws Exception {
		IStructureElement[] sources = factbase.getRootElement().listStrucureChildrenOfType("java-source-folder");
		for (int j = 0; j < sources.length; j++) {
			IStructureElement source = sources[j];
			SourceFolderElement srcElem = new SourceFolderElement(source);

			processPackageOrSourceViolations(srcElem);
		}
	}

	/**
	 * Each kind is a separate full pass over the subtree.
	 */
	protected void processPackageOrSourceViolations(StructureElementDecorator structureElement) throws Exception {
		processPackageOrSourceViolation(structureElement, "not-covered");
		processPackageOrSourceViolation(structureElement, "indirectly-tested");
		processPackageOrSourceViolation(structureElement, "test-first");
	}

	/**
	 * Totals cover the whole subtree, while the direct counts cover only the types under this
	 * element and their nested types, not sub-packages.
	 */
	protected void processPackageOrSourceViolation(StructureElementDecorator structureElement, String violationType)
			throws Exception {
		int violationCount = 0;
		int totalMethods = 0;
		boolean isChecked = false;
		
		int directViolationCount = 0;
		int directTotalMethods = 0;
		boolean isDirectChecked = false;
		
		TestCheckFact testCheckFact;
		IStructureElement[] packageElems = structureElement.listStrucureChildrenOfType("java-package");
		for (int i = 0; i < packageElems.length; i++) {
			PackageElement subPackElem = new PackageElement(packageElems[i]);
			// Recursion has to come first, since getElementViolationType below throws if the
			// sub-package has no fact of this kind yet.
			processPackageOrSourceViolation(subPackElem, violationType);
			testCheckFact = getElementViolationType(subPackElem, violationType);
			// A -1 from a sub-package adds nothing, and only a real method count marks this
			// element as checked.
			if (testCheckFact.getViolatedMethodCount() != -1) {
				violationCount += testCheckFact.getViolatedMethodCount();
			}
			if (testCheckFact.getMethodCount() != -1) {
				totalMethods += testCheckFact.getMethodCount();
				isChecked = true;
			}
		}

		IStructureElement[] classElems = structureElement.listStrucureChildrenOfType("java-type");
		for (int j = 0; j < classElems.length; j++) {
			TypeElement subClass = new TypeElement(classElems[j]);
			testCheckFact = processClass(subClass, violationType);
			if (testCheckFact.getViolatedMethodCount()!= -1) {
				violationCount += testCheckFact.getViolatedMethodCount();
				directViolationCount += testCheckFact.getViolatedMethodCount();
			}
			if (testCheckFact.getMethodCount() != -1) {
				totalMethods += testCheckFact.getMethodCount();
				directTotalMethods += testCheckFact.getMethodCount();
				isChecked = true;
				isDirectChecked = true;
			}
			
			// Nested types at any depth are flattened into this list and counted as direct members
			// here, because the loop above only lists the element's own child types.
			List innerClasses = new ArrayList();
			initInnerClasses(subClass, innerClasses);
			Iterator innerIter = innerClasses.iterator();
			while (innerIter.hasNext()) {
				TypeElement innerType = (TypeElement) innerIter.next();
				TestCheckFact innerTestCheckFact = this.processClass(innerType, violationType);
				if (innerTestCheckFact.getViolatedMethodCount() != -1) {
					violationCount += innerTestCheckFact.getViolatedMethodCount();
					directViolationCount += innerTestCheckFact.getViolatedMethodCount();
				}
				if (innerTestCheckFact.getMethodCount() != -1) {
					totalMethods += innerTestCheckFact.getMethodCount();
					directTotalMethods += innerTestCheckFact.getMethodCount();
					isChecked = true;
					isDirectChecked = true;
				}
			}		
		}
		
		// When no child reported a method count, both totals become -1, for example for a package
		// whose types have no methods.
		if (!isChecked) {
			totalMethods = -1;
			violationCount = -1;
		}
		if (!isDirectChecked) {
			directTotalMethods = -1;
			directViolationCount = -1;
		}
		createTestCheckValueFact(violationCount, totalMethods, directViolationCount, directTotalMethods, violationType, structureElement);
	}
	
	/**
	 * Appends nested types depth-first, each before its own nested types.
	 */
	protected void initInnerClasses(TypeElement typeElement, List list) {
		IStructureElement[] types = typeElement.listStrucureChildrenOfType("java-type");
		for (int i = 0; i < types.length; i++) {
			TypeElement innerType = new TypeElement(types[i]);
			list.add(innerType);
			initInnerClasses(innerType, list);
		}
	}

	protected TestCheckFact processClass(TypeElement typeElement, String violationType) throws Exception {
		processClassViolation(typeElement, violationType);
		return getElementViolationType(typeElement,
				violationType);
	}

	/**
	 * The violation count is the total minus the non-violations, so 5 counted methods with 2
	 * false-valued facts give 3. A counted method without a fact of this kind therefore counts as
	 * violated.
	 */
	protected void processClassViolation(TypeElement typeElement, String violationType) {
		int violationCount;
		int notViolationCount = getNotViolationCount(typeElement, violationType);
		int totalMethodCount = getMethodsCount(typeElement, violationType);
		if (notViolationCount != 0) {
			violationCount = totalMethodCount - notViolationCount;
		} else {
			violationCount = totalMethodCount;
		}
		createTypeTestCheckValueFact(violationCount, totalMethodCount, violationType,
				typeElement);
	}

	/**
	 * Any value other than a case-insensitive "true" counts as a non-violation, including null,
	 * since Boolean.valueOf(null) is false.
	 */
	protected int getNotViolationCount(TypeElement typeElem, String type) {
		int count = 0;
		List facts = getViolationFacts(typeElem, type);
		if (!facts.isEmpty() ) {
			Iterator factIter = facts.iterator();
			while (factIter.hasNext()) {
				IValueFactElement valueFact = (IValueFactElement) factIter
						.next();
				String val = (String) valueFact.getValue();				
				boolean isViolation = Boolean.valueOf(val).booleanValue();
				if (!isViolation) {
					count++;
				}
			}

		}
		else {
			count = 0;
		}
		return count;

	}

	/**
	 * not-covered counts every method, while the other two kinds count only methods with a public
	 * modifier. The result is -1 for a type with no methods, for those two kinds with no public
	 * methods, or for an unknown kind.
	 */
	protected int getMethodsCount(TypeElement typeElem, String violationType) {
		int res = 0;
		IStructureElement[] methods = typeElem
				.listStrucureChildrenOfType("java-method");
		if (methods != null && methods.length > 0) {
			if ("not-covered".equals(violationType)) {
				res = methods.length;
			} else if ("indirectly-tested".equals(violationType) || "test-first".equals(violationType)) {
				boolean hasPublicMethods = false;
				for (int i = 0; i < methods.length; i++) {

					MethodElement method = new MethodElement(methods[i]);
					List modifiers = method.getModifiers();
					if (modifiers != null &&
						!modifiers.isEmpty() &&
						modifiers.contains("public")) {
						hasPublicMethods = true;
						res++;
					}
				}
				if (!hasPublicMethods) {
					res = -1;
				}
			} else {
				res = -1;
			}
		} else {
			res = -1;
		}
		return res;
	}

	/**
	 * Only the first fact of the kind on each method is taken, and methods without one are left
	 * out.
	 */
	protected List getViolationFacts(TypeElement typeElem, String type) {
		List res = new ArrayList();
		IStructureElement[] methods = typeElem
				.listStrucureChildrenOfType("java-method");
		if (methods.length > 0) {

			for (int i = 0; i < methods.length; i++) {
				IStructureElement method = methods[i];
				IFactElement[] valueFacts = method.listFactsOfType(
						1, type, null);
				if (valueFacts != null && valueFacts.length > 0) {
					IValueFactElement valueFact = (IValueFactElement) valueFacts[0];
					res.add(valueFact);
				}
			}
		}
		return res;
	}

	/**
	 * Throwing instead of returning null makes a missing summary abort the whole run.
	 */
	protected TestCheckFact getElementViolationType(IStructureElement structureElement,
			String violationType) throws Exception {
		TestCheckFact res = null;
		IFactElement[] facts = structureElement.listFactsOfType(
				0, violationType, null);
		if (facts != null && facts.length > 0) {

			res = new TestCheckFact((IValueFactElement) facts[0]);
		} else {
			throw new Exception("Test check fact of type " + violationType
					+ "is absent for "
					+ structureElement.getId());
		}
		return res;
	}
	
	/**
	 * The id joins kind and element id, such as "not-covered:" followed by the element id, so each
	 * element and kind pair gets a distinct id.
	 */
	protected TypeTestCheckFact createTypeTestCheckValueFact(int violatedMethodCount, int totalMethodCount,	String violationType, StructureElementDecorator parent) {
		String id = violationType + ":" + parent.getId();
		String tag = parent.getTag();		
		IValueFactElement valueFact = FactBaseFactory.getInstance()
				.createValueFactElement(
						id, "SensorTest", violationType,
						tag,parent.getBaseElement());
		TestCheckFact fact = new TestCheckFact(valueFact);
		fact.setViolatedMethodCount(violatedMethodCount);
		fact.setMethodCount(totalMethodCount);
		return fact;
	}
	
	/**
	 * Writes the totals through createTypeTestCheckValueFact, then sets the direct counts through
	 * a TestCheckFact built from that result.
	 */
	protected TestCheckFact createTestCheckValueFact(int violatedMethodCount, int totalMethodCount, int directViolationCount, int directTotalMethods, String violationType, StructureElementDecorator parent) {
		TypeTestCheckFact fact = createTypeTestCheckValueFact(violatedMethodCount, totalMethodCount, violationType, parent);
		TestCheckFact res = new TestCheckFact(fact);
		res.setDirectViolatedMethodCount(directViolationCount);
		res.setDirectMethodCount(directTotalMethods);
		return res;
	}
}
