package com.cydevia.check.integration;

import com.cydevia.qcentre.factbase.IFactBase;

/**
 * <p>Abstract integration rule for Cydevia Source Checks</p> 
 */
public abstract class AbstractIntegrationRule {
	
	/** Fact base for rule integration data */
	protected IFactBase integrationDataFb;
	
	/**
	 * Initializes rule
	 * @param integrationDataFb fact base for rule integration data
	 */
	public void init(IFactBase integrationDataFb) {
		this.integrationDataFb = integrationDataFb;
	}
		
	/**
	 * Executes the rule and stores integration data in the fact base
	 * @throws Exception
	 */
	public abstract void execute() throws Exception;
	
}
