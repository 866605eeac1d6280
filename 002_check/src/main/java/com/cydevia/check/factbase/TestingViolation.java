/*
 * Describes a source method that broke a testing rule, as one of three plain violation types, by
 * copying its location and signature from a layout model method into properties of the wrapped
 * fact element. setMethod writes the package, class, method name, return type and a nested
 * parameters property. The getters read those values back, and getParameters rebuilds the
 * parameter list from the nested entries.
 */
package com.cydevia.check.factbase;

import com.cydevia.check.testfirst.SourceMethod;
import com.cydevia.layout.java.factbase.MethodElement;
import com.cydevia.layout.java.factbase.TypeElement;
import com.cydevia.qcentre.factbase.IFactElement;
import com.cydevia.qcentre.factbase.IStructureElement;
import com.cydevia.qcentre.factbase.Property;
import com.cydevia.qcentre.factbase.impl.FactElementDecorator;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Holds plain source method violation
 */
public class TestingViolation extends FactElementDecorator {
	// Plain type not covered
	public static final String	TYPE_NOT_COVERED = "not-covered";
	// Plain indirectly tested
	public static final String TYPE_INDIRECTLY_TESTED = "indirectly-tested"; 
	// Plain test first
	public static final String	TYPE_TEST_FIRST = "test-first";
	
	// Source method attriutes
	protected static final String PROPERTY_PACKAGE_NAME = "packageName";
	protected static final String PROPERTY_CLASS_NAME = "className";
	protected static final String PROPERTY_METHOD_NAME = "methodName";
	protected static final String	PROPERTY_RETURN_TYPE = "returnType";	
	protected static final String PROPERTY_PARAMETERS = "parameters";


	/**
	 * Inner class to hold method parameters 
	 */
	public static class Parameter {
		protected String type;
		protected String name;

		/**
		 * Takes the name before the type, the order getParameters passes them in.
		 */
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

	public TestingViolation(IFactElement factElement) {
		super(factElement);
	}

	/**
	 * Stores the method's package, class, name, return type and parameters
	 */
	public void setMethod(MethodElement methodElement) {
		IStructureElement parent = methodElement.getStructuralParent();
		String packName = null;
		String className = null;

		// When the structural parent is a java-type, the package and class come from a TypeElement
		// over the method's parent, using the full type name. Otherwise they come from a
		// SourceMethod that wraps the method's structure element.
		if("java-type".equals(parent.getType())) {
			TypeElement type = new TypeElement(methodElement.getParent());
			packName = type.getPackageName();
			className = type.getFullTypeName();
		}
		else {
			SourceMethod sourceMethod = new SourceMethod(methodElement.getStructureElement());
			packName = sourceMethod.getPackageName();
			className = sourceMethod.getClassName();
		}

		setProperty(PROPERTY_PACKAGE_NAME, packName);
		setProperty(PROPERTY_CLASS_NAME, className);
		setProperty(PROPERTY_METHOD_NAME, methodElement.getName());
		setProperty(PROPERTY_RETURN_TYPE, methodElement.getReturnType());

		// Add parameters
		Property property = new Property(PROPERTY_PARAMETERS, null);
		// Each parameter becomes a child property named after the parameter, with its type string
		// as the value; the container property itself has a null value.
		for(Iterator i = methodElement.getParameters().iterator(); i.hasNext();) {
			MethodElement.Parameter methodParameter = (MethodElement.Parameter)i.next();
			property.setProperty(methodParameter.getName(), methodParameter.getType());
		}

		addProperty(property);
	}

	public String getPackageName() {
		return (String)getPropertyValue(PROPERTY_PACKAGE_NAME);
	}

	public String getClassName() {
		return (String)getPropertyValue(PROPERTY_CLASS_NAME);
	}

	public String getMethodName() {
		return (String)getPropertyValue(PROPERTY_METHOD_NAME);
	}

	public String getReturnType() {
		return (String)getPropertyValue(PROPERTY_RETURN_TYPE);
	}

	public List getParameters() {
		List ret = new ArrayList();

		Property property = getProperty(PROPERTY_PARAMETERS);
		// When no parameters property is found, the result is an empty list rather than null.
		if(property != null) {
			for(int i = 0; i < property.getProperties().length; i++ ) {
				Property methodParameter = property.getProperties()[i];
				ret.add(new Parameter(methodParameter.getName(), (String)methodParameter.getValue()));
			}
		}

		return ret;
	}
}
