/*
 * Holds the top-level score: the list of rule groups and their combined value. calculateScores has
 * each group compute its own score and averages the results. acceptFactBase then writes a Total
 * fact under the factbase root and lets each group attach its subtree beneath it. It should
 * therefore follow calculateScores, or the default 0.0 is written.
 */
package com.cydevia.check.report.data;

import com.cydevia.check.report.data.group.Group;
import com.cydevia.qcentre.factbase.IFactBase;
import com.cydevia.qcentre.factbase.IStructureElement;
import com.cydevia.qcentre.factbase.IValueFactElement;
import com.cydevia.qcentre.factbase.assemble.FactBaseFactory;
import com.cydevia.qcentreinteraction.audit.model.QCentreException;
import com.cydevia.qcentreinteraction.audit.util.Utils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Represents the final score of the whole project.
 */
public class TotalScore {
    public static final String FACTBASE_PROVIDER = "Score";
    public static final String SCORE_PROPERTY = "score"; 
    
    protected List domains = new ArrayList();
    /**
     * -1.0 when no group had a tested score; otherwise the mean of the tested group scores.
     */
    protected double score;
    
    public void addGroup(Group group) {
        domains.add(group);
    }
    
    
    public List getChildren() {
        return domains;
    }

    public boolean isEmpty() {
        return domains.isEmpty();
    }

    public void calculateScores() throws QCentreException {
        double sum = 0;
        int count = 0;
        
        for (Iterator iter = domains.iterator(); iter.hasNext();) {
            Group group = (Group) iter.next();
            group.calculateScore();
            double groupScore = group.getScore();
            // -1 marks a group that was not tested
            if (groupScore != -1.0) {
                count++;
                sum += groupScore;
            }
        }
        
        // Example: group scores 80, -1 and 60 give count 2 and sum 140, so the score is 70; if
        // every group is -1, the score is -1.
        if (count != 0) { 
            score = sum / count;
        } else {
            score = -1.0;
        }
        score = Utils.roundToHundreds(score);        
    }

    public void acceptFactBase(IFactBase factbase) {
        IStructureElement root = factbase.getRootElement();
        
        // The Total fact is parented to the root and reuses the root's tag.
        IValueFactElement totalFact = FactBaseFactory.getInstance().createValueFactElement("Total", FACTBASE_PROVIDER, "Total", root.getTag(), root);
        
        totalFact.setValue(Double.toString(score));
        
        for (Iterator iter = getChildren().iterator(); iter.hasNext();) {
            Group group = (Group) iter.next();
            group.accept(totalFact);
        }
    }
}
