/*
 * Runs the cobertura-check goal end to end on a fresh copy of the example project and reads back
 * the factbases it stores. runGoal calls the sensor in the same order as the mojo, with a logger
 * that captures error messages, and load and coverage pull stored facts back out for the
 * assertions. One test checks how report counters become type, method, package and source-folder
 * facts. The other checks a missing report, which still stores results, and a broken one, which
 * fails and stores nothing.
 */
package com.cydevia.check.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.cydevia.logger.MavenLog;
import com.cydevia.qcentre.factbase.IBaseElement;
import com.cydevia.qcentre.factbase.IFactBase;
import com.cydevia.qcentre.factbase.IStructureElement;
import com.cydevia.qcentre.factbase.serialization.XmlFactBaseRepository;
import com.cydevia.qcentreinteraction.audit.model.QCentreException;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.apache.maven.plugin.logging.SystemStreamLog;
import org.apache.maven.project.MavenProject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The cobertura-check goal on a copy of example/, with the sensor driven as CoberturaCheckMojo
 * drives it.
 */
public class SensorStandardCoberturaTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Holds every message the sensor logs at error level, collected by the logger override in
	 * runGoal; a new list is made for each test instance.
	 */
	protected List errors = new ArrayList();

	/**
	 * The goal writes into the project's storage folder, so each test works on its own copy under
	 * the temporary folder and the example stays as it is. The example path is relative to the
	 * working directory of the test run.
	 */
	protected File copyExample() throws Exception {
		Path from = new File("../example").toPath();
		Path to = tmp.newFolder().toPath();
		for (Iterator iter = Files.walk(from).iterator(); iter.hasNext();) {
			Path path = (Path) iter.next();
			Path target = to.resolve(from.relativize(path).toString());
			// Files.walk visits a folder before its contents, so each target folder exists before
			// the files in it are copied.
			if (Files.isDirectory(path)) {
				Files.createDirectories(target);
			} else {
				Files.copy(path, target);
			}
		}
		return to.toFile();
	}

	/** Construct, setMavenData, canExecute, init, execute, storeFactbase, close: as the mojo does. */
	protected void runGoal(File basedir) throws Exception {
		SensorStandardCobertura main = new SensorStandardCobertura(new File(basedir, "storage").getPath(),
				"cobertura/coverage.xml", new File(basedir, "pcreport.xml").getPath(),
				new File(basedir, "pcupload.xml").getPath(), new File(basedir, "ssdetect.xml").getPath(), "testing",
				new MavenLog(new SystemStreamLog() {
					// Only error output is redirected; every other level goes to the standard
					// streams as usual.
					public void error(CharSequence content) {
						errors.add(content.toString());
					}
				}));
		// A minimal project: the pom file, jar packaging, and the main and test source roots, all
		// pointing into the copy.
		MavenProject project = new MavenProject();
		project.setFile(new File(basedir, "pom.xml"));
		project.setPackaging("jar");
		project.addCompileSourceRoot(new File(basedir, "src/main/java").getPath());
		project.addTestCompileSourceRoot(new File(basedir, "src/test/java").getPath());
		main.setMavenData(project, null, new SystemStreamLog(), new Date());
		// close runs in finally, so it also runs when init or execute throws, as the broken-report
		// case expects.
		try {
			// When canExecute is false, nothing is read or stored.
			if (main.canExecute()) {
				main.init();
				main.execute();
				main.storeFactbase();
			}
		} finally {
			main.close();
		}
	}

	protected static IFactBase load(File basedir, String id) throws Exception {
		// Stored factbases sit under storage/demo/<id>.xml in the copied project.
		return XmlFactBaseRepository.read(new File(basedir, "storage/demo/" + id + ".xml"));
	}

	/** The test-coverage fact on the structure element of that id. */
	protected static IBaseElement coverage(IFactBase fb, String id) {
		// Takes the first test-coverage fact directly under the element and throws when there is
		// none, so an element without coverage fails here instead of at an assertion.
		return ((IStructureElement) fb.findElement(id)).listFactsOfType(0, "test-coverage", null)[0];
	}

	@Test
	public void testGoalMergesReportIntoLayout() throws Exception {
		File basedir = copyExample();
		runGoal(basedir);
		IFactBase layout = load(basedir, "def_java-layout");

		// types, the nested one included: the report's counters, rates from them
		IBaseElement calculator = coverage(layout, "com.acme.calc.Calculator");
		assertEquals("0.8", calculator.getPropertyValue("line-rate"));
		assertEquals("0.5", calculator.getPropertyValue("branch-rate"));
		assertEquals("1.1429", calculator.getPropertyValue("complexity"));
		// The nested type Memory has its own element and fact, with its id joined to the outer
		// type by a dot.
		assertEquals("3", coverage(layout, "com.acme.calc.Calculator.Memory").getPropertyValue("number-of-covered-lines"));
		// methods whose lines overlap: rates from the report's lines; implicit constructors get none
		IBaseElement divide = coverage(layout, "com.acme.calc.Calculator.divide(int,int)");
		// A coverage fact's id is "test-coverage:" followed by the id of its structure element.
		assertEquals("test-coverage:com.acme.calc.Calculator.divide(int,int)", divide.getId());
		// Two thirds has no exact decimal form, so it is parsed and compared with a tolerance
		// instead of as text.
		assertEquals(2.0 / 3, Double.parseDouble((String) divide.getPropertyValue("line-rate")), 1e-9);
		assertEquals("1.0", divide.getPropertyValue("branch-rate"));
		assertEquals("0.0", coverage(layout, "com.acme.calc.text.Formatter.negative(int)").getPropertyValue("line-rate"));
		assertEquals("test-coverage:com.acme.calc.text.Formatter.format(String,int)",
				coverage(layout, "com.acme.calc.text.Formatter.format(String,int)").getId());
		// 3 types, 9 methods (no <init>), 2 packages, 1 source folder
		assertEquals(15, layout.getRootElement().listFactsOfType(-1, "test-coverage", null).length);

		// packages: totals take in the sub-package, direct counts only the package's own types
		IBaseElement calc = coverage(layout, "com.acme.calc");
		// Worked numbers: the sub-package accounts for 13 - 10 = 3 valid lines, 10 - 8 = 2 covered
		// lines and 4 - 2 = 2 branches, the difference between these totals and the direct counts.
		assertEquals("13", calc.getPropertyValue("number-of-valid-lines"));
		assertEquals("10", calc.getPropertyValue("number-of-covered-lines"));
		assertEquals("10", calc.getPropertyValue("direct-number-of-valid-lines"));
		assertEquals("8", calc.getPropertyValue("direct-number-of-covered-lines"));
		assertEquals("4", calc.getPropertyValue("number-of-valid-branches"));
		assertEquals("2", calc.getPropertyValue("direct-number-of-valid-branches"));
		assertEquals("1.2", calc.getPropertyValue("complexity"));
		// the source folder: the sum of its top-level packages
		IBaseElement folder = coverage(layout, "src/main/java");
		assertEquals("src/main/java", folder.getPropertyValue("name"));
		// The folder holds only the one top-level package, so it gets that package's 10 covered of
		// 13 valid lines.
		assertEquals(10.0 / 13, Double.parseDouble((String) folder.getPropertyValue("line-rate")), 1e-9);
		// 0.25 of the 4 valid branches counted for the package means 1 covered branch.
		assertEquals("0.25", folder.getPropertyValue("branch-rate"));

		// the rule factbase is stored; the configured TestCoverageViolation makes no rule
		assertEquals(0, load(basedir, "test-coverage").getRootElement().getChildren().length);
		// The only error logged is the message about the rule.
		assertEquals(1, errors.size());
		assertTrue((String) errors.get(0), ((String) errors.get(0)).indexOf("'TestCoverageViolation' is no longer available") != -1);
	}

	@Test
	public void testMissingOrBrokenReport() throws Exception {
		// without a report: no type facts, packages summed from nothing, both factbases stored
		File basedir = copyExample();
		// Deleting the report leaves everything else in the copy unchanged.
		new File(basedir, "cobertura/coverage.xml").delete();
		runGoal(basedir);
		IFactBase layout = load(basedir, "def_java-layout");
		assertNull(layout.findElement("test-coverage:com.acme.calc.Calculator"));
		IBaseElement text = coverage(layout, "com.acme.calc.text");
		assertEquals("0", text.getPropertyValue("number-of-valid-lines"));
		// With no valid lines the rate is -1.0, the same value the model uses for a method with no
		// line entries.
		assertEquals("-1.0", text.getPropertyValue("line-rate"));
		assertEquals("0.0", text.getPropertyValue("complexity"));
		assertTrue(new File(basedir, "storage/demo/test-coverage.xml").isFile());

		// a broken report: the goal fails and stores nothing
		basedir = copyExample();
		// The report is cut off after its opening tags, so parsing it fails.
		Files.write(new File(basedir, "cobertura/coverage.xml").toPath(), "<coverage><packages>".getBytes("UTF-8"));
		// The stored rule factbase is removed first, so its absence after the failure shows that
		// the failed run wrote nothing.
		new File(basedir, "storage/demo/test-coverage.xml").delete();
		try {
			runGoal(basedir);
			fail("a broken report must fail the goal");
		} catch (QCentreException e) {
			assertFalse(new File(basedir, "storage/demo/test-coverage.xml").exists());
		}
	}
}
