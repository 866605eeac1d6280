/*
 * Runs the package test-percentage check against each package's "indirectly-tested" facts.
 */
package com.cydevia.check.rule;

import com.cydevia.qcentre.factbase.IFactBase;

public class IndirectRule extends BaseTestRule {
	public IndirectRule(String id, IFactBase javaLayoutFactbase){
		super(id, javaLayoutFactbase);
	}	


	protected String getTestCheckViolationType(){
		return "indirectly-tested";
	}

}
