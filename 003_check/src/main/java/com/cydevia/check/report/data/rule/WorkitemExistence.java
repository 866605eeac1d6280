/*
 * Base for rules that only ask whether work items exist: initScoreData reads one flag from the
 * rule fact, doCalculateRuleScore maps it to 1 or 0, and setRuleSpecificValues writes the flag
 * back as true or false.
 */
package com.cydevia.check.report.data.rule;

import com.cydevia.qcentre.factbase.IValueFactElement;
import com.cydevia.qcentreinteraction.audit.model.QCentreException;

public abstract class WorkitemExistence extends AbstractTrackerRule {
	
	protected static final String PROPERTY_IS_WORKITEMS_EXIST = "isWorkitemsExist";
	
	protected boolean isWorkitemsExist;
		
	public WorkitemExistence(final String ruleID, final String factbaseID, final int level) {
		super(ruleID, factbaseID, level);
	}
	
	@Override
	protected void doCalculateRuleScore() throws QCentreException{
		// Unlike the ratio rules, this score is never -1: absence scores 0 rather than failing a
		// precondition.
		if (isWorkitemsExist){
			score = 1;
		}else{
			score = 0;
		}
	}
	@Override
	protected void initScoreData() throws QCentreException{
	
		IValueFactElement valueFact = getOneTimeRuleFact();

		isWorkitemsExist = getBooleanProperty(valueFact, PROPERTY_IS_WORKITEMS_EXIST);
		
	}
	@Override
	protected void setRuleSpecificValues(IValueFactElement ruleElement){
		ruleElement.setProperty(PROPERTY_IS_WORKITEMS_EXIST, String.valueOf(isWorkitemsExist));
	}
	
}
