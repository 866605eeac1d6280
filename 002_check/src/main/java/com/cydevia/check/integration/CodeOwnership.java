/*
 * Records whether the current project has source code as a value fact named source-code-existence
 * under the integration fact base's root element, with the boolean stored as the text "true" or
 * "false". It reads integrationDataFb, so init must run before execute.
 */
package com.cydevia.check.integration;

import com.cydevia.check.rule.BaseSourceCheckRule;
import com.cydevia.qcentre.factbase.IValueFactElement;
import com.cydevia.qcentre.factbase.assemble.FactBaseFactory;
import com.cydevia.qcentreinteraction.audit.model.impl.SourceCheckHelper;

/**
 * <p>Rule CodeOwnership for Cydevia Source Checks</p>
 */
public class CodeOwnership extends AbstractIntegrationRule {

	public void execute() throws Exception {
		boolean hasSourceCode = SourceCheckHelper.hasCurrentProjectSourceCode();
				
		String id = "source-code-existence";
		IValueFactElement valueFact = FactBaseFactory.getInstance().createValueFactElement(id, BaseSourceCheckRule.SENSOR_TEST_PROVIDER,
				id, integrationDataFb.getTag(), integrationDataFb.getRootElement());
		valueFact.setValue(String.valueOf(hasSourceCode));
	}
	
}
