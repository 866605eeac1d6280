/*
 * Scores the share of tests that neither failed nor errored, summed over every fact in valueFacts.
 * initScoreData accumulates tests, failures and errors. calculateRuleScore combines them, and
 * setRuleSpecificValues writes the three totals back onto a rule element.
 */
package com.cydevia.check.report.data.rule;

import com.cydevia.qcentre.factbase.IValueFactElement;
import com.cydevia.qcentreinteraction.audit.model.QCentreException;

import java.util.Iterator;

public class TestSuccessRatio extends AbstractRule
{

    protected static final String PROPERTY_TOTAL_TESTS = "testsCount";

    protected static final String PROPERTY_TOTAL_FAILURES = "failuresCount";

    protected static final String PROPERTY_TOTAL_ERRORS = "errorsCount";

    protected static final String PROPERTY_HAS_TESTS = "hasTests";

    protected int totalTests;

    protected int totalFailures;

    protected int totalErrors;

    protected String preconditionErrorReason;

    public TestSuccessRatio(String ruleID, String factbaseID, int level)
    {
        super(ruleID, factbaseID, level);
    }

    protected void calculateRuleScore() throws QCentreException
    {
        // With no counted tests, the score is -1 and a reason is stored instead of dividing.
        if (totalTests != 0)
        {
            // Failures and errors are counted together. For example, 40 tests with 3 failures and
            // 1 error gives 1 - 4/40 = 0.9.
            score = 1 - ((double) (totalFailures + totalErrors) / (double) totalTests);
        }
        else
        {
            preconditionErrorReason = "Automatic tests don't exist";
            score = -1;
        }
    }

    protected void initScoreData() throws QCentreException
    {
        Iterator factIter = valueFacts.iterator();
        while (factIter.hasNext())
        {
            IValueFactElement valueFact = (IValueFactElement) factIter.next();

            // A fact counts only when both has-source-directories and the hasTests flag are true.
            // Otherwise all three of its counts are ignored.
            if (getBooleanProperty(valueFact, "has-source-directories") && getBooleanProperty(valueFact, PROPERTY_HAS_TESTS))
            {
                totalErrors += getIntProperty(valueFact, PROPERTY_TOTAL_ERRORS);
                totalFailures += getIntProperty(valueFact, PROPERTY_TOTAL_FAILURES);
                totalTests += getIntProperty(valueFact, PROPERTY_TOTAL_TESTS);
            }
        }

    }

    protected String getRulePreconditionErrorReason()
    {
        return preconditionErrorReason;
    }

    protected void setRuleSpecificValues(IValueFactElement ruleElement)
    {

        ruleElement.setProperty(PROPERTY_TOTAL_ERRORS, String.valueOf(totalErrors));
        ruleElement.setProperty(PROPERTY_TOTAL_FAILURES, String.valueOf(totalFailures));
        ruleElement.setProperty(PROPERTY_TOTAL_TESTS, String.valueOf(totalTests));

    }

}
