// Stand-in for the framework's ClassMethod: a covered method and the stacks that reached it.
package com.cydevia.processaudit.cobertura.stackmodel;

import java.util.ArrayList;
import java.util.List;

public class ClassMethod {
	protected String name;
	protected int line;
	protected List stacks = new ArrayList();

	public ClassMethod(String name, int line) {
		this.name = name;
		this.line = line;
	}

	public String getName() {
		return name;
	}

	public int getLine() {
		return line;
	}

	public List getStacks() {
		return stacks;
	}
}
