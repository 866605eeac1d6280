/*
 * Scores unresolved failed acceptance tests as 1 minus the share of them that is unplanned.
 * initScoreData reads two counts and two flags from the single fact, doCalculateRuleScore applies
 * them, and setRuleSpecificValues writes all four back under the same keys.
 * checkCydeviaItemsExistence checks the Tracker items the measurement needs, and each failed check
 * stores its message in preconditionErrorReason.
 */
package com.cydevia.check.report.data.rule;

import com.cydevia.qcentre.factbase.IValueFactElement;
import com.cydevia.qcentreinteraction.audit.model.QCentreException;

public class PlanningFailedAcceptanceTests extends AbstractTrackerRule {

  protected static final String PROPERTY_UNPLANNED_ACCEPTANCE_FAILURES = "unplannedAcceptanceFailures"; //$NON-NLS-1$
  protected static final String PROPERTY_TOTAL_ACCEPTANCE_TEST_FAILURES = "totalAcceptanceFailures"; //$NON-NLS-1$
  protected static final String PROPERTY_IS_CURRENT_ITERATION_EXIST = "isCurrentIterationExist"; //$NON-NLS-1$
  protected static final String PROPERTY_IS_ACCEPTANCE_TESTS_EXIST = "isAcceptanceTestsExist"; //$NON-NLS-1$
  protected int unplannedAcceptanceFailures;
  protected int totalAcceptanceFailures;
  protected boolean isCurrentIterationExist;
  protected boolean isAcceptanceTestsExist;
  /**
   * Holds the last message set by either the existence check or the score calculation. It is null
   * if neither reached a failing case.
   */
  protected String preconditionErrorReason;

  public PlanningFailedAcceptanceTests(String ruleID, String factbaseID, int level) {
    super(ruleID, factbaseID, level);
  }

  protected void doCalculateRuleScore() throws QCentreException {
    // Checks run in a fixed order: acceptance tests, then current iteration, then failures. The
    // first one that fails decides the message, and the zero-failure check also keeps the division
    // below from dividing by zero.
    if (!isAcceptanceTestsExist) {
      score = -1.;
      preconditionErrorReason = "Acceptance Tests don't exist";
    } else if (!isCurrentIterationExist) {
      score = -1.;
      preconditionErrorReason = "Current iteration doesn't exist";
    } else if (totalAcceptanceFailures == 0) {
      score = -1.;
      preconditionErrorReason = "Unresolved Failed Acceptance Tests don't exist";
    } else {
      // Example: 3 unplanned out of 12 failures give 1 - 0.25 = 0.75, and no unplanned failures
      // give 1.
      score = 1. - (double) unplannedAcceptanceFailures / totalAcceptanceFailures;
    }
  }

  protected void initScoreData() throws QCentreException {
    IValueFactElement valueFact = getOneTimeRuleFact();
    totalAcceptanceFailures = getIntProperty(valueFact, PROPERTY_TOTAL_ACCEPTANCE_TEST_FAILURES);
    unplannedAcceptanceFailures = getIntProperty(valueFact, PROPERTY_UNPLANNED_ACCEPTANCE_FAILURES);
    isCurrentIterationExist = getBooleanProperty(valueFact, PROPERTY_IS_CURRENT_ITERATION_EXIST);
    isAcceptanceTestsExist = getBooleanProperty(valueFact, PROPERTY_IS_ACCEPTANCE_TESTS_EXIST);
  }

  protected void setRuleSpecificValues(IValueFactElement ruleElement) {
    ruleElement.setProperty(PROPERTY_UNPLANNED_ACCEPTANCE_FAILURES, String.valueOf(unplannedAcceptanceFailures));
    ruleElement.setProperty(PROPERTY_TOTAL_ACCEPTANCE_TEST_FAILURES, String.valueOf(totalAcceptanceFailures));
    ruleElement.setProperty(PROPERTY_IS_CURRENT_ITERATION_EXIST, String.valueOf(isCurrentIterationExist));
    ruleElement.setProperty(PROPERTY_IS_ACCEPTANCE_TESTS_EXIST, String.valueOf(isAcceptanceTestsExist));
  }

  protected boolean checkCydeviaItemsExistence(IValueFactElement valueFact) throws QCentreException {
    boolean isDefectTypeExist = getBooleanProperty(valueFact, "is-defect-type-exist"); //$NON-NLS-1$
    boolean isTestCaseTypeExist = getBooleanProperty(valueFact, "is-test-case-type-exist"); //$NON-NLS-1$
    boolean isRelationExist = getBooleanProperty(valueFact, "is-work-item-relation-exist"); //$NON-NLS-1$
    // Read unconditionally but used only in the link role message.
    String relationType = getStringProperty(valueFact, "work-item-relation-type"); //$NON-NLS-1$
    boolean isExist = true;
    // Only the first missing item is reported, in the order defect type, test case type, link
    // role. The nested else behaves as one chain.
    if (!isDefectTypeExist) {
      isExist = false;
      preconditionErrorReason = "Defect work item type doesn't exist in Tracker";
    } else {
      if (!isTestCaseTypeExist) {
        isExist = false;
        preconditionErrorReason = "Test Case work item type doesn't exist in Tracker";
      } else if (!isRelationExist) {
        isExist = false;
        preconditionErrorReason = new StringBuffer().append("Work item link role ").append(relationType).append(" doesn't exist").toString(); //$NON-NLS-1$ //$NON-NLS-2$
      }
    }
    return isExist;
  }

  protected String getRulePreconditionErrorReason() {
    return preconditionErrorReason;
  }
}
