/*
 * Scores whether the current release holds enough user story estimate to fill its duration.
 * initScoreData reads a release-plan flag and two doubles from one rule fact. doCalculateRuleScore
 * gives -1 with a reason when no release plan exists and otherwise gives the capped ratio, and
 * setRuleSpecificValues writes all three values back as strings. checkCydeviaItemsExistence fails
 * with a reason when the user story type is missing.
 */
package com.cydevia.check.report.data.rule;

import com.cydevia.qcentre.factbase.IValueFactElement;
import com.cydevia.qcentreinteraction.audit.model.QCentreException;

public class UserStoriesNumber extends AbstractTrackerRule {

	protected static final String PROPERTY_IS_CURRENT_RELEASE_EXIST = "isCurrentReleasePlanExist";
	protected static final String PROPERTY_USER_STORIES_ESTIMATE = "userStoriesEstimate";
	protected static final String PROPERTY_RELEASE_DURATION = "releaseDuration";

	protected boolean isCurrentReleasePlanExist;
	protected double userStoriesEstimate;
	protected double releaseDuration;

	protected String preconditionErrorReason;



	public UserStoriesNumber(final String ruleID, final String factbaseID, final int level) {
		super(ruleID, factbaseID, level);
	}

	/**
	 * The plan flag is tested first, so estimate and duration are ignored, whatever their values,
	 * when no current release is planned.
	 */
	@Override
	protected void doCalculateRuleScore() throws QCentreException {
		if (!isCurrentReleasePlanExist) {
			score = -1;
			preconditionErrorReason = "Current release isn't planned";
		} else {
			// The score is capped at 1: an estimate at or above the duration scores 1.0, otherwise
			// estimate over duration, e.g. 30 over 40 gives 0.75. A zero duration takes the capped
			// branch, so nothing is divided by zero.
			if (userStoriesEstimate >= releaseDuration) {
				score = 1.0d;
			} else {
				score = userStoriesEstimate / (releaseDuration );
			}
		}

	}


	@Override
	protected void initScoreData() throws QCentreException {
		IValueFactElement valueFact = getOneTimeRuleFact();
		isCurrentReleasePlanExist = getBooleanProperty(valueFact, PROPERTY_IS_CURRENT_RELEASE_EXIST);
		userStoriesEstimate = getDoubleProperty(valueFact, PROPERTY_USER_STORIES_ESTIMATE);
		releaseDuration = getDoubleProperty(valueFact, PROPERTY_RELEASE_DURATION);
	}

	@Override
	protected String getRulePreconditionErrorReason() {
		return preconditionErrorReason;
	}


	@Override
	protected boolean checkCydeviaItemsExistence(IValueFactElement valueFact) throws QCentreException {
		boolean isUserStoryTypeExist = getBooleanProperty(valueFact, "is-user-story-type-exist");
		
		boolean isExist = true;
		// Only the user story type is checked here; the reason set is the one
		// getRulePreconditionErrorReason returns.
		if (!isUserStoryTypeExist) {
			isExist = false;
			preconditionErrorReason = "User story work item type doesn't exist in Tracker";
		} 
		return isExist;
	}

	@Override
	protected void setRuleSpecificValues(IValueFactElement ruleElement) {
		// String.valueOf on a double writes a whole value with a fraction, so an estimate of 30 is
		// stored as 30.0.
		ruleElement.setProperty(PROPERTY_IS_CURRENT_RELEASE_EXIST, String.valueOf(isCurrentReleasePlanExist));
		ruleElement.setProperty(PROPERTY_USER_STORIES_ESTIMATE, String.valueOf(userStoriesEstimate));
		ruleElement.setProperty(PROPERTY_RELEASE_DURATION, String.valueOf(releaseDuration));
	}

}
