/*
 * Builds a layout of two nested packages with author-commit facts on types, runs AuthorInfoTracker
 * to sum author counts on packages and the source folder, then runs MovePeopleAroundRule on those
 * sums against a configuration it writes itself. The expected numbers separate totals that include
 * sub-packages from direct counts over a package's own types, and show that a type without an
 * author fact is not counted.
 */
package com.cydevia.check.rule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.cydevia.configuration.ConfigurationProvider;
import com.cydevia.configuration.Environment;
import com.cydevia.qcentre.factbase.IBaseElement;
import com.cydevia.qcentre.factbase.IFactBase;
import com.cydevia.qcentre.factbase.IStructureElement;
import com.cydevia.qcentre.factbase.IValueFactElement;
import com.cydevia.qcentre.factbase.assemble.FactBaseFactory;
import com.cydevia.qcentreinteraction.audit.model.impl.ConfigurationHelper;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Author counts of packages and source folders, and the MovePeopleAround rule that reads them. */
public class AuthorRulesTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	protected FactBaseFactory factory = FactBaseFactory.getInstance();

	@Test
	public void packagesMergeSubPackageAuthorsAndFewActiveAuthorsAreViolations() throws Exception {
		IFactBase layout = factory.createFactBase("def_java-layout", "demo", "t");
		IStructureElement src = element(layout.getRootElement(), "src", "java-source-folder");
		// The folder's path property comes back as the violation's source prefix.
		src.setProperty("path", "src");
		IStructureElement p = element(src, "p", "java-package");
		type(p, "p.A", "x,y");
		type(p, "p.B", "x");
		IStructureElement q = element(p, "p.q", "java-package");
		type(q, "p.q.C", "z,w");
		type(q, "p.q.D", "z,w");
		// E has no author fact, so p.q counts 2 processed classes, not 3.
		type(q, "p.q.E", null);

		// 50 is the percent a single author must exceed among a package's classes to count as
		// active.
		new AuthorInfoTracker(layout, "SensorTest", 50, "t").execute();

		AuthorInfoFact pFact = fact(layout, "author-commit:p");
		assertEquals(4, pFact.getProcessedClassesCount(false));
		assertEquals(counts("x=2,y=1,z=2,w=2"), pFact.getAuthorsInfo(false));
		// Totals over 4 classes: x, z and w each have 2/4 = 50% and y 1/4, so none is above 50 and
		// there are 0 active authors. Direct over A and B: x has 2/2 and y 1/2, so only x is
		// active.
		assertEquals(0, pFact.getActiveAuthorsCount(false));
		assertEquals(2, pFact.getProcessedClassesCount(true));
		assertEquals(counts("x=2,y=1"), pFact.getAuthorsInfo(true));
		assertEquals(1, pFact.getActiveAuthorsCount(true));
		assertEquals(2, fact(layout, "author-commit:p.q").getProcessedClassesCount(true));
		assertEquals(4, fact(layout, "author-commit:src").getProcessedClassesCount(false));

		// y has exactly 50% of p's direct classes: not above minimal-percent, so p has one author.
		File configuration = tmp.newFile("pcreport.xml");
		Files.write(configuration.toPath(), "<configuration><project id=\"demo\" manager=\"alice\"/></configuration>"
				.getBytes(StandardCharsets.UTF_8));
		// The rule needs the configuration and the environment loaded before init.
		ConfigurationProvider.init(configuration);
		Environment.init(tmp.getRoot().getPath(), new Date());
		Map parameters = new HashMap();
		parameters.put("minimal-percent", "50");
		parameters.put("minimal-authors-count", "2");
		IFactBase testCheck = factory.createFactBase("test-check", "demo", "t");
		MovePeopleAroundRule rule = new MovePeopleAroundRule("MovePeople", layout);
		rule.init("MovePeopleAround", testCheck, new ConfigurationHelper("MovePeopleAround", parameters));
		// The project manager is set directly on the rule's field.
		rule.projectManager = "alice";
		rule.checkViolations(layout);

		IBaseElement violation = testCheck.findElement("MovePeopleAround:p");
		assertNotNull(violation);
		// p has one active direct author, fewer than minimal-authors-count 2, so it is a
		// violation.
		assertEquals("1", violation.getPropertyValue("not violating authors count"));
		assertEquals("src", violation.getPropertyValue("source prefix"));
		// In p.q, z and w each have 2/2 of the direct classes, so both are active and the package
		// passes.
		assertNull(testCheck.findElement("MovePeopleAround:p.q"));
		assertEquals(2, rule.totalProcessedPackages);
		assertEquals(1, rule.violationCount);
		ConfigurationProvider.close();
	}

	protected IStructureElement element(IStructureElement parent, String id, String type) {
		IStructureElement res = factory.createStructureElement(id, "l", type, "t", parent);
		res.setProperty("name", id);
		return res;
	}

	/** A type whose class file the given authors (comma separated) committed; none when null. */
	protected void type(IStructureElement pack, String id, String authors) {
		IStructureElement type = element(pack, id, "java-type");
		if (authors != null) {
			// The fact id is "author-commit:" plus the type id, and the value lists the authors
			// comma separated.
			factory.createValueFactElement("author-commit:" + id, "SensorTest", "author-commit", "t", type).setValue(authors);
		}
	}

	protected AuthorInfoFact fact(IFactBase layout, String id) {
		return new AuthorInfoFact((IValueFactElement) layout.findElement(id));
	}

	/** The map of "author=count,..." */
	protected Map counts(String spec) {
		Map res = new HashMap();
		String[] pairs = spec.split(",");
		for (int i = 0; i < pairs.length; i++) {
			String[] pair = pairs[i].split("=");
			// Integer.valueOf throws on a count that is not a number, so a malformed spec fails
			// the test at this point.
			res.put(pair[0], Integer.valueOf(pair[1]));
		}
		return res;
	}
}
