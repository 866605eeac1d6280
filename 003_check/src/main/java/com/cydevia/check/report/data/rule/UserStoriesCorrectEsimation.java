/*
 * Scores user story estimation as the share of stories without violations, using counts that
 * initScoreData reads from one rule fact and setRuleSpecificValues writes back.
 * doCalculateRuleScore returns -1 with a reason when the total is zero. checkCydeviaItemsExistence
 * fails with a reason when the user story type, developer role or risk field is missing, and
 * getRulePreconditionErrorReason hands out the last reason set.
 */
package com.cydevia.check.report.data.rule;

import com.cydevia.qcentre.factbase.IValueFactElement;
import com.cydevia.qcentreinteraction.audit.model.QCentreException;

public class UserStoriesCorrectEsimation extends AbstractTrackerRule {
	
	protected static final String PROPERTY_VIOLATION_COUNT = "violationsCount";
	protected static final String PROPERTY_TOTAL = "totalUserStoriesCount";
	
	protected int totalCount;
	protected int violationCount; 
	
	protected String preconditionErrorReason;
	
	
	public UserStoriesCorrectEsimation(final String ruleID, final String factbaseID, final int level){
		super(ruleID, factbaseID, level);
	}
	
	@Override
	protected void doCalculateRuleScore() throws QCentreException{
		// A zero total is caught before the division, so the doubles are never divided by zero;
		// e.g. 2 violations in 8 stories scores 0.75.
		if (totalCount == 0){
			score = -1;
			preconditionErrorReason = "User stories in unresolved state don't exist";
		} else {
			score = (1 - ((double)violationCount)/((double)totalCount));
		}
	}
	
	@Override
	protected void initScoreData() throws QCentreException{
		IValueFactElement valueFact = getOneTimeRuleFact();
		violationCount = getIntProperty(valueFact, PROPERTY_VIOLATION_COUNT);
		totalCount = getIntProperty(valueFact, PROPERTY_TOTAL);
	}

	@Override
	protected boolean checkCydeviaItemsExistence(IValueFactElement valueFact) throws QCentreException {
		boolean isUserStoryTypeExist = getBooleanProperty(valueFact, "is-user-story-type-exist");
		boolean isRiskFieldExist = getBooleanProperty(valueFact, "is-risk-field-exist");
		boolean isDeveloperRoleExist = getBooleanProperty(valueFact, "is-developer-role-exist");
		
		// The developer role is tested before the risk field, whatever order they were read in,
		// and only the first missing item sets the reason.
		boolean isExist = true;
		if (!isUserStoryTypeExist){
			isExist = false;
			preconditionErrorReason = "User story work item type doesn't exist in Tracker";
		}else if (!isDeveloperRoleExist) {
			isExist = false;
			preconditionErrorReason = "Project Developer role doesn't exist";
		} else if (!isRiskFieldExist){
			isExist = false;
			preconditionErrorReason = "Work item Risk field custom field doesn't exist";
		}	
		return isExist;
	}

	@Override
	protected void setRuleSpecificValues(IValueFactElement ruleElement) {
		ruleElement.setProperty(PROPERTY_VIOLATION_COUNT, Integer.toString(violationCount));
		ruleElement.setProperty(PROPERTY_TOTAL, Integer.toString(totalCount));
	}

	@Override
	protected String getRulePreconditionErrorReason() {
		return preconditionErrorReason;
	}

	/**
	 * Prints the score formula for 12 violations in 15 stories, about 0.2.
	 */
	public static void main(String[] args){
		System.out.println(1 - ((double)12) / ((double) 15));
	}
	
}
