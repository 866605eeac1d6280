// Stand-in for the framework's BaseElementDecorator: wraps an element and forwards to it.
package com.cydevia.qcentre.factbase.impl;

import com.cydevia.qcentre.factbase.IBaseElement;
import com.cydevia.qcentre.factbase.IStructureElement;
import com.cydevia.qcentre.factbase.Property;

public class BaseElementDecorator implements IBaseElement {
	protected IBaseElement element;

	public BaseElementDecorator(IBaseElement element) {
		this.element = element;
	}

	public IBaseElement getBaseElement() {
		return element;
	}

	public String getId() {
		return element.getId();
	}

	public String getType() {
		return element.getType();
	}

	public String getProvider() {
		return element.getProvider();
	}

	public String getTag() {
		return element.getTag();
	}

	public Object getPropertyValue(String name) {
		return element.getPropertyValue(name);
	}

	public Property getProperty(String name) {
		return element.getProperty(name);
	}

	public Property[] getProperties() {
		return element.getProperties();
	}

	public void setProperty(String name, String value) {
		element.setProperty(name, value);
	}

	public void addProperty(Property property) {
		element.addProperty(property);
	}

	public IBaseElement getParentElement() {
		return element.getParentElement();
	}

	public IStructureElement getStructuralParent() {
		return element.getStructuralParent();
	}

	public IBaseElement[] getChildren() {
		return element.getChildren();
	}

	public boolean traverseChildren(FactBaseVisitor visitor) {
		return element.traverseChildren(visitor);
	}

	public IBaseElement clone(IStructureElement newParent, String newId, boolean deep) {
		return element.clone(newParent, newId, deep);
	}

	public String toString() {
		return element.toString();
	}
}
