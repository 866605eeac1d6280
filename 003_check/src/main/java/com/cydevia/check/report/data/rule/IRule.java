package com.cydevia.check.report.data.rule;

import com.cydevia.check.report.RuleDataProvider;
import com.cydevia.qcentre.factbase.IBaseElement;

public interface IRule
{
    /**
     * getRuleType stays null until init finds a fact with the rule's id.
     */
    public void init(RuleDataProvider dataProvider);

    public void accept(IBaseElement root);

    /**
     * @return тип правила (execution, error)
     */
    public String getRuleType();

    /**
     * @return уровень требований :1 первый, 2 - второй, 3 - условно третий
     */
    public int getLevel();
}
