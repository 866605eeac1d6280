/*
 * Base for scored rules. init gathers the value facts whose id equals the rule id from every fact
 * base the provider returns for the factbase id, and merges their types. calculateScore then lets
 * the subclass read its inputs and compute a score. accept writes the result as a new value fact
 * under a given root. The calls must come in that order, because accept reads the score and the
 * subclass fields that calculateScore fills; a score of -1.0 marks a rule that could not be
 * evaluated.
 */
package com.cydevia.check.report.data.rule;

import com.cydevia.check.report.RuleDataProvider;
import com.cydevia.qcentre.factbase.IBaseElement;
import com.cydevia.qcentre.factbase.IFactBase;
import com.cydevia.qcentre.factbase.IFactElement;
import com.cydevia.qcentre.factbase.IValueFactElement;
import com.cydevia.qcentre.factbase.assemble.FactBaseFactory;
import com.cydevia.qcentre.factbase.impl.FactBaseVisitor;
import com.cydevia.qcentreinteraction.FactbaseData;
import com.cydevia.qcentreinteraction.audit.model.QCentreException;
import com.cydevia.qcentreinteraction.audit.util.Utils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class AbstractRule implements IRule
{
    
    /**
     * Reason texts that subclasses return from getRulePreconditionErrorReason when a required item
     * or condition is missing.
     */
    protected static final String REASON_UNRESOLVED_USER_STORIES_EXISTENCE = "User stories in unresolved state don't exist";
    protected static final String REASON_UNRESOLVED_TASKS_EXISTENCE = "Tasks in unresolved state don't exist";
    protected static final String REASON_AUTOMATIC_TESTS_EXISTENCE = "Automatic tests don't exist";
    protected static final String REASON_RELEASE_EXISTENCE = "Current release isn't planned";
    protected static final String REASON_ITERATION_PLAN_EXISTENCE = "Plan for current iteration isn't defined";
    protected static final String REASON_ITERATION_EXISTENCE = "Current iteration doesn't exist";
    protected static final String REASON_SOURCE_CODE_EXISTENCE = "Project source code doesn't exist";
    protected static final String REASON_USER_STORY_EXISTENCE = "User story work item type doesn't exist in Tracker";
    protected static final String REASON_SPIKE_SOLUTION_EXISTENCE = "Spike solution work item type doesn't exist in Tracker";
    protected static final String REASON_TASK_EXISTENCE = "Task work item type doesn't exist in Tracker";
    protected static final String REASON_DEFECT_EXISTENCE = "Defect work item type doesn't exist in Tracker";
    protected static final String REASON_TEST_CASE_EXISTENCE = "Test Case work item type doesn't exist in Tracker";
    protected static final String REASON_ACCEPTANCE_TEST_EXISTENCE = "Acceptance Test work item type doesn't exist in Tracker";
    protected static final String REASON_DEVELOPER_ROLE_EXISTENCE = "Project Developer role doesn't exist";
    protected static final String REASON_CUSTOMER_ROLE_EXISTENCE = "Project Customer role doesn't exist";
    protected static final String REASON_PROJECT_MANAGER_ROLE_EXISTENCE = "Project Manager role doesn't exist";
    protected static final String REASON_RISK_FIELD_EXISTENCE = "Work item Risk field custom field doesn't exist";
    protected static final String REASON_UNIT_TEST_FIELD_EXISTENCE = "Work item Unit Test field custom field doesn't exist";
    protected static final String REASON_RELATION_EXISTENCE_SNIPPET = "Work item link role ";
    protected static final String REASON_WORK_ITEM_TYPE_EXISTENCE_SNIPPET = " Work item type ";

    /**
     * Result of calculateScore; -1.0 is the sentinel for a rule whose type is not execution or
     * whose preconditions failed.
     */
    protected double score;
    protected String ruleID;
    protected String factbaseID;
    protected int level;
    /**
     * True only after init has found at least one matching fact.
     */
    protected boolean isExecuted;
    /**
     * Facts collected by init across all fact bases; getOneTimeRuleFact returns only the first of
     * them.
     */
    protected List valueFacts = new ArrayList();
    protected String ruleType;

    public AbstractRule(String ruleID, String factbaseID, int level)
    {
        this.ruleID = ruleID;
        this.factbaseID = factbaseID;
        this.level = level;
    }

    public void init(RuleDataProvider dataProvider)
    {
        List factbases = dataProvider.getFactBase(factbaseID);
        if (factbases == null || factbases.isEmpty())
        {
            isExecuted = false;
            return;
        }

        Iterator fbIter = factbases.iterator();
        while (fbIter.hasNext())
        {
            FactbaseData fbData = (FactbaseData)fbIter.next();
            IFactBase fb = fbData.getFactbase();
            scoreDataInit(fb);
        }
        // Several fact bases may each add facts to the same list; a rule counts as executed only
        // when at least one fact matched.
        if (!valueFacts.isEmpty())
        {
            isExecuted = true;
        }

    }

    protected void scoreDataInit(IFactBase factbase)
    {
        // The visitor keeps only value facts whose id equals the rule id, returning false for a
        // match and true for every other element.
        factbase.accept(new FactBaseVisitor()
        {
            public boolean visit(IFactElement factElement)
            {
                if (factElement instanceof IValueFactElement)
                {
                    IValueFactElement fact = (IValueFactElement)factElement;
                    if (ruleID.equals(fact.getId()))
                    {
                        valueFacts.add(fact);
                        mergeRuleType(fact);
                        return false;
                    }
                }

                return true;
            }
        });
    }

    /**
     * Once an error type is seen it is kept: the first fact sets the type, and later facts can
     * only replace it with error. For example, facts typed execution, error, execution leave the
     * type as error.
     */
    protected void mergeRuleType(IValueFactElement fact)
    {
        String subRuleType = fact.getType();
        if (ruleType == null)
        {
            ruleType = subRuleType;
        }
        else if ("error".equals(ruleType))
        {
            return;

        }
        else if ("error".equals(subRuleType))
        {
            ruleType = subRuleType;
        }
    }

    public double getScore()
    {
        return score;
    }

    public void accept(IBaseElement root)
    {
        String type = getRuleType();
        boolean isPreconditionError = false;
        // An execution rule that scored -1.0 is reported under the type rule-precondition-error
        // together with the subclass's reason, so failed preconditions are told apart from real
        // scores.
        if ("execution".equals(type) && score == -1)
        {
            isPreconditionError = true;
            type = "rule-precondition-error";
        }

        IValueFactElement ruleElement =
            FactBaseFactory.getInstance()
                .createValueFactElement(ruleID, "Score", type, root.getTag(), root);
        // Score and level are stored as text, and the subclass then adds its own inputs so the
        // report shows what the score came from.
        ruleElement.setValue(Double.toString(score));
        ruleElement.setProperty("level", String.valueOf(level));

        if (isPreconditionError)
        {
            ruleElement.setProperty("rule-precondition-error-reason", getRulePreconditionErrorReason());
        }

        setRuleSpecificValues(ruleElement);

    }

    public boolean isExecuted()
    {
        return isExecuted;
    }

    public void calculateScore() throws QCentreException
    {
        // Only execution rules are scored: inputs are read first, then the score is computed and
        // rounded with Utils.roundToHundreds. Any other type gets -1.0, including error and the
        // null type left when no fact matched.
        if ("execution".equals(getRuleType()))
        {
            initScoreData();
            calculateRuleScore();
            score = Utils.roundToHundreds(score);
        }
        else
        {
            score = -1.0;
        }
    }

    protected abstract void initScoreData() throws QCentreException;

    protected abstract void calculateRuleScore() throws QCentreException;

    protected abstract void setRuleSpecificValues(IValueFactElement ruleElement);

    public String getRuleType()
    {
        return ruleType;
    }

    public int getLevel()
    {
        return level;
    }

    /**
     * Returns null when the property is absent, after printing a notice to standard output that
     * names the key and the rule.
     */
    protected String getStringProperty(IValueFactElement valueFact, String key) throws QCentreException
    {
        String str = (String)valueFact.getPropertyValue(key);
        if (str == null)
            System.out.println("Score property " + key + " doesn't exist for rule " + ruleID);

        return str;
    }

    /**
     * An absent property yields 0, and non-numeric text makes Integer.parseInt throw
     * NumberFormatException.
     */
    protected int getIntProperty(IValueFactElement valueFact, String key) throws QCentreException
    {
        int res = 0;
        String str = getStringProperty(valueFact, key);
        if (str != null)
            res = Integer.parseInt(str);

        return res;
    }

    /**
     * An absent property yields 0.0, and text Double.parseDouble cannot parse throws
     * NumberFormatException.
     */
    protected double getDoubleProperty(IValueFactElement valueFact, String key) throws QCentreException
    {
        double res = 0;
        String str = getStringProperty(valueFact, key);
        if (str != null)
            res = Double.parseDouble(str);

        return res;
    }

    /**
     * An absent property yields false; Boolean.valueOf returns true only for the text true in any
     * letter case, so any other text also reads as false.
     */
    protected boolean getBooleanProperty(IValueFactElement valueFact, String key) throws QCentreException
    {
        boolean res = false;
        String str = getStringProperty(valueFact, key);
        if (str != null)
            res = Boolean.valueOf(str).booleanValue();

        return res;
    }

    /**
     * With no facts, ArrayList.get throws IndexOutOfBoundsException. calculateScore reaches this
     * only for execution rules, whose type can be set only by a collected fact.
     */
    protected IValueFactElement getOneTimeRuleFact()
    {
        return (IValueFactElement)valueFacts.get(0);
    }

    /**
     * @return предоставленная причина, если не получилось выполнить правило
     */
    protected String getRulePreconditionErrorReason()
    {

        // Rules that can fail a precondition override this to return the reason they stored.
        return "";
    }

}
