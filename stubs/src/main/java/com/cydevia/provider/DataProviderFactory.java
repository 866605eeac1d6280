// Stand-in for the framework's data provider factory: what a check learns of the project it runs in.
package com.cydevia.provider;

import com.cydevia.configuration.ConfigurationProvider;
import com.cydevia.logger.ILogger;
import com.cydevia.qcentreinteraction.polarioninteraction.model.ICydeviaDataProvider;
import com.cydevia.svn.SVNDataProvider;

import java.io.File;
import java.util.List;

public class DataProviderFactory {
	protected String basedir;
	protected List sourceDirectories;
	protected List testDirectories;
	protected ILogger logger;
	protected SVNDataProvider svnDataProvider;

	/** The directories are relative to the base directory. */
	public DataProviderFactory(String basedir, List sourceDirectories, List testDirectories, ILogger logger) {
		this.basedir = basedir;
		this.sourceDirectories = sourceDirectories;
		this.testDirectories = testDirectories;
		this.logger = logger;
	}

	public ICydeviaDataProvider getCydeviaDataProvider() {
		return ConfigurationProvider.getInstance();
	}

	public ILogger getLogger() {
		return logger;
	}

	/** Subversion history of the working copy at the base directory. */
	public SVNDataProvider getSVNDataProvider() {
		if (svnDataProvider == null) {
			svnDataProvider = new SVNDataProvider(new File(basedir));
		}
		return svnDataProvider;
	}

	public List getSourceDirectories() {
		return sourceDirectories;
	}

	public List getTestDirectories() {
		return testDirectories;
	}
}
