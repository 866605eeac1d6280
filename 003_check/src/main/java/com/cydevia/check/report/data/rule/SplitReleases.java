/*
 * Scores whether the current release has been split into iterations, using a release-exists flag
 * and an iteration count read from the fact returned by getOneTimeRuleFact. initScoreData must run
 * before doCalculateRuleScore, or the flag stays false and the score is -1. setRuleSpecificValues
 * writes both values back onto a rule element.
 */
package com.cydevia.check.report.data.rule;

import com.cydevia.qcentre.factbase.IValueFactElement;
import com.cydevia.qcentreinteraction.audit.model.QCentreException;

public class SplitReleases extends AbstractTrackerRule
{

    protected static final String PROPERTY_IS_CURRENT_RELEASE_EXIST = "isCurrentReleaseExist";
    
    protected static final String PROPERTY_ITERATION_NUMBER = "iterations";

    protected boolean isCurrentReleaseExist;
    
    protected int iterationNumber;
 
    protected String preconditionErrorReason;
    
    public SplitReleases(String ruleID, String factbaseID, int level)
    {
        super(ruleID, factbaseID, level);
    }

    protected void doCalculateRuleScore() throws QCentreException
    {
        // With no current release, the iteration count is ignored, the score is -1 and a reason is
        // stored.
        if (!isCurrentReleaseExist)
        {
            score = -1;
            preconditionErrorReason = "Current release isn't planned";
        }
        else
        {
            // The score is binary: any positive iteration count gives 1, and zero or less gives 0.
            // There is no partial score.
            if (iterationNumber > 0)
            {
                score = 1;
            } 
            else
            {
                score = 0;
            }
        }  
    }

    protected void initScoreData() throws QCentreException
    {
        IValueFactElement valueFact = getOneTimeRuleFact();
        
        isCurrentReleaseExist = getBooleanProperty(valueFact, PROPERTY_IS_CURRENT_RELEASE_EXIST);
        iterationNumber = getIntProperty(valueFact, PROPERTY_ITERATION_NUMBER);
    }

    protected void setRuleSpecificValues(IValueFactElement ruleElement)
    {
        ruleElement.setProperty(PROPERTY_IS_CURRENT_RELEASE_EXIST, String.valueOf(isCurrentReleaseExist));
        ruleElement.setProperty(PROPERTY_ITERATION_NUMBER, String.valueOf(iterationNumber));
        
    }

    protected String getRulePreconditionErrorReason()
    {
        return preconditionErrorReason;
    }
    
    /**
     * Always returns true, so this rule has no item-existence precondition. Its only reason comes
     * from doCalculateRuleScore.
     */
    protected boolean checkCydeviaItemsExistence(IValueFactElement valueFact) throws QCentreException
    {
        return true;
    }

}
