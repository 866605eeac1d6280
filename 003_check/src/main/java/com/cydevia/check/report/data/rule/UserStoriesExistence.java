/*
 * Applies the existence score of WorkitemExistence to user stories and adds one precondition
 * check, which fails when the fact reports no user story work item type. The reason it sets is
 * what getRulePreconditionErrorReason returns, and it stays null while the check passes.
 */
package com.cydevia.check.report.data.rule;

import com.cydevia.qcentre.factbase.IValueFactElement;
import com.cydevia.qcentreinteraction.audit.model.QCentreException;

public class UserStoriesExistence extends WorkitemExistence {

	protected String preconditionErrorReason;
	
	public UserStoriesExistence(String ruleID, String factbaseID, int level) {
		super(ruleID, factbaseID, level);
	}

	@Override
	protected boolean checkCydeviaItemsExistence(IValueFactElement valueFact) throws QCentreException {
		boolean isWorkitemTypeExist = getBooleanProperty(valueFact, "is-work-item-type-exist");
		boolean isExist = true;
		if (!isWorkitemTypeExist){
			preconditionErrorReason = "User story work item type doesn't exist in Tracker";
			isExist = false;
		}
		return isExist;
	}

	@Override
	protected String getRulePreconditionErrorReason() {
		return preconditionErrorReason;
	}

}
