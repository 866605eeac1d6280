/*
 * Scores unresolved user stories of the current iteration as the share without violations, taking
 * a violation count, a total and an iteration flag from one rule fact. initScoreData sets those
 * fields, doCalculateRuleScore checks the flag and then the total before dividing, and
 * setRuleSpecificValues copies all three onto the output element. checkCydeviaItemsExistence names
 * the missing work item type or link role in its reason, using names read from the fact.
 */
package com.cydevia.check.report.data.rule;

import com.cydevia.qcentre.factbase.IValueFactElement;
import com.cydevia.qcentreinteraction.audit.model.QCentreException;

public class UserStoryToTaskRelation extends AbstractTrackerRule {
	
	protected static final String PROPERTY_VIOLATION_COUNT= "violationsCount";
	protected static final String PROPERTY_TOTAL_WORK_ITEMS_COUNT = "totalUserStories";
	protected static final String PROPERTY_IS_CURRENT_TIMEPOINT_EXIST = "isIterationExist";
	
	protected boolean isCurrentIterationExist;
	protected int violationCount;
	protected int totalUserStories;
	
	protected String preconditionErrorReason;

	public UserStoryToTaskRelation(String ruleID, String factbaseID, int level) {
		super(ruleID, factbaseID, level);
	}

	@Override
	protected void doCalculateRuleScore() throws QCentreException{
	
		// A missing iteration is reported ahead of an empty total, each giving -1 and its own
		// reason; otherwise e.g. 3 violations in 10 stories score 0.7.
		if (!isCurrentIterationExist){
			score = -1;
			preconditionErrorReason = "Plan for current iteration isn't defined";
		}else{
			if (totalUserStories == 0){
				score = -1;
				preconditionErrorReason = "User stories in unresolved state assigned to current iteration don't exist";
			}else{
				score = 1 - ((double)violationCount/(double)totalUserStories);
			}
		}
	}


	@Override
	protected void initScoreData() throws QCentreException {
		IValueFactElement valueFact = getOneTimeRuleFact();
		
		// The flag is read under the key isIterationExist through
		// PROPERTY_IS_CURRENT_TIMEPOINT_EXIST, the same key used when it is written back.
		isCurrentIterationExist = getBooleanProperty(valueFact, PROPERTY_IS_CURRENT_TIMEPOINT_EXIST);
		violationCount = getIntProperty(valueFact, PROPERTY_VIOLATION_COUNT);
		totalUserStories = getIntProperty(valueFact, PROPERTY_TOTAL_WORK_ITEMS_COUNT);
		
	}
	
	@Override
	protected void setRuleSpecificValues(IValueFactElement ruleElement){
		
		ruleElement.setProperty(PROPERTY_VIOLATION_COUNT, String.valueOf(violationCount));
		ruleElement.setProperty(PROPERTY_TOTAL_WORK_ITEMS_COUNT, String.valueOf(totalUserStories));
		ruleElement.setProperty(PROPERTY_IS_CURRENT_TIMEPOINT_EXIST, String.valueOf(isCurrentIterationExist));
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
		// The type is checked before the link role, so only the first missing item ends up in the
		// reason; a null name is concatenated as the text null.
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
