// Stand-in for the framework's ValueFactElementDecorator.
package com.cydevia.qcentre.factbase.impl;

import com.cydevia.qcentre.factbase.IValueFactElement;

public class ValueFactElementDecorator extends FactElementDecorator implements IValueFactElement {

	public ValueFactElementDecorator(IValueFactElement element) {
		super(element);
	}
}
