package com.cydevia.check.rule;

import com.cydevia.qcentre.factbase.IValueFactElement;
import com.cydevia.qcentre.factbase.Property;
import com.cydevia.qcentre.factbase.impl.ValueFactElementDecorator;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * AuthorInfoFact contains information about author's classes count in package or class
 */
public class AuthorInfoFact extends ValueFactElementDecorator {
	
	/** Authors count property */
	protected static final String PROPERTY_AUTHORS_COUNT = "authors count";

	/** Active authors count property */
	protected static final String PROPERTY_ACTIVE_AUTHORS_COUNT = "active authors count";
	
	/** Processed classes property */
	protected static final String PROPERTY_PROCESSED_CLASSES_COUNT = "processed classes count";
	
	/** Authors info property */
	protected static final String PROPERTY_AUTHORS_INFO = "authors info";
	
	/** Name property */
	protected static final String PROPERTY_NAME = "name";
	
	/** Prefix for all characteristics from direct children */
	protected static final String PREFIX_DIRECT = "direct";


	/**
	 * Constructor
	 * @param valueFactElement
	 */
	public AuthorInfoFact(IValueFactElement valueFactElement) {
		// Values are kept as string properties, either plain or with the "direct" prefix, on the
		// wrapped fact.
		super(valueFactElement);
	}

	/** Set authors count property */
	public void setAuthorsCount(int authorsCount, boolean isDirect) {
		// Example: with isDirect true, the count goes to property "direct authors count".
		setProperty(getPropertyName(PROPERTY_AUTHORS_COUNT, isDirect), String.valueOf(authorsCount));
	}
	
	/** Get authors count property */
	public int getAuthorsCount(boolean isDirect) {
		// A missing property reads as 0. A non-numeric value makes Integer.parseInt throw
		// NumberFormatException.
		int res = 0;
		String str = (String)getPropertyValue(getPropertyName(PROPERTY_AUTHORS_COUNT, isDirect));
		if (str != null) {
			res = Integer.parseInt(str);
		}
		return res;
	}

	/** Set active authors count property */
	public void setActiveAuthorsCount(int activeAuthorsCount, boolean isDirect) {
		setProperty(getPropertyName(PROPERTY_ACTIVE_AUTHORS_COUNT, isDirect), String.valueOf(activeAuthorsCount));
	}
	
	/** Get active authors count property */
	public int getActiveAuthorsCount(boolean isDirect) {
		// A missing property reads as 0.
		int res = 0;
		String str = (String)getPropertyValue(getPropertyName(PROPERTY_ACTIVE_AUTHORS_COUNT, isDirect));
		if (str != null) {
			res = Integer.parseInt(str);
		}
		return res;
	}
	
	/** Set processed classes count property */
	public void setProcessedClassesCount(int processClassesCount, boolean isDirect) {
		setProperty(getPropertyName(PROPERTY_PROCESSED_CLASSES_COUNT, isDirect), String.valueOf(processClassesCount));
	}

	/** Set name property */
	public void setName(String name) {
		setProperty(PROPERTY_NAME, name);
	}
	
	/** Get name property */
	public String getName() {
		return (String)getPropertyValue(PROPERTY_NAME);
	}
	
	/** Get processed classes count property */
	public int getProcessedClassesCount(boolean isDirect) {
		// A missing property reads as 0.
		int res = 0;
		String str = (String)getPropertyValue(getPropertyName(PROPERTY_PROCESSED_CLASSES_COUNT, isDirect));
		if (str != null) {
			res = Integer.parseInt(str);
		}
		return res;
	}
	
	/** Set authors info property */
	public void setAuthorsInfo(Map authorInfo, boolean isDirect) {
		// Each author becomes a child property named after the author, holding that author's class
		// count as a string. Map values must be Integer.
		Property authorInfoProperty = new Property(getPropertyName(PROPERTY_AUTHORS_INFO, isDirect), null);
		for (Iterator authorIter = authorInfo.entrySet().iterator(); authorIter.hasNext();) {
			Map.Entry entry = (Map.Entry)authorIter.next();
			String author = (String)entry.getKey();
			int authorClasses = ((Integer)entry.getValue()).intValue();
			Property pr = new Property(author, String.valueOf(authorClasses));
			authorInfoProperty.addProperty(pr);
		}
		addProperty(authorInfoProperty);
	}
	
	/** Get authors info property */
	public Map getAuthorsInfo(boolean isDirect) {
		// Reverses setAuthorsInfo. The authors info property for this mode must already exist, or
		// getProperties is called on null.
		Map res = new HashMap();
		Property rootProperty = getProperty(getPropertyName(PROPERTY_AUTHORS_INFO, isDirect));
		
		Property[] props = rootProperty.getProperties();
		for (int i=0;i<props.length;i++) {
			Property authorProp = props[i];
			String author = authorProp.getName();
			String strClasses = (String)authorProp.getValue();
			res.put(author, new Integer(strClasses));
		}
		return res;
	}
	
	/**
	 * Shows only the non-direct (total) values, for example "pkg: alice 3, bob 1" followed by the
	 * active and processed counts.
	 */
	public String toString() {
		boolean isDirect = false;
		StringBuffer res = new StringBuffer();
		res.append(getName()).append(": ");
		Map authorInfo = getAuthorsInfo(isDirect);
		for (Iterator authorIter = authorInfo.entrySet().iterator(); authorIter.hasNext();) {
			Map.Entry entry = (Map.Entry)authorIter.next();
			String author = (String)entry.getKey();
			int authorClasses = ((Integer)entry.getValue()).intValue();
			res.append(author + " " + authorClasses);
			if (authorIter.hasNext()) {
				res.append(", ");
			}
		}
		res.append("\n\tActive authors count: " + getActiveAuthorsCount(isDirect));
		res.append(", processed classes count: " + getProcessedClassesCount(isDirect));
		return res.toString();
	}

	/**
	 * Returns property name depending on isDirect mode
	 * @param name
	 * @param isDirect
	 * @return direct + name if isDirect - true, otherwise only name
	 */
	protected String getPropertyName(String name, boolean isDirect) {
		// Example: "authors count" becomes "direct authors count" when isDirect is true.
		return isDirect ? PREFIX_DIRECT + " " + name : name;
	}
}
