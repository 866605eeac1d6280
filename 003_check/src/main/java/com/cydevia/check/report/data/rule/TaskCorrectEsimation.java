/*
 * Scores the estimation of current-iteration tasks as the share of tasks without violations. Both
 * counts are read by initScoreData from the fact returned by getOneTimeRuleFact, and initScoreData
 * must run before doCalculateRuleScore. checkCydeviaItemsExistence first requires the task work
 * item type, and getRulePreconditionErrorReason returns the stored reason.
 */
package com.cydevia.check.report.data.rule;

import com.cydevia.qcentre.factbase.IValueFactElement;
import com.cydevia.qcentreinteraction.audit.model.QCentreException;

public class TaskCorrectEsimation extends AbstractTrackerRule
{

    protected static final String PROPERTY_VIOLATION_COUNT = "violationsCount";
    
    protected static final String PROPERTY_TOTAL = "totalTasks";

    protected int violationCount;
    
    protected int totalTasks;
    
    protected String preconditionErrorReason;
    
    public TaskCorrectEsimation(String ruleID, String factbaseID, int level)
    {
        super(ruleID, factbaseID, level);
    }

    protected void doCalculateRuleScore() throws QCentreException
    {
        // Zero tasks is taken to mean no plan exists for the current iteration, so the score is -1
        // rather than a division by zero.
        if (totalTasks == 0)
        {
            score = -1;
            preconditionErrorReason = "Plan for current iteration isn't defined";
        }
        else
        {
            // For example, 5 violations among 20 tasks gives 1 - 0.25 = 0.75.
            score = 1 - ((double) violationCount / (double) totalTasks);
        }
    }

    protected void initScoreData() throws QCentreException
    {
        IValueFactElement valueFact = getOneTimeRuleFact();
        violationCount = getIntProperty(valueFact, PROPERTY_VIOLATION_COUNT);
        totalTasks = getIntProperty(valueFact, PROPERTY_TOTAL);
    }

    protected String getRulePreconditionErrorReason()
    {
        return preconditionErrorReason;
    }

    protected void setRuleSpecificValues(IValueFactElement ruleElement)
    {
        ruleElement.setProperty(PROPERTY_VIOLATION_COUNT, String.valueOf(violationCount));
        ruleElement.setProperty(PROPERTY_TOTAL, String.valueOf(totalTasks));
    }

    protected boolean checkCydeviaItemsExistence(IValueFactElement valueFact) throws QCentreException
    {   
        boolean isTaskTypeExist = getBooleanProperty(valueFact, "is-task-type-exist");
        
        boolean isExist = true;
        // Only the is-task-type-exist flag is checked. A false flag records the reason and returns
        // false.
        if (!isTaskTypeExist)
        {
            isExist = false;
            preconditionErrorReason = "Task work item type doesn't exist in Tracker";
        }
        
        return isExist;
    }

}
