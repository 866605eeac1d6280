// Stand-in for the framework's Executor: sets up the providers of a check for the Maven project it runs in.
package com.cydevia.qcentreinteraction.audit.model;

import com.cydevia.configuration.ConfigurationProvider;
import com.cydevia.layout.ProjectLayoutProvider;
import com.cydevia.logger.MavenLog;
import com.cydevia.provider.DataProviderFactory;
import com.cydevia.provider.FactoryProvider;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.apache.maven.execution.MavenSession;
import org.apache.maven.plugin.logging.Log;
import org.apache.maven.project.MavenProject;

public abstract class Executor {
	protected String generalConfigurationPath;
	/** true: runs in every module that is not a pom; false: once, in the execution root. */
	protected boolean moduleLevel;
	protected String sourceSettingsPath;
	protected String temporaryStoragePath;
	protected String cydeviaProviderMode;

	protected MavenProject project;
	protected MavenSession session;
	protected Log log;
	protected Date startTime;

	public Executor(String generalConfigurationPath, boolean moduleLevel, String sourceSettingsPath,
			String temporaryStoragePath, String cydeviaProviderMode) {
		this.generalConfigurationPath = generalConfigurationPath;
		this.moduleLevel = moduleLevel;
		this.sourceSettingsPath = sourceSettingsPath;
		this.temporaryStoragePath = temporaryStoragePath;
		this.cydeviaProviderMode = cydeviaProviderMode;
	}

	public void setMavenData(MavenProject project, MavenSession session, Log log, Date startTime) {
		this.project = project;
		this.session = session;
		this.log = log;
		this.startTime = startTime;
	}

	public boolean canExecute() {
		if (moduleLevel) {
			return !"pom".equals(project.getPackaging());
		}
		return project.isExecutionRoot();
	}

	/** Reads the general configuration and sets up the providers for this project. */
	public void init() throws Exception {
		String basedir = getProjectBaseDirectory();
		File configuration = new File(generalConfigurationPath);
		if (!configuration.isAbsolute()) {
			configuration = new File(basedir, generalConfigurationPath);
		}
		ConfigurationProvider.init(configuration);
		ProjectLayoutProvider.init(project);
		DataProviderFactory factory = new DataProviderFactory(basedir, relativize(project.getCompileSourceRoots()),
				relativize(project.getTestCompileSourceRoots()), new MavenLog(log));
		FactoryProvider.init(factory, temporaryStoragePath != null ? temporaryStoragePath : basedir);
	}

	protected List relativize(List roots) {
		List res = new ArrayList();
		for (Iterator iter = roots.iterator(); iter.hasNext();) {
			res.add(project.getBasedir().toPath().relativize(new File((String) iter.next()).toPath()).toString());
		}
		return res;
	}

	public void close() {
		FactoryProvider.close();
		ConfigurationProvider.close();
		ProjectLayoutProvider.init(null);
	}

	public String getProjectBaseDirectory() {
		return project.getBasedir().getAbsolutePath();
	}
}
