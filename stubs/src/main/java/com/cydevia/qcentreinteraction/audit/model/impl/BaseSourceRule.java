// Stand-in for the framework's BaseSourceRule: runs a source rule and writes its score fact.
package com.cydevia.qcentreinteraction.audit.model.impl;

import com.cydevia.provider.FactoryProvider;
import com.cydevia.qcentre.factbase.IFactBase;
import com.cydevia.qcentre.factbase.IValueFactElement;
import com.cydevia.qcentre.factbase.assemble.FactBaseFactory;
import com.cydevia.qcentreinteraction.audit.model.IRule;
import com.cydevia.qcentreinteraction.audit.model.QCentreException;

public abstract class BaseSourceRule implements IRule {
	protected String instanceID;
	protected String ruleID;
	protected IFactBase ruleFactbase;
	protected ConfigurationHelper configurationHelper;

	public BaseSourceRule() {
	}

	public void init(String ruleID, IFactBase ruleFactbase, ConfigurationHelper configurationHelper) {
		this.ruleID = ruleID;
		this.ruleFactbase = ruleFactbase;
		this.configurationHelper = configurationHelper;
	}

	/**
	 * Writes the score fact (id = rule id) under the rule factbase's root: type "execution" with
	 * the rule's score data, or "error" with the message when the rule threw.
	 */
	public void execute() throws QCentreException {
		Exception error = null;
		try {
			doExecuteSourceRule();
		} catch (Exception e) {
			error = e;
		}
		IValueFactElement scoreFact = FactBaseFactory.getInstance().createValueFactElement(ruleID, getProvider(),
				error == null ? "execution" : "error", ruleFactbase.getTag(), ruleFactbase.getRootElement());
		scoreFact.setProperty("has-source-directories",
				String.valueOf(SourceCheckHelper.hasCurrentProjectSourceCode()));
		if (error == null) {
			doStoreSourceScoreData(scoreFact);
		} else {
			scoreFact.setProperty("error-message", String.valueOf(error.getMessage()));
			FactoryProvider.getDataProviderFactory().getLogger().error("Rule " + ruleID + " failed", error);
		}
	}

	protected abstract void doExecuteSourceRule() throws QCentreException;

	protected abstract void doStoreSourceScoreData(IValueFactElement scoreFact);

	public abstract String getProvider();

	public abstract String getViolationType();
}
