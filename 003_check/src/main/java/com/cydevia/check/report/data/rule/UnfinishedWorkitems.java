/*
 * Scores passed iterations left with unfinished work items as the share of passed iterations not
 * violated. Both counts come from the fact returned by getOneTimeRuleFact. initScoreData must load
 * them before doCalculateRuleScore. checkCydeviaItemsExistence first requires the configured work
 * item type. The reason stored by either step is returned by getRulePreconditionErrorReason.
 */
package com.cydevia.check.report.data.rule;

import com.cydevia.qcentre.factbase.IValueFactElement;
import com.cydevia.qcentreinteraction.audit.model.QCentreException;

public class UnfinishedWorkitems extends AbstractTrackerRule
{

    protected static final String PROPERTY_TOTAL_PASSED_ITERATIONS_COUNT = "totalPassedIterationsCount";

    protected static final String PROPERTY_VIOLATED_ITERATIONS = "violatedIterations";

    protected int totalPassedIterationsCount;

    protected int violatedIterations;

    protected String preconditionErrorReason;

    public UnfinishedWorkitems(String ruleID, String factbaseID, int level)
    {
        super(ruleID, factbaseID, level);
    }

    protected void doCalculateRuleScore() throws QCentreException
    {
        // With no passed iterations there is no denominator, so the score is -1 and a reason is
        // stored.
        if (totalPassedIterationsCount == 0)
        {
            score = -1;
            preconditionErrorReason = "Passed iterations don't exist";
        }
        else
        {
            // For example, 1 violated iteration among 5 passed gives 1 - 0.2 = 0.8.
            score = 1 - ((double) violatedIterations / (double) totalPassedIterationsCount);
        }
    }

    protected void initScoreData() throws QCentreException
    {
        IValueFactElement valueFact = getOneTimeRuleFact();

        totalPassedIterationsCount = getIntProperty(valueFact, PROPERTY_TOTAL_PASSED_ITERATIONS_COUNT);
        violatedIterations = getIntProperty(valueFact, PROPERTY_VIOLATED_ITERATIONS);
    }

    protected String getRulePreconditionErrorReason()
    {
        return preconditionErrorReason;
    }

    protected void setRuleSpecificValues(IValueFactElement ruleElement)
    {
        // The counts are written under the same keys initScoreData reads them from.
        ruleElement.setProperty(PROPERTY_VIOLATED_ITERATIONS, String.valueOf(violatedIterations));
        ruleElement.setProperty(PROPERTY_TOTAL_PASSED_ITERATIONS_COUNT, String
                .valueOf(totalPassedIterationsCount));

    }

    protected boolean checkCydeviaItemsExistence(IValueFactElement valueFact) throws QCentreException
    {
        boolean isWorkItemTypeExist = getBooleanProperty(valueFact, "is-work-item-type-exist");
        // The type name is used only to build the message when the type is missing. A null name
        // appears as the text "null".
        String workItemType = getStringProperty(valueFact, "work-item-type");
        boolean isExist = true;
        if (!isWorkItemTypeExist)
        {
            isExist = false;
            preconditionErrorReason = new StringBuffer(" Work item type ").append(workItemType).append(" doesn't exist").toString();
        }
        return isExist;
    }

}
