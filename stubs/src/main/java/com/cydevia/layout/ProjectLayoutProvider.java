// Stand-in for the framework's ProjectLayoutProvider: the Maven project being checked.
package com.cydevia.layout;

import com.cydevia.configuration.ConfigurationProvider;

import org.apache.maven.project.MavenProject;

public class ProjectLayoutProvider {
	private static ProjectLayoutProvider instance = new ProjectLayoutProvider();

	protected MavenProject currentProject;

	public static ProjectLayoutProvider getInstance() {
		return instance;
	}

	public static void init(MavenProject project) {
		instance.currentProject = project;
	}

	public MavenProject getCurrentProject() {
		return currentProject;
	}

	public boolean isMultiRepositoryMode() {
		return ConfigurationProvider.getInstance().isMultiRepository();
	}
}
