/*
 * Defines the Iteration Planning group from eight rules. Each rule is given a name, the ID of the
 * factbase it reads from RuleDataProvider and a level from 1 to 3. The same string serves as both
 * group ID and domain name.
 */
package com.cydevia.check.report.data.group;

import com.cydevia.check.report.RuleDataProvider;
import com.cydevia.check.report.data.rule.IterationPlanningOrganization;
import com.cydevia.check.report.data.rule.IterationPlanningRule;
import com.cydevia.check.report.data.rule.KeepVelocity;
import com.cydevia.check.report.data.rule.PlanningFailedAcceptanceTests;
import com.cydevia.check.report.data.rule.PlanningFailedAutomaticTests;
import com.cydevia.check.report.data.rule.TaskCorrectEsimation;
import com.cydevia.check.report.data.rule.TaskExistence;
import com.cydevia.check.report.data.rule.UserStoryToTaskRelation;

public class IterationPlanning extends Group {
    public IterationPlanning(RuleDataProvider dataProvider) {
        super(dataProvider);
    }

    
    /**
     * Rules are added in order of level, and this is the order in which they are initialized,
     * scored and written under the group element.
     */
    protected void createRules() {
        // Level 1: two rules, one reading the Plan factbase and one the Tracker factbase.
        rules.add(new IterationPlanningRule("CurrentIterationPlanning", 
                RuleDataProvider.PLAN_FACTBASE_ID, 1));
        rules.add(new TaskExistence("TaskExistence", 
                RuleDataProvider.TRACKER_FACTBASE_ID, 1));        
        
        // Level 2: three rules, two on Plan data and one on Tracker data.
        rules.add(new IterationPlanningOrganization("IterationPlanningOrganization", 
                RuleDataProvider.PLAN_FACTBASE_ID, 2));
        rules.add(new KeepVelocity("KeepProjectVelocity", 
                RuleDataProvider.PLAN_FACTBASE_ID, 2));        
        rules.add(new UserStoryToTaskRelation("UserStoryToTaskDetalization", 
                RuleDataProvider.TRACKER_FACTBASE_ID, 2));
        
        // Level 3: three rules, one on Tracker data and two on Plan data.
        rules.add(new TaskCorrectEsimation("TaskCorrectEsimation", 
                RuleDataProvider.TRACKER_FACTBASE_ID, 3));
        rules.add(new PlanningFailedAcceptanceTests("PlanningFailedAcceptanceTests", 
                RuleDataProvider.PLAN_FACTBASE_ID, 3));
        rules.add(new PlanningFailedAutomaticTests("PlanningFailedAutomaticTests", 
                RuleDataProvider.PLAN_FACTBASE_ID, 3));
    }

    protected String getDomainID() {
        return "Iteration Planning";
    }

    protected String getGroupID() {
        return "Iteration Planning";
    }
}
