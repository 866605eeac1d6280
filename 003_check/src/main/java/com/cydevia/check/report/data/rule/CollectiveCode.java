/*
 * Scores 1.0 when the rule's first fact reports source code in the repository and 0.0 otherwise,
 * and copies that flag into the reported fact.
 */
package com.cydevia.check.report.data.rule;

import com.cydevia.qcentre.factbase.IValueFactElement;
import com.cydevia.qcentreinteraction.audit.model.QCentreException;

public class CollectiveCode extends AbstractRule
{
    protected static final String PROPERTY_IS_SOURCE_CODE_EXIST_IN_REPOSITORY = "isSourceCodeExistInRepository";
    protected boolean isExistInSVN;

    public CollectiveCode(String ruleID, String factbaseID, int level)
    {
        super(ruleID, factbaseID, level);
    }

    protected void calculateRuleScore() throws QCentreException
    {
        score = isExistInSVN ? 1.0 : 0.0;

    }

    protected void initScoreData() throws QCentreException
    {
        IValueFactElement valueFact = getOneTimeRuleFact();
        // An absent property reads as false, so the score drops to 0.0 instead of failing.
        isExistInSVN = getBooleanProperty(valueFact, PROPERTY_IS_SOURCE_CODE_EXIST_IN_REPOSITORY);
    }

    protected void setRuleSpecificValues(IValueFactElement ruleElement)
    {
        // The flag is written back as true or false under the key it was read from.
        ruleElement.setProperty(PROPERTY_IS_SOURCE_CODE_EXIST_IN_REPOSITORY,
                                                String.valueOf(isExistInSVN));

    }
}
