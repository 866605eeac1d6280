package com.cydevia.check.report.data.rule.obsolete;

import com.cydevia.check.report.data.rule.AbstractRule;
import com.cydevia.qcentre.factbase.IValueFactElement;
import com.cydevia.qcentreinteraction.audit.model.QCentreException;

/**
 * <p>Class <code>WorkitemTraceabilityObsolete</code> is used as the 
 * workitem traceability rule implementation.</p>
 */
public class WorkitemTraceabilityObsolete extends AbstractRule
{
	
	/** 'violation count' property name */
	protected static final String PROPERTY_VIOLATION_COUNT = "violation count"; 
	
	/** violation count property value */
	protected int violationCount;
	
	/** 'total workitems count' property name */
	protected static final String PROPERTY_TOTAL_WORK_ITEMS_COUNT = "total workitems count"; 
	
	/** total workitems count property value */
	protected int totalCount;
	
	/**
	 * @see AbstractRule#AbstractRule(String, String, int)
	 */
	public WorkitemTraceabilityObsolete(final String ruleID, final String factbaseID, final int level)
	{
		super(ruleID, factbaseID, level);
	}
	
	/**
	 * @see AbstractRule#initScoreData()
	 */
	protected void initScoreData() throws QCentreException
	{
		IValueFactElement valueFact = getOneTimeRuleFact();
		
		violationCount = getIntProperty(valueFact, PROPERTY_VIOLATION_COUNT);
		
		totalCount = getIntProperty(valueFact, PROPERTY_TOTAL_WORK_ITEMS_COUNT);
	}
	
	protected void calculateRuleScore() throws QCentreException
	{
		// An empty work item set would mean dividing by zero, so -1 marks the score as not
		// computable.
		if(totalCount == 0)
		{
			score = -1;
		} else
		{
			// This is the share of work items without a violation: 2 violations among 8 items give
			// 1 - 0.25 = 0.75. The result stays within 0 to 1 only while violationCount does not
			// exceed totalCount.
			score = 1- (double)violationCount/totalCount;
		}
	}
	
	/**
	 * @see com.cydevia.check.report.data.rule.AbstractRule#setRuleSpecificValues(com.cydevia.qcentre.factbase.IValueFactElement)
	 */
	protected void setRuleSpecificValues(IValueFactElement ruleElement)
	{
		ruleElement.setProperty(PROPERTY_VIOLATION_COUNT, Integer.toString(violationCount));
		ruleElement.setProperty(PROPERTY_TOTAL_WORK_ITEMS_COUNT, Integer.toString(totalCount));
	}
}
