/*
 * Scores how few iterations of the current release had tasks scheduled in advance, using counts
 * read from the fact returned by getOneTimeRuleFact. initScoreData must load them before
 * doCalculateRuleScore. setRuleSpecificValues writes them back onto a rule element.
 */
package com.cydevia.check.report.data.rule;

import com.cydevia.qcentre.factbase.IValueFactElement;
import com.cydevia.qcentreinteraction.audit.model.QCentreException;

public class TaskInAdvance extends AbstractTrackerRule
{
    
    protected static final String PROPERTY_TOTAL_ITERATIONS = "totalIterations";
    
    protected static final String PROPERTY_ADVANCE_SCHEDULE_ITERATIONS = "advanceScheduledIterations";
    
    protected int totalIterations;
    
    protected int advanceScheduledIterations;
    
    protected String preconditionErrorReason;
    
    public TaskInAdvance(String ruleID, String factbaseID, int level)
    {
        super(ruleID, factbaseID, level);
    }

    protected void doCalculateRuleScore() throws QCentreException
    {
        // Zero iterations means the release is unplanned or not split, so the score is -1 and a
        // reason is stored.
        if (totalIterations == 0)
        {
            score = -1;
            preconditionErrorReason = "Current release isn't planned or isn't split to iterations";
        }
        else
        {
            // More advance-scheduled iterations lower the score. For example, 1 of 4 gives 1 -
            // 0.25 = 0.75, and all 4 gives 0.
            score = 1 - ((double) advanceScheduledIterations / (double) totalIterations); 
        }
    }

    protected void initScoreData() throws QCentreException
    {
        IValueFactElement valueFact = getOneTimeRuleFact();
        
        totalIterations = getIntProperty(valueFact, PROPERTY_TOTAL_ITERATIONS);
        advanceScheduledIterations = getIntProperty(valueFact, PROPERTY_ADVANCE_SCHEDULE_ITERATIONS);
    }

    protected String getRulePreconditionErrorReason()
    {
        return preconditionErrorReason;
    }

    protected void setRuleSpecificValues(IValueFactElement ruleElement)
    {
        ruleElement.setProperty(PROPERTY_TOTAL_ITERATIONS, String.valueOf(totalIterations));
        ruleElement.setProperty(PROPERTY_ADVANCE_SCHEDULE_ITERATIONS, String.valueOf(advanceScheduledIterations));
    }
    
    /**
     * Always true: this rule has no item-existence precondition.
     */
    protected boolean checkCydeviaItemsExistence(IValueFactElement valueFact) throws QCentreException
    {
        return true;
    }

}
