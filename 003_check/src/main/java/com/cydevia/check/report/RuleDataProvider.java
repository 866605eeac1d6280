/*
 * Holds the source factbases the rules read, keyed by short IDs. The constructor loads each one
 * through FactBaseRepositoryHelper by file-name prefix for the current project ID and stores the
 * result under its ID. Rules then fetch a list by ID through getFactBase.
 */
package com.cydevia.check.report;

import com.cydevia.provider.FactoryProvider;
import com.cydevia.qcentreinteraction.FactBaseRepositoryHelper;
import com.cydevia.qcentreinteraction.audit.model.QCentreException;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/*
 * Provides source factbases for the rules.
 */
public class RuleDataProvider {
    public static final String TRACKER_FACTBASE_ID = "Tracker"; 
    public static final String PLAN_FACTBASE_ID = "Plan"; 
    public static final String TEST_CHECK_FACTBASE_ID = "TestCheck"; 
    public static final String SOURCE_CHECK_AGGREGATE_FACTBASE_ID = "sourceCheckAggregate";    
    public static final String TEST_COVERAGE_FACTBASE_ID = "testCoverage";    
    public static final String TEST_SUREFIRE_RESULT_FACTBASE_ID = "surefireResult";    
    
    /**
     * Maps each factbase ID to the value returned by loadFactbases; getFactBase casts that value
     * to List.
     */
    protected Map factbases = new HashMap();
    
    /**
     * Every factbase is loaded eagerly. A failure for any prefix aborts construction, so no
     * provider exists with only some IDs filled. The QCentreException from generalLayoutInit is
     * wrapped once more here.
     */
    public RuleDataProvider() throws QCentreException {
        try {
            addFactbaseInfo("tracker-check", TRACKER_FACTBASE_ID);
            addFactbaseInfo("plan-check", PLAN_FACTBASE_ID);
            addFactbaseInfo("test-check", TEST_CHECK_FACTBASE_ID);
            addFactbaseInfo("test-coverage", TEST_COVERAGE_FACTBASE_ID);
            addFactbaseInfo("surefire-result", TEST_SUREFIRE_RESULT_FACTBASE_ID);
            addFactbaseInfo("source-check-aggregate", SOURCE_CHECK_AGGREGATE_FACTBASE_ID);
        } catch (Exception e) {
            throw new QCentreException(e);
        }
    }

    /**
     * Adding under an ID that is already present replaces the earlier entry, since the map is a
     * plain HashMap.
     */
    public void addFactbaseInfo(String factbaseFileNamePrefix, String factbaseID) throws QCentreException {
        generalLayoutInit(factbaseFileNamePrefix, factbaseID);
    }
    
    
    protected void generalLayoutInit(String factbaseFileNamePrefix, String factbaseID) throws QCentreException {
        try {
            // The project ID is looked up again on each call rather than cached.
            String projectId = FactoryProvider.getDataProviderFactory().getCydeviaDataProvider().getProjectId();
            factbases.put(factbaseID, FactBaseRepositoryHelper.getInstance().loadFactbases(factbaseFileNamePrefix, projectId, null, true));
        } catch (Exception ie) {
            // Any failure, including a runtime one from either lookup, becomes a QCentreException
            // with the cause kept.
            throw new QCentreException(ie);
        }
    }

    /**
     * Returns null for an ID the constructor did not load, so a rule given any other ID gets null
     * here.
     */
    public List getFactBase(String factbaseID) {
        return (List) factbases.get(factbaseID);
    }
}
