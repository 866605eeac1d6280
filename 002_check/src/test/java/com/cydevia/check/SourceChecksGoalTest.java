/*
 * Drives TestsSensor as the source-checks mojo does, inside a Subversion working copy whose
 * history has two committers, and checks the three factbases it writes: layout facts, rule
 * violations in test-check, and source integration. makeWorkingCopy imports a filtered copy of the
 * example as one user, then commits a change to Calculator.java as a second user; that commit's
 * date becomes the expected integration date. The goal then runs a second time with a later start
 * time on a reverted layout, to show that statistic dates from the first run are kept.
 */
package com.cydevia.check;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.cydevia.logger.MavenLog;
import com.cydevia.qcentre.factbase.IBaseElement;
import com.cydevia.qcentre.factbase.IFactBase;
import com.cydevia.qcentre.factbase.IFactElement;
import com.cydevia.qcentre.factbase.IStructureElement;
import com.cydevia.qcentre.factbase.serialization.XmlFactBaseRepository;
import com.cydevia.qcentreinteraction.audit.util.Utils;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.stream.Stream;

import org.apache.maven.plugin.logging.SystemStreamLog;
import org.apache.maven.project.MavenProject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.tmatesoft.svn.core.SVNCommitInfo;
import org.tmatesoft.svn.core.SVNDepth;
import org.tmatesoft.svn.core.SVNURL;
import org.tmatesoft.svn.core.auth.BasicAuthenticationManager;
import org.tmatesoft.svn.core.io.SVNRepositoryFactory;
import org.tmatesoft.svn.core.wc.SVNClientManager;
import org.tmatesoft.svn.core.wc.SVNRevision;

/**
 * The source-checks goal as SensorSourceChecksMojo drives TestsSensor, in a Subversion working
 * copy of the example where alice imported everything and bob changed Calculator.java.
 */
public class SourceChecksGoalTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void storesLayoutFactsRuleViolationsAndIntegrationAndKeepsOccurrenceDates() throws Exception {
		File wc = tmp.newFolder("wc");
		// The returned commit info is the latest commit, whose date the integration fact must
		// carry.
		SVNCommitInfo bobCommit = makeWorkingCopy(wc);

		// The start time string is parsed in runGoal with the pattern yyyy-MM-dd HH:mm:ss.
		runGoal(wc, "2026-12-10 12:00:00");

		IFactBase layout = load(wc, "def_java-layout");
		assertEquals("true", value(layout, "com.acme.calc.Calculator.subtract(int,int):not-covered"));
		assertEquals("false", value(layout, "com.acme.calc.Calculator.Memory.store(int):not-covered"));
		assertEquals("true", value(layout, "com.acme.calc.Calculator.multiply(int,int):indirectly-tested"));
		assertEquals("false", value(layout, "com.acme.calc.Calculator.square(int):indirectly-tested"));
		assertEquals("true", value(layout, "com.acme.calc.Calculator.add(int,int):test-first"));
		assertNull(layout.findElement("com.acme.calc.Calculator.multiply(int,int):test-first"));
		IBaseElement packageNotCovered = layout.findElement("not-covered:com.acme.calc");
		// The property names are spelled "mehod" as the code stores them, so a corrected spelling
		// would no longer find them. 9 total minus 7 direct means 2 methods sit in the
		// sub-package.
		assertEquals("2", packageNotCovered.getPropertyValue("violated method count"));
		assertEquals("9", packageNotCovered.getPropertyValue("mehod count"));
		assertEquals("7", packageNotCovered.getPropertyValue("direct mehod count"));
		// The source folder holds no types directly, so its direct count is -1.
		assertEquals("-1", layout.findElement("not-covered:src/main/java").getPropertyValue("direct mehod count"));
		IStructureElement store = (IStructureElement) layout.findElement("com.acme.calc.Calculator.Memory.store(int)");
		IStructureElement storeTests = store.listStrucureChildrenOfType("test-methods")[0];
		// Three test methods reach Memory.store.
		assertEquals(3, storeTests.listFactsOfType(0, "test-method", null).length);
		// Calculator.java was committed by both users and Formatter only by the importing one.
		assertEquals("Bob Jones,Alice Smith", value(layout, "author-commit:com.acme.calc.Calculator"));
		assertEquals("Alice Smith", value(layout, "author-commit:com.acme.calc.text.Formatter"));

		IFactBase testCheck = load(wc, "test-check");
		assertNotNull(testCheck.findElement("MovePeopleAround:com.acme.calc.text"));
		assertNull(testCheck.findElement("MovePeopleAround:com.acme.calc"));
		// A summary element named after the rule carries the run's totals: 1 violation over 2
		// processed packages.
		IBaseElement score = testCheck.findElement("MovePeopleAround");
		assertEquals("execution", score.getType());
		assertEquals("1", score.getPropertyValue("violationsCount"));
		assertEquals("2", score.getPropertyValue("totalProcessedPackages"));

		IFactBase integration = load(wc, "source-check-integration");
		// Utils.getFullStrDate formats the commit date the same way the stored fact does.
		assertEquals(Utils.getFullStrDate(bobCommit.getDate()), value(integration, "source-code-integration"));
		assertEquals("true", value(integration, "source-code-existence"));

		// A later build: the layout sensor writes a fresh layout, the statistic of the first run stays.
		SVNClientManager.newInstance().getWCClient().doRevert(
				new File[] { new File(wc, "storage/demo/def_java-layout.xml") }, SVNDepth.EMPTY, null);
		runGoal(wc, "2026-12-11 12:00:00");

		IStructureElement testAdd = (IStructureElement) load(wc, "test-source-statistic")
				.findElement("com.acme.calc.CalculatorTest.testAdd()");
		// The occurrence date is still the first run's start time, written day first.
		assertEquals("10.12.2026 12:00:00", testAdd.listStrucureChildren()[0].getPropertyValue("occurrence-date-in-test"));
		IStructureElement add = (IStructureElement) load(wc, "def_java-layout").findElement("com.acme.calc.Calculator.add(int,int)");
		IBaseElement addTest = add.listStrucureChildrenOfType("test-methods")[0].listFactsOfType(0, "test-method", null)[0];
		assertEquals("10.12.2026 12:00:00", addTest.getPropertyValue("source-method-occurence-date"));
		// The test-check tag comes from the second run's start day.
		assertEquals("2026-12-11", load(wc, "test-check").getTag());
	}

	/** Imports a copy of example/ as alice, commits a change of Calculator.java as bob, checks it out. */
	protected SVNCommitInfo makeWorkingCopy(File wc) throws Exception {
		File source = tmp.newFolder("example");
		Path from = Paths.get("..", "example");
		try (Stream<Path> paths = Files.walk(from)) {
			for (Iterator i = paths.iterator(); i.hasNext();) {
				Path path = (Path) i.next();
				Path to = source.toPath().resolve(from.relativize(path).toString());
				// Only the sources, the configuration, the stacks and the layout sensor's output.
				boolean output = path.startsWith(from.resolve("storage")) && !path.toString().endsWith("_java-layout.xml");
				// Folders are created from each file's parent, so empty folders and everything
				// under target are not imported.
				if (!path.startsWith(from.resolve("target")) && !output && !Files.isDirectory(path)) {
					Files.createDirectories(to.getParent());
					Files.copy(path, to, StandardCopyOption.REPLACE_EXISTING);
				}
			}
		}
		// A local repository under the temporary folder, with the project at the path "calc".
		SVNURL url = SVNRepositoryFactory.createLocalRepository(tmp.newFolder("repo"), true, false).appendPath("calc", false);
		client("alice").getCommitClient().doImport(source, url, "Import the calculator", null, false, true, SVNDepth.INFINITY);
		SVNClientManager bob = client("bob");
		// The second user checks out the revision just imported into wc, and the goal later runs
		// inside that working copy.
		bob.getUpdateClient().doCheckout(url, wc, SVNRevision.HEAD, SVNRevision.HEAD, SVNDepth.INFINITY, false);
		Path calculator = wc.toPath().resolve("src/main/java/com/acme/calc/Calculator.java");
		String text = new String(Files.readAllBytes(calculator), StandardCharsets.UTF_8);
		// Changing only a comment is enough to make a second commit that touches Calculator.java.
		Files.write(calculator, text.replace("Holds the last result.", "Holds the last result of the calculator.")
				.getBytes(StandardCharsets.UTF_8));
		return bob.getCommitClient().doCommit(new File[] { wc }, false, "Document Memory", null, null, false, false, SVNDepth.INFINITY);
	}

	protected SVNClientManager client(String author) {
		// The user name given to BasicAuthenticationManager is what Subversion records as the
		// commit author; the password is empty.
		return SVNClientManager.newInstance(null, BasicAuthenticationManager.newInstance(author, new char[0]));
	}

	/** As SensorSourceChecksMojo.execute does it, with the example's configuration. */
	protected void runGoal(File wc, String startTime) throws Exception {
		String storage = new File(wc, "storage").getPath();
		// The storage path is passed twice, as the factbase store and as the sensor's output
		// folder.
		TestsSensor sensor = new TestsSensor(storage, new File(wc, "pcreport.xml").getPath(), "stacks",
				new File(wc, "pcupload.xml").getPath(), new File(wc, "ssdetect.xml").getPath(), "testing", storage,
				new MavenLog(new SystemStreamLog()));
		MavenProject project = new MavenProject();
		project.setFile(new File(wc, "pom.xml"));
		project.setPackaging("jar");
		project.addCompileSourceRoot(new File(wc, "src/main/java").getPath());
		project.addTestCompileSourceRoot(new File(wc, "src/test/java").getPath());
		// The parsed start time is the sensor's build date, which feeds the stored occurrence
		// dates and the test-check tag.
		sensor.setMavenData(project, null, new SystemStreamLog(), new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(startTime));
		try {
			if (sensor.canExecute()) {
				sensor.init();
				sensor.execute();
				sensor.storeFactbase();
			}
		} finally {
			sensor.close();
		}
	}

	protected IFactBase load(File wc, String id) throws Exception {
		return new XmlFactBaseRepository(new File(wc, "storage")).loadFactBase(id, "demo", null, false);
	}

	protected String value(IFactBase fb, String id) {
		return (String) ((IFactElement) fb.findElement(id)).getValue();
	}
}
