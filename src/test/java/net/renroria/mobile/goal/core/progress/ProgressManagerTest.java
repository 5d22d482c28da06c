/*
 * Checks that high scores, stars and achievement progress written through one ProgressManager are
 * read back by a new one. start() opens a new AndroidSecurePreferences store named "goalgame",
 * reloads SocialConstants and builds a ProgressManager over them. Calling it twice in a test gives
 * two managers over one store, which stands for a restart.
 */
package net.renroria.mobile.goal.core.progress;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import net.renroria.mobile.android.common.util.AndroidSecurePreferences;
import net.renroria.mobile.android.log.AndroidLogger;
import net.renroria.mobile.goal.core.SocialConstants;
import net.renroria.mobile.goal.core.progress.model.AchievementProgressModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Progress is kept as JSON in the encrypted preferences the Android game uses, and read back by the
 * next start.
 */
@RunWith(RobolectricTestRunner.class)
public class ProgressManagerTest {

    private ProgressManager start() {
        AndroidSecurePreferences preferences = new AndroidSecurePreferences(new AndroidLogger());
        preferences.initialize(Robolectric.buildActivity(Activity.class).get(), "goalgame");
        SocialConstants.load();
        ProgressManager progressManager = new ProgressManager(preferences);
        progressManager.initialize(SocialConstants.STANDART_ACHIEVEMENTS, SocialConstants.INCREMENTAL_ACHIEVEMENTS, SocialConstants.LEADERBOARDS);
        return progressManager;
    }

    @Test
    public void highScoresAndAchievementsSurviveARestart() {
        ProgressManager progressManager = start();
        // A fresh store has no score for the leaderboard, so the lookup gives 0.
        assertEquals(0, progressManager.findHighScore(SocialConstants.L1_GK_1).getScore());

        // The first result is an improvement, so the update reports true.
        assertTrue(progressManager.updateHighScore(SocialConstants.L1_GK_1, 1200, 2));
        // Score and stars each keep their best: a lower score with more stars raises only the stars.
        assertTrue(progressManager.updateHighScore(SocialConstants.L1_GK_1, 900, 3));
        // Neither 800 nor 1 star beats the kept 1200 and 3, so nothing changes.
        assertFalse(progressManager.updateHighScore(SocialConstants.L1_GK_1, 800, 1));
        progressManager.unlockAchievement(SocialConstants.DIREKTEN_GOL_ACHIEVEMENT);
        // The first incremental achievement the constants define; it gets progress 1 below.
        AchievementProgressModel incremental = SocialConstants.INCREMENTAL_ACHIEVEMENTS.get(0);
        progressManager.updateAchievementProgress(incremental.getAchievementId(), 1);

        ProgressManager restarted = start();
        assertEquals(1200, restarted.findHighScore(SocialConstants.L1_GK_1).getScore());
        assertEquals(3, restarted.findHighScore(SocialConstants.L1_GK_1).getStar());
        // Only one leaderboard has stars, so the total is its 3.
        assertEquals(3, restarted.getTotalStarCount());
        assertTrue(restarted.isAchieved(SocialConstants.DIREKTEN_GOL_ACHIEVEMENT));
        assertFalse(restarted.isAchieved(SocialConstants.BIN_GOL_ACHIEVEMENT));
        AchievementProgressModel kept = restarted.findAchievement(incremental.getAchievementId());
        assertEquals(1, kept.getProgress());
        // The maximum still matches the constant's, so it survives the round trip unchanged.
        assertEquals(incremental.getMaxProgress(), kept.getMaxProgress());
    }
}
