/*
 * Builds a statistic factbase in memory where test methods t1 and t2 hang off the root and source
 * methods hang under the tests that reach them, then runs ViolationFinder and compares the sorted
 * ids of its violated and non-violated results.
 */
package com.cydevia.check.testfirst;

import static org.junit.Assert.assertEquals;

import com.cydevia.qcentre.factbase.IFactBase;
import com.cydevia.qcentre.factbase.IStructureElement;
import com.cydevia.qcentre.factbase.assemble.FactBaseFactory;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.junit.Test;

/** Test-first: a source method is a violation when it existed before any test reached it. */
public class ViolationFinderTest {

	@Test
	public void sourceIsViolatedOnlyWhenCreatedBeforeEveryTestThatReachesIt() throws Exception {
		IFactBase statistic = FactBaseFactory.getInstance().createFactBase("test-source-statistic", "demo", "t");
		IStructureElement t1 = method(statistic.getRootElement(), "t1", "01.12.2026 10:00:00", null);
		IStructureElement t2 = method(statistic.getRootElement(), "t2", "01.12.2026 10:00:00", null);
		// s1 is late under t1 but met on its first date under t2; s2 is met on its first date.
		method(t1, "s1", "01.12.2026 10:00:00", "02.12.2026 10:00:00");
		method(t1, "s2", "01.12.2026 10:00:00", "01.12.2026 10:00:00");
		method(t2, "s1", "01.12.2026 10:00:00", "01.12.2026 10:00:00");
		// s3 is met one second after its first date and only under t2, so it is the single
		// expected violation.
		method(t2, "s3", "01.12.2026 10:00:00", "01.12.2026 10:00:01");

		ViolationFinder finder = new ViolationFinder(statistic);
		finder.execute();

		assertEquals("[s3]", ids(finder.getViolatedSourceMethods()));
		// s1 sits under both tests but must come out once, as non-violated, since t2 meets it on
		// its first date.
		assertEquals("[s1, s2]", ids(finder.getNoViolatedSourceMethods()));
	}

	protected IStructureElement method(IStructureElement parent, String id, String firstDate, String occurrence) throws Exception {
		SourceMethod res = new SourceMethod(FactBaseFactory.getInstance().createStructureElement(id, "l", "java-method", "t", parent));
		res.setProperty("first-date", firstDate);
		if (occurrence != null) {
			// Uses the same form as the first-date strings; any other form makes parse throw.
			res.setOccurrenceDateInTest(new SimpleDateFormat("dd.MM.yyyy HH:mm:ss").parse(occurrence));
		}
		return res.getStructureElement();
	}

	protected String ids(Collection methods) {
		List res = new ArrayList();
		for (Iterator i = methods.iterator(); i.hasNext();) {
			res.add(((SourceMethod) i.next()).getId());
		}
		// Sorting makes the comparison independent of the order the finder fills its collections
		// in.
		Collections.sort(res);
		return res.toString();
	}
}
