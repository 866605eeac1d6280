/*
 * Scores the share of projects with source code that also have tests, counted over every fact in
 * valueFacts. initScoreData counts the projects, calculateRuleScore forms the ratio, and
 * setRuleSpecificValues writes both counts back onto a rule element.
 */
package com.cydevia.check.report.data.rule;

import com.cydevia.qcentre.factbase.IValueFactElement;
import com.cydevia.qcentreinteraction.audit.model.QCentreException;

import java.util.Iterator;

public class TestsExistence extends AbstractRule
{

    protected static final String PROPERTY_TOTAL_PROJECTS = "totalProjects";

    protected static final String PROPERTY_PROJECTS_WITH_TESTS = "projectsWithTests";

    protected static final String PROPERTY_HAS_TESTS = "hasTest";

    protected int projectsWithTests;

    protected int totalProjectsWithSourceCode;

    protected String preconditionErrorReason;

    public TestsExistence(String ruleID, String factbaseID, int level)
    {
        super(ruleID, factbaseID, level);
    }

    protected void calculateRuleScore() throws QCentreException
    {
        if (totalProjectsWithSourceCode == 0)
        {
            // If no fact had source directories, the score is -1 and a reason is stored.
            score = -1;
            preconditionErrorReason = "Source code doesn't exist for project or its sub-projects";
        }
        else
        {
            // Unlike the violation-based rules, this score is the ratio itself. For example, 3
            // tested projects out of 4 with source gives 0.75.
            score = (double) projectsWithTests / (double) totalProjectsWithSourceCode;
        }
    }

    protected void initScoreData() throws QCentreException
    {

        Iterator factIter = valueFacts.iterator();
        while (factIter.hasNext())
        {
            IValueFactElement valueFact = (IValueFactElement) factIter.next();

            boolean hasSourceDirs = getBooleanProperty(valueFact, "has-source-directories");
            // Projects without source directories are left out of both counts, so they cannot
            // lower the score.
            if (hasSourceDirs)
            {
                totalProjectsWithSourceCode++;
                boolean hasTests = getBooleanProperty(valueFact, PROPERTY_HAS_TESTS);
                if (hasTests)
                {
                    projectsWithTests++;
                }
            }
        }

    }

    protected String getRulePreconditionErrorReason()
    {
        return preconditionErrorReason;
    }

    protected void setRuleSpecificValues(IValueFactElement ruleElement)
    {

        // The totalProjects property receives only the count of projects with source directories,
        // not every fact seen.
        ruleElement.setProperty(PROPERTY_TOTAL_PROJECTS, String.valueOf(totalProjectsWithSourceCode));
        ruleElement.setProperty(PROPERTY_PROJECTS_WITH_TESTS, String.valueOf(projectsWithTests));

    }

}
