/*
 * Scores code integration from the single fact. The score is 1 when integration is reported, 0
 * when it is not, and -1 with a message when the fact says no integration data exists. Both flags
 * are written back under the keys they were read from.
 */
package com.cydevia.check.report.data.rule;

import com.cydevia.qcentre.factbase.IValueFactElement;
import com.cydevia.qcentreinteraction.audit.model.QCentreException;

public class OftenIntegration extends AbstractRule {

  protected static final String PROPERTY_HAS_CODE_INTEGRATION = "hasCodeIntegration"; //$NON-NLS-1$
  protected static final String PROPERTY_CODE_INTEGRATION_DATA = "hasCodeIntegrationData"; //$NON-NLS-1$
  protected boolean hasCodeIntegration;
  protected boolean hasCodeIntegrationData;
  /**
   * Stays null unless the no-data case was hit, and getRulePreconditionErrorReason returns it as
   * it stands.
   */
  protected String preconditionErrorReason;

  public OftenIntegration(String ruleID, String factbaseID, int level) {
    super(ruleID, factbaseID, level);
  }

  protected void calculateRuleScore() throws QCentreException {
    // The data flag is tested first, so hasCodeIntegration is ignored when there is no data.
    if (!hasCodeIntegrationData) {
      score = -1.;
      preconditionErrorReason = "Project source code doesn't exist";
    } else {
      score = hasCodeIntegration ? 1. : 0.;
    }
  }

  protected void initScoreData() throws QCentreException {
    IValueFactElement valueFact = getOneTimeRuleFact();
    hasCodeIntegration = getBooleanProperty(valueFact, PROPERTY_HAS_CODE_INTEGRATION);
    hasCodeIntegrationData = getBooleanProperty(valueFact, PROPERTY_CODE_INTEGRATION_DATA);
  }

  protected String getRulePreconditionErrorReason() {
    return preconditionErrorReason;
  }

  protected void setRuleSpecificValues(IValueFactElement ruleElement) {
    ruleElement.setProperty(PROPERTY_HAS_CODE_INTEGRATION, String.valueOf(hasCodeIntegration));
    ruleElement.setProperty(PROPERTY_CODE_INTEGRATION_DATA, String.valueOf(hasCodeIntegrationData));
  }

}
