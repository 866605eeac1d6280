// Stand-in for the framework's IFactElement: a fact with a value and links to element ids.
package com.cydevia.qcentre.factbase;

public interface IFactElement extends IBaseElement {
	Object getValue();
	void setValue(String value);
	void addLink(String targetElementId);
	String[] getLinks();
}
