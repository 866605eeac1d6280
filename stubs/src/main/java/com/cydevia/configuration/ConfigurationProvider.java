// Stand-in for the framework's ConfigurationProvider, and for the ALM server's knowledge of the
// project: both are read from the general configuration file
// <configuration><project id="" manager=""/><independent-projects/><multi-repository/><author login="" alias=""/></configuration>.
package com.cydevia.configuration;

import com.cydevia.core.util.xml.DOMHelper;
import com.cydevia.qcentreinteraction.polarioninteraction.model.ICydeviaDataProvider;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class ConfigurationProvider implements ICydeviaDataProvider {
	private static ConfigurationProvider instance;

	protected String projectId;
	protected String projectManager;
	protected boolean independentProjects;
	protected boolean multiRepository;
	protected Map authorAliases = new HashMap();

	public static ConfigurationProvider getInstance() {
		return instance;
	}

	/** Reads the general configuration file; a missing file is an error naming it. */
	public static void init(File generalConfiguration) throws Exception {
		if (!generalConfiguration.isFile()) {
			throw new Exception("General configuration file " + generalConfiguration + " doesn't exist");
		}
		Element root = DOMHelper.parseDocument(generalConfiguration).getDocumentElement();
		ConfigurationProvider res = new ConfigurationProvider();
		Element elProject = DOMHelper.getContainedElement(root, "project");
		if (elProject == null) {
			throw new Exception("General configuration file " + generalConfiguration + " names no project");
		}
		res.projectId = elProject.getAttribute("id");
		res.projectManager = elProject.getAttribute("manager");
		res.independentProjects = getFlag(root, "independent-projects");
		res.multiRepository = getFlag(root, "multi-repository");
		NodeList authors = root.getElementsByTagName("author");
		for (int i = 0; i < authors.getLength(); i++) {
			Element elAuthor = (Element) authors.item(i);
			res.authorAliases.put(elAuthor.getAttribute("login"), elAuthor.getAttribute("alias"));
		}
		instance = res;
	}

	public static void close() {
		instance = null;
	}

	protected static boolean getFlag(Element root, String tagName) {
		Element el = DOMHelper.getContainedElement(root, tagName);
		return el != null && Boolean.valueOf(DOMHelper.getContainedText(el)).booleanValue();
	}

	public boolean isIndependentProjects() {
		return independentProjects;
	}

	public boolean isMultiRepository() {
		return multiRepository;
	}

	public String getProjectId() {
		return projectId;
	}

	public String getProjectManager() {
		return projectManager;
	}

	/** The alias configured for the login, or the login itself. */
	public String getAuthorAlias(String svnAuthor) {
		String alias = (String) authorAliases.get(svnAuthor);
		return alias == null || alias.length() == 0 ? svnAuthor : alias;
	}
}
