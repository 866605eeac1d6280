/*
 * Checks that the current iteration has both user stories and tasks assigned. After the Tracker
 * gate has checked both work item types, it reads existence flags and assigned counts from the
 * rule's first fact. The score is all or nothing, 1.0 or 0.0, with -1.0 and a reason when the
 * current iteration, unresolved user stories or unresolved tasks are missing.
 */
package com.cydevia.check.report.data.rule;

import com.cydevia.qcentre.factbase.IValueFactElement;
import com.cydevia.qcentreinteraction.audit.model.QCentreException;

public class IterationPlanningOrganization extends AbstractTrackerRule
{
    protected static final String PROPERTY_IS_CURRENT_ITERATION_EXIST = "isCurrentIterationExist";
    protected static final String PROPERTY_IS_USER_STORY_EXIST = "isUserStoryExist";
    protected static final String PROPERTY_IS_TASK_EXIST = "isTaskExist";
    protected static final String PROPERTY_ASSIGNED_USER_STORIES = "assignedUserStories";
    protected static final String PROPERTY_ASSIGNED_TASKS = "assignedTasks";

    protected boolean isCurrentIterationExist;
    protected boolean isUserStoryExist;
    protected boolean isTaskExist;
    protected int assignedUserStories;
    protected int assignedTasks;
    protected String preconditionErrorReason;

    public IterationPlanningOrganization(String ruleID, String factbaseID, int level)
    {
        super(ruleID, factbaseID, level);
    }

    protected void doCalculateRuleScore() throws QCentreException
    {
        // Preconditions are tested in the order iteration, user stories, tasks, and the first
        // missing one decides the reason.
        if (!isCurrentIterationExist)
        {
            score = -1.0;
            preconditionErrorReason = REASON_ITERATION_PLAN_EXISTENCE;
        }
        else if (!isUserStoryExist)
        {
            score = -1.0;
            preconditionErrorReason = REASON_UNRESOLVED_USER_STORIES_EXISTENCE;
        }
        else if (!isTaskExist)
        {
            score = -1.0;
            preconditionErrorReason = REASON_UNRESOLVED_TASKS_EXISTENCE;
        }
        else if (assignedUserStories > 0 && assignedTasks > 0)
        {
            score = 1.0;
        }
        else
            score = 0.0;

    }

    protected void initScoreData() throws QCentreException
    {
        IValueFactElement valueFact = getOneTimeRuleFact();
        // Absent flags read as false and absent counts as 0, so missing data leads to a
        // precondition error or a 0.0 score.
        isCurrentIterationExist = getBooleanProperty(valueFact, PROPERTY_IS_CURRENT_ITERATION_EXIST);
        isUserStoryExist = getBooleanProperty(valueFact, PROPERTY_IS_USER_STORY_EXIST);
        isTaskExist = getBooleanProperty(valueFact, PROPERTY_IS_TASK_EXIST);
        assignedUserStories = getIntProperty(valueFact, PROPERTY_ASSIGNED_USER_STORIES);
        assignedTasks = getIntProperty(valueFact, PROPERTY_ASSIGNED_TASKS);

    }

    /**
     * All five inputs are written back as text so the report shows why the score was given.
     */
    protected void setRuleSpecificValues(IValueFactElement ruleElement)
    {
        ruleElement.setProperty(PROPERTY_IS_CURRENT_ITERATION_EXIST,
                                                String.valueOf(isCurrentIterationExist));
        ruleElement.setProperty(PROPERTY_IS_USER_STORY_EXIST, String.valueOf(isUserStoryExist));
        ruleElement.setProperty(PROPERTY_IS_TASK_EXIST, String.valueOf(isTaskExist));
        ruleElement.setProperty(PROPERTY_ASSIGNED_USER_STORIES, String.valueOf(assignedUserStories));

        ruleElement.setProperty(PROPERTY_ASSIGNED_TASKS, String.valueOf(assignedTasks));

    }

    protected String getRulePreconditionErrorReason()
    {
        return preconditionErrorReason;
    }

    /**
     * Both types are checked without stopping, so when both are missing the task reason overwrites
     * the user story reason and is the one reported.
     */
    protected boolean checkCydeviaItemsExistence(IValueFactElement valueFact) throws QCentreException
    {
        boolean isUserStoryTypeExist = getBooleanProperty(valueFact, "is-user-story-type-exist");
        boolean isTaskTypeExist = getBooleanProperty(valueFact, "is-task-type-exist");
        boolean isExist = true;
        if (!isUserStoryTypeExist)
        {
            preconditionErrorReason = REASON_USER_STORY_EXISTENCE;
            isExist = false;
        }
        if (!isTaskTypeExist)
        {
            preconditionErrorReason = REASON_TASK_EXISTENCE;
            isExist = false;
        }
        
        return isExist;
    }

}
