/*
 * Scores unresolved user stories against spike-solution practice, using a violation count and a
 * user story total read from the fact returned by getOneTimeRuleFact. Before scoring,
 * checkCydeviaItemsExistence checks that the needed tracker items exist: the user story type, the
 * spike solution type, the risk field and a work item relation. initScoreData must fill the counts
 * before doCalculateRuleScore uses them. setRuleSpecificValues writes the counts back onto a rule
 * element. getRulePreconditionErrorReason returns whichever reason a check or the scoring step
 * stored.
 */
package com.cydevia.check.report.data.rule;

import com.cydevia.qcentre.factbase.IValueFactElement;
import com.cydevia.qcentreinteraction.audit.model.QCentreException;

public class SpikeSolution extends AbstractTrackerRule
{

    protected static final String PROPERTY_VIOLATION_COUNT = "violationCount";
    
    protected static final String PROPERTY_TOTAL_WORKITEMS = "totalUserStories";

    protected int violationCount;

    protected int totalWis;

    protected String preconditionErrorReason;
    
    public SpikeSolution(String ruleID, String factbaseID, int level)
    {
        super(ruleID, factbaseID, level);
    }

    protected void doCalculateRuleScore() throws QCentreException
    {
        // When there are no unresolved user stories, the ratio cannot be formed, so the score is
        // -1 and a reason is stored instead of dividing by zero.
        if (totalWis == 0)
        {
            score = -1;
            preconditionErrorReason = "User stories in unresolved state don't exist";
        }
        else
        {
            // For example, 3 violations among 12 user stories gives 1 - 0.25 = 0.75.
            score = 1 - ((double) violationCount / (double) totalWis);
        }
    }

    protected void initScoreData() throws QCentreException
    {
        IValueFactElement valueFact = getOneTimeRuleFact();
        violationCount = getIntProperty(valueFact, PROPERTY_VIOLATION_COUNT);
        totalWis = getIntProperty(valueFact, PROPERTY_TOTAL_WORKITEMS);
    }

    protected boolean checkCydeviaItemsExistence(IValueFactElement valueFact) throws QCentreException
    {
        boolean isUserStoryTypeExist = getBooleanProperty(valueFact, "is-user-story-type-exist");
        boolean isSpikeSolutionTypeExist = getBooleanProperty(valueFact, "is-spike-solution-type-exist");
        boolean isRiskFieldExist = getBooleanProperty(valueFact, "is-risk-field-exist");
        boolean isRelationExist = getBooleanProperty(valueFact, "is-work-item-relation-exist");
        // The relation type is read for every call, but it is only used in the message for a
        // missing relation.
        String relationType = getStringProperty(valueFact, "work-item-relation-type");

        boolean isExist = true;
        // The checks run in a fixed order: user story type, spike solution type, risk field,
        // relation. The first missing item sets the reason, and the later flags are not examined.
        // So if both types are missing, only the user story message is reported.
        if (!isUserStoryTypeExist)
        {
            isExist = false;
            preconditionErrorReason = "User story work item type doesn't exist in Tracker";
        }
        else
        {
            if (!isSpikeSolutionTypeExist)
            {
                isExist = false;
                preconditionErrorReason = "Spike solution work item type doesn't exist in Tracker";
            }
            else
            {
                if (!isRiskFieldExist)
                {
                    isExist = false;
                    preconditionErrorReason = "Work item Risk field custom field doesn't exist";
                }
                else
                {
                    if (!isRelationExist)
                    {
                        isExist = false;
                        // If relationType is null, StringBuffer.append writes the text "null" into
                        // the message.
                        preconditionErrorReason = new StringBuffer("Work item link role ").append(relationType).append(" doesn't exist").toString();
                    }
                }
            }
        }
        return isExist;
    }

    protected String getRulePreconditionErrorReason()
    {
        return preconditionErrorReason;
    }

    protected void setRuleSpecificValues(IValueFactElement ruleElement)
    {
        ruleElement.setProperty(PROPERTY_VIOLATION_COUNT, String.valueOf(violationCount));
        ruleElement.setProperty(PROPERTY_TOTAL_WORKITEMS, String.valueOf(totalWis));
    }

}
