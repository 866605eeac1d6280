/*
 * Computes the project score and turns it into a factbase. execute first sets up the Environment
 * from the project base directory and start time. It then builds the group and rule tree through
 * Initializer and computes the scores. Next it creates a "score-check" factbase for the project ID
 * and current tag and writes the score tree into it. storeFactbase later hands that factbase to
 * the repository.
 */
package com.cydevia.check.report;

import com.cydevia.check.report.data.TotalScore;
import com.cydevia.configuration.Environment;
import com.cydevia.provider.FactBaseRepositoryProvider;
import com.cydevia.provider.FactoryProvider;
import com.cydevia.qcentre.factbase.IFactBase;
import com.cydevia.qcentre.factbase.assemble.FactBaseFactory;
import com.cydevia.qcentreinteraction.audit.model.Executor;
import com.cydevia.qcentreinteraction.audit.model.QCentreException;

public class SourceCheck extends Executor {
    protected IFactBase factBase;
    protected TotalScore total;
 
    public SourceCheck(String temporaryStoragePath, String generalConfigurationPath, String sourceSettingsPath, String cydeviaProviderMode) {
        super(generalConfigurationPath, false, sourceSettingsPath, temporaryStoragePath, cydeviaProviderMode);
    }
    
    public void execute() throws QCentreException {
        try {
            // Has to run before executePhase, which reads the tag from Environment.getInstance().
            Environment.init(getProjectBaseDirectory(), startTime);
            
            executePhase();
        } catch (Exception e) {
            throw new QCentreException(e);
        }
    }

    protected void executePhase() throws QCentreException {
        try {
            // When no group was built, no factbase is created and getFactBase keeps returning
            // null.
            if (initStructure()) {
                // Scores are computed before acceptFactBase, which copies the computed values into
                // the facts.
                calculateScores();
                String tag = Environment.getInstance().getTag();
                String projectId = FactoryProvider.getDataProviderFactory().getCydeviaDataProvider().getProjectId();
                factBase = FactBaseFactory.getInstance().createFactBase("score-check", projectId, tag);
                total.acceptFactBase(factBase);
            }
        } catch (Exception e) {
            throw new QCentreException(e);
        }
    }

    protected void calculateScores() throws QCentreException {
        total.calculateScores();
    }

    protected boolean initStructure() throws QCentreException {
        Initializer init = new Initializer();
        init.execute();
        total = init.getScore();
        return init.isOK();
    }


    public IFactBase getFactBase() {
        return factBase;
    }
    
    /**
     * Stores whatever getFactBase currently returns, so it belongs after execute.
     */
    public void storeFactbase() throws Exception {
        FactBaseRepositoryProvider.getFactBaseRepository(false).storeFactBase(getFactBase(), false, false);
    }

}
