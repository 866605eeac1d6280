/*
 * Scores the plan by the share of work items that are not overdue, using the two counts read from
 * the rule's first fact.
 */
package com.cydevia.check.report.data.rule;

import com.cydevia.qcentre.factbase.IValueFactElement;
import com.cydevia.qcentreinteraction.audit.model.QCentreException;

public class ChangeTimepointPlan extends AbstractTrackerRule
{
    protected static final String PROPERTY_OVERDUE_COUNT = "overdueCount";
    protected static final String PROPERTY_TOTAL_WORKITEMS_COUNT = "totalWorkitemsCount";
    protected int totalWorkitemsCount;
    protected int overdueCount;
    protected String preconditionErrorReason;

    public ChangeTimepointPlan(String ruleID, String factbaseID, int level)
    {
        super(ruleID, factbaseID, level);
    }

    protected void doCalculateRuleScore() throws QCentreException
    {
        // An empty plan cannot be scored, so it yields the -1.0 sentinel and the plan reason
        // instead of a division by zero.
        if (totalWorkitemsCount == 0)
        {
            score = -1.0;
            preconditionErrorReason = REASON_ITERATION_PLAN_EXISTENCE;
        }
        else
        {
            // The cast makes the division floating point; for example, 3 overdue of 12 items gives
            // 1.0 - 0.25 = 0.75.
            score = 1.0 - (double)overdueCount / totalWorkitemsCount;
        }
    }

    protected void initScoreData() throws QCentreException
    {
        IValueFactElement valueFact = getOneTimeRuleFact();
        overdueCount = getIntProperty(valueFact, PROPERTY_OVERDUE_COUNT);
        totalWorkitemsCount = getIntProperty(valueFact, PROPERTY_TOTAL_WORKITEMS_COUNT);
    }

    protected String getRulePreconditionErrorReason()
    {
        return preconditionErrorReason;
    }

    /**
     * Both counts are written back so the report shows the inputs behind the score.
     */
    protected void setRuleSpecificValues(IValueFactElement ruleElement)
    {
        ruleElement.setProperty(PROPERTY_OVERDUE_COUNT, String.valueOf(overdueCount));
        ruleElement.setProperty(PROPERTY_TOTAL_WORKITEMS_COUNT,
                                                String.valueOf(totalWorkitemsCount));

    }

    /**
     * No Tracker items are required, so the gate in AbstractTrackerRule always passes.
     */
    protected boolean checkCydeviaItemsExistence(IValueFactElement valueFact) throws QCentreException
    {
        return true;
    }
}
