/*
 * Runs the score goal inside a Maven build. It hands the plugin's configured paths and mode to a
 * SourceCheck, then passes in the project, session, logger and session start time. Only when the
 * check reports it can run does it call init, execute and storeFactbase, in that order. Any
 * failure reaches Maven as a MojoExecutionException, and the check is closed afterwards whether or
 * not it succeeded.
 */
package com.cydevia.check.maven;

import com.cydevia.check.report.SourceCheck;

import org.apache.maven.artifact.repository.ArtifactRepository;
import org.apache.maven.execution.MavenSession;
import org.apache.maven.plugin.AbstractMojo;
import org.apache.maven.plugin.MojoExecutionException;
import org.apache.maven.plugin.MojoFailureException;
import org.apache.maven.project.MavenProject;

/**
 * @goal score
 */
public class ScoreMojo extends AbstractMojo {
    /**
     * Project reference.
     * 
     * @parameter default-value="${project}"
     * @required
     * @readonly
     */
    protected MavenProject project;

    /**
     * The maven session
     * 
     * @parameter expression="${session}"
     * @required
     * @readonly
     */
    protected MavenSession session;

    /**
     * @parameter expression="${localRepository}"
     * @required
     * @readonly
     */
    protected ArtifactRepository localRepository;

    /**
     * @parameter
     */
    private String generalConfigurationPath;

    /**
     * @parameter
     */
    protected String temporaryStoragePath;

    /**
     * @parameter
     */
    protected String sourceSettingsPath;

    /**
     * @parameter
     */
    protected String cydeviaProviderMode;

    public void execute() throws MojoExecutionException, MojoFailureException {
        // Declared outside the try so the finally block can reach it; it stays null if the
        // constructor throws, and close is then skipped.
        SourceCheck main = null;
        try {
            main = new SourceCheck(temporaryStoragePath, generalConfigurationPath, sourceSettingsPath,
                    cydeviaProviderMode);
            // Called before canExecute and init, so the Maven data is already set on the check
            // when those run.
            main.setMavenData(project, session, getLog(), session.getStartTime());
            if (main.canExecute()) {
                main.init();
                main.execute();
                main.storeFactbase();
            }
        } catch (Exception pe) {
            // Every exception, including the check's own QCentreException, is wrapped here with
            // its message kept as the Maven error text.
            throw new MojoExecutionException(pe.getMessage(), pe);
        } finally {
            if (main != null) {
                main.close();
            }
        }
    }

    /**
     * Gives the base directory of the injected local repository.
     */
    protected String getLocalRepository() {
        return this.localRepository.getBasedir();
    }
}
