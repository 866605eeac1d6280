package com.cydevia.check.maven;

import com.cydevia.check.TestsSensor;
import com.cydevia.logger.MavenLog;

import org.apache.maven.artifact.repository.ArtifactRepository;
import org.apache.maven.execution.MavenSession;
import org.apache.maven.plugin.AbstractMojo;
import org.apache.maven.plugin.MojoExecutionException;
import org.apache.maven.plugin.MojoFailureException;
import org.apache.maven.project.MavenProject;

/**
 * Maven Sensor Source Checks processing goal
 * @goal source-checks
 */
public class SensorSourceChecksMojo extends AbstractMojo {

	/**
	 * Maven project information.
	 * @parameter expression="${project}"
	 * @required
	 */
	protected MavenProject project;

	/**
	 * The Maven session information.
	 * @parameter expression="${session}"
	 * @required
	 */
	protected MavenSession session;

	/**
	 * Maven local repository.
	 * @parameter expression="${localRepository}"
	 * @required
	 */
	protected ArtifactRepository localRepository;
	
	/**
	 * Default configuration of sensors
	 * @parameter expression="${configuration}" default-value="${basedir}/pcupload.xml"
	 */
	protected String configurationPath; 
	
	/**
	 * Default sensors configuration of general sensors
	 * @parameter expression="${report}" default-value="${basedir}/pcreport.xml"
	 */
	protected String generalConfigurationPath; 

	/** 
	 * Sensor profile configuration file path.
	 * @parameter expression="${stackPath}"
	 */
	private String stackPath;
	
	/** 
	 * If set, sensor failures are logged instead of failing the build
	 * @parameter expression="${buildfailure}" default-value="${maven.test.failure.ignore}"
	 */
	protected boolean buildFailureIgnore;
	
	/**
	 * Temporary storage directory for storing fact base files.
	 * @parameter expression="${temporaryStoragePath}" default-value="${basedir}"
	 */
	protected String temporaryStoragePath; 

	/**
	 * Default configuration of source sensors
	 * @parameter expression="${sourceSettingsPath}" default-value="${basedir}/ssdetect.xml"
	 */
	protected String sourceSettingsPath; 
	
	/**
	 * Permanent storage directory for storing fact base folders.
	 * @parameter expression="${permanentStoragePath}" default-value="${basedir}"
	 */
	private String permanentStoragePath;
	
	/**
	 * Cydevia provider mode
	 * @parameter expression="${providerMode}" default-value="testing"
	 */
	protected String cydeviaProviderMode;

	/**
	 * Runs the sensor through its lifecycle. Any exception fails the build unless
	 * buildFailureIgnore is set.
	 */
	public void execute() throws MojoExecutionException, MojoFailureException {

		// Stays null if the constructor throws, and the finally block checks for that.
		TestsSensor main = null;
		try {
			main = new TestsSensor(temporaryStoragePath, generalConfigurationPath, stackPath, configurationPath, sourceSettingsPath, cydeviaProviderMode, permanentStoragePath, new MavenLog(getLog()));
			main.setMavenData(project, session, getLog(), session.getStartTime());
			
			// setMavenData runs first so canExecute can use the project and session. When
			// canExecute is false, nothing runs or is stored.
			if (main.canExecute()) {
				main.init();				
				main.execute();
				// Stored only after a successful execute; an exception in execute skips storing.
				main.storeFactbase();
			}
		} catch (Exception pe) {
			// When ignored, the error is only logged and the goal completes normally.
			if (buildFailureIgnore) {
				getLog().error(pe);
			} else {
				throw new MojoExecutionException(pe.getMessage(), pe);
			}
		} finally {
			// Closed on every path once constructed, including when canExecute returned false or
			// execution failed.
			if (main!=null) main.close();
		}

	}

	/** Get the local repository base directory. */
	protected String getLocalRepository() {
		return localRepository.getBasedir();
	}


}
