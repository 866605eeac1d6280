/*
 * Checks score rules of several groups against hand-built factbases, where each factbase id maps
 * to a list of modules with one factbase each. fact fills that store; a group is built on the
 * provider, given init and then calculateScore, and the tests read rule scores by child position,
 * group scores and the properties written back into a fresh factbase. The expected numbers fit
 * rules that sum counts over modules with source directories and rules that score only the first
 * module's fact.
 */
package com.cydevia.check.report;

import static org.junit.Assert.assertEquals;

import com.cydevia.check.report.data.TotalScore;
import com.cydevia.check.report.data.group.Group;
import com.cydevia.check.report.data.group.ProcessOrganization;
import com.cydevia.check.report.data.group.QualityControl;
import com.cydevia.check.report.data.group.ReleasePlanning;
import com.cydevia.check.report.data.group.ScheduleControl;
import com.cydevia.check.report.data.rule.AbstractRule;
import com.cydevia.qcentre.factbase.IBaseElement;
import com.cydevia.qcentre.factbase.IFactBase;
import com.cydevia.qcentre.factbase.IValueFactElement;
import com.cydevia.qcentre.factbase.assemble.FactBaseFactory;
import com.cydevia.qcentreinteraction.FactbaseData;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

/**
 * The rules and the averaging the score rests on, over factbases of several modules.
 */
public class ScoreRulesTest {

    protected RuleDataProvider data;

    @Before
    public void setUp() throws Exception {
        // Each factbase id passed to generalLayoutInit gets an empty module list, which fact then
        // fills.
        data = new RuleDataProvider() {
            protected void generalLayoutInit(String prefix, String factbaseID) {
                factbases.put(factbaseID, new ArrayList());
            }
        };
    }

    /** Adds a value fact to the factbase of that id stored for the given module. */
    protected void fact(String factbaseID, int module, String id, String type, String properties) {
        List modules = data.getFactBase(factbaseID);
        // Pads the list with empty factbases up to the index, so adding to module 2 first also
        // creates modules 0 and 1.
        while (modules.size() <= module) {
            modules.add(new FactbaseData(FactBaseFactory.getInstance().createFactBase(factbaseID, "demo", "t")));
        }
        IFactBase factbase = ((FactbaseData) modules.get(module)).getFactbase();
        IValueFactElement fact = FactBaseFactory.getInstance().createValueFactElement(id, "p", type, "t",
                factbase.getRootElement());
        // Pairs are split on single spaces and each at its first '=', so a value may hold '=' but
        // no space; a pair without '=' makes substring throw.
        String[] pairs = properties.split(" ");
        for (int i = 0; i < pairs.length; i++) {
            int eq = pairs[i].indexOf('=');
            fact.setProperty(pairs[i].substring(0, eq), pairs[i].substring(eq + 1));
        }
    }

    protected double ruleScore(Group group, int index) {
        // Children are taken by position, so the indices count only the rules left after factless
        // ones are dropped.
        return ((AbstractRule) group.getChildren().get(index)).getScore();
    }

    @Test
    public void modulesAreSummedOrTheFirstFactIsScored() throws Exception {
        String sure = RuleDataProvider.TEST_SUREFIRE_RESULT_FACTBASE_ID;
        fact(sure, 0, "TestsInPlace", "execution", "has-source-directories=true hasTest=true");
        fact(sure, 1, "TestsInPlace", "execution", "has-source-directories=true hasTest=false");
        fact(sure, 2, "TestsInPlace", "execution", "has-source-directories=false hasTest=true");
        fact(sure, 0, "TestSuccessRatio", "execution", "has-source-directories=true hasTests=true testsCount=6 failuresCount=1 errorsCount=1");
        fact(sure, 1, "TestSuccessRatio", "execution", "has-source-directories=true hasTests=true testsCount=4 failuresCount=0 errorsCount=0");
        fact(sure, 2, "TestSuccessRatio", "execution", "has-source-directories=false hasTests=true testsCount=9 failuresCount=9 errorsCount=0");
        String relation = "is-work-item-type-exist=true is-work-item-relation-exist=true isReleaseExist=true totalUserStories=4";
        fact(RuleDataProvider.TRACKER_FACTBASE_ID, 0, "CreateAcceptanceTest", "execution", relation + " violationsCount=1");
        fact(RuleDataProvider.TRACKER_FACTBASE_ID, 1, "CreateAcceptanceTest", "execution", relation + " violationsCount=4");

        Group group = new QualityControl(data);
        group.init();
        group.calculateScore();

        // AcceptanceTestsExistence has no fact and is dropped.
        assertEquals(3, group.getChildren().size());
        // Module 2 lacks source directories and is not counted; module 0 has tests and module 1
        // has none, so 1 of 2 gives 0.5.
        assertEquals(0.5, ruleScore(group, 0), 0);
        // Fits module 0's tracker fact alone, (4 - 1) / 4; summing module 1's 4 violations would
        // give 3 / 8.
        assertEquals(0.75, ruleScore(group, 1), 0);
        // Fits the test ratio summed over the two modules with sources, (6 - 2 + 4) / (6 + 4).
        assertEquals(0.8, ruleScore(group, 2), 0);
        // The mean of the three rule scores, 2.05 / 3, is about 0.683, which matches 0.68 at two
        // places.
        assertEquals(0.68, group.getScore(), 0);
        IBaseElement fact = group.accept(FactBaseFactory.getInstance().createFactBase("score-check", "demo", "t").getRootElement());
        assertEquals("0.5", fact.getPropertyValue("level-score1"));
        assertEquals("0.775", fact.getPropertyValue("level-score2"));
    }

    @Test
    public void releaseOfZeroDurationAndEstimateIsFilled() throws Exception {
        // A 0/0 case that is expected to give the full score 1.0.
        fact(RuleDataProvider.PLAN_FACTBASE_ID, 0, "CorrectUserStoriesNumber", "execution",
                "is-user-story-type-exist=true isCurrentReleasePlanExist=true userStoriesEstimate=0 releaseDuration=0");

        Group group = new ReleasePlanning(data);
        group.init();
        group.calculateScore();

        assertEquals(1.0, ruleScore(group, 0), 0);
    }

    @Test
    public void errorTypeWinsAndUnscoredGroupsAreLeftOut() throws Exception {
        String tracker = RuleDataProvider.TRACKER_FACTBASE_ID;
        String checks = RuleDataProvider.TEST_CHECK_FACTBASE_ID;
        // Each of these two rules has an error fact in one module, first or second, and the rule
        // is expected at -1.0 with type error either way.
        fact(tracker, 0, "OftenBuilds", "execution", "isFreshBuilds=true");
        fact(tracker, 1, "OftenBuilds", "error", "error-message=failed");
        fact(tracker, 0, "StaffedProjectTeam", "error", "error-message=failed");
        fact(tracker, 1, "StaffedProjectTeam", "execution", "is-developer-role-exist=true is-customer-role-exist=true "
                + "is-project-manager-role-exist=true totalRequiredRoles=2 violationsCount=0");
        // Summing modules 0 and 1 would give 4 violations in 4 packages and a score of 0; 0.75
        // fits module 0 alone, 1 violation in 4.
        fact(checks, 0, "MovePeopleAround", "execution", "has-source-directories=true violationsCount=1 totalProcessedPackages=4");
        fact(checks, 1, "MovePeopleAround", "execution", "has-source-directories=true violationsCount=3 totalProcessedPackages=0");
        fact(checks, 2, "MovePeopleAround", "execution", "has-source-directories=false violationsCount=9 totalProcessedPackages=9");

        TotalScore total = new TotalScore();
        Group organization = new ProcessOrganization(data);
        Group schedule = new ScheduleControl(data);
        organization.init();
        schedule.init();
        total.addGroup(organization);
        total.addGroup(schedule);
        total.calculateScores();

        assertEquals(-1.0, ruleScore(organization, 0), 0);
        assertEquals(-1.0, ruleScore(organization, 1), 0);
        assertEquals(0.75, ruleScore(organization, 2), 0);
        // The two -1.0 rules stay out of the group's mean; a group with no scored rule, like
        // schedule, stays at -1.0.
        assertEquals(0.75, organization.getScore(), 0);
        assertEquals(-1.0, schedule.getScore(), 0);
        IFactBase factbase = FactBaseFactory.getInstance().createFactBase("score-check", "demo", "t");
        total.acceptFactBase(factbase);
        // The total likewise skips schedule's -1.0 and equals organization's 0.75.
        assertEquals("0.75", ((IValueFactElement) factbase.findElement("Total")).getValue());
        assertEquals("error", factbase.findElement("OftenBuilds").getType());
        assertEquals("error", factbase.findElement("StaffedProjectTeam").getType());
        assertEquals("-1.0", factbase.findElement("Process Organization").getPropertyValue("level-score1"));
    }
}
