// Stand-in for the framework's value fact implementation.
package com.cydevia.qcentre.factbase.impl;

import com.cydevia.qcentre.factbase.IValueFactElement;

public class ValueFactElement extends FactElement implements IValueFactElement {

	public ValueFactElement(String id, String provider, String type, String tag) {
		super(id, provider, type, tag);
	}

	protected FactElement newFact(String newId) {
		return new ValueFactElement(newId, provider, type, tag);
	}
}
