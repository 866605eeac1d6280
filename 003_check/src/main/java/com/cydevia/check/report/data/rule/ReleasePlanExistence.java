/*
 * Scores whether the current release has user stories assigned: 1 when at least one is and 0 when
 * none is. initScoreData reads the count and two flags from the single fact, and
 * setRuleSpecificValues writes the same three keys back. Three cases give a message through
 * getRulePreconditionErrorReason: an unplanned release, no unresolved user stories, and a missing
 * user story type. The first two also score -1.
 */
package com.cydevia.check.report.data.rule;

import com.cydevia.qcentre.factbase.IValueFactElement;
import com.cydevia.qcentreinteraction.audit.model.QCentreException;

public class ReleasePlanExistence extends AbstractTrackerRule {

  protected static final String PROPERTY_IS_CURRENT_RELEASE_EXIST = "isCurrentReleaseExist"; //$NON-NLS-1$
  protected static final String PROPERTY_IS_USER_STORY_EXIST = "isUserStoryExist"; //$NON-NLS-1$
  protected static final String PROPERTY_USER_STORIES_NUMBER = "assignedUserStories"; //$NON-NLS-1$
  protected boolean isUserStoryExist;
  protected boolean isCurrentReleaseExist;
  protected int assignedUserStories;
  protected String preconditionErrorReason;

 public ReleasePlanExistence(String ruleID,String factbaseID, int level) {
    super(ruleID,factbaseID,level);
  }

 protected void doCalculateRuleScore() throws QCentreException {
  // The release check comes first, so its message wins when both flags are false. The int -1 is
  // widened to -1.0.
  if (!isCurrentReleaseExist) {
    preconditionErrorReason = "Current release isn't planned";
    score = -1;
  } else if(!isUserStoryExist) {
     preconditionErrorReason = "User stories in unresolved state don't exist";
     score = -1;
  } else if (assignedUserStories > 0) {
    score = 1.;
  } else {
    score = 0.;
  }
 }

 protected void initScoreData() throws QCentreException {
    IValueFactElement valueFact = getOneTimeRuleFact();
    assignedUserStories = getIntProperty(valueFact,PROPERTY_USER_STORIES_NUMBER);
    isCurrentReleaseExist = getBooleanProperty(valueFact,PROPERTY_IS_CURRENT_RELEASE_EXIST);
    isUserStoryExist = getBooleanProperty(valueFact,PROPERTY_IS_USER_STORY_EXIST);
  }

  protected boolean checkCydeviaItemsExistence(IValueFactElement valueFact) throws QCentreException {
    boolean isUserStoryTypeExist = getBooleanProperty(valueFact, "is-user-story-type-exist"); //$NON-NLS-1$
    boolean isExist = true;
    if (!isUserStoryTypeExist) {
      isExist = false;
      preconditionErrorReason = "User story work item type doesn't exist in Tracker";
    }
    return isExist;
  }

  protected void setRuleSpecificValues(IValueFactElement ruleElement) {
     ruleElement.setProperty(PROPERTY_IS_CURRENT_RELEASE_EXIST,String.valueOf(isCurrentReleaseExist));
     ruleElement.setProperty(PROPERTY_USER_STORIES_NUMBER,String.valueOf(assignedUserStories));
     ruleElement.setProperty(PROPERTY_IS_USER_STORY_EXIST,String.valueOf(isUserStoryExist));
   }

  protected String getRulePreconditionErrorReason() {
    return preconditionErrorReason;
  }
}
