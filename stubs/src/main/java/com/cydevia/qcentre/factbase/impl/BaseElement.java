// Stand-in for the framework's element implementation: id, type, provider, tag, properties and children.
package com.cydevia.qcentre.factbase.impl;

import com.cydevia.qcentre.factbase.IBaseElement;
import com.cydevia.qcentre.factbase.IStructureElement;
import com.cydevia.qcentre.factbase.Property;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseElement implements IBaseElement {
	protected String id;
	protected String type;
	protected String provider;
	protected String tag;
	protected List properties = new ArrayList();
	protected List children = new ArrayList();
	protected IBaseElement parent;

	protected BaseElement(String id, String provider, String type, String tag) {
		this.id = id;
		this.provider = provider;
		this.type = type;
		this.tag = tag;
	}

	public String getId() {
		return id;
	}

	public String getType() {
		return type;
	}

	public String getProvider() {
		return provider;
	}

	public String getTag() {
		return tag;
	}

	public Property getProperty(String name) {
		for (int i = 0; i < properties.size(); i++) {
			Property property = (Property) properties.get(i);
			if (property.getName().equals(name)) {
				return property;
			}
		}
		return null;
	}

	public Object getPropertyValue(String name) {
		Property property = getProperty(name);
		return property == null ? null : property.getValue();
	}

	public Property[] getProperties() {
		return (Property[]) properties.toArray(new Property[properties.size()]);
	}

	public void setProperty(String name, String value) {
		addProperty(new Property(name, value));
	}

	public void addProperty(Property property) {
		for (int i = 0; i < properties.size(); i++) {
			if (((Property) properties.get(i)).getName().equals(property.getName())) {
				properties.set(i, property);
				return;
			}
		}
		properties.add(property);
	}

	public IBaseElement getParentElement() {
		return parent;
	}

	public IStructureElement getStructuralParent() {
		IBaseElement res = parent;
		while (res != null && !(res instanceof IStructureElement)) {
			res = res.getParentElement();
		}
		return (IStructureElement) res;
	}

	public IBaseElement[] getChildren() {
		return (IBaseElement[]) children.toArray(new IBaseElement[children.size()]);
	}

	/** Appends child to this element's children and makes this element its parent. */
	public void addChild(BaseElement child) {
		child.parent = this;
		children.add(child);
	}

	public boolean traverseChildren(FactBaseVisitor visitor) {
		IBaseElement[] elems = getChildren();
		for (int i = 0; i < elems.length; i++) {
			boolean goOn = elems[i] instanceof IStructureElement ? visitor.visit((IStructureElement) elems[i])
					: visitor.visit((com.cydevia.qcentre.factbase.IFactElement) elems[i]);
			if (!goOn) {
				return false;
			}
		}
		return true;
	}

	/** A new element of the same kind with the given id and this element's type, provider and tag. */
	protected abstract BaseElement copyOf(String newId);

	public IBaseElement clone(IStructureElement newParent, String newId, boolean deep) {
		BaseElement copy = copyOf(newId != null ? newId : id);
		for (int i = 0; i < properties.size(); i++) {
			copy.properties.add(((Property) properties.get(i)).copy());
		}
		if (newParent != null) {
			((BaseElement) unwrap(newParent)).addChild(copy);
		}
		if (deep) {
			for (int i = 0; i < children.size(); i++) {
				copy.addChild((BaseElement) ((BaseElement) children.get(i)).clone(null, null, true));
			}
		}
		return copy;
	}

	/** The element under any decorators. */
	public static IBaseElement unwrap(IBaseElement element) {
		while (element instanceof BaseElementDecorator) {
			element = ((BaseElementDecorator) element).getBaseElement();
		}
		return element;
	}

	public String toString() {
		return type + " " + id;
	}
}
