/*
 * Scores how many passed releases were left with unfinished user stories, using two counts read
 * from the fact returned by getOneTimeRuleFact. initScoreData loads the counts and
 * doCalculateRuleScore turns them into the share of passed releases that were not violated.
 * setRuleSpecificValues writes the same counts back onto a rule element.
 * checkCydeviaItemsExistence and doCalculateRuleScore both write preconditionErrorReason, and
 * getRulePreconditionErrorReason returns it.
 */
package com.cydevia.check.report.data.rule;

import com.cydevia.qcentre.factbase.IValueFactElement;
import com.cydevia.qcentreinteraction.audit.model.QCentreException;

public class ReleasesUnfinishedUserStories extends AbstractTrackerRule
{

    protected static final String PROPERTY_TOTAL_PASSED_RELEASES_COUNT = "totalPassedReleasesCount";

    protected static final String PROPERTY_VIOLATED_RELEASES = "violatedReleases";

    protected int totalPassedReleasesCount;
    
    protected int violatedReleases;
    
    protected String preconditionErrorReason;
    
    public ReleasesUnfinishedUserStories(String ruleID, String factbaseID, int level)
    {
        super(ruleID, factbaseID, level);
    }

    protected void doCalculateRuleScore() throws QCentreException
    {
        // With no passed releases there is no denominator, so the score becomes -1 and a reason is
        // recorded. Both counts are also 0 when initScoreData has not run first.
        if (totalPassedReleasesCount == 0)
        {
            score = -1;
            preconditionErrorReason = "Passed releases don't exist";
        }
        else
        {
            // The casts to double avoid integer division. For example, 2 violated of 8 passed
            // gives 1 - 0.25 = 0.75. The score stays within 0..1 as long as violated does not
            // exceed the total.
            score = 1 - ((double) violatedReleases / (double) totalPassedReleasesCount);
        }
    }

    protected void initScoreData() throws QCentreException
    {
        IValueFactElement valueFact = getOneTimeRuleFact();
        
        totalPassedReleasesCount = getIntProperty(valueFact, PROPERTY_TOTAL_PASSED_RELEASES_COUNT);
        violatedReleases = getIntProperty(valueFact, PROPERTY_VIOLATED_RELEASES);
    }

    protected String getRulePreconditionErrorReason()
    {
        return preconditionErrorReason;
    }

    protected void setRuleSpecificValues(IValueFactElement ruleElement)
    {
        ruleElement.setProperty(PROPERTY_TOTAL_PASSED_RELEASES_COUNT, String.valueOf(totalPassedReleasesCount));
        ruleElement.setProperty(PROPERTY_VIOLATED_RELEASES, String.valueOf(violatedReleases));
        
    }
    
    /**
     * Returns false and records a reason only when the fact's is-user-story-type-exist flag is
     * false. When the flag is true, the reason field is not touched.
     */
    protected boolean checkCydeviaItemsExistence(IValueFactElement valueFact) throws QCentreException
    {
        boolean isUserStoryTypeExist = getBooleanProperty(valueFact, "is-user-story-type-exist");
        boolean isExist = true;
        if (!isUserStoryTypeExist)
        {
            isExist = false;
            preconditionErrorReason = "User story work item type doesn't exist in Tracker";
        }
        return isExist;
    }

}
