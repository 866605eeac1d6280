/*
 * Gives a binary score from the isMetaphorExist flag, which initScoreData reads from the fact
 * returned by getOneTimeRuleFact. This rule records no precondition reason.
 */
package com.cydevia.check.report.data.rule;

import com.cydevia.qcentre.factbase.IValueFactElement;
import com.cydevia.qcentreinteraction.audit.model.QCentreException;

public class SystemMetaphor extends AbstractRule
{

    protected static final String PROPERTY_IS_METAPHOR_EXIST = "isMetaphorExist";

    protected boolean isMetaphorExist;

    public SystemMetaphor(String ruleID, String factbaseID, int level)
    {
        super(ruleID, factbaseID, level);
    }

    protected void calculateRuleScore() throws QCentreException
    {
        // A missing flag scores 0 rather than -1, so this rule never reports the no-data value.
        score = isMetaphorExist ? 1 : 0;
    }

    protected void initScoreData() throws QCentreException
    {
        IValueFactElement valueFact = getOneTimeRuleFact();
        isMetaphorExist = getBooleanProperty(valueFact, PROPERTY_IS_METAPHOR_EXIST);
    }

    protected void setRuleSpecificValues(IValueFactElement ruleElement)
    {
        ruleElement.setProperty(PROPERTY_IS_METAPHOR_EXIST, String.valueOf(isMetaphorExist));
    }

}
