// Stand-in for the framework's SourceFolderElement: a java-source-folder of the Java layout.
package com.cydevia.layout.java.factbase;

import com.cydevia.qcentre.factbase.IStructureElement;
import com.cydevia.qcentre.factbase.impl.StructureElementDecorator;

public class SourceFolderElement extends StructureElementDecorator {

	public SourceFolderElement(IStructureElement element) {
		super(element);
	}

	/** The folder's path relative to the base directory. */
	public String getPath() {
		return (String) getPropertyValue("path");
	}
}
