/*
 * Sums violation and package counts over all facts in valueFacts and scores the share of packages
 * without violations. initScoreData accumulates the totals, calculateRuleScore uses them, and
 * setRuleSpecificValues writes them back onto a rule element.
 */
package com.cydevia.check.report.data.rule;

import com.cydevia.qcentre.factbase.IValueFactElement;
import com.cydevia.qcentreinteraction.audit.model.QCentreException;

import java.util.Iterator;

public class TestRule extends AbstractRule
{

    protected static final String PROPERTY_TOTAL_PACKAGES = "packagesCount";

    protected static final String PROPERTY_VIOLATION_COUNT = "violationsCount";

    protected int totalPackages;

    protected int violationCount;
        
    protected String preconditionErrorReason;
    
    public TestRule(String ruleID, String factbaseID, int level)
    {
        super(ruleID, factbaseID, level);
    }

    protected void calculateRuleScore() throws QCentreException
    {
        // If no fact contributed packages, the score is -1 with a reason.
        if (totalPackages == 0)
        {
            score = -1;
            preconditionErrorReason = "Automatic tests don't exist";
        }
        else
        {
            // For example, 3 violations over 12 packages gives 0.75.
            score = 1 - ((double) violationCount / (double) totalPackages);
        }

    }

    protected void initScoreData() throws QCentreException
    {
        Iterator factIter = valueFacts.iterator();
        while (factIter.hasNext())
        {
            IValueFactElement valueFact = (IValueFactElement) factIter.next();

            int violation = getIntProperty(valueFact, PROPERTY_VIOLATION_COUNT);
            int packages = getIntProperty(valueFact, PROPERTY_TOTAL_PACKAGES);
            
            // A fact with zero packages is dropped entirely, together with its violations. So a
            // fact with 2 violations and 0 packages changes neither total.
            if (packages != 0)
            {
                violationCount += violation;
                totalPackages += packages;
            }
        }

    }

    protected String getRulePreconditionErrorReason()
    {
        return preconditionErrorReason;
    }

    protected void setRuleSpecificValues(IValueFactElement ruleElement)
    {
        ruleElement.setProperty(PROPERTY_VIOLATION_COUNT, Integer.toString(violationCount));
        ruleElement.setProperty(PROPERTY_TOTAL_PACKAGES, Integer.toString(totalPackages));

    }

}
