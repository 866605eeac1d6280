/*
 * Adds a precondition gate to scoring: calculateRuleScore asks the subclass whether the required
 * Tracker items exist according to the first collected fact. It computes the score only when they
 * do, and otherwise sets the -1.0 sentinel.
 */
package com.cydevia.check.report.data.rule;

import com.cydevia.qcentre.factbase.IValueFactElement;
import com.cydevia.qcentreinteraction.audit.model.QCentreException;

/**
 * @see IRule интерфейс правила
 */

public abstract class AbstractTrackerRule extends AbstractRule
{

    public AbstractTrackerRule(String ruleID, String factbaseID, int level)
    {
        super(ruleID, factbaseID, level);
    }

    protected void calculateRuleScore() throws QCentreException
    {
        IValueFactElement valueFact = getOneTimeRuleFact();
        if (checkCydeviaItemsExistence(valueFact))
        {
            doCalculateRuleScore();
        }
        else
        {
            score = -1.0;

        }

    }

    protected abstract void doCalculateRuleScore() throws QCentreException;

    protected abstract boolean checkCydeviaItemsExistence(IValueFactElement valueFact) throws QCentreException;

}
