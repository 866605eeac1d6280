/*
 * Scores unresolved failed automatic tests as 1 minus the share of them that is unplanned.
 * initScoreData reads two counts and a current iteration flag from the single fact,
 * doCalculateRuleScore turns them into a score, and setRuleSpecificValues writes them back under
 * the same keys. The existence check and the score calculation both store their failure messages
 * in preconditionErrorReason, so whichever runs last decides what getRulePreconditionErrorReason
 * returns.
 */
package com.cydevia.check.report.data.rule;

import com.cydevia.qcentre.factbase.IValueFactElement;
import com.cydevia.qcentreinteraction.audit.model.QCentreException;

public class PlanningFailedAutomaticTests extends AbstractTrackerRule {

  protected static final String PROPERTY_UNPLANNED_AUTOMATIC_FAILURES = "unplannedAutomaticFailures"; //$NON-NLS-1$
  protected static final String PROPERTY_TOTAL_AUTOMATIC_FAILURES = "totalAutomaticFailures"; //$NON-NLS-1$
  protected static final String PROPERTY_IS_CURRENT_ITERATION_EXIST = "isCurrentIterationExist"; //$NON-NLS-1$
  protected int unplannedAutomaticFailures;
  protected int totalAutomaticFailures;
  protected boolean isCurrentIterationExist;
  protected String preconditionErrorReason;

  public PlanningFailedAutomaticTests(String ruleID, String factbaseID, int level) {
    super(ruleID, factbaseID, level);
  }

  protected void doCalculateRuleScore() throws QCentreException {
    // A missing current iteration is reported before a zero failure count. The zero check keeps
    // the division below from dividing by zero.
    if (!isCurrentIterationExist) {
      score = -1.;
      preconditionErrorReason = "Current iteration doesn't exist";
    } else if (totalAutomaticFailures == 0) {
      score = -1.;
      preconditionErrorReason = "Unresolved Failed Automatic Tests don't exist";
    } else {
      // Example: 1 unplanned out of 4 failures gives 1 - 0.25 = 0.75; 4 out of 4 gives 0.
      score = 1. - (double) unplannedAutomaticFailures / totalAutomaticFailures;
    }
  }

  protected void initScoreData() throws QCentreException {
    IValueFactElement valueFact = getOneTimeRuleFact();
    unplannedAutomaticFailures = getIntProperty(valueFact, PROPERTY_UNPLANNED_AUTOMATIC_FAILURES);
    totalAutomaticFailures = getIntProperty(valueFact, PROPERTY_TOTAL_AUTOMATIC_FAILURES);
    isCurrentIterationExist = getBooleanProperty(valueFact, PROPERTY_IS_CURRENT_ITERATION_EXIST);
  }

  protected void setRuleSpecificValues(IValueFactElement ruleElement) {
    ruleElement.setProperty(PROPERTY_IS_CURRENT_ITERATION_EXIST, String.valueOf(isCurrentIterationExist));
    ruleElement.setProperty(PROPERTY_UNPLANNED_AUTOMATIC_FAILURES, String.valueOf(unplannedAutomaticFailures));
    ruleElement.setProperty(PROPERTY_TOTAL_AUTOMATIC_FAILURES, String.valueOf(totalAutomaticFailures));
  }

  protected boolean checkCydeviaItemsExistence(IValueFactElement valueFact) throws QCentreException {
    boolean isDefectTypeExist = getBooleanProperty(valueFact, "is-defect-type-exist"); //$NON-NLS-1$
    boolean isUnitTestFieldExist = getBooleanProperty(valueFact, "is-unit-test-field-exist"); //$NON-NLS-1$
    boolean isExist = true;
    // The unit test field is only looked at once the defect type exists. When both are absent, the
    // defect type message is the one reported.
    if (!isDefectTypeExist) {
      isExist = false;
      preconditionErrorReason = "Defect work item type doesn't exist in Tracker";
    } else {
      if (!isUnitTestFieldExist) {
        isExist = false;
        preconditionErrorReason = "Work item Unit Test field custom field doesn't exist";
      }
    }
    return isExist;
  }

  protected String getRulePreconditionErrorReason() {
    return preconditionErrorReason;
  }
}
