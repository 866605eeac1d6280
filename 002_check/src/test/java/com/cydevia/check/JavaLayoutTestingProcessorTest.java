/*
 * Builds a small layout factbase by hand and runs JavaLayoutTestingProcessor on it, then reads
 * back, for each kind of method fact, the violated and total method counts written on types,
 * packages and the source folder. The helpers create elements by id, reuse a method when it is
 * asked for again, and attach a value fact whose id is the method id plus the fact type. In the
 * expected counts, a method that lacks a fact of a kind its type uses counts as violated, and a
 * type with no fact of that kind on any method gets -1.
 */
package com.cydevia.check;

import static org.junit.Assert.assertEquals;

import com.cydevia.check.fact.TestCheckFact;
import com.cydevia.qcentre.factbase.IFactBase;
import com.cydevia.qcentre.factbase.IStructureElement;
import com.cydevia.qcentre.factbase.IValueFactElement;
import com.cydevia.qcentre.factbase.assemble.FactBaseFactory;

import org.junit.Test;

/** The counts of violated methods that types, packages and source folders get. */
public class JavaLayoutTestingProcessorTest {

	/**
	 * FactBaseFactory is used through its shared instance.
	 */
	protected FactBaseFactory factory = FactBaseFactory.getInstance();

	@Test
	public void countsSkipTypesWithoutApplicableMethodsAndTreatMissingFactsAsViolations() throws Exception {
		IFactBase layout = factory.createFactBase("def_java-layout", "demo", "t");
		IStructureElement folder = element(layout.getRootElement(), "src", "java-source-folder");
		IStructureElement p = element(folder, "p", "java-package");
		IStructureElement a = element(p, "p.A", "java-type");
		// m1 has a passing not-covered fact and a failing indirectly-tested one; m2 has no facts.
		fact(method(a, "p.A.m1", "public"), "not-covered", "false");
		fact(method(a, "p.A.m1", "public"), "indirectly-tested", "true");
		method(a, "p.A.m2", "private");
		// Nested type and a sub-package whose only method is private.
		fact(method(element(a, "p.A.In", "java-type"), "p.A.In.m", "public"), "not-covered", "true");
		IStructureElement b = element(element(p, "p.q", "java-package"), "p.q.B", "java-type");
		fact(method(b, "p.q.B.m", "private"), "not-covered", "false");

		new JavaLayoutTestingProcessor(layout).process();

		// p.A for not-covered: m1 is false and not violated, m2 has no fact and counts as
		// violated, so 1 of 2.
		assertCounts(layout, "not-covered:p.A", 1, 2);
		assertCounts(layout, "not-covered:p.A.In", 1, 1);
		// Neither p.q.B nor p.A.In has an indirectly-tested fact, so p.q gets -1 and In adds
		// nothing to p's 2 of 2.
		assertCounts(layout, "indirectly-tested:p.q.B", -1, -1);
		assertCounts(layout, "indirectly-tested:p.q", -1, -1);
		assertDirectCounts(layout, "indirectly-tested:p.q", -1, -1);
		assertCounts(layout, "indirectly-tested:p", 2, 2);
		// Total: A 1/2 + In 1/1 + B 0/1 = 2/4; direct leaves out the sub-package's B, giving 2/3,
		// so a nested type counts as direct for its package.
		assertCounts(layout, "not-covered:p", 2, 4);
		assertDirectCounts(layout, "not-covered:p", 2, 3);
		assertCounts(layout, "not-covered:src", 2, 4);
		// The folder holds no types of its own, so its direct counts are -1.
		assertDirectCounts(layout, "not-covered:src", -1, -1);
	}

	protected void assertCounts(IFactBase layout, String id, int violated, int total) {
		TestCheckFact fact = new TestCheckFact((IValueFactElement) layout.findElement(id));
		assertEquals(id, violated, fact.getViolatedMethodCount());
		assertEquals(id, total, fact.getMethodCount());
	}

	protected void assertDirectCounts(IFactBase layout, String id, int violated, int total) {
		TestCheckFact fact = new TestCheckFact((IValueFactElement) layout.findElement(id));
		assertEquals(id, violated, fact.getDirectViolatedMethodCount());
		assertEquals(id, total, fact.getDirectMethodCount());
	}

	protected IStructureElement element(IStructureElement parent, String id, String type) {
		IStructureElement res = factory.createStructureElement(id, "l", type, "t", parent);
		res.setProperty("name", id);
		return res;
	}

	/** The method of that id, made when it is not there yet. */
	protected IStructureElement method(IStructureElement type, String id, String modifiers) {
		// listStrucureChildrenOfType is the method name exactly as the interface declares it.
		IStructureElement[] methods = type.listStrucureChildrenOfType("java-method");
		for (int i = 0; i < methods.length; i++) {
			if (methods[i].getId().equals(id)) {
				return methods[i];
			}
		}
		IStructureElement res = element(type, id, "java-method");
		res.setProperty("modifiers", modifiers);
		return res;
	}

	protected void fact(IStructureElement method, String type, String value) {
		factory.createValueFactElement(method.getId() + ":" + type, "v", type, "t", method).setValue(value);
	}
}
