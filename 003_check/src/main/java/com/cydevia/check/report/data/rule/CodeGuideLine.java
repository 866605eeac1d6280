/*
 * Scores 1.0 when the rule's first fact says coding guidelines exist and 0.0 otherwise, and copies
 * that flag into the reported fact.
 */
package com.cydevia.check.report.data.rule;

import com.cydevia.qcentre.factbase.IValueFactElement;
import com.cydevia.qcentreinteraction.audit.model.QCentreException;

public class CodeGuideLine extends AbstractRule
{

    protected static final String PROPERTY_IS_CODE_GUIDE_LINES_EXIST = "isGuidelinesExist";
    protected boolean isCodeGuideLinesExist;

    public CodeGuideLine(String ruleID, String factbaseID, int level)
    {
        super(ruleID, factbaseID, level);
    }

    protected void calculateRuleScore() throws QCentreException
    {
        score = isCodeGuideLinesExist ? 1.0 : 0.0;
    }

    protected void initScoreData() throws QCentreException
    {
        IValueFactElement valueFact = getOneTimeRuleFact();
        // An absent property, or any text other than true, counts as no guidelines and gives 0.0.
        isCodeGuideLinesExist = getBooleanProperty(valueFact, PROPERTY_IS_CODE_GUIDE_LINES_EXIST);

    }

    protected void setRuleSpecificValues(IValueFactElement ruleElement)
    {
        // The flag is reported as the text true or false under the same key it was read from.
        ruleElement.setProperty(PROPERTY_IS_CODE_GUIDE_LINES_EXIST,
                                                String.valueOf(isCodeGuideLinesExist));

    }

}
