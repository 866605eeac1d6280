// Stand-in for the framework's StructureElementDecorator.
package com.cydevia.qcentre.factbase.impl;

import com.cydevia.qcentre.factbase.IFactElement;
import com.cydevia.qcentre.factbase.IStructureElement;

public class StructureElementDecorator extends BaseElementDecorator implements IStructureElement {

	public StructureElementDecorator(IStructureElement element) {
		super(element);
	}

	public IStructureElement getStructureElement() {
		return (IStructureElement) element;
	}

	public IFactElement[] listFactsOfType(int depth, String type, String provider) {
		return getStructureElement().listFactsOfType(depth, type, provider);
	}

	public IStructureElement[] listStrucureChildren() {
		return getStructureElement().listStrucureChildren();
	}

	public IStructureElement[] listStrucureChildrenOfType(String type) {
		return getStructureElement().listStrucureChildrenOfType(type);
	}
}
