package com.cydevia.check.testfirst;

import com.cydevia.layout.java.factbase.MethodElement;
import com.cydevia.qcentre.factbase.IStructureElement;

/** This is test or source method */
public class BaseMethod extends MethodElement {
	
	//Property names
	protected final static String PROPERTY_PACKAGE_NAME = "package";	
	protected final static String PROPERTY_CLASS_NAME = "class";

	
	/*----------------------------------------------------------------------------
	 * Constructor
	 *----------------------------------------------------------------------------*/
	
	public BaseMethod(IStructureElement structureElement) {
		super(structureElement);
	}
	
	
	/*----------------------------------------------------------------------------
	 * Getter and setters
	 *----------------------------------------------------------------------------*/

	/** Set method container classname */
	public void setClassName(String className) {
		// String.valueOf turns a null name into the text "null", so a missing class is stored as
		// that word rather than left unset.
		setProperty(PROPERTY_CLASS_NAME, String.valueOf(className));
	}

	/** Set method package name */
	public void setPackageName(String packageName) {
		setProperty(PROPERTY_PACKAGE_NAME, String.valueOf(packageName));
	}

	/** Gets name of container class for this method from FactBase Element properties */
	public String getClassName() {
		return (String)getPropertyValue(PROPERTY_CLASS_NAME);
	}

	/** Gets name of method package name for this method from FactBase Element properties */
	public String getPackageName() {
		return (String)getPropertyValue(PROPERTY_PACKAGE_NAME);
	}	
	
	
	/**
	 * Reads the stored package and class properties; either prints as "null" if it was never set.
	 */
	public String toString() {
		return getPackageName() + "." + getClassName() + " " + super.toString();
	}
	
}
