// Stand-in for the framework's BaseViolationFact: a violation that names its rule and author.
package com.cydevia.qcentreinteraction;

import com.cydevia.qcentre.factbase.IViolationFactElement;
import com.cydevia.qcentre.factbase.impl.FactElementDecorator;

public class BaseViolationFact extends FactElementDecorator {

	public BaseViolationFact(IViolationFactElement element, String ruleId, String author) {
		super(element);
		setProperty("rule", ruleId);
		setProperty("author", author);
	}
}
