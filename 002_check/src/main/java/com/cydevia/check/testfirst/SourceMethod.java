package com.cydevia.check.testfirst;

import com.cydevia.qcentre.factbase.IStructureElement;

import java.util.Date;

/** This is source method, that is covered by test method */
public class SourceMethod extends BaseMethod {

	//Property names
	protected final static String PROPERTY_OCCURRENCE_DATE_IN_TEST = "occurrence-date-in-test";

	/*----------------------------------------------------------------------------
	 * Constructor
	 *----------------------------------------------------------------------------*/
	
	public SourceMethod(IStructureElement structureElement) {
		super(structureElement);
	}

	
	/*----------------------------------------------------------------------------
	 * Getter and setters
	 *----------------------------------------------------------------------------*/
	
	/** Set occurrence date in test factbase */
	public void setOccurrenceDateInTest(Date date) {
		// The date is stored as text through the inherited dateFormat. The getter parses it back
		// with the same format, so the two must stay in step.
		setProperty(PROPERTY_OCCURRENCE_DATE_IN_TEST, dateFormat.format(date));
	}

	/** Get occurrence date in test factbase */
	public Date getOccurrenceDateInTest() {
		// Any parse failure is rethrown unchecked, so callers need no throws clause.
		try {
			return dateFormat.parse((String)getPropertyValue(PROPERTY_OCCURRENCE_DATE_IN_TEST));
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	
	
	/**
	 * This calls the date getter, so toString fails whenever the stored date cannot be parsed.
	 */
	public String toString() {
		String res = super.toString();
		res = res + ", " + PROPERTY_OCCURRENCE_DATE_IN_TEST + ": " + getOccurrenceDateInTest();
		return res;		
	}

	
	
}
