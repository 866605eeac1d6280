// Stand-in for the framework's DOMHelper: small helpers over the JDK's DOM parser.
package com.cydevia.core.util.xml;

import java.io.File;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class DOMHelper {

	/** Parses the file without fetching any DTD that it names. */
	public static Document parseDocument(File file) throws Exception {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		return factory.newDocumentBuilder().parse(file);
	}

	/** The first direct child element of parent with that tag name, or null. */
	public static Element getContainedElement(Node parent, String tagName) {
		NodeList nodes = parent.getChildNodes();
		for (int i = 0; i < nodes.getLength(); i++) {
			Node node = nodes.item(i);
			if (node.getNodeType() == Node.ELEMENT_NODE && tagName.equals(((Element) node).getTagName())) {
				return (Element) node;
			}
		}
		return null;
	}

	/** The element's text, trimmed. */
	public static String getContainedText(Element element) {
		return element.getTextContent().trim();
	}
}
