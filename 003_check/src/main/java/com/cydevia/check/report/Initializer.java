/*
 * Builds the score tree and hands it to the caller. One RuleDataProvider, whose constructor loads
 * all source factbases, is shared by five rule groups. Each group creates and prunes its rules
 * before it is added to the TotalScore in a fixed order. Callers run execute, then read the tree
 * through getScore and check isOK.
 */
package com.cydevia.check.report;

import com.cydevia.check.report.data.TotalScore;
import com.cydevia.check.report.data.group.Group;
import com.cydevia.check.report.data.group.IterationPlanning;
import com.cydevia.check.report.data.group.ProcessOrganization;
import com.cydevia.check.report.data.group.QualityControl;
import com.cydevia.check.report.data.group.ReleasePlanning;
import com.cydevia.check.report.data.group.ScheduleControl;
import com.cydevia.qcentreinteraction.audit.model.QCentreException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Builds and initializes the top level structure of the project's score.
 */
public class Initializer {
    protected TotalScore total = new TotalScore();
    
    public void execute() throws QCentreException {
        RuleDataProvider dataProvider = new RuleDataProvider();
        
        // Insertion order here is the order in which groups are scored and written to the
        // factbase.
        List groups = new ArrayList();
        groups.add(new ReleasePlanning(dataProvider));
        groups.add(new IterationPlanning(dataProvider));
        groups.add(new ScheduleControl(dataProvider));
        groups.add(new QualityControl(dataProvider));
        groups.add(new ProcessOrganization(dataProvider));
        
        for (Iterator groupIter = groups.iterator(); groupIter.hasNext();) {
            Group group = (Group) groupIter.next();
            group.init();
            total.addGroup(group);
        }
    }
    
    
    /**
     * False before execute has run; execute adds five groups unless it throws.
     */
    public boolean isOK() {
        return !total.isEmpty();
    }
    
    public TotalScore getScore() {
        return total;
    }
}
