/*
 * Scores the project team as 1 minus the share of required roles in violation. initScoreData reads
 * both counts from the single fact, doCalculateRuleScore divides them, and setRuleSpecificValues
 * writes them back under the same keys. checkCydeviaItemsExistence requires developer, customer
 * and project manager roles, and it shares preconditionErrorReason with the score calculation for
 * their messages.
 */
package com.cydevia.check.report.data.rule;

import com.cydevia.qcentre.factbase.IValueFactElement;
import com.cydevia.qcentreinteraction.audit.model.QCentreException;

public class ProjectTeam extends AbstractTrackerRule {

  protected static final String PROPERTY_VIOLATIONS_COUNT = "violationsCount"; //$NON-NLS-1$
  protected static final String PROPERTY_TOTAL_REQUIRED_ROLES = "totalRequiredRoles"; //$NON-NLS-1$
  protected int totalRequiredRoles;
  protected int violationsCount;
  /**
   * Null until a failing role check or a zero role count sets it.
   */
  protected String preconditionErrorReason;

  public ProjectTeam(String ruleID, String factbaseID, int level) {
    super(ruleID, factbaseID, level);
  }

  protected void doCalculateRuleScore() throws QCentreException {
    // Zero required roles scores -1 with a message instead of dividing by zero. Otherwise, for
    // example, 1 violation out of 4 required roles gives 0.75.
    if (totalRequiredRoles == 0) {
      score = -1.;
      preconditionErrorReason = "Required project roles are not set";
    } else {
      score = 1. - (double) violationsCount / totalRequiredRoles;
    }
  }

  protected void initScoreData() throws QCentreException {
    IValueFactElement valueFact = getOneTimeRuleFact();
    totalRequiredRoles = getIntProperty(valueFact, PROPERTY_TOTAL_REQUIRED_ROLES);
    violationsCount = getIntProperty(valueFact, PROPERTY_VIOLATIONS_COUNT);
  }

  protected String getRulePreconditionErrorReason() {
    return preconditionErrorReason;
  }

  protected void setRuleSpecificValues(IValueFactElement ruleElement) {
    ruleElement.setProperty(PROPERTY_TOTAL_REQUIRED_ROLES, String.valueOf(totalRequiredRoles));
    ruleElement.setProperty(PROPERTY_VIOLATIONS_COUNT, String.valueOf(violationsCount));
  }

  protected boolean checkCydeviaItemsExistence(IValueFactElement valueFact) throws QCentreException {
    boolean isDeveloperRoleExist = getBooleanProperty(valueFact, "is-developer-role-exist"); //$NON-NLS-1$
    boolean isCustomerRoleExist = getBooleanProperty(valueFact, "is-customer-role-exist"); //$NON-NLS-1$
    boolean isProjectManagerRoleExist = getBooleanProperty(valueFact, "is-project-manager-role-exist"); //$NON-NLS-1$
    boolean isExist = true;
    // Roles are tested in the order developer, customer, manager, and only the first missing one
    // is named in the message.
    if (!isDeveloperRoleExist) {
      isExist = false;
      preconditionErrorReason = "Project Developer role doesn't exist";
    } else if (!isCustomerRoleExist) {
      isExist = false;
      preconditionErrorReason = "Project Customer role doesn't exist";
    } else if (!isProjectManagerRoleExist) {
      isExist = false;
      preconditionErrorReason = "Project Manager role doesn't exist";
    }
    return isExist;
  }
}
