package net.renroria.mobile.android.amazon.gamecircle;

/**
 * Amazon GameCircle leaderboards. startService must run before scores are submitted.
 */
public interface AmazonGameCircleInterface {

    void startService();

    void onResume();

    void onPause();

    void submitScore(String leaderboardId, long score);

    void showLeaderboardView();
}
