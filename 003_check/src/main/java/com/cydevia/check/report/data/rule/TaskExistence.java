/*
 * Overrides only the precondition step of WorkitemExistence. It fails when the fact's generic
 * is-work-item-type-exist flag is false and keeps a task-specific reason for
 * getRulePreconditionErrorReason.
 */
package com.cydevia.check.report.data.rule;

import com.cydevia.qcentre.factbase.IValueFactElement;
import com.cydevia.qcentreinteraction.audit.model.QCentreException;

public class TaskExistence extends WorkitemExistence
{

    protected String preconditionErrorReason;
    
    public TaskExistence(String ruleID, String factbaseID, int level)
    {
        super(ruleID, factbaseID, level);
    }
    
    protected boolean checkCydeviaItemsExistence(IValueFactElement valueFact) throws QCentreException
    {
        // The flag key is generic, and the reason text always names the Task type.
        boolean isWorkitemTypeExist = getBooleanProperty(valueFact, "is-work-item-type-exist");
        
        boolean isExist = true;
        if (!isWorkitemTypeExist)
        {
            preconditionErrorReason = "Task work item type doesn't exist in Tracker";
            isExist = false;
        }
        
        return isExist;
    }

    protected String getRulePreconditionErrorReason()
    {
        return preconditionErrorReason;
    }

}
