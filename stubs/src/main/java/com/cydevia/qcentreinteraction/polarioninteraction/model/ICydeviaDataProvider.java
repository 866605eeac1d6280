// Stand-in for the framework's ICydeviaDataProvider: what the ALM server knows of the project.
package com.cydevia.qcentreinteraction.polarioninteraction.model;

public interface ICydeviaDataProvider {
	String getProjectId();

	String getProjectManager();

	String getAuthorAlias(String svnAuthor);
}
