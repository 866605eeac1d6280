// Stand-in for the framework's IBaseElement: the common part of factbase elements.
package com.cydevia.qcentre.factbase;

import com.cydevia.qcentre.factbase.impl.FactBaseVisitor;

public interface IBaseElement {
	String getId();
	String getType();
	String getProvider();
	String getTag();
	Object getPropertyValue(String name);
	Property getProperty(String name);
	Property[] getProperties();
	void setProperty(String name, String value);
	void addProperty(Property property);
	/** The element this one hangs under, or null for a root. */
	IBaseElement getParentElement();
	/** The nearest structure element above this one, or null. */
	IStructureElement getStructuralParent();
	/** Structure elements and facts under this element, in order. */
	IBaseElement[] getChildren();
	boolean traverseChildren(FactBaseVisitor visitor);
	/** Copies this element under newParent, with newId when not null, with its subtree when deep. */
	IBaseElement clone(IStructureElement newParent, String newId, boolean deep);
}
