// Stand-in for the framework's FactElementDecorator.
package com.cydevia.qcentre.factbase.impl;

import com.cydevia.qcentre.factbase.IFactElement;

public class FactElementDecorator extends BaseElementDecorator implements IFactElement {

	public FactElementDecorator(IFactElement element) {
		super(element);
	}

	public Object getValue() {
		return ((IFactElement) element).getValue();
	}

	public void setValue(String value) {
		((IFactElement) element).setValue(value);
	}

	public void addLink(String targetElementId) {
		((IFactElement) element).addLink(targetElementId);
	}

	public String[] getLinks() {
		return ((IFactElement) element).getLinks();
	}
}
