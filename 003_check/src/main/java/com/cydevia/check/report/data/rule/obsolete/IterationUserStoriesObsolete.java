/*
 * Scores a rule by how many user stories were counted against a required minimum, using three
 * values read from one fact element. initScoreData loads the story count, the minimum and the
 * current-iteration flag into fields. calculateRuleScore turns those fields into score, so it
 * gives a meaningful result only after initScoreData has filled them. setRuleSpecificValues writes
 * the same three values back as strings onto a given element.
 */
package com.cydevia.check.report.data.rule.obsolete;

import com.cydevia.check.report.data.rule.AbstractRule;
import com.cydevia.qcentre.factbase.IValueFactElement;
import com.cydevia.qcentreinteraction.audit.model.QCentreException;

public class IterationUserStoriesObsolete extends AbstractRule
{
	
	/** 'is current iteration exist' property name */
	protected static final String PROPERTY_IS_CURRENT_ITERATION_EXIST = "is current iteration exist"; 
	
	/** 'minimal user stories number' property name */
	protected static final String PROPERTY_MINIMAL_USER_STORIES_NUMBER = "minimal-user-stories-number"; 
	
	/** 'user stories number' property name */
	protected static final String PROPERTY_USER_STORIES_NUMBER = "user-stories-number"; 
	
	/** minimal user stories number property value */
	protected int minimalUserStoriesNumber;
	
	/** is current iteration exist property value */
	protected boolean isCurrentTimepointExist;
	
	/** user stories number property value */
	protected int userStoriesNumber;
	
	/**
	 * @see AbstractRule#AbstractRule(String, String, int)
	 */
	public IterationUserStoriesObsolete(final String ruleID, final String factbaseID, final int level)
	{
		super(ruleID, factbaseID, level);
	}

	/**
	 * @see com.cydevia.check.report.data.rule.AbstractRule#calculateRuleScore()
	 */
	protected void calculateRuleScore() throws QCentreException
	{
		// When the flag is false, the score is -1 whatever the counts are.
		if(isCurrentTimepointExist)
		{
			if(userStoriesNumber < minimalUserStoriesNumber)
			{
				// The double casts keep the fraction, for example 3 stories against a minimum of 5
				// gives 0.6.
				score = (double)userStoriesNumber/(double)minimalUserStoriesNumber;
			} else
			{
				// Counts at or above the minimum are capped, so 7 stories against a minimum of 5
				// still scores 1.0.
				score = 1.0;
			}
		} else
		{
			// -1 lies outside the 0 to 1 range of the other branches, so it marks a missing
			// current iteration.
			score = -1;
		}
	}
	
	/**
	 * @see com.cydevia.check.report.data.rule.AbstractRule#initScoreData()
	 */
	protected void initScoreData() throws QCentreException
	{
		IValueFactElement valueFact = getOneTimeRuleFact();
		
		userStoriesNumber = getIntProperty (valueFact, PROPERTY_USER_STORIES_NUMBER);
		
		minimalUserStoriesNumber = getIntProperty (valueFact, PROPERTY_MINIMAL_USER_STORIES_NUMBER);
		
		// The flag is read under the key "is current iteration exist", which differs in style from
		// the hyphenated number keys.
		isCurrentTimepointExist = getBooleanProperty (valueFact, PROPERTY_IS_CURRENT_ITERATION_EXIST);
	}

	/**
	 * @see com.cydevia.check.report.data.rule.AbstractRule#setRuleSpecificValues(com.cydevia.qcentre.factbase.IValueFactElement)
	 */
	protected void setRuleSpecificValues(IValueFactElement ruleElement)
	{
		// String.valueOf stores the flag as "true" or "false".
		ruleElement.setProperty(PROPERTY_IS_CURRENT_ITERATION_EXIST, String.valueOf(isCurrentTimepointExist));
		ruleElement.setProperty(PROPERTY_USER_STORIES_NUMBER, String.valueOf(userStoriesNumber));
		ruleElement.setProperty(PROPERTY_MINIMAL_USER_STORIES_NUMBER, String.valueOf(minimalUserStoriesNumber));
	}
}
