/*
 * Rates how close an iteration's total estimate is to the project velocity. initScoreData reads
 * both numbers from the one fact, doCalculateRuleScore compares them, and setRuleSpecificValues
 * writes them back under the same keys. Two cases leave a message readable through
 * getRulePreconditionErrorReason: a missing work item type found by checkCydeviaItemsExistence,
 * and a zero estimate or velocity.
 */
package com.cydevia.check.report.data.rule;

import com.cydevia.qcentre.factbase.IValueFactElement;
import com.cydevia.qcentreinteraction.audit.model.QCentreException;

public class KeepVelocity extends AbstractTrackerRule {

  protected static final String PROPERTY_TOTAL_ITERATION_ESTIMATION = "totalIterationEstimation"; //$NON-NLS-1$
  protected static final String PROPERTY_PROJECT_VELOCITY = "projectVelocity"; //$NON-NLS-1$
  protected double projectVelocity;
  protected double totalIterationEstimation;
  protected String preconditionErrorReason;

 public KeepVelocity(String ruleID,String factbaseID, int level) {
    super(ruleID,factbaseID,level);
  }


 protected void doCalculateRuleScore() throws QCentreException {
   // Either value at exactly zero would make the ratio below meaningless or divide by zero, so
   // this case scores -1 and records a message instead.
   if (totalIterationEstimation == 0. || projectVelocity == 0.) {
     score = -1.;
     preconditionErrorReason = "Iteration plan doesn't exist for previous or current iterations";
   } else {
     // Dividing the smaller value by the larger keeps the score in (0, 1] for positive inputs. An
     // estimate of 40 and a velocity of 50 give 0.8; an estimate of 60 and a velocity of 50 give
     // about 0.83.
     if(totalIterationEstimation <= projectVelocity) {
       score = totalIterationEstimation/projectVelocity;
     } else {
       score = projectVelocity/totalIterationEstimation;
     }
   }  
 }

 protected void initScoreData() throws QCentreException {
    IValueFactElement valueFact = getOneTimeRuleFact(); 
    projectVelocity = getDoubleProperty(valueFact,PROPERTY_PROJECT_VELOCITY);
    totalIterationEstimation = getDoubleProperty(valueFact,PROPERTY_TOTAL_ITERATION_ESTIMATION);
  }

  protected void setRuleSpecificValues(IValueFactElement ruleElement) {
     ruleElement.setProperty(PROPERTY_TOTAL_ITERATION_ESTIMATION,String.valueOf(totalIterationEstimation));
     ruleElement.setProperty(PROPERTY_PROJECT_VELOCITY,String.valueOf(projectVelocity));
  }

  protected String getRulePreconditionErrorReason() {
   return preconditionErrorReason;
 }

  protected boolean checkCydeviaItemsExistence(IValueFactElement valueFact) throws QCentreException {
    boolean isWorkitemTypeExist = getBooleanProperty(valueFact, "is-work-item-type-exist"); //$NON-NLS-1$
    String workItemType = getStringProperty(valueFact, "work-item-type"); //$NON-NLS-1$
    boolean isExist = true;
    // A null type name appears as "null" in the message, because StringBuffer.append writes a null
    // string that way.
    if (!isWorkitemTypeExist) {
      preconditionErrorReason = new StringBuffer().append(" Work item type ").append(workItemType).append(" doesn't exist in Tracker").toString(); //$NON-NLS-1$ //$NON-NLS-2$
      isExist = false;
    }
    return isExist;
  }
}
