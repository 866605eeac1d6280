// Stand-in for the framework's factbase storage: one XML file <root>/<projectId>/<factbaseId>.xml a factbase.
package com.cydevia.qcentre.factbase.serialization;

import com.cydevia.qcentre.factbase.IBaseElement;
import com.cydevia.qcentre.factbase.IFactBase;
import com.cydevia.qcentre.factbase.IFactElement;
import com.cydevia.qcentre.factbase.IStructureElement;
import com.cydevia.qcentre.factbase.IViolationFactElement;
import com.cydevia.qcentre.factbase.Property;
import com.cydevia.qcentre.factbase.impl.BaseElement;
import com.cydevia.qcentre.factbase.impl.FactBase;
import com.cydevia.qcentre.factbase.impl.FactElement;
import com.cydevia.qcentre.factbase.impl.StructureElement;
import com.cydevia.qcentre.factbase.impl.ValueFactElement;
import com.cydevia.qcentre.factbase.impl.ViolationFactElement;

import java.io.File;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class XmlFactBaseRepository implements IFactBaseRepository {
	protected File root;

	public XmlFactBaseRepository(File root) {
		this.root = root;
	}

	protected File getFile(String factbaseId, String projectId) {
		return new File(new File(root, projectId), factbaseId + ".xml");
	}

	public boolean exists(String factbaseId, String projectId, String tag, boolean remote) {
		return getFile(factbaseId, projectId).isFile();
	}

	public IFactBase loadFactBase(String factbaseId, String projectId, String tag, boolean remote) throws Exception {
		return read(getFile(factbaseId, projectId));
	}

	public void storeFactBase(IFactBase factbase, boolean remote, boolean keepHistory) throws Exception {
		File file = getFile(factbase.getId(), factbase.getProjectId());
		file.getParentFile().mkdirs();
		Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
		Element elFactbase = doc.createElement("factbase");
		elFactbase.setAttribute("id", factbase.getId());
		elFactbase.setAttribute("project", factbase.getProjectId());
		elFactbase.setAttribute("tag", factbase.getTag());
		doc.appendChild(elFactbase);
		writeChildren(doc, elFactbase, factbase.getRootElement());
		Transformer transformer = TransformerFactory.newInstance().newTransformer();
		transformer.setOutputProperty(OutputKeys.INDENT, "yes");
		transformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "2");
		transformer.transform(new DOMSource(doc), new StreamResult(file));
	}

	protected void writeChildren(Document doc, Element parent, IBaseElement element) {
		IBaseElement[] children = element.getChildren();
		for (int i = 0; i < children.length; i++) {
			IBaseElement child = children[i];
			String tagName = child instanceof IStructureElement ? "structure"
					: child instanceof IViolationFactElement ? "violation" : "value";
			Element el = doc.createElement(tagName);
			setAttribute(el, "id", child.getId());
			setAttribute(el, "type", child.getType());
			setAttribute(el, "provider", child.getProvider());
			setAttribute(el, "tag", child.getTag());
			if (child instanceof IFactElement) {
				setAttribute(el, "value", (String) ((IFactElement) child).getValue());
			}
			writeProperties(doc, el, child.getProperties());
			if (child instanceof IFactElement) {
				String[] links = ((IFactElement) child).getLinks();
				for (int j = 0; j < links.length; j++) {
					Element elLink = doc.createElement("link");
					elLink.setTextContent(links[j]);
					el.appendChild(elLink);
				}
			}
			writeChildren(doc, el, child);
			parent.appendChild(el);
		}
	}

	protected void writeProperties(Document doc, Element parent, Property[] properties) {
		for (int i = 0; i < properties.length; i++) {
			Element el = doc.createElement("property");
			setAttribute(el, "name", properties[i].getName());
			setAttribute(el, "value", (String) properties[i].getValue());
			writeProperties(doc, el, properties[i].getProperties());
			parent.appendChild(el);
		}
	}

	protected static void setAttribute(Element el, String name, String value) {
		if (value != null) {
			el.setAttribute(name, value);
		}
	}

	protected static String getAttribute(Element el, String name) {
		return el.hasAttribute(name) ? el.getAttribute(name) : null;
	}

	/** Reads one factbase file. */
	public static IFactBase read(File file) throws Exception {
		Element elFactbase = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file).getDocumentElement();
		FactBase factbase = new FactBase(getAttribute(elFactbase, "id"), getAttribute(elFactbase, "project"),
				getAttribute(elFactbase, "tag"));
		readChildren(elFactbase, (BaseElement) factbase.getRootElement());
		return factbase;
	}

	protected static void readChildren(Element parent, BaseElement element) {
		NodeList nodes = parent.getChildNodes();
		for (int i = 0; i < nodes.getLength(); i++) {
			if (nodes.item(i).getNodeType() != Node.ELEMENT_NODE) {
				continue;
			}
			Element el = (Element) nodes.item(i);
			String name = el.getTagName();
			if ("property".equals(name)) {
				element.addProperty(readProperty(el));
			} else if ("link".equals(name)) {
				((FactElement) element).addLink(el.getTextContent().trim());
			} else {
				String id = getAttribute(el, "id");
				String provider = getAttribute(el, "provider");
				String type = getAttribute(el, "type");
				String tag = getAttribute(el, "tag");
				BaseElement child;
				if ("structure".equals(name)) {
					child = new StructureElement(id, provider, type, tag);
				} else if ("violation".equals(name)) {
					child = new ViolationFactElement(id, provider, type, tag);
				} else {
					child = new ValueFactElement(id, provider, type, tag);
				}
				if (child instanceof FactElement) {
					((FactElement) child).setValue(getAttribute(el, "value"));
				}
				element.addChild(child);
				readChildren(el, child);
			}
		}
	}

	protected static Property readProperty(Element el) {
		Property property = new Property(getAttribute(el, "name"), getAttribute(el, "value"));
		NodeList nodes = el.getChildNodes();
		for (int i = 0; i < nodes.getLength(); i++) {
			if (nodes.item(i).getNodeType() == Node.ELEMENT_NODE) {
				property.addProperty(readProperty((Element) nodes.item(i)));
			}
		}
		return property;
	}
}
