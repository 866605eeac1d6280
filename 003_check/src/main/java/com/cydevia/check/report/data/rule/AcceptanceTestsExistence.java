/*
 * Provides the precondition check for the acceptance-test existence rule, storing the
 * acceptance-test reason when the work item type is missing.
 */
package com.cydevia.check.report.data.rule;

import com.cydevia.qcentre.factbase.IValueFactElement;
import com.cydevia.qcentreinteraction.audit.model.QCentreException;

public class AcceptanceTestsExistence extends WorkitemExistence
{
    protected String preconditionErrorReason;

    public AcceptanceTestsExistence(String ruleID, String factbaseID, int level)
    {
        super(ruleID, factbaseID, level);
    }

    protected boolean checkCydeviaItemsExistence(IValueFactElement valueFact) throws QCentreException
    {
        // An absent property reads as false, so it is treated like a missing type and fails the
        // precondition.
        boolean isWorkitemTypeExist = getBooleanProperty(valueFact, "is-work-item-type-exist");
        boolean isExist = true;
        if (!isWorkitemTypeExist)
        {
            preconditionErrorReason = REASON_ACCEPTANCE_TEST_EXISTENCE;
            isExist = false;

        }
        return isExist;
    }

    protected String getRulePreconditionErrorReason()
    {
        return preconditionErrorReason;
    }

}
