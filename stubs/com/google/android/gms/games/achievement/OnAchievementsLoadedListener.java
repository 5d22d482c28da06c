// Stand-in for Google Play games' achievement load callback
// (com.google.android.gms.games.achievement.OnAchievementsLoadedListener).
package com.google.android.gms.games.achievement;

public interface OnAchievementsLoadedListener {

    void onAchievementsLoaded(int statusCode, AchievementBuffer buffer);
}
