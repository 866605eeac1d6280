/*
 * Scores 1 when the single fact reports a current release and 0 otherwise, and writes the flag
 * back under the same key. No precondition can block it, since the existence check always passes.
 */
package com.cydevia.check.report.data.rule;

import com.cydevia.qcentre.factbase.IValueFactElement;
import com.cydevia.qcentreinteraction.audit.model.QCentreException;

public class ReleasePlanningRule extends AbstractTrackerRule {

  protected static final String PROPERTY_IS_RELEASE_EXIST = "isCurrentReleaseExist"; //$NON-NLS-1$
  protected boolean isCurrentReleaseExist;

  public ReleasePlanningRule(String ruleID, String factbaseID, int level) {
    super(ruleID,factbaseID,level);
  }

  /**
   * Without a prior initScoreData call the flag stays false and the score is 0.
   */
  protected void doCalculateRuleScore() throws QCentreException {
    score = isCurrentReleaseExist ? 1. : 0.;
  }

  protected void initScoreData() throws QCentreException {
    IValueFactElement valueFact = getOneTimeRuleFact();
    isCurrentReleaseExist = getBooleanProperty(valueFact, PROPERTY_IS_RELEASE_EXIST);
  }

  protected boolean checkCydeviaItemsExistence(IValueFactElement valueFact) throws QCentreException {
    return true;
  }

  protected void setRuleSpecificValues(IValueFactElement ruleElement) {
    ruleElement.setProperty(PROPERTY_IS_RELEASE_EXIST,String.valueOf(isCurrentReleaseExist));
  }
}
