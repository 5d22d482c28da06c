/*
 * A contract for interstitial ads: initialize with an activity object and the game, cache and then
 * show interstitials, and forward lifecycle and back-button events. onBackPressed returns a
 * boolean.
 */
package net.renroria.mobile.goal.core.util;

import net.renroria.mobile.goal.core.GoalGame;

public interface ChartboostInterface {
    void initialize(Object activity, GoalGame goalGame);

    void cacheInterstitial();

    void showInterstitial();

    boolean onBackPressed();

    void onStart();

    void onDestroy();

    void onStop();
}
