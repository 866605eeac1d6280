/*
 * Scores test coverage across every fact in valueFacts, summing violation and package counts
 * before scoring. initScoreData does the summing, and calculateRuleScore then turns the totals
 * into the share of packages without violations. setRuleSpecificValues writes the totals back onto
 * a rule element.
 */
package com.cydevia.check.report.data.rule;

import com.cydevia.qcentre.factbase.IValueFactElement;
import com.cydevia.qcentreinteraction.audit.model.QCentreException;

import java.util.Iterator;

public class TestCoverage extends AbstractRule
{

    protected static final String PROPERTY_VIOLATION_COUNT = "violationsCount";

    protected static final String PROPERTY_PROCESSED_PACKAGES = "packagesCount";
    
    protected int violationCount;
    
    protected int processedPackages;
    
    protected String preconditionErrorReason;
    
    public TestCoverage(String ruleID, String factbaseID, int level)
    {
        super(ruleID, factbaseID, level);
    }

    protected void calculateRuleScore() throws QCentreException
    {
        // If no counted fact reported any package, the score is -1 and a reason is stored.
        if (processedPackages == 0)
        {
            preconditionErrorReason = "Automatic tests don't exist"; 
            score = -1;
        }
        else
        {
            // For example, 2 violations over 10 packages gives 1 - 0.2 = 0.8.
            score = 1 - ((double) violationCount / (double) processedPackages); 
        }
    }

    protected void initScoreData() throws QCentreException
    {
        // The loop adds into the fields, starting from their default 0.
        Iterator factIter = valueFacts.iterator();
        while (factIter.hasNext())
        {
            IValueFactElement valueFact = (IValueFactElement) factIter.next();
            boolean hasSourceDirs = getBooleanProperty(valueFact, "has-source-directories");
            // Facts whose has-source-directories flag is false add nothing to either total.
            if (hasSourceDirs)
            {
                violationCount += getIntProperty(valueFact,PROPERTY_VIOLATION_COUNT);
                processedPackages += getIntProperty(valueFact, PROPERTY_PROCESSED_PACKAGES);
            }
        }
    }

    protected String getRulePreconditionErrorReason()
    {
        return preconditionErrorReason;
    }

    protected void setRuleSpecificValues(IValueFactElement ruleElement)
    {
        ruleElement.setProperty(PROPERTY_PROCESSED_PACKAGES, String.valueOf(processedPackages));
        ruleElement.setProperty(PROPERTY_VIOLATION_COUNT, String.valueOf(violationCount));
    }
}
