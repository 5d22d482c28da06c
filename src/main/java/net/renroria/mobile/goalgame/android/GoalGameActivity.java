package net.renroria.mobile.goalgame.android;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;

import dagger.ObjectGraph;

import javax.inject.Inject;

import net.renroria.mobile.android.apptracking.AdXAndroid;
import net.renroria.mobile.android.apptracking.KontagentInterface;
import net.renroria.mobile.android.buildinfo.AndroidBuild;
import net.renroria.mobile.android.common.util.AndroidPreferences;
import net.renroria.mobile.android.common.util.AndroidSecurePreferences;
import net.renroria.mobile.android.common.uuid.UUidAndroid;
import net.renroria.mobile.android.connectivity.AndroidConnectivityManager;
import net.renroria.mobile.android.facebook.AndroidFacebook;
import net.renroria.mobile.android.googleplus.AndroidGooglePlus;
import net.renroria.mobile.android.inappbilling.AndroidIabBase;
import net.renroria.mobile.android.inappbilling.IabFactoryInterface;
import net.renroria.mobile.android.net.HttpRequestHelper;
import net.renroria.mobile.goal.core.GoalGame;
import net.renroria.mobile.goalgame.android.social.TwitterAndroid;
import net.renroria.mobile.goalgame.android.social.WebInterfaceAndroid;
import net.renroria.mobile.goalgame.android.social.notification.AndroidGoalkeeperAlarm;
import net.renroria.mobile.goalgame.android.social.notification.AndroidLifeAlarm;

/**
 * The game's start. It builds the Dagger graph, hands this Activity to the Android
 * implementations that need one, forwards the life cycle and activity results, reads the
 * notification extras and Facebook request ids, and runs GoalGame.
 */
public class GoalGameActivity extends AndroidApplication {
    /**
     * The Play licence key, Vigenere-encoded with KEY_OFFSET. It is a placeholder, so no Play
     * purchase passes the signature check until the real key is put here.
     */
    private static final String ENCODED_PUBLIC_KEY = "YOUR_ENCODED_PUBLIC_KEY";
    private static final int KEY_OFFSET = 0;
    private static final String KONTAGENT_API_KEY = "YOUR_KONTAGENT_API_KEY";
    private static final String PREFERENCES_NAME = "goalgame";
    private static final String SECURE_PREFERENCES_NAME = "goalgame_secure";

    @Inject
    KontagentInterface kontagent;
    @Inject
    HttpRequestHelper httpRequestHelper;

    private GoalGame goalGame;
    private AndroidIabBase iab;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ObjectGraph graph = ObjectGraph.create(new GoalGameAndroidModule());
        graph.inject(this);
        goalGame = new GoalGame();
        graph.inject(goalGame);

        // The build info comes first: the HTTP helper, the billing and the trackers read it.
        AndroidBuild buildInfo = (AndroidBuild) goalGame.getBuildInfo();
        buildInfo.initialize(this);
        // Debug mode (developer editors, tracker test modes) follows the build's debuggable flag.
        buildInfo.setDebug((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        // Amazon devices have no Google Play: they buy from, and rate in, the Amazon store.
        buildInfo.setAmazon("Amazon".equalsIgnoreCase(Build.MANUFACTURER));
        httpRequestHelper.initialize();
        ((AndroidPreferences) goalGame.getPreferences()).initialize(this, PREFERENCES_NAME);
        ((AndroidSecurePreferences) goalGame.getSecurePreferences()).initialize(this, SECURE_PREFERENCES_NAME);
        ((UUidAndroid) goalGame.getuUIdInfo()).setContext(this);
        ((AndroidConnectivityManager) goalGame.getConnectivityManager()).init(this);
        ((AndroidGooglePlus) goalGame.getGooglePlus()).initialize(this);
        ((AndroidFacebook) goalGame.getFacebookInterface()).initialize(this, savedInstanceState);
        // Friends who don't play yet come as invitable friends, whom ask-for-friends invites.
        ((AndroidFacebook) goalGame.getFacebookInterface()).setInvitableFriendsEnabled(true);
        ((AndroidAdmob) goalGame.getAdmob()).initialize(this);
        ((AndroidAppRating) goalGame.getAppRatingInterface()).initialize(this);
        ((TwitterAndroid) goalGame.getTwitterInterface()).initialize(this);
        ((WebInterfaceAndroid) goalGame.getWebInterface()).initialize(this);
        ((AndroidMailInterface) goalGame.getMailInterface()).initialize(this);
        ((AndroidLifeAlarm) goalGame.getLifeAlarm()).init(this);
        ((AndroidGoalkeeperAlarm) goalGame.getGoalKeeperAlarm()).init(this);
        ((AdXAndroid) goalGame.getAdXInterface()).initialize(this, buildInfo.isDebug());
        kontagent.startSession(this, KONTAGENT_API_KEY, buildInfo.isDebug() ? KontagentInterface.MODE.TEST : KontagentInterface.MODE.PRODUCTION);

        IabFactoryInterface.MarketType market = buildInfo.isAmazon() ? IabFactoryInterface.MarketType.AMAZON : IabFactoryInterface.MarketType.GOOGLE;
        iab = (AndroidIabBase) goalGame.getIabFactory().createIab(market, ENCODED_PUBLIC_KEY, KEY_OFFSET);
        iab.onCreate(this);
        goalGame.setIabInterface(iab);
        goalGame.setCurrentVersion(buildInfo.getAppVersion());
        goalGame.getChartboostInterface().initialize(this, goalGame);

        DisplayMetrics metrics = getResources().getDisplayMetrics();
        goalGame.initialize(metrics.widthPixels, metrics.heightPixels);
        initialize(goalGame, new AndroidApplicationConfiguration());
        readIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        readIntent(intent);
    }

    /**
     * A friend-passed push names the leaderboard to open, a life push opens the inbox, and a
     * Facebook app request brings its request ids in the data URI.
     */
    private void readIntent(Intent intent) {
        if (intent.getBooleanExtra("pushNotified", false)) {
            goalGame.setPushedLeaderboardId(intent.getStringExtra("leaderboardId"));
        }
        if (intent.getBooleanExtra("lifeRequestArrived", false)) {
            goalGame.setLifeRequestArrived(true);
        }
        Uri data = intent.getData();
        if (data != null && data.getQueryParameter("request_ids") != null) {
            goalGame.handleDeepLinks(data.getQueryParameter("request_ids"));
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        ((AndroidGooglePlus) goalGame.getGooglePlus()).onStart();
        goalGame.getChartboostInterface().onStart();
        iab.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        ((AndroidFacebook) goalGame.getFacebookInterface()).onResume();
        iab.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        ((AndroidFacebook) goalGame.getFacebookInterface()).onPause();
        iab.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        ((AndroidGooglePlus) goalGame.getGooglePlus()).onStop();
        goalGame.getChartboostInterface().onStop();
        iab.onStop();
    }

    @Override
    protected void onDestroy() {
        ((AndroidFacebook) goalGame.getFacebookInterface()).onDestroy();
        goalGame.getChartboostInterface().onDestroy();
        iab.onDestroy();
        kontagent.stopSession();
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        ((AndroidFacebook) goalGame.getFacebookInterface()).onSaveInstanceState(outState);
    }

    @Override
    public void onBackPressed() {
        // Chartboost closes its own impression first; the game gets the back key through libGDX.
        if (!goalGame.getChartboostInterface().onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (!iab.onActivityResult(requestCode, resultCode, data)) {
            ((AndroidGooglePlus) goalGame.getGooglePlus()).onActivityResult(requestCode, resultCode, data);
            ((AndroidFacebook) goalGame.getFacebookInterface()).onActivityResult(requestCode, resultCode, data);
        }
    }
}
