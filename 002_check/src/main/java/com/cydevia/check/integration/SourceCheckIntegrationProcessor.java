package com.cydevia.check.integration;

import com.cydevia.configuration.Environment;
import com.cydevia.qcentre.factbase.IFactBase;
import com.cydevia.qcentre.factbase.assemble.FactBaseFactory;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * <p>Source checks Cydevia integration</p>
 */
public class SourceCheckIntegrationProcessor {

	/** Fact base for integration data*/
	protected IFactBase integrationDataFb;
	
	
	/**
	 * Constructor
	 * @param projectId - Cydevia project id
	 */
	public SourceCheckIntegrationProcessor(String projectId) {
		// initialize integration data fact base
		integrationDataFb = FactBaseFactory.getInstance().createFactBase("source-check-integration", projectId, Environment.getInstance().getTag());
	}

	/**
	 * Executes integration rules
	 * @throws Exception
	 */
	public void execute() throws Exception {
		// Rules run in list order and all share one fact base; an exception from one rule stops
		// the rules after it.
		List rules = new ArrayList();
		rules.add(new ContinuousIntegration());
		rules.add(new CodeOwnership());
		
		for (Iterator iter = rules.iterator(); iter.hasNext();) {
			AbstractIntegrationRule rule = (AbstractIntegrationRule)iter.next();
			// init has to come before execute, since each rule writes into the fact base passed
			// here.
			rule.init(integrationDataFb);
			rule.execute();
		}
	}
	
	/**
	 * Returns integration data fact base
	 */
	public IFactBase getFactBase() throws Exception {
		// Returns the same instance the rules wrote into, so it holds their facts once execute has
		// run.
		return integrationDataFb;
	}
}
