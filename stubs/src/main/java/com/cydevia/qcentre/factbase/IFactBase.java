// Stand-in for the framework's IFactBase: a tree of elements and facts stored under an id.
package com.cydevia.qcentre.factbase;

import com.cydevia.qcentre.factbase.impl.FactBaseVisitor;

public interface IFactBase {
	String getId();
	String getProjectId();
	String getTag();
	IStructureElement getRootElement();
	/** Calls visitor.visit on the root. */
	void accept(FactBaseVisitor visitor);
	/** The first element with that id in a depth-first walk, or null. */
	IBaseElement findElement(String id);
	/**
	 * Copies each element directly under the other factbase's root, with its subtree, under the
	 * element that its first link names, or under this root.
	 */
	void merge(IFactBase other, boolean keepOther);
}
