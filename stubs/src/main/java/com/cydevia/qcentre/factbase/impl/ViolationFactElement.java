// Stand-in for the framework's violation fact implementation.
package com.cydevia.qcentre.factbase.impl;

import com.cydevia.qcentre.factbase.IViolationFactElement;

public class ViolationFactElement extends FactElement implements IViolationFactElement {

	public ViolationFactElement(String id, String provider, String type, String tag) {
		super(id, provider, type, tag);
	}

	protected FactElement newFact(String newId) {
		return new ViolationFactElement(newId, provider, type, tag);
	}
}
