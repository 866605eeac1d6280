/*
 * Defines the Process Organization group from seven rules spread over levels 1 to 3. They draw on
 * the Tracker, source-check aggregate, TestCheck and Plan factbases. One string serves as both
 * group ID and domain name.
 */
package com.cydevia.check.report.data.group;

import com.cydevia.check.report.RuleDataProvider;
import com.cydevia.check.report.data.rule.CodeGuideLine;
import com.cydevia.check.report.data.rule.CollectiveCode;
import com.cydevia.check.report.data.rule.MovePeopleAround;
import com.cydevia.check.report.data.rule.OftenBuilds;
import com.cydevia.check.report.data.rule.OftenIntegration;
import com.cydevia.check.report.data.rule.ProjectTeam;
import com.cydevia.check.report.data.rule.SystemMetaphor;

public class ProcessOrganization extends Group {

    public ProcessOrganization(RuleDataProvider dataProvider) {
        super(dataProvider);
    }

    /**
     * The order added is the order of scoring and of output under the group element.
     */
    protected void createRules() {
        // Level 1: three rules, two on Tracker data and one on source-check aggregate data.
        rules.add(new OftenBuilds("OftenBuilds", RuleDataProvider.TRACKER_FACTBASE_ID,
                1));
        rules.add(new ProjectTeam("StaffedProjectTeam", RuleDataProvider.TRACKER_FACTBASE_ID,
                1));
        rules.add(new CollectiveCode("CollectiveCodeOwnership", RuleDataProvider.SOURCE_CHECK_AGGREGATE_FACTBASE_ID,
                1));

        // Level 2: two rules, one on TestCheck data and one on source-check aggregate data.
        rules.add(new MovePeopleAround("MovePeopleAround", RuleDataProvider.TEST_CHECK_FACTBASE_ID,
                2));
        rules.add(new OftenIntegration("OftenIntegration", RuleDataProvider.SOURCE_CHECK_AGGREGATE_FACTBASE_ID,
                2));

        // Level 3: two rules, one on Plan data and one on Tracker data.
        rules.add(new CodeGuideLine("CodingGuidelinesExistence", RuleDataProvider.PLAN_FACTBASE_ID,
                3));
        rules.add(new SystemMetaphor("ChooseSystemMetaphor", RuleDataProvider.TRACKER_FACTBASE_ID,
                3));
    }

    protected String getDomainID() {
        return "Process Organization";
    }

    protected String getGroupID() {
        return "Process Organization";
    }
}
