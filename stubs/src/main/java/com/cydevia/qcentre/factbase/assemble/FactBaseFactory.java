// Stand-in for the framework's FactBaseFactory: makes factbases and appends new elements to their parents.
package com.cydevia.qcentre.factbase.assemble;

import com.cydevia.qcentre.factbase.IBaseElement;
import com.cydevia.qcentre.factbase.IFactBase;
import com.cydevia.qcentre.factbase.IStructureElement;
import com.cydevia.qcentre.factbase.IValueFactElement;
import com.cydevia.qcentre.factbase.IViolationFactElement;
import com.cydevia.qcentre.factbase.impl.BaseElement;
import com.cydevia.qcentre.factbase.impl.FactBase;
import com.cydevia.qcentre.factbase.impl.StructureElement;
import com.cydevia.qcentre.factbase.impl.ValueFactElement;
import com.cydevia.qcentre.factbase.impl.ViolationFactElement;

public class FactBaseFactory {
	private static final FactBaseFactory INSTANCE = new FactBaseFactory();

	public static FactBaseFactory getInstance() {
		return INSTANCE;
	}

	public IFactBase createFactBase(String factbaseId, String projectId, String tag) {
		return new FactBase(factbaseId, projectId, tag);
	}

	public IStructureElement createStructureElement(String id, String provider, String type, String tag, IStructureElement parent) {
		return (IStructureElement) append(new StructureElement(id, provider, type, tag), parent);
	}

	public IValueFactElement createValueFactElement(String id, String provider, String type, String tag, IBaseElement parent) {
		return (IValueFactElement) append(new ValueFactElement(id, provider, type, tag), parent);
	}

	public IViolationFactElement createViolationFactElement(String id, String provider, String type, String tag, IStructureElement parent) {
		return (IViolationFactElement) append(new ViolationFactElement(id, provider, type, tag), parent);
	}

	protected BaseElement append(BaseElement element, IBaseElement parent) {
		if (parent != null) {
			((BaseElement) BaseElement.unwrap(parent)).addChild(element);
		}
		return element;
	}
}
