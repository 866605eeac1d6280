// Stand-in for the framework's fact implementation: a value and links to element ids.
package com.cydevia.qcentre.factbase.impl;

import com.cydevia.qcentre.factbase.IFactElement;

import java.util.ArrayList;
import java.util.List;

public abstract class FactElement extends BaseElement implements IFactElement {
	protected String value;
	protected List links = new ArrayList();

	protected FactElement(String id, String provider, String type, String tag) {
		super(id, provider, type, tag);
	}

	public Object getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public void addLink(String targetElementId) {
		links.add(targetElementId);
	}

	public String[] getLinks() {
		return (String[]) links.toArray(new String[links.size()]);
	}

	protected BaseElement copyOf(String newId) {
		FactElement copy = newFact(newId);
		copy.value = value;
		copy.links.addAll(links);
		return copy;
	}

	protected abstract FactElement newFact(String newId);
}
