// Stand-in for the framework's FactBaseVisitor: walks a factbase; a visit returns whether the walk goes on.
package com.cydevia.qcentre.factbase.impl;

import com.cydevia.qcentre.factbase.IFactElement;
import com.cydevia.qcentre.factbase.IStructureElement;

public class FactBaseVisitor {

	public FactBaseVisitor() {
	}

	public boolean visit(IStructureElement element) {
		return element.traverseChildren(this);
	}

	public boolean visit(IFactElement element) {
		return true;
	}
}
