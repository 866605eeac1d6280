/*
 * Runs the package test-percentage check against each package's "test-first" facts.
 */
package com.cydevia.check.rule;

import com.cydevia.qcentre.factbase.IFactBase;

public class TestFirstRule extends BaseTestRule{

	public TestFirstRule(String id, IFactBase javaLayoutFactbase){
		super(id, javaLayoutFactbase);
	}	


	protected String getTestCheckViolationType(){
		return "test-first";
	}

}
