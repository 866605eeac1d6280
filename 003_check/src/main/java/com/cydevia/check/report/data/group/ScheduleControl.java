/*
 * Defines the schedule-control group by adding five rules to the inherited rule list and returning
 * the same label as both its domain and its group identifier.
 */
package com.cydevia.check.report.data.group;

import com.cydevia.check.report.RuleDataProvider;
import com.cydevia.check.report.data.rule.ChangeTimepointPlan;
import com.cydevia.check.report.data.rule.ReleasesUnfinishedUserStories;
import com.cydevia.check.report.data.rule.TaskInAdvance;
import com.cydevia.check.report.data.rule.UnfinishedWorkitems;
import com.cydevia.check.report.data.rule.UnmodifiedTaskUserStoryEstimates;

public class ScheduleControl extends Group
{

    public ScheduleControl(RuleDataProvider dataProvider)
    {
        super(dataProvider);
    }

    protected void createRules()
    {
        // Each rule gets the fact id it searches for, the factbase id it reads from and its
        // requirement level; the id must equal a fact id in the fact base, so it can differ from
        // the class name, as it does here.
        rules.add(new ChangeTimepointPlan("ChangeIterationPlan", "Plan", 1));
        
        rules.add(new TaskInAdvance("TaskInAdvance", "Plan", 1));
        
        rules.add(new ReleasesUnfinishedUserStories("UnfinishedUserStories", "Plan", 2));
        
        rules.add(new UnfinishedWorkitems("UnfinishedWorkitems", "Plan", 2));

        rules.add(new UnmodifiedTaskUserStoryEstimates("NotChangedTaskUserStoryEstimates", "Tracker", 3));        
    }

    protected String getDomainID()
    {
        return "Schedule Control";
    }

    protected String getGroupID()
    {
        return "Schedule Control";
    }

}
