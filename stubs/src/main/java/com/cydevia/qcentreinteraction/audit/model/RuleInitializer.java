// Stand-in for the framework's RuleInitializer: builds the rules listed in a rules configuration file
// <rules><rule id="" instance=""><parameter name="" value=""/></rule></rules>.
package com.cydevia.qcentreinteraction.audit.model;

import com.cydevia.core.util.xml.DOMHelper;
import com.cydevia.qcentre.factbase.IFactBase;
import com.cydevia.qcentreinteraction.audit.model.impl.BaseSourceRule;
import com.cydevia.qcentreinteraction.audit.model.impl.ConfigurationHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public abstract class RuleInitializer {
	protected String rulesConfigurationPath;
	protected IFactBase ruleFactbase;
	protected List rules = new ArrayList();

	public RuleInitializer(String rulesConfigurationPath, IFactBase ruleFactbase) {
		this.rulesConfigurationPath = rulesConfigurationPath;
		this.ruleFactbase = ruleFactbase;
	}

	/** The rule for a configured instance, or null when this check has none for it. */
	protected abstract IRule createRule(String instanceID);

	public void execute() throws Exception {
		File file = new File(rulesConfigurationPath);
		if (!file.isFile()) {
			throw new QCentreException("Rules configuration file " + rulesConfigurationPath + " doesn't exist");
		}
		NodeList elRules = DOMHelper.parseDocument(file).getDocumentElement().getElementsByTagName("rule");
		for (int i = 0; i < elRules.getLength(); i++) {
			Element elRule = (Element) elRules.item(i);
			IRule rule = createRule(elRule.getAttribute("instance"));
			if (rule == null) {
				continue;
			}
			if (rule instanceof BaseSourceRule) {
				Map parameters = new HashMap();
				NodeList elParameters = elRule.getElementsByTagName("parameter");
				for (int j = 0; j < elParameters.getLength(); j++) {
					Element elParameter = (Element) elParameters.item(j);
					parameters.put(elParameter.getAttribute("name"), elParameter.getAttribute("value"));
				}
				String ruleID = elRule.getAttribute("id");
				((BaseSourceRule) rule).init(ruleID, ruleFactbase, new ConfigurationHelper(ruleID, parameters));
			}
			rules.add(rule);
		}
	}

	public List getRules() {
		return rules;
	}
}
