/*
 * Scores user stories of the current release as the share without violations, taking the counts
 * and a flag for whether the release exists from one rule fact. initScoreData fills the three
 * fields, doCalculateRuleScore checks the flag and then the total before dividing, and
 * setRuleSpecificValues writes all three back. checkCydeviaItemsExistence reads the work item type
 * and link role names from the fact, so its reason can name whichever one is missing.
 */
package com.cydevia.check.report.data.rule;

import com.cydevia.qcentre.factbase.IValueFactElement;
import com.cydevia.qcentreinteraction.audit.model.QCentreException;

public class UserStoryToAcceptanceTestRelation extends AbstractTrackerRule {
	
	protected static final String PROPERTY_VIOLATION_COUNT= "violationsCount";
	protected static final String PROPERTY_TOTAL_WORK_ITEMS_COUNT = "totalUserStories";
	protected static final String PROPERTY_IS_CURRENT_RELEASE_EXIST = "isReleaseExist";
	
	protected boolean isCurrentReleaseExist;
	protected int violationCount;
	protected int totalUserStories;
	
	protected String preconditionErrorReason;


	public UserStoryToAcceptanceTestRelation(String ruleID, String factbaseID, int level) {
		super(ruleID, factbaseID, level);
	}

	@Override
	protected void doCalculateRuleScore() throws QCentreException{
	
		// Either failing check gives -1 with its own reason, and a missing release takes
		// precedence over an empty total; otherwise e.g. 1 violation among 4 stories scores 0.75.
		if (!isCurrentReleaseExist){
			score = -1;
			preconditionErrorReason = "Current release isn't planned";
		}else{
			if (totalUserStories == 0){
				score = -1;
				preconditionErrorReason = "User stories in resolved state assigned to current release don't exist";
			}else{
				score = 1 - ((double)violationCount/(double)totalUserStories);
			}
		}
	}


	@Override
	protected void initScoreData() throws QCentreException {
		IValueFactElement valueFact = getOneTimeRuleFact();
		
		isCurrentReleaseExist = getBooleanProperty(valueFact, PROPERTY_IS_CURRENT_RELEASE_EXIST);
		violationCount = getIntProperty(valueFact, PROPERTY_VIOLATION_COUNT);
		totalUserStories = getIntProperty(valueFact, PROPERTY_TOTAL_WORK_ITEMS_COUNT);
		
	}

	/**
	 * The same key constants are used as in initScoreData, so the written element carries the
	 * names that were read.
	 */
	@Override
	protected void setRuleSpecificValues(IValueFactElement ruleElement) {
		
		ruleElement.setProperty(PROPERTY_VIOLATION_COUNT, String.valueOf(violationCount));
		ruleElement.setProperty(PROPERTY_TOTAL_WORK_ITEMS_COUNT, String.valueOf(totalUserStories));
		ruleElement.setProperty(PROPERTY_IS_CURRENT_RELEASE_EXIST, String.valueOf(isCurrentReleaseExist));
		
	}


	@Override
	protected String getRulePreconditionErrorReason() {
		return preconditionErrorReason;
	}


	@Override
	protected boolean checkCydeviaItemsExistence(IValueFactElement valueFact) throws QCentreException {
		boolean isWorkItemTypeExist=  getBooleanProperty(valueFact, "is-work-item-type-exist");
		String workitemType = getStringProperty(valueFact, "work-item-type");	
		
		boolean isRelationExist = getBooleanProperty(valueFact, "is-work-item-relation-exist");
		String relationType = getStringProperty(valueFact, "work-item-relation-type");
		
		boolean isExist = true;
		// Only the first missing item is reported; a null type or role name is concatenated as the
		// text null.
		if (!isWorkItemTypeExist){
			isExist = false;
			preconditionErrorReason = " Work item type " + workitemType + " doesn't exist";
		} else if (!isRelationExist){
			isExist = false;
			preconditionErrorReason = "Work item link role " + relationType + " doesn't exist";
		}
			
		return isExist;
	}
}
