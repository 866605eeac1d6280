// Stand-in for the framework's TypeElement: a java-type of the Java layout.
package com.cydevia.layout.java.factbase;

import com.cydevia.qcentre.factbase.IStructureElement;
import com.cydevia.qcentre.factbase.impl.StructureElementDecorator;

import java.util.ArrayList;
import java.util.List;

public class TypeElement extends StructureElementDecorator {

	public TypeElement(IStructureElement element) {
		super(element);
	}

	/** The type's own simple name. */
	public String getName() {
		return (String) getPropertyValue("name");
	}

	/** The source file relative to the base directory; a nested type takes its enclosing type's. */
	public String getPath() {
		String path = (String) getPropertyValue("path");
		IStructureElement parent = getStructuralParent();
		if (path == null && parent != null && "java-type".equals(parent.getType())) {
			path = new TypeElement(parent).getPath();
		}
		return path;
	}

	/** The name of the nearest enclosing package. */
	public String getPackageName() {
		IStructureElement parent = getStructuralParent();
		while (parent != null && !"java-package".equals(parent.getType())) {
			parent = parent.getStructuralParent();
		}
		return parent == null ? "" : new PackageElement(parent).getFullName();
	}

	/** The enclosing types' names and this one's joined by dots, e.g. Outer.Inner. */
	public String getFullTypeName() {
		IStructureElement parent = getStructuralParent();
		if (parent != null && "java-type".equals(parent.getType())) {
			return new TypeElement(parent).getFullTypeName() + "." + getName();
		}
		return getName();
	}

	public String getFullQalifiedName() {
		return getPackageName() + "." + getFullTypeName();
	}

	/** The java-method children, as MethodElement. */
	public List getMethods() {
		List res = new ArrayList();
		IStructureElement[] methods = listStrucureChildrenOfType("java-method");
		for (int i = 0; i < methods.length; i++) {
			res.add(new MethodElement(methods[i]));
		}
		return res;
	}
}
