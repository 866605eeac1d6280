/*
 * Scores 1 when the single fact reports fresh builds and 0 otherwise, and writes the flag back
 * under the same key.
 */
package com.cydevia.check.report.data.rule;

import com.cydevia.qcentre.factbase.IValueFactElement;
import com.cydevia.qcentreinteraction.audit.model.QCentreException;

public class OftenBuilds extends AbstractRule {

  protected static final String PROPERTY_IS_FRESH_BUILDS = "isFreshBuilds"; //$NON-NLS-1$
  protected boolean isFreshBuilds;

  public OftenBuilds(String ruleID, String factbaseID, int level) {
    super(ruleID, factbaseID, level);
  }

  /**
   * There is no precondition case, so the score is never -1. It reflects whatever initScoreData
   * read, or false if that has not run.
   */
  protected void calculateRuleScore() throws QCentreException {
    score = isFreshBuilds ? 1. : 0.;
  }

  protected void initScoreData() throws QCentreException {
    IValueFactElement valueFact = getOneTimeRuleFact();
    isFreshBuilds = getBooleanProperty(valueFact, PROPERTY_IS_FRESH_BUILDS);
  }

  protected void setRuleSpecificValues(IValueFactElement ruleElement) {
    ruleElement.setProperty(PROPERTY_IS_FRESH_BUILDS, String.valueOf(isFreshBuilds));
  }
}
