/*
 * Runs the command-line entry point Main on a copy of the example project and checks that it
 * stores the not-covered, indirectly-tested and test-first facts in the layout factbase, along
 * with a test-source-statistic factbase. The copy is taken relative to the test's working
 * directory, and user.dir is pointed at the copy only while main runs.
 */
package com.cydevia.check;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.cydevia.qcentre.factbase.IFactBase;
import com.cydevia.qcentre.factbase.IFactElement;
import com.cydevia.qcentre.factbase.serialization.XmlFactBaseRepository;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Iterator;
import java.util.stream.Stream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The command line job: Main run in a copy of example/ on its layouts and recorded stacks.
 */
public class MainTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void runsTheTestChecksOnItsArguments() throws Exception {
		File basedir = tmp.newFolder("calc");
		Path from = Paths.get("..", "example");
		try (Stream<Path> paths = Files.walk(from)) {
			for (Iterator i = paths.iterator(); i.hasNext();) {
				Path path = (Path) i.next();
				Path to = basedir.toPath().resolve(from.relativize(path).toString());
				if (Files.isDirectory(path)) {
					Files.createDirectories(to);
				} else {
					Files.copy(path, to);
				}
			}
		}
		String storage = new File(basedir, "storage").getPath();
		String userDir = System.getProperty("user.dir");
		// Only the storage argument is absolute; the stacks and test-source arguments are
		// relative, and the property is restored in finally even when main throws.
		System.setProperty("user.dir", basedir.getPath());
		try {
			// The arguments, in order: project id, storage folder, folder of recorded stacks, test
			// source folder.
			Main.main(new String[] { "demo", storage, "stacks", "src/test/java" });
		} finally {
			System.setProperty("user.dir", userDir);
		}

		XmlFactBaseRepository repository = new XmlFactBaseRepository(new File(storage));
		// Loads the factbase by id and project, matching the storage/demo layout written by main.
		IFactBase layout = repository.loadFactBase("def_java-layout", "demo", null, false);
		assertEquals("true", ((IFactElement) layout.findElement("com.acme.calc.Calculator.subtract(int,int):not-covered")).getValue());
		assertEquals("true", ((IFactElement) layout.findElement("com.acme.calc.Calculator.multiply(int,int):indirectly-tested")).getValue());
		assertEquals("true", ((IFactElement) layout.findElement("com.acme.calc.Calculator.add(int,int):test-first")).getValue());
		assertTrue(repository.exists("test-source-statistic", "demo", null, false));
	}
}
