/*
 * Defines the Quality Control group from four rules that read the surefire-result and Tracker
 * factbases, with one string as both group ID and domain name.
 */
package com.cydevia.check.report.data.group;

import com.cydevia.check.report.RuleDataProvider;
import com.cydevia.check.report.data.rule.AcceptanceTestsExistence;
import com.cydevia.check.report.data.rule.TestSuccessRatio;
import com.cydevia.check.report.data.rule.TestsExistence;
import com.cydevia.check.report.data.rule.UserStoryToAcceptanceTestRelation;

public class QualityControl extends Group {
    public QualityControl(RuleDataProvider dataProvider) {
        super(dataProvider);
    }


    /**
     * Creation order sets the order of scoring and of output under the group element.
     */
    protected void createRules() {
        // Two level-1 rules, one on surefire results and one on Tracker data.
        rules.add(new TestsExistence("TestsInPlace", 
                RuleDataProvider.TEST_SUREFIRE_RESULT_FACTBASE_ID, 1));
        rules.add(new AcceptanceTestsExistence("AcceptanceTestsExistence", 
                RuleDataProvider.TRACKER_FACTBASE_ID, 1));
        
        // Two level-2 rules, one on Tracker data and one on surefire results; no rule here is
        // created with level 3.
        rules.add(new UserStoryToAcceptanceTestRelation("CreateAcceptanceTest", 
                RuleDataProvider.TRACKER_FACTBASE_ID, 2));
        rules.add(new TestSuccessRatio("TestSuccessRatio", 
                RuleDataProvider.TEST_SUREFIRE_RESULT_FACTBASE_ID, 2));
    }

    protected String getDomainID() {
        return "Quality Control";
    }

    protected String getGroupID() {
        return "Quality Control";
    }

}
