// Stand-in for the framework's IStructureElement: a node of a factbase's structure.
package com.cydevia.qcentre.factbase;

public interface IStructureElement extends IBaseElement {
	/**
	 * Facts of this type on this element (depth 0), and on structure descendants down to depth
	 * levels (-1: any depth); a null provider matches any provider.
	 */
	IFactElement[] listFactsOfType(int depth, String type, String provider);
	IStructureElement[] listStrucureChildren();
	IStructureElement[] listStrucureChildrenOfType(String type);
}
