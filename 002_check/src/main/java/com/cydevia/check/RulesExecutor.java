/*
 * Builds rule objects from a configuration file and runs them, with a fresh "test-check" factbase,
 * tagged with the environment tag, passed to the rule initializer. execute creates that factbase
 * before initRules because the initializer needs it, so getFactbase returns null until execute has
 * run. Only the "MovePeople" instance id yields a rule, which receives the layout factbase.
 * "IndirectTests" and "TestFirst" are logged as errors.
 */
package com.cydevia.check;

import com.cydevia.check.rule.MovePeopleAroundRule;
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

@SuppressWarnings("nls")
public class RulesExecutor {

	public static final String TEST_CHECK_FACTBASE_ID = "test-check";

	protected List rules = new ArrayList();

	private String configurationPath;

	private String projectId;

	IFactBase  javaLayoutFactbase;

	private IFactBase violationFactbase;

	private ILogger log;

	public RulesExecutor(String configurationPath, String id, IFactBase javaLayoutFactbaseOrig, ILogger log) {
		this.configurationPath = configurationPath;
		this.projectId = id;
		this.javaLayoutFactbase = javaLayoutFactbaseOrig;
		this.log = log;
	}

	public void execute() throws QCentreException {
		String tag = Environment.getInstance().getTag();
		this.violationFactbase = FactBaseFactory.getInstance().createFactBase("test-check", projectId, tag);
		initRules();
		executeRules();
	}

	protected void initRules() throws QCentreException {
		try {
			RuleInitializer ruleInitializer = new RuleInitializer(
					configurationPath, violationFactbase) {
				// Returns null for every id except MovePeople, including the two logged ids and
				// any unknown id.
				protected IRule createRule(String instanceID) {
					IRule res = null;
					if (instanceID.equals("IndirectTests")) {
						logNotAvailable("IndirectTests");
					}
					else if (instanceID.equals("TestFirst")) {
						logNotAvailable("TestFirst");
					}
					else if (instanceID.equals("MovePeople")) {
						res = new MovePeopleAroundRule(instanceID, javaLayoutFactbase);
					}
					return res;
				}

			};
			ruleInitializer.execute();
			rules = ruleInitializer.getRules();
		} catch (Exception e) {
			throw new QCentreException(e);
		}
	}
	
	final void logNotAvailable(String rule) {
		log.error("Rule '" + rule + "' is no longer available and should not be configured in "
				+ "'.cydevia/maven/processaudit/rules-config.xml'.");
	}

	/**
	 * Rules run in the order the initializer returned them, and an exception from one stops the
	 * rest.
	 */
	protected void executeRules() throws QCentreException {
		for (Iterator executeIter = rules.iterator(); executeIter.hasNext();) {
			IRule rule = (IRule) executeIter.next();
			rule.execute();
		}
	}

	public IFactBase getFactbase() {
		return this.violationFactbase;
	}

}
