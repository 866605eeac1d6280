/*
 * Checks the names, ids, complexity and rates that CoverageModel builds from a parsed coverage
 * report when the configuration marks projects as independent. The configuration is global state:
 * it is written to a temporary file, loaded before the model is built, and closed after each test.
 */
package com.cydevia.check.model;

import static org.junit.Assert.assertEquals;

import com.cydevia.configuration.ConfigurationProvider;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.w3c.dom.Element;

/**
 * The coverage model read from a report, in the forms the merge into the layout relies on.
 */
public class CoverageModelTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@After
	public void tearDown() {
		// ConfigurationProvider is static, so closing it here keeps one test's configuration from
		// reaching the next.
		ConfigurationProvider.close();
	}

	@Test
	public void testIdsAndRatesWithIndependentProjects() throws Exception {
		File config = tmp.newFile("pcreport.xml");
		// The independent-projects switch is what makes the model prefix every id with its source
		// name.
		Files.write(config.toPath(), ("<configuration><project id=\"demo\" manager=\"alice\"/>"
				+ "<independent-projects>true</independent-projects></configuration>").getBytes("UTF-8"));
		ConfigurationProvider.init(config);
		// One class nested two levels deep holds one method whose signature mixes a
		// two-dimensional object array, a primitive and a primitive array, with no line entries.
		String report = "<coverage><packages><package name=\"com.a\" complexity=\"1\"><classes>"
				+ "<class name=\"com.a.Outer$Inner$Deep\" complexity=\"2.5\"><methods>"
				+ "<method name=\"run\" signature=\"([[Ljava/lang/Object;J[I)[Ljava/lang/String;\"><lines/></method>"
				+ "</methods></class></classes></package></packages></coverage>";
		Element elCoverage = DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new ByteArrayInputStream(report.getBytes("UTF-8"))).getDocumentElement();
		// "core" is the source name that shows up as the "core:" id prefix below.
		CoverageModel model = new CoverageModel("core");
		model.init(elCoverage);

		ClassElement clazz = (ClassElement) ((PackageElement) model.packages.get(0)).classes.get(0);
		// every '$' becomes a dot; ids carry the source prefix of an independent project
		assertEquals("Outer.Inner.Deep", clazz.getName());
		assertEquals("core:com.a.Outer.Inner.Deep", clazz.getID());
		assertEquals(2.5, clazz.getComplexity(), 0);
		MethodElement method = (MethodElement) clazz.methods.get(0);
		// Traced through the descriptor: "[[Ljava/lang/Object;" gives Object[][], "J" gives long,
		// "[I" gives int[]; the package is dropped from parameter types and the return type does
		// not appear in the id.
		assertEquals("core:com.a.Outer.Inner.Deep.run(Object[][],long,int[])", method.getID());
		// a method without line entries has no rates
		assertEquals(-1.0, method.getLineRate(), 0);
		assertEquals(-1.0, method.getBranchRate(), 0);
	}
}
