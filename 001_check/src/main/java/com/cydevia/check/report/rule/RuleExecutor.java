/*
 * Sets up and runs the coverage rules that are configured in a settings file. The constructor
 * creates a fresh "test-coverage" fact base for the project, tagged with the current environment
 * tag, and getFactbase exposes it. initRules must come before executeRules; until then the rule
 * list is empty and executeRules does nothing. The rule initializer shown builds no rule itself:
 * createRule returns null for every id. For "TestCoverageViolation" it also logs an error.
 */
package com.cydevia.check.report.rule;

import com.cydevia.configuration.Environment;
import com.cydevia.logger.ILogger;
import com.cydevia.qcentre.factbase.IFactBase;
import com.cydevia.qcentre.factbase.assemble.FactBaseFactory;
import com.cydevia.qcentreinteraction.audit.model.IRule;
import com.cydevia.qcentreinteraction.audit.model.QCentreException;
import com.cydevia.qcentreinteraction.audit.model.RuleInitializer;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class RuleExecutor {

    protected static final String TEST_COVERAGE_FACTBASE = "test-coverage";


    protected String testSettingsPath;


    protected boolean isCoberturaRun;

    protected IFactBase javaLayoutFactbase;

    protected IFactBase ruleFb;

    protected List rules = new ArrayList();

    protected String projectId;

    private ILogger log;

    public RuleExecutor(String testSettingsPath, IFactBase javaLayoutFactbase, String projectId, boolean isCoberturaRun, ILogger log) {
        this.testSettingsPath = testSettingsPath;
        this.javaLayoutFactbase = javaLayoutFactbase;
        this.projectId = projectId;
        String tag = Environment.getInstance().getTag();
        // The tag comes from the global Environment at construction time, so later changes to it
        // do not affect this fact base.
        this.ruleFb = FactBaseFactory.getInstance().createFactBase(TEST_COVERAGE_FACTBASE, this.projectId, tag);
        this.isCoberturaRun = isCoberturaRun;
        this.log = log;
    }

    public void initRules() throws QCentreException {
        try {
            // createRule returns null for every instance id, including "TestCoverageViolation",
            // for which it also logs an error.
            RuleInitializer ruleInitializer = new RuleInitializer(this.testSettingsPath, this.ruleFb) {
                protected IRule createRule(String instanceID) {
                    IRule res = null;
                    if ("TestCoverageViolation".equals(instanceID)) {
                        logNotAvailable("TestCoverageViolation");
                    }

                    return res;
                }
            };

            ruleInitializer.execute();
            this.rules = ruleInitializer.getRules();
        } catch (Exception e) {
            // Any failure while reading the settings or building rules is rethrown as a
            // QCentreException wrapping the cause.
            throw new QCentreException(e);
        }
    }

    /**
     * Runs the rules in the order initRules received them from the initializer.
     */
    public void executeRules() throws QCentreException {
        for (Iterator ruleIter = this.rules.iterator(); ruleIter.hasNext();) {
            IRule rule = (IRule) ruleIter.next();
            rule.execute();

        }
    }

    public IFactBase getFactbase() {
        return this.ruleFb;
    }

    final void logNotAvailable(String rule) {
        this.log.error(new StringBuffer().append("Rule '").append(rule).append("' is no longer available and should not be configured in '.cydevia/maven/processaudit/rules-config.xml'.").toString());
    }
}
