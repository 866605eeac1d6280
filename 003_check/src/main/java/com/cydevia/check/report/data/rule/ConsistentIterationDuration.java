/*
 * Scores a release by the share of its iterations that do not violate the duration check, using
 * counts read from the rule's first fact. When there is no current release, or the release has no
 * iterations, it reports a precondition error instead.
 */
package com.cydevia.check.report.data.rule;

import com.cydevia.qcentre.factbase.IValueFactElement;
import com.cydevia.qcentreinteraction.audit.model.QCentreException;

public class ConsistentIterationDuration extends AbstractTrackerRule
{
    protected static final String PROPERTY_IS_CURRENT_RELEASE_EXIST = "isCurrentReleaseExist";
    protected static final String PROPERTY_VIOLATED_ITERATIONS_COUNT = "violatedIterationCount";
    protected static final String PROPERTY_TOTAL_ITERATIONS_COUNT = "totalIterationCount";
    protected boolean isCurrentReleaseExist;
    protected int totalIterationCount;
    protected int violatedIterationCount;
    protected String preconditionErrorReason;

    public ConsistentIterationDuration(String ruleID, String factbaseID, int level)
    {
        super(ruleID, factbaseID, level);
    }

    protected void doCalculateRuleScore() throws QCentreException
    {
        // Both conditions are needed: a missing release leaves nothing to measure, and a zero
        // total would divide by zero. For example, 1 violated of 4 iterations gives 1.0 - 0.25 =
        // 0.75.
        if (isCurrentReleaseExist && totalIterationCount != 0)
        {
            score = 1.0 - (double)violatedIterationCount / totalIterationCount;
        }
        else
        {
            score = -1.0;
            // A missing release is reported first; only an existing release with zero iterations
            // gets the split reason.
            if (!isCurrentReleaseExist)
            {
                preconditionErrorReason = REASON_RELEASE_EXISTENCE;
            }
            else
            {
                preconditionErrorReason = "Release isn't split to iterations";

            }
        }
    }

    protected void initScoreData() throws QCentreException
    {
        IValueFactElement valueFact = getOneTimeRuleFact();
        isCurrentReleaseExist = getBooleanProperty(valueFact, PROPERTY_IS_CURRENT_RELEASE_EXIST);
        totalIterationCount = getIntProperty(valueFact, PROPERTY_TOTAL_ITERATIONS_COUNT);
        violatedIterationCount = getIntProperty(valueFact, PROPERTY_VIOLATED_ITERATIONS_COUNT);
    }

    /**
     * All three inputs are written back so the report shows what the score came from.
     */
    protected void setRuleSpecificValues(IValueFactElement ruleElement)
    {
        ruleElement.setProperty(PROPERTY_IS_CURRENT_RELEASE_EXIST,
                                                String.valueOf(isCurrentReleaseExist));
        ruleElement.setProperty(PROPERTY_VIOLATED_ITERATIONS_COUNT,
                                                String.valueOf(violatedIterationCount));
        ruleElement.setProperty(PROPERTY_TOTAL_ITERATIONS_COUNT,
                                                String.valueOf(totalIterationCount));

    }

    protected String getRulePreconditionErrorReason()
    {
        return preconditionErrorReason;
    }

    /**
     * No Tracker items are required, so every precondition is checked in doCalculateRuleScore.
     */
    protected boolean checkCydeviaItemsExistence(IValueFactElement valueFact) throws QCentreException
    {
        return true;

    }
}
