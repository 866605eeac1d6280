package com.cydevia.check.maven;

import com.cydevia.check.report.SensorStandardCobertura;
import com.cydevia.logger.MavenLog;

import org.apache.maven.artifact.repository.ArtifactRepository;
import org.apache.maven.execution.MavenSession;
import org.apache.maven.plugin.AbstractMojo;
import org.apache.maven.plugin.MojoExecutionException;
import org.apache.maven.plugin.MojoFailureException;
import org.apache.maven.project.MavenProject;

/**
 * Maven goal that loads a Cobertura report through SensorStandardCobertura. Every setting comes
 * from a Maven expression or its default.
 * @goal cobertura-check
 */
public class CoberturaCheckMojo extends AbstractMojo {
  
  /**
   *  Project
   *@parameter expression="${project}"
   *@required
   */
  protected MavenProject project;
  
  /**
   *  Maven session
   *@parameter expression="${session}"
   *@required
   */
  protected MavenSession session;
  
  
  
  /**
   *  Repository with dependencies
   *@parameter expression="${localRepository}"
   *@required
   */
  protected ArtifactRepository localRepository;
  
  /**
   * Path to report file
   * @parameter expression="${coveragePath}" default-value="target/site/cobertura/coverage.xml"
   */
  private String coberturaFilePath;
  
  /**
   * Path to file with configuration. 
   * @parameter expression="${configuration}" default-value="${basedir}/pcupload.xml"
   */
   protected String configurationPath;
  
  /**
   * Path to file with integration configuration. 
   * @parameter expression="${report}" default-value="${basedir}/pcreport.xml"
   */
   protected String generalConfigurationPath;
 
  
  /**
   * Build failure ignore parameter value
   * @parameter expression="${buildfailure}" default-value="${maven.test.failure.ignore}"
   */
  protected boolean buildFailureIgnore;
  
  
  /**
   * Temporary storage path
   * @parameter expression="${temporaryStoragePath}" default-value="${basedir}"
   */
  protected String temporaryStoragePath;
  
  
  /**
   *Singlesource settings path
   * @parameter expression="${sourceSettingsPath}" default-value="${basedir}/ssdetect.xml"
   */
  protected String sourceSettingsPath;
  
  /**
   * Cydevia provider mode.
   * @parameter expression="${providerMode}" default-value="testing"
   */
  protected String cydeviaProviderMode;
  

  
  public void execute() throws MojoExecutionException, MojoFailureException {
    SensorStandardCobertura main = null;
    try {
        // The sensor is built inside the try, so a failing constructor follows the same
        // buildFailureIgnore rule as later steps. In that case main stays null and close is
        // skipped.
        main = new SensorStandardCobertura(temporaryStoragePath, coberturaFilePath, generalConfigurationPath, configurationPath, sourceSettingsPath, cydeviaProviderMode, new MavenLog(getLog()));
        main.setMavenData(project, session, getLog(), session.getStartTime());
        // When canExecute is false, nothing is initialised, run or stored, but close still runs.
        if (main.canExecute()) {
        	main.init();
            main.execute();
            // The factbase is stored only after execute has finished without an exception.
            main.storeFactbase();
        }
    }
    catch (Exception pe) {
      // Any exception from construction, init, execute or storing is only logged when failures are
      // ignored. Otherwise it fails the build with the original cause attached.
      if (buildFailureIgnore) {
        getLog().error(pe);
      } else {
        throw new MojoExecutionException(pe.getMessage(), pe);
      }
    }
    finally {
        // Close runs after success, failure and skip alike, as long as construction succeeded.
        if (main != null)
          main.close();
    }
  }
  
  protected String getLocalRepository()
    {
        return localRepository.getBasedir();
    }
}
