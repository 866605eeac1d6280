/*
 * Scores whether a current iteration exists. It reads one boolean from the rule's single fact,
 * turns it into 1 or 0, and writes it back onto a rule element under the same key.
 */
package com.cydevia.check.report.data.rule;

import com.cydevia.qcentre.factbase.IValueFactElement;
import com.cydevia.qcentreinteraction.audit.model.QCentreException;

public class IterationPlanningRule extends AbstractTrackerRule {

  protected static final String PROPERTY_IS_ITERATION_EXIST = "isCurrentIterationExist"; //$NON-NLS-1$
  protected boolean isCurrentIterationExist;

  public IterationPlanningRule(String ruleID, String factbaseID, int level) {
    super(ruleID,factbaseID,level);
  }

  /**
   * Relies on initScoreData having filled the flag first. Before that the field keeps its default
   * false and the score is 0.
   */
  protected void doCalculateRuleScore() throws QCentreException {
    score = isCurrentIterationExist ? 1. : 0.;
  }

  protected void initScoreData() throws QCentreException {
    IValueFactElement valueFact = getOneTimeRuleFact();
    isCurrentIterationExist = getBooleanProperty(valueFact, PROPERTY_IS_ITERATION_EXIST);
  }

  protected void setRuleSpecificValues(IValueFactElement ruleElement) {
    ruleElement.setProperty(PROPERTY_IS_ITERATION_EXIST, String.valueOf(isCurrentIterationExist));
  }

  /**
   * Demands no Tracker items, so this check never blocks the rule.
   */
  protected boolean checkCydeviaItemsExistence(IValueFactElement valueFact) throws QCentreException {
    return true;
  }
}
