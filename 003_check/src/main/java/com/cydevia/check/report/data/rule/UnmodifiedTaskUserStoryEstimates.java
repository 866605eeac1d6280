/*
 * Scores work items by the share free of violations. initScoreData reads the violation count and
 * total from one rule fact, doCalculateRuleScore turns them into a score, and
 * setRuleSpecificValues writes both counts back onto the output element. A zero total gives -1
 * with a reason. checkCydeviaItemsExistence sets its own reason when the user story or task type
 * is missing, and getRulePreconditionErrorReason returns whichever reason was set last.
 */
package com.cydevia.check.report.data.rule;

import com.cydevia.qcentre.factbase.IValueFactElement;
import com.cydevia.qcentreinteraction.audit.model.QCentreException;

public class UnmodifiedTaskUserStoryEstimates extends AbstractTrackerRule {
	
	protected static final String PROPERTY_VIOLATION_COUNT= "violationCount"; 
	protected static final String PROPERTY_TOTAL = "totalWorkitems";
	
	protected int totalWorkitems;
	
	protected int violationCount; 

	protected String preconditionErrorReason;

	
	public UnmodifiedTaskUserStoryEstimates(final String ruleID,
									 final String factbaseID,
									 final int level) {
		super(ruleID, factbaseID, level);
	}
	
	
	/**
	 * Reads the fields set by initScoreData, so that must run first; e.g. 3 violations in 12 items
	 * gives 1 - 0.25 = 0.75.
	 */
	protected void doCalculateRuleScore() throws QCentreException{

		if (totalWorkitems != 0){
			score = (1 - ((double)violationCount / (double)totalWorkitems));
		}else{
			score = -1;
			preconditionErrorReason = "Plan for current iteration isn't defined";
		}
	}
	
	protected void initScoreData() throws QCentreException{

		IValueFactElement valueFact = getOneTimeRuleFact();

		violationCount = getIntProperty(valueFact, PROPERTY_VIOLATION_COUNT);
		totalWorkitems = getIntProperty(valueFact, PROPERTY_TOTAL);
		
	}
	

	@Override
	protected String getRulePreconditionErrorReason() {	
		return preconditionErrorReason;
	}

	
	protected void setRuleSpecificValues(IValueFactElement ruleElement){

		ruleElement.setProperty(PROPERTY_VIOLATION_COUNT, String.valueOf(violationCount));
		ruleElement.setProperty(PROPERTY_TOTAL, String.valueOf(totalWorkitems));
		
	}
	

	@Override
	protected boolean checkCydeviaItemsExistence(IValueFactElement valueFact) throws QCentreException {
		boolean isUserStoryTypeExist = getBooleanProperty(valueFact, "is-user-story-type-exist");
		boolean isTaskTypeExist = getBooleanProperty(valueFact, "is-task-type-exist");
		
		boolean isExist = true;
		// Only the first missing type is reported; the user story type is checked before the task
		// type.
		if (!isUserStoryTypeExist){
			isExist = false;
			preconditionErrorReason = "User story work item type doesn't exist in Tracker";
		} else if (!isTaskTypeExist){
			isExist = false;
			preconditionErrorReason = "Task work item type doesn't exist in Tracker";
		}		
		return isExist;
	}

}
