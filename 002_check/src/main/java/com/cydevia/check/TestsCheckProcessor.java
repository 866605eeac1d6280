/*
 * Assembles the checkers for one test check run, executes them through TestChecker, then adds test
 * statistics to the Java source layout. The tag is read from Environment, so Environment must be
 * initialised before this is constructed.
 */
package com.cydevia.check;

import com.cydevia.check.testfirst.TestFirstChecker;
import com.cydevia.configuration.Environment;
import com.cydevia.qcentre.factbase.IFactBase;

import java.util.ArrayList;
import java.util.List;

public class TestsCheckProcessor {
	
	
	protected String projectId;

	protected IFactBase javaSourceLayout;
	
	protected String stackPath;

	protected List checks = new ArrayList();
	
	protected TestFirstChecker testFirstchecker;

	protected SourceMethodsTestingChecker sourceMethodsTestingChecker;
	
	protected String tag;
	
	public TestsCheckProcessor(String projectId, IFactBase sourceFactbase, String stackPath) throws Exception {
		this.projectId = projectId;
		this.javaSourceLayout = sourceFactbase;
		this.stackPath = stackPath;
		
		this.tag = Environment.getInstance().getTag();

		// The order of this list is the order in which TestChecker runs and merges the checkers.
		// IndirectChecker needs init before use, and so does the source-methods checker below.
		checks.add(new NotCoveredChecker(projectId, tag));
		
		IndirectChecker indirectChecker = new IndirectChecker();
		indirectChecker.init(projectId, tag);
		checks.add(indirectChecker);
		
		
		testFirstchecker = new TestFirstChecker(this.projectId, tag, javaSourceLayout);

		sourceMethodsTestingChecker = new SourceMethodsTestingChecker();
		sourceMethodsTestingChecker.init(this.projectId, tag);
	}

	public void execute() throws Exception {
		TestChecker testChecker = new TestChecker(stackPath, javaSourceLayout, checks, testFirstchecker, sourceMethodsTestingChecker);
		
		testChecker.execute();
		// Runs only after TestChecker has merged every checker's results into the layout.
		addTestStatisticToLayout();
	}
	
	protected void addTestStatisticToLayout() throws Exception {
		JavaLayoutTestingProcessor processor = new JavaLayoutTestingProcessor(javaSourceLayout);
		processor.process();
	}
}
