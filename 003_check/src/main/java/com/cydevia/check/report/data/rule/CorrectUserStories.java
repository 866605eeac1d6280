/*
 * Scores user stories by the share without violations, using counts read from the rule's first
 * fact. It first checks that the Tracker has the user story type and the customer role the rule
 * depends on.
 */
package com.cydevia.check.report.data.rule;

import com.cydevia.qcentre.factbase.IValueFactElement;
import com.cydevia.qcentreinteraction.audit.model.QCentreException;

public class CorrectUserStories extends AbstractTrackerRule
{
    protected static final String PROPERTY_VIOLATION_COUNT = "violationsCount";
    protected static final String PROPERTY_TOTAL = "totalUserStoryCount";
    protected int violationCount;
    protected int totalUserStories;
    protected String preconditionErrorReason;

    public CorrectUserStories(String ruleID, String factbaseID, int level)
    {
        super(ruleID, factbaseID, level);
    }

    protected void doCalculateRuleScore() throws QCentreException
    {
        // With no user stories to judge, the rule gets the -1.0 sentinel and the
        // unresolved-stories reason instead of a division by zero.
        if (totalUserStories == 0)
        {
            score = -1.0;
            preconditionErrorReason = REASON_UNRESOLVED_USER_STORIES_EXISTENCE;
        }
        else
        {
            // For example, 2 violations among 8 stories gives 1.0 - 0.25 = 0.75.
            score = 1.0 - (double)violationCount / totalUserStories;
        }
    }

    protected void initScoreData() throws QCentreException
    {
        IValueFactElement valueFact = getOneTimeRuleFact();
        violationCount = getIntProperty(valueFact, PROPERTY_VIOLATION_COUNT);
        totalUserStories = getIntProperty(valueFact, PROPERTY_TOTAL);

    }

    protected void setRuleSpecificValues(IValueFactElement ruleElement)
    {
        ruleElement.setProperty(PROPERTY_VIOLATION_COUNT, String.valueOf(violationCount));
        ruleElement.setProperty(PROPERTY_TOTAL, String.valueOf(totalUserStories));

    }

    protected String getRulePreconditionErrorReason()
    {
        return preconditionErrorReason;
    }

    /**
     * The user story type is checked before the customer role and the check stops at the first
     * missing one, so only that reason is stored. Absent properties read as false and fail the
     * check.
     */
    protected boolean checkCydeviaItemsExistence(IValueFactElement valueFact) throws QCentreException
    {
        boolean isUserStoryTypeExist = getBooleanProperty(valueFact, "is-user-story-type-exist");
        boolean isCustomerRoleExist = getBooleanProperty(valueFact, "is-customer-role-exist");
        boolean isExist = true;
        if (!isUserStoryTypeExist)
        {
            isExist = false;
            preconditionErrorReason = REASON_USER_STORY_EXISTENCE;
        }
        else if (!isCustomerRoleExist)
        {
            isExist = false;
            preconditionErrorReason = REASON_CUSTOMER_ROLE_EXISTENCE;
        }

        return isExist;
    }
}
