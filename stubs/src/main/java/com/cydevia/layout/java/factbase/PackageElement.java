// Stand-in for the framework's PackageElement: a java-package of the Java layout.
package com.cydevia.layout.java.factbase;

import com.cydevia.qcentre.factbase.IStructureElement;
import com.cydevia.qcentre.factbase.impl.StructureElementDecorator;

public class PackageElement extends StructureElementDecorator {

	public PackageElement(IStructureElement element) {
		super(element);
	}

	/** The full dotted package name. */
	public String getFullName() {
		return (String) getPropertyValue("name");
	}

	/** Whether a java-type stands directly in this package. */
	public boolean hasDirectClasses() {
		return listStrucureChildrenOfType("java-type").length > 0;
	}

	/** The source folder this package stands in. */
	public SourceFolderElement getSourceFolderElement() {
		IStructureElement parent = getStructuralParent();
		while (parent != null && !"java-source-folder".equals(parent.getType())) {
			parent = parent.getStructuralParent();
		}
		return parent == null ? null : new SourceFolderElement(parent);
	}
}
