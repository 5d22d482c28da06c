package net.renroria.mobile.android.amazon.gamecircle;

/**
 * No-op AmazonGameCircleInterface in which every lifecycle, score and leaderboard call returns
 * immediately without contacting any service.
 */
public class DummyAmazonGameCircle implements AmazonGameCircleInterface {

    @Override
    public void startService() { }

    @Override
    public void onResume() { }

    @Override
    public void onPause() { }

    @Override
    public void submitScore(String leaderboardId, long score) { }
    
    @Override
    public void showLeaderboardView() {}

}
