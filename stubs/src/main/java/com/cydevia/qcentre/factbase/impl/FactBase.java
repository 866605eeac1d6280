// Stand-in for the framework's factbase implementation.
package com.cydevia.qcentre.factbase.impl;

import com.cydevia.qcentre.factbase.IBaseElement;
import com.cydevia.qcentre.factbase.IFactBase;
import com.cydevia.qcentre.factbase.IFactElement;
import com.cydevia.qcentre.factbase.IStructureElement;

public class FactBase implements IFactBase {
	protected String id;
	protected String projectId;
	protected String tag;
	protected StructureElement root;

	public FactBase(String id, String projectId, String tag) {
		this.id = id;
		this.projectId = projectId;
		this.tag = tag;
		this.root = new StructureElement(id, null, "factbase", tag);
	}

	public String getId() {
		return id;
	}

	public String getProjectId() {
		return projectId;
	}

	public String getTag() {
		return tag;
	}

	public IStructureElement getRootElement() {
		return root;
	}

	public void accept(FactBaseVisitor visitor) {
		visitor.visit(root);
	}

	public IBaseElement findElement(String id) {
		return find(root, id);
	}

	protected static IBaseElement find(IBaseElement element, String id) {
		if (id.equals(element.getId())) {
			return element;
		}
		IBaseElement[] children = element.getChildren();
		for (int i = 0; i < children.length; i++) {
			IBaseElement res = find(children[i], id);
			if (res != null) {
				return res;
			}
		}
		return null;
	}

	public void merge(IFactBase other, boolean keepOther) {
		IBaseElement[] elems = other.getRootElement().getChildren();
		for (int i = 0; i < elems.length; i++) {
			IBaseElement target = null;
			if (elems[i] instanceof IFactElement && ((IFactElement) elems[i]).getLinks().length > 0) {
				target = findElement(((IFactElement) elems[i]).getLinks()[0]);
			}
			BaseElement parent = (BaseElement) (target != null ? target : root);
			parent.addChild((BaseElement) elems[i].clone(null, null, true));
		}
	}
}
