// Stand-in for the framework's Property: a named value with ordered child properties.
package com.cydevia.qcentre.factbase;

import java.util.ArrayList;
import java.util.List;

public class Property {
	protected String name;
	protected String value;
	protected List properties = new ArrayList();

	public Property(String name, String value) {
		this.name = name;
		this.value = value;
	}

	public String getName() {
		return name;
	}

	public Object getValue() {
		return value;
	}

	public Property[] getProperties() {
		return (Property[]) properties.toArray(new Property[properties.size()]);
	}

	/** Appends the child, or replaces the child of the same name. */
	public void addProperty(Property child) {
		for (int i = 0; i < properties.size(); i++) {
			if (((Property) properties.get(i)).getName().equals(child.getName())) {
				properties.set(i, child);
				return;
			}
		}
		properties.add(child);
	}

	public void setProperty(String name, String value) {
		addProperty(new Property(name, value));
	}

	public Property copy() {
		Property res = new Property(name, value);
		for (int i = 0; i < properties.size(); i++) {
			res.properties.add(((Property) properties.get(i)).copy());
		}
		return res;
	}
}
