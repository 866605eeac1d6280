/*
 * Wraps a value fact and reads its valid-line and covered-line counts, which are stored as string
 * properties, back as ints.
 */
package com.cydevia.check.report.data.fact;

import com.cydevia.qcentre.factbase.IValueFactElement;
import com.cydevia.qcentre.factbase.impl.ValueFactElementDecorator;

public class CoberturaValueFact extends ValueFactElementDecorator {
    protected static final String PROPERTY_NUMBER_OF_VALID_LINES = "number-of-valid-lines";    
    protected static final String PROPERTY_NUMBER_OF_COVERED_LINES = "number-of-covered-lines";    
    
    public CoberturaValueFact(IValueFactElement valueFactElement) {
        super(valueFactElement);
    }

    /**
     * A missing property gives 0; a value that is not a decimal integer makes Integer.parseInt
     * throw NumberFormatException.
     */
    public int getValidLines() {
        int res = 0;
        
        String str = (String) getPropertyValue(PROPERTY_NUMBER_OF_VALID_LINES);
        if (str != null) {
            res = Integer.parseInt(str);
        }
        
        return res;
    }

    /**
     * Same rule as getValidLines: an absent property means 0.
     */
    public int getCoveredLines() {
        int res = 0;
        
        String str = (String) getPropertyValue(PROPERTY_NUMBER_OF_COVERED_LINES);
        if (str != null) {
            res = Integer.parseInt(str);
        }
        
        return res;
    }
}
