// Stand-in for the framework's ClassModel: the call stacks recorded for one class by the
// stack-recording coverage run, read from <stackPath>/<package>.<class>.xml:
// <class package="" name=""><method name="" line=""><stack><item package="" class="" method="" line="" path=""/></stack></method></class>.
package com.cydevia.processaudit.cobertura.stackmodel;

import com.cydevia.core.util.xml.DOMHelper;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class ClassModel {
	/** name:line -> ClassMethod, in document order. */
	protected Map methods = new LinkedHashMap();

	/** The model of that class, or null when none was recorded. */
	public static ClassModel loadModel(String stackStoragePath, String packageName, String className) throws Exception {
		File file = new File(stackStoragePath, packageName + "." + className + ".xml");
		if (!file.isFile()) {
			return null;
		}
		ClassModel res = new ClassModel();
		NodeList elMethods = DOMHelper.parseDocument(file).getDocumentElement().getElementsByTagName("method");
		for (int i = 0; i < elMethods.getLength(); i++) {
			Element elMethod = (Element) elMethods.item(i);
			ClassMethod method = new ClassMethod(elMethod.getAttribute("name"), Integer.parseInt(elMethod.getAttribute("line")));
			NodeList elStacks = elMethod.getElementsByTagName("stack");
			for (int j = 0; j < elStacks.getLength(); j++) {
				Stack stack = new Stack();
				NodeList elItems = ((Element) elStacks.item(j)).getElementsByTagName("item");
				for (int k = 0; k < elItems.getLength(); k++) {
					Element elItem = (Element) elItems.item(k);
					stack.getItems().add(new Item(elItem.getAttribute("package"), elItem.getAttribute("class"),
							elItem.getAttribute("method"), Integer.parseInt(elItem.getAttribute("line")), elItem.getAttribute("path")));
				}
				method.getStacks().add(stack);
			}
			res.methods.put(method.getName() + ":" + method.getLine(), method);
		}
		return res;
	}

	public Map getMethods() {
		return methods;
	}
}
