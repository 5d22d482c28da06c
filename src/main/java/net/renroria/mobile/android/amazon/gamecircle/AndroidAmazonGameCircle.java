/*
 * Wraps the Amazon GameCircle client so the app can submit leaderboard scores and open the
 * leaderboard overlay. Call initialize with the Activity before startService or onResume, because
 * startService hands that Activity to AmazonGamesClient.initialize. The client becomes usable only
 * when the asynchronous onServiceReady callback stores it and its leaderboards client, and onPause
 * releases the service and clears both. submitScore and showLeaderboardView check isInService
 * first and do nothing while the service is not ready.
 */
package net.renroria.mobile.android.amazon.gamecircle;

import android.app.Activity;

import com.amazon.ags.api.AGResponseCallback;
import com.amazon.ags.api.AGResponseHandle;
import com.amazon.ags.api.AmazonGamesCallback;
import com.amazon.ags.api.AmazonGamesClient;
import com.amazon.ags.api.AmazonGamesFeature;
import com.amazon.ags.api.AmazonGamesStatus;
import com.amazon.ags.api.leaderboards.LeaderboardsClient;
import com.amazon.ags.api.leaderboards.SubmitScoreResponse;
import com.amazon.ags.api.overlay.PopUpLocation;

import java.util.EnumSet;

import javax.inject.Inject;

import net.renroria.mobile.android.buildinfo.ApplicationBuildInterface;
import net.renroria.mobile.android.log.Logger;

public class AndroidAmazonGameCircle implements AmazonGameCircleInterface {
    private Activity activity;
    private Logger log;
    private AmazonGamesClient agsClient;
    private ApplicationBuildInterface buildInterface;
    /**
     * Only the leaderboards feature is requested when the client is initialized.
     */
    private EnumSet<AmazonGamesFeature> myGameFeatures = EnumSet.of(AmazonGamesFeature.Leaderboards);
    private LeaderboardsClient lbClient;
    
    @Inject
    public AndroidAmazonGameCircle(Logger log, ApplicationBuildInterface buildInterface) {
        this.log = log;
        this.buildInterface = buildInterface;
    }

    public void initialize(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void startService() {
        log.d("Starting game circle service!");
        AmazonGamesClient.initialize(activity, new AmazonGamesCallback() {
            @Override
            public void onServiceReady(AmazonGamesClient serviceReadyGamesClient) {
                // agsClient is set only here and cleared on pause, so a non-null value means the service is ready.
                // lbClient is set in the same callback and is therefore usable whenever agsClient
                // is.
                agsClient = serviceReadyGamesClient;
                // Pop-ups from the service are placed at the top centre of the screen.
                agsClient.setPopUpLocation(PopUpLocation.TOP_CENTER);
                lbClient = agsClient.getLeaderboardsClient();
                log.d("Amazon Games Client is in service!");
            }

            @Override
            public void onServiceNotReady(AmazonGamesStatus agsStatus) {
                // The failure is only logged, and agsClient is not set here, so score and overlay
                // calls keep being skipped.
                log.e("Amazon Games Client is not ready to use : " + agsStatus);
            }
            
        }, myGameFeatures);
    }
    
    @Override
    public void onResume() {
        // Resuming initializes the client again, because onPause releases it.
        startService();
    }

    @Override
    public void onPause() {
        // Release and clearing happen only if the service became ready, so a pause that arrives
        // before onServiceReady releases nothing.
        if (isInService()) {
            AmazonGamesClient.release();
            agsClient = null;
            lbClient = null;
        }
    }

    @Override
    public void submitScore(String leaderboardId, final long score) {
        if (isInService()) {
            // The submission is asynchronous. Outside debug builds no callback is attached, so the
            // result is neither checked nor logged.
            AGResponseHandle<SubmitScoreResponse> handle = lbClient.submitScore(leaderboardId, score);
            if(buildInterface.isDebug()) {
                handle.setCallback(new AGResponseCallback<SubmitScoreResponse>() {
                    @Override
                    public void onComplete(SubmitScoreResponse result) {
                        if(result.isError()) {
                            log.d("Score couldn't submit : " + result.getError());
                            log.d("Score submit error : " + result);
                        } else {
                            // score is declared final so this callback can read it.
                            log.d("Score submitted! : " + score);
                        }
                    }
                });
            }
        }
    }

    @Override
    public void showLeaderboardView() {
        if(isInService())
            lbClient.showLeaderboardsOverlay();
    }
    
    /**
     * Readiness is tracked only through agsClient, which the service callback sets and onPause
     * clears.
     */
    private boolean isInService() {
        return agsClient != null;
    }
}
