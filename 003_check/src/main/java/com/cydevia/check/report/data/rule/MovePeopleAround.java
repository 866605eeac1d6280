/*
 * Scores the share of processed packages free of violations, summed over every value fact.
 * initScoreData adds up the counts from facts that report source directories, calculateRuleScore
 * turns the sums into 1 minus the violation ratio, and setRuleSpecificValues writes the sums and
 * the source flag out. When no source exists or no package was processed, the score is -1 with a
 * message.
 */
package com.cydevia.check.report.data.rule;

import com.cydevia.qcentre.factbase.IValueFactElement;
import com.cydevia.qcentreinteraction.audit.model.QCentreException;

import java.util.Iterator;

public class MovePeopleAround extends AbstractRule {

  protected static final String PROPERTY_VIOLATION_COUNT = "violationsCount"; //$NON-NLS-1$
  protected static final String PROPERTY_TOTAL_PROCESSED_PACKAGES = "totalProcessedPackages"; //$NON-NLS-1$

  protected int totalProcessedPackages;
  protected int violationsCount;
  /**
   * Becomes true as soon as any one fact reports source directories, even if that fact adds no
   * packages.
   */
  protected boolean hasSourceDirectories = false;
  protected String preconditionErrorReason;

  public MovePeopleAround(String ruleID, String factbaseID, int level) {
    super(ruleID, factbaseID, level);
  }

  protected void calculateRuleScore() throws QCentreException {
    if(!hasSourceDirectories) {
      score = -1.;
      preconditionErrorReason = "Project source code doesn't exist";
    } else if (totalProcessedPackages != 0) {
      score = 1. - (double)violationsCount/totalProcessedPackages;
    } else {
      preconditionErrorReason = "There are no packages which have direct classes";
      score = -1.;
    }
  }

  protected void initScoreData() throws QCentreException {
    Iterator factIter = valueFacts.iterator();
    while (factIter.hasNext()) {
      IValueFactElement valueFact = (IValueFactElement) factIter.next();
      if(getBooleanProperty(valueFact,"has-source-directories")) { //$NON-NLS-1$
        hasSourceDirectories = true;
        int count = getIntProperty(valueFact,PROPERTY_VIOLATION_COUNT);
        int total = getIntProperty(valueFact,PROPERTY_TOTAL_PROCESSED_PACKAGES);
        // A fact with zero packages adds neither its total nor its violations, so its count cannot
        // raise the ratio.
        if (total != 0) {
          violationsCount += count; 
          totalProcessedPackages += total; 
        }
        
      }
    }
  }
  
  protected String getRulePreconditionErrorReason() {
    return preconditionErrorReason;
  }

  protected void setRuleSpecificValues(IValueFactElement ruleElement) {
    ruleElement.setProperty(PROPERTY_TOTAL_PROCESSED_PACKAGES,String.valueOf(totalProcessedPackages));
    ruleElement.setProperty(PROPERTY_VIOLATION_COUNT,String.valueOf(violationsCount));
    // This key differs in form from the "has-source-directories" key read from each fact.
    ruleElement.setProperty("hasSourceDirectories",String.valueOf(hasSourceDirectories));
  }

}
