/*
 * Base for a scored group of rules. init has the subclass create its rules, initializes each with
 * the shared RuleDataProvider and drops those that report they did not execute. calculateScore
 * averages the remaining execution-type rule scores, overall and per level. accept writes the
 * group, its level scores and, through each rule, the rules beneath it. calculateScore reads the
 * rules init kept, and accept writes what calculateScore left.
 */
package com.cydevia.check.report.data.group;

import com.cydevia.check.report.RuleDataProvider;
import com.cydevia.check.report.data.rule.AbstractRule;
import com.cydevia.check.report.data.rule.IRule;
import com.cydevia.qcentre.factbase.IBaseElement;
import com.cydevia.qcentre.factbase.IValueFactElement;
import com.cydevia.qcentre.factbase.assemble.FactBaseFactory;
import com.cydevia.qcentreinteraction.audit.model.QCentreException;
import com.cydevia.qcentreinteraction.audit.util.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Represents a separate group of rules; base class for concrete groups.
 */
public abstract class Group {
    protected RuleDataProvider dataProvider;
    protected List rules = new ArrayList();
    /**
     * Average of the counted rule scores after Utils.roundToHundreds, or -1.0 when no rule
     * counted; 0.0 until calculateScore runs.
     */
    protected double score;
    /**
     * Maps an Integer level to the Double average for that level; after calculateScore, levels 1
     * to 3 are always present, using -1.0 for a level with no counted rule.
     */
    protected Map levelScore = new HashMap();
    
    public Group(RuleDataProvider dataProvider) {
        this.dataProvider = dataProvider;
    }
    
    /**
     * Creates and initializes rules.
     */
    public void init() {
        createRules();
        for (Iterator ruleIter = rules.iterator(); ruleIter.hasNext();) {
            AbstractRule rule = (AbstractRule) ruleIter.next();
            rule.init(dataProvider);
            
            // Removal goes through the iterator, which keeps the loop from failing with
            // ConcurrentModificationException.
            if (!rule.isExecuted()) {
                ruleIter.remove();
            }
        }
    }


    public void calculateScore() throws QCentreException {
        double sum = 0;
        int count = 0;
        
        Map levelSum = new HashMap();
        Map levelCount = new HashMap();        

        for (Iterator iter = getChildren().iterator(); iter.hasNext();) {
            AbstractRule rule = (AbstractRule) iter.next();
            // Every rule computes its score, but only rules whose type is "execution" and whose
            // score is not -1 count toward the averages.
            rule.calculateScore();
            
            double ruleScore = rule.getScore();
            String ruleType = rule.getRuleType();
            int ruleLevel = rule.getLevel();
            
            if (ruleType != null && ruleType.equals("execution")) {
                // -1 marks a rule that was not tested
                if (ruleScore != -1.0) {
                    count++;
                    incrementCount(levelCount, ruleLevel);                    
                    
                    sum += ruleScore;
                    addScore(levelSum, ruleScore, ruleLevel);
                }
            }
        }
        
        // Example: counted rules at level 1 scoring 100 and 50 and at level 2 scoring 80 give
        // 230/3, about 76.67 before rounding. Level 1 then averages 75, level 2 averages 80, and
        // level 3 is later filled with -1.
        score = getInternalScore(count, sum);
        score = Utils.roundToHundreds(score);

        for (Iterator levelIter = levelSum.entrySet().iterator(); levelIter.hasNext();) {
            Map.Entry entry = (Map.Entry) levelIter.next();
            
            int levelVal = ((Integer) entry.getKey()).intValue();
            double levelSumVal = ((Double) entry.getValue()).doubleValue();
            int levelValCount = ((Integer) levelCount.get(new Integer(levelVal))).intValue();
            
            // Level averages are not passed through roundToHundreds, unlike the group score.
            double levelScoreVal = getInternalScore(levelValCount, levelSumVal);
            levelScore.put(new Integer(levelVal), new Double(levelScoreVal));
        }
        checkRulesPresence();
    }
    
    /**
     * Ensures levels 1, 2 and 3 always have an entry, so accept always writes their level-score
     * properties.
     */
    protected void checkRulesPresence() {
        List levels = new ArrayList();
        levels.add(new Integer(1));
        levels.add(new Integer(2));
        levels.add(new Integer(3));
        
        for (Iterator iter = levels.iterator(); iter.hasNext();) {
            Integer integer = (Integer) iter.next();
            if (levelScore.get(integer) == null) {
                levelScore.put(integer, new Double(-1));
            }
        }
    }

    /**
     * Returns -1.0 for a zero count rather than dividing, which for doubles would give NaN.
     */
    protected double getInternalScore(int count, double sum) {
        double res;
        if (count != 0) { 
            res = sum / count;
        } else {
            res = -1.0;
        }
        return res;
    }

    protected void addScore(Map levelSum, double ruleScore, int ruleLevel) {
        double oldValue = 0;
        Double val = (Double) levelSum.get(new Integer(ruleLevel));
        if (val != null) { 
            oldValue = val.doubleValue();
        }
        levelSum.put(new Integer(ruleLevel), new Double(oldValue+ruleScore));
    }
    
    protected void incrementCount(Map levelCount, int ruleLevel) {
        int oldValue = 0;
        Integer integer = (Integer) levelCount.get(new Integer(ruleLevel));
        if (integer != null) { 
            oldValue = integer.intValue();
        }
        levelCount.put(new Integer(ruleLevel), new Integer(oldValue+1));
    }

    public double getScore() {
        return score;
    }

    /**
     * Creates the group element as a child of root, named by the group ID, with "Score" and
     * "Group" as the next two arguments and root's tag. Each level becomes a property such as
     * level-score1 with a value like "75.0".
     */
    public IValueFactElement accept(IBaseElement root) {
        IValueFactElement groupElement = FactBaseFactory.getInstance().createValueFactElement(
                getGroupID(), "Score", "Group", root.getTag(), root);
        groupElement.setValue(Double.toString(score));
        groupElement.setProperty("domainName", getDomainID());
        
        for (Iterator levelIter = this.levelScore.entrySet().iterator(); levelIter.hasNext();) {
            Map.Entry entry = (Map.Entry) levelIter.next();
            
            int level = ((Integer) entry.getKey()).intValue();
            double levelScore = ((Double) entry.getValue()).doubleValue();
            
            String strLevel =  new StringBuffer().append("level-score").append(level).toString();
            groupElement.setProperty(strLevel, String.valueOf(levelScore));
        }
        
        for (Iterator iter = getChildren().iterator(); iter.hasNext();) {
            IRule rule = (IRule) iter.next();
            rule.accept(groupElement);
        }
        
        return groupElement;

    }
    
    public List getChildren() {
        return rules;
    }

    /**
     * Must fill the rules list; init calls it before initializing the rules.
     */
    protected abstract void createRules();
    /**
     * Used as the name of the group's fact element.
     */
    protected abstract String getGroupID();
    /**
     * Written as the domainName property of the group's fact element.
     */
    protected abstract String getDomainID();
}
