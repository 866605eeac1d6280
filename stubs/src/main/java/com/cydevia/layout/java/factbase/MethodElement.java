// Stand-in for the framework's MethodElement: a java-method of the Java layout.
package com.cydevia.layout.java.factbase;

import com.cydevia.qcentre.factbase.IStructureElement;
import com.cydevia.qcentre.factbase.Property;
import com.cydevia.qcentre.factbase.impl.StructureElementDecorator;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class MethodElement extends StructureElementDecorator {

	/** A method's parameter: its name and type. */
	public static class Parameter {
		protected String name;
		protected String type;

		public Parameter(String name, String type) {
			this.name = name;
			this.type = type;
		}

		public String getName() {
			return name;
		}

		public String getType() {
			return type;
		}
	}

	/** The form of the method's date properties. */
	protected DateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy HH:mm:ss");

	public MethodElement(IStructureElement element) {
		super(element);
	}

	public String getName() {
		return (String) getPropertyValue("name");
	}

	public int getStartLine() {
		return Integer.parseInt((String) getPropertyValue("start-line"));
	}

	public int getEndLine() {
		return Integer.parseInt((String) getPropertyValue("end-line"));
	}

	public String getReturnType() {
		return (String) getPropertyValue("return-type");
	}

	/** The space separated modifiers, e.g. [public, static]. */
	public List getModifiers() {
		String modifiers = (String) getPropertyValue("modifiers");
		if (modifiers == null || modifiers.trim().length() == 0) {
			return new ArrayList();
		}
		return new ArrayList(Arrays.asList(modifiers.trim().split("\\s+")));
	}

	/** The parameters in order, from the child properties of "parameters". */
	public List getParameters() {
		List res = new ArrayList();
		Property parameters = getProperty("parameters");
		if (parameters != null) {
			Property[] props = parameters.getProperties();
			for (int i = 0; i < props.length; i++) {
				res.add(new Parameter(props[i].getName(), (String) props[i].getValue()));
			}
		}
		return res;
	}

	public Date getFirstDate() {
		return getDate("first-date");
	}

	public Date getLastDeclarationDate() {
		return getDate("last-declaration-date");
	}

	protected Date getDate(String name) {
		try {
			return dateFormat.parse((String) getPropertyValue(name));
		} catch (Exception e) {
			throw new RuntimeException("Method " + getId() + " has no valid " + name, e);
		}
	}

	/** The structure element this method stands in. */
	public IStructureElement getParent() {
		return getStructuralParent();
	}
}
