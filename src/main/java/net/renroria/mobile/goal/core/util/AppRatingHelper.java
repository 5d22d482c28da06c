/*
 * Decides whether to show a rating prompt from two preference strings and records the user's
 * answer. The prompt is shown only from level 4 up, when APPLICATION_RATED is absent and any
 * REMIND_LATER time has passed. applicationRated and cancel both set APPLICATION_RATED, which
 * stops the prompt, while remindLater postpones it by five days.
 */
package net.renroria.mobile.goal.core.util;

import net.renroria.mobile.android.common.util.SecurePreferencesInterface;
import net.renroria.mobile.android.log.Logger;
import net.renroria.mobile.goal.core.model.GoalGameModel;

public class AppRatingHelper {

    private static final String APPLICATION_RATED = "APPLICATION_RATED";
    private static final String REMIND_LATER = "REMIND_LATER";

    private SecurePreferencesInterface preferences;
    private Logger log;

    public AppRatingHelper(SecurePreferencesInterface preferences, Logger log, GoalGameModel goalGameModel) {
        this.preferences = preferences;
        this.log = log;
    }

    public boolean shouldDisplayRatingPopup(int level) {
        boolean shouldDisplay = false;
        try {
            if(level < 4) {
                log.d("Not displaying rating popup. Level  " + level);
            } else if (hasUserRatedApplication()) {
                log.d("Not displaying rating popup. Already rated.");
            } else {
                // REMIND_LATER holds a millisecond timestamp written as a decimal string by
                // remindLater. If it is absent, there is no postponement.
                String remindLaterTimeString = preferences.getString(REMIND_LATER, null);
                if (remindLaterTimeString != null) {
                    long when = Long.parseLong(remindLaterTimeString);
                    if (when > System.currentTimeMillis()) {
                        log.d("Not displaying rating popup, waiting for remind-later-time " + when);
                        // Returns false while the postponement time is still in the future.
                        return shouldDisplay;
                    }
                }

                log.d("Will display rating popup");
                shouldDisplay = true;
            }

        } catch (Exception e) {
        }
        return shouldDisplay;
    }


    public void applicationRated() {
        try {
            preferences.putString(APPLICATION_RATED, APPLICATION_RATED);
        } catch (Exception e) {
            log.e("applicationRated : Failed to write to secure preferences", e);
        }
    }

    public void remindLater() {
        try {
            // 1000 * 60 * 60 * 24 * 5 is 432,000,000 ms, which fits in an int before being added
            // to the long.
            long fiveDaysLater = System.currentTimeMillis() + (1000 * 60 * 60 * 24 * 5);
            preferences.putString(REMIND_LATER, "" + fiveDaysLater);
        } catch (Exception e) {
            log.e("remindLater : Failed to write to secure preferences", e);
        }
    }

    public void cancel() {
        try {
            // A different value from applicationRated, but hasUserRatedApplication only checks for
            // non-null, so cancelling suppresses the prompt the same way rating does.
            preferences.putString(APPLICATION_RATED, "CANCELED");
        } catch (Exception e) {
            log.e("cancel : Failed to write to secure preferences", e);
        }
    }

    private boolean hasUserRatedApplication() {
        boolean rated;
        try {
            rated = preferences.getString(APPLICATION_RATED, null) != null;
            log.d("hasUserRatedApplication : " + rated);
        } catch (Exception e) {
            log.e("hasUserRatedApplication : Failed to write to secure preferences", e);
            // A failed read counts as rated, which keeps the prompt hidden.
            rated = true;
        }
        return rated;
    }

}
