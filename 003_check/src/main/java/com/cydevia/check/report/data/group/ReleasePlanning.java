/*
 * Defines the Release Planning group from nine rules, drawing only on the Plan and Tracker
 * factbases. Each rule is built with a name, the ID of the factbase it reads and a level. One
 * string serves as both group ID and domain name.
 */
package com.cydevia.check.report.data.group;

import com.cydevia.check.report.RuleDataProvider;
import com.cydevia.check.report.data.rule.ConsistentIterationDuration;
import com.cydevia.check.report.data.rule.CorrectUserStories;
import com.cydevia.check.report.data.rule.ReleasePlanExistence;
import com.cydevia.check.report.data.rule.ReleasePlanningRule;
import com.cydevia.check.report.data.rule.SpikeSolution;
import com.cydevia.check.report.data.rule.SplitReleases;
import com.cydevia.check.report.data.rule.UserStoriesCorrectEsimation;
import com.cydevia.check.report.data.rule.UserStoriesExistence;
import com.cydevia.check.report.data.rule.UserStoriesNumber;

public class ReleasePlanning extends Group {
    public ReleasePlanning(RuleDataProvider dataProvider) {
        super(dataProvider);
    }
        
    /**
     * These rules run through Group.init, so any rule whose isExecuted is false after init is
     * dropped before scoring.
     */
    protected void createRules() {
        // Level 1: one rule on Plan data and one on Tracker data.
        rules.add(new ReleasePlanningRule("CurrentReleasePlanning", 
                RuleDataProvider.PLAN_FACTBASE_ID, 1));
        rules.add(new UserStoriesExistence("UserStoriesExistence", 
                RuleDataProvider.TRACKER_FACTBASE_ID, 1));        
        
        // Level 2: three rules, all on Plan data.
        rules.add(new ReleasePlanExistence("ReleasePlanExistence", 
                RuleDataProvider.PLAN_FACTBASE_ID, 2));        
        rules.add(new UserStoriesNumber("CorrectUserStoriesNumber", 
                RuleDataProvider.PLAN_FACTBASE_ID, 2));        
        rules.add(new SplitReleases("SplitReleasesToIterations", 
                RuleDataProvider.PLAN_FACTBASE_ID, 2));
        
        // Level 3: four rules, two on Tracker data and two on Plan data.
        rules.add(new CorrectUserStories("CorrectlyCreatedUserStories", 
                RuleDataProvider.TRACKER_FACTBASE_ID, 3));
        rules.add(new UserStoriesCorrectEsimation("UserStoriesCorrectEsimation", 
                RuleDataProvider.TRACKER_FACTBASE_ID, 3));
        rules.add(new ConsistentIterationDuration("RightIterationDuration", 
                RuleDataProvider.PLAN_FACTBASE_ID, 3));
        rules.add(new SpikeSolution("SpikeSolution", 
                RuleDataProvider.PLAN_FACTBASE_ID, 3));
    }

    /**
     * Returned as the element name; getDomainID returns the same text for the domainName property.
     */
    protected String getGroupID() {
        return "Release Planning";
    }
    
    protected String getDomainID() {
        return "Release Planning";
    }
}
