// Stand-in for the framework's FactbaseData: one stored factbase found by FactBaseRepositoryHelper.
package com.cydevia.qcentreinteraction;

import com.cydevia.qcentre.factbase.IFactBase;

public class FactbaseData {
	protected IFactBase factbase;

	public FactbaseData(IFactBase factbase) {
		this.factbase = factbase;
	}

	public IFactBase getFactbase() {
		return factbase;
	}
}
