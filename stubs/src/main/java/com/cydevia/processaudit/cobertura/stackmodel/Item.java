// Stand-in for the framework's stack Item: one frame of a recorded call stack.
package com.cydevia.processaudit.cobertura.stackmodel;

public class Item {
	protected String packageName;
	protected String className;
	protected String method;
	protected int line;
	protected String classPath;

	public Item(String packageName, String className, String method, int line, String classPath) {
		this.packageName = packageName;
		this.className = className;
		this.method = method;
		this.line = line;
		this.classPath = classPath;
	}

	public String getPackage() {
		return packageName;
	}

	public String getClassName() {
		return className;
	}

	public String getMethod() {
		return method;
	}

	public int getLine() {
		return line;
	}

	/** The class's source file, relative to a source or test folder. */
	public String getClassPath() {
		return classPath;
	}

	public String toString() {
		return packageName + "." + className + "." + method + ":" + line;
	}
}
