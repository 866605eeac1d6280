/*
 * Copies the example project into a temporary folder and drives SourceCheck over it through
 * setMavenData, canExecute, init, execute and storeFactbase, with close in a finally block. It
 * then reads the stored score-check.xml with XPath and checks the total, the five group values in
 * order, some level scores, the count of rule values, and the types a rule error or an unmet
 * precondition leaves.
 */
package com.cydevia.check.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Date;
import java.util.Iterator;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathFactory;

import org.apache.maven.plugin.logging.SystemStreamLog;
import org.apache.maven.project.MavenProject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.w3c.dom.Document;

/**
 * The score goal on a copy of example/, with SourceCheck driven as ScoreMojo drives it.
 */
public class SourceCheckTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void scoresTheExampleInputs() throws Exception {
        // Resolved against the working directory, so the test must run from a folder beside
        // example.
        Path from = new File("../example").toPath();
        Path to = tmp.newFolder().toPath();
        for (Iterator iter = Files.walk(from).iterator(); iter.hasNext();) {
            Path path = (Path) iter.next();
            // Files.walk yields a directory before its entries, so each folder exists before files
            // are copied into it; the root relativizes to an empty path and maps to the temporary
            // folder.
            Path target = to.resolve(from.relativize(path).toString());
            if (Files.isDirectory(path)) {
                Files.createDirectories(target);
            } else {
                Files.copy(path, target);
            }
        }
        File basedir = to.toFile();
        MavenProject project = new MavenProject();
        project.setFile(new File(basedir, "pom.xml"));
        project.setExecutionRoot(true);

        SourceCheck main = new SourceCheck(new File(basedir, "storage").getPath(),
                new File(basedir, "pcreport.xml").getPath(), new File(basedir, "ssdetect.xml").getPath(), "testing");
        try {
            main.setMavenData(project, null, new SystemStreamLog(), new Date());
            assertTrue(main.canExecute());
            main.init();
            main.execute();
            main.storeFactbase();
        } finally {
            // Runs even when a step or the canExecute assertion fails.
            main.close();
        }

        Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new File(basedir, "storage/demo/score-check.xml"));
        XPath xpath = XPathFactory.newInstance().newXPath();
        // The mean of the five group values below, 3.59 / 5 = 0.718, at two places.
        assertEquals("0.72", xpath.evaluate("/factbase/value[@id='Total']/@value", doc));
        String[][] groups = { { "Release Planning", "0.84" }, { "Iteration Planning", "0.71" },
                { "Schedule Control", "0.66" }, { "Quality Control", "0.75" }, { "Process Organization", "0.63" } };
        for (int i = 0; i < groups.length; i++) {
            // XPath positions start at 1, and the groups must appear in this order.
            String path = "/factbase/value/value[" + (i + 1) + "]";
            assertEquals(groups[i][0], xpath.evaluate(path + "/@id", doc));
            // The group name doubles as the failure message.
            assertEquals(groups[i][0], groups[i][1], xpath.evaluate(path + "/@value", doc));
        }
        assertEquals("0.675", xpath.evaluate("//value[@id='Schedule Control']/property[@name='level-score1']/@value", doc));
        assertEquals("-1.0", xpath.evaluate("//value[@id='Quality Control']/property[@name='level-score3']/@value", doc));
        assertEquals("32", xpath.evaluate("count(//value[@type!='Total' and @type!='Group'])", doc));

        assertEquals("0.0", xpath.evaluate("//value[@id='IterationPlanningOrganization']/@value", doc));
        assertEquals("rule-precondition-error", xpath.evaluate("//value[@id='AcceptanceTestsExistence']/@type", doc));
        assertEquals("Acceptance Test work item type doesn't exist in Tracker", xpath.evaluate(
                "//value[@id='AcceptanceTestsExistence']/property[@name='rule-precondition-error-reason']/@value", doc));
        assertEquals("error", xpath.evaluate("//value[@id='UnfinishedWorkitems']/@type", doc));
        assertEquals("-1.0", xpath.evaluate("//value[@id='UnfinishedWorkitems']/@value", doc));
    }
}
