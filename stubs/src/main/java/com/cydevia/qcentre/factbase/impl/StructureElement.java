// Stand-in for the framework's structure element implementation.
package com.cydevia.qcentre.factbase.impl;

import com.cydevia.qcentre.factbase.IBaseElement;
import com.cydevia.qcentre.factbase.IFactElement;
import com.cydevia.qcentre.factbase.IStructureElement;

import java.util.ArrayList;
import java.util.List;

public class StructureElement extends BaseElement implements IStructureElement {

	public StructureElement(String id, String provider, String type, String tag) {
		super(id, provider, type, tag);
	}

	public IFactElement[] listFactsOfType(int depth, String type, String provider) {
		List res = new ArrayList();
		collectFacts(this, depth, type, provider, res);
		return (IFactElement[]) res.toArray(new IFactElement[res.size()]);
	}

	protected static void collectFacts(IStructureElement element, int depth, String type, String provider, List res) {
		IBaseElement[] elems = element.getChildren();
		for (int i = 0; i < elems.length; i++) {
			IBaseElement child = elems[i];
			if (child instanceof IFactElement) {
				if (type.equals(child.getType()) && (provider == null || provider.equals(child.getProvider()))) {
					res.add(child);
				}
			} else if (depth != 0) {
				collectFacts((IStructureElement) child, depth - 1, type, provider, res);
			}
		}
	}

	public IStructureElement[] listStrucureChildren() {
		return listStrucureChildrenOfType(null);
	}

	public IStructureElement[] listStrucureChildrenOfType(String type) {
		List res = new ArrayList();
		for (int i = 0; i < children.size(); i++) {
			IBaseElement child = (IBaseElement) children.get(i);
			if (child instanceof IStructureElement && (type == null || type.equals(child.getType()))) {
				res.add(child);
			}
		}
		return (IStructureElement[]) res.toArray(new IStructureElement[res.size()]);
	}

	protected BaseElement copyOf(String newId) {
		return new StructureElement(newId, provider, type, tag);
	}
}
