// Stand-in for the framework's recorded call Stack: items from the covered method outwards.
package com.cydevia.processaudit.cobertura.stackmodel;

import java.util.ArrayList;
import java.util.List;

public class Stack {
	protected List items = new ArrayList();

	public List getItems() {
		return items;
	}
}
