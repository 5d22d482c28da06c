/*
 * Decides when to ask the user to rate the app and records the outcome in preferences kept per
 * user. Callers set a Context through initialize and an AppRaterConfig through setConfiguration
 * before using the other methods, which all build their preference keys from config.getUserId().
 * incrementCounter adds to a stored counter, and displayRatingDialogIfNecessary shows the dialog
 * through DialogHelper once the counter reaches the threshold and the rated flag is unset.
 * rateApplication, remindUserLater and userCanceledMarketRating record the user's choice.
 * rateApplication also opens the store and then calls the configured rating URL on the task
 * executor, reporting the reply to the config's listener.
 */
package net.renroria.mobile.android.apprating;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

import javax.inject.Inject;

import net.renroria.mobile.android.buildinfo.ApplicationBuildInterface;
import net.renroria.mobile.android.common.util.PreferencesInterface;
import net.renroria.mobile.android.common.util.TaskExecutorInterface;
import net.renroria.mobile.android.log.Logger;
import net.renroria.mobile.android.net.HttpRequestHelper;

public class AndroidAppRater implements AppRatingInterface {
    
    /**
     * Each key prefix is followed by the user id, so the counter and flags are stored separately
     * for each user; for example, user 42's counter key is AppRatingCounter_42.
     */
    public static final String COUNTER_KEY_PREFIX = "AppRatingCounter_";
    public static final String APPLICATION_RATED_KEY_PREFIX = "APP_RATED_";
    public static final String APPLICATION_RATE_CANCELED_KEY_PREFIX = "APP_RATE_CANCELLED_";
    /**
     * The rating service's whole reply body must equal this exactly, with no trailing newline or
     * whitespace, to count as success.
     */
    public static final String SUCCESS = "1";

    private Context context;
    private AppRaterConfig config;
    private PreferencesInterface preferencesInterface;
    private TaskExecutorInterface taskExecutor;
    /**
     * This helper is created at construction with a reference to this rater, and setDialogHelper
     * can replace it.
     */
    private DialogHelper dialogHelper = new DialogHelper(this);
    private Logger log;
    private ApplicationBuildInterface applicationBuildInterface;
    private HttpRequestHelper httpRequestHelper;
    
    @Inject
    public AndroidAppRater(PreferencesInterface preferencesInterface, ApplicationBuildInterface applicationBuildInterface,
            TaskExecutorInterface taskExecutor, Logger log, HttpRequestHelper httpRequestHelper) {
        this.preferencesInterface = preferencesInterface;
        this.taskExecutor = taskExecutor;
        this.log = log;
        this.applicationBuildInterface = applicationBuildInterface;
        this.httpRequestHelper = httpRequestHelper;
    }

    public Context getContext() {
        return context;
    }

    public void initialize(Context context) {
        this.context = context;
    }

    public void setDialogHelper(DialogHelper dialogHelper) {
        this.dialogHelper = dialogHelper;
    }
    
    /* (non-Javadoc)
     * @see net.renroria.mobile.android.apprating.AppRatingInterface#setConfiguration(net.renroria.mobile.android.apprating.AppRaterConfig)
     */
    @Override
    public void setConfiguration(AppRaterConfig config) {
        this.config = config;
    }

    /* (non-Javadoc)
     * @see net.renroria.mobile.android.apprating.AppRatingInterface#incrementCounter()
     */
    @Override
    public void incrementCounter() {
        incrementCounter(1);
    }

    /* (non-Javadoc)
     * @see net.renroria.mobile.android.apprating.AppRatingInterface#incrementCounter(int)
     */
    @Override
    public void incrementCounter(int amount) {
        // Once the rated flag is set, counting stops and the counter keeps its value; cancelling
        // sets the rated flag as well.
        if(!hasRatedBefore()) {
            int currentValue = preferencesInterface.getInt(COUNTER_KEY_PREFIX + config.getUserId(), 0);
            // No bound is applied: a negative amount lowers the counter, and adding past
            // Integer.MAX_VALUE wraps around to a negative value.
            currentValue += amount;
            preferencesInterface.putInt(COUNTER_KEY_PREFIX + config.getUserId(), currentValue);
            log.d("Counter value is updated. New value is " + currentValue);
        }
    }

    /* (non-Javadoc)
     * @see net.renroria.mobile.android.apprating.AppRatingInterface#displayRatingDialogIfNecessary()
     */
    @Override
    public void displayRatingDialogIfNecessary() {
        int currentValue = preferencesInterface.getInt(COUNTER_KEY_PREFIX + config.getUserId(), 0);
        // For example, with a threshold of 5, a counter of 5 leads on to the rated check, while a
        // counter of 4 only logs; this method never resets the counter.
        if(currentValue >= config.getThreshold()) {
            log.d("Counter threshold reached. Current value = " + currentValue);
            if(!hasRatedBefore()) {
                log.d("Displaying rating dialog.");
                // This cast throws ClassCastException unless the Context passed to initialize is
                // an Activity.
                dialogHelper.displayRatingDialog((Activity)context, config);
            } else {
                log.d("User already rated application. Not displaying rating dialog.");
            }
        } else {
            log.d("Counter threshold not reached.");
        }
    }

    /* (non-Javadoc)
     * @see net.renroria.mobile.android.apprating.AppRatingInterface#resetCounter()
     */
    @Override
    public void resetCounter() {
        // Only the counter is cleared; the rated and cancelled flags keep their values.
        preferencesInterface.putInt(COUNTER_KEY_PREFIX + config.getUserId(), 0);
    }

    private boolean hasRatedBefore() {
        return preferencesInterface.getBoolean(APPLICATION_RATED_KEY_PREFIX + config.getUserId(), false);
    }
    

    /* (non-Javadoc)
     * @see net.renroria.mobile.android.apprating.AppRatingInterface#hasCancelledBefore()
     */
    @Override
    public boolean hasCancelledBefore() {
        return preferencesInterface.getBoolean(APPLICATION_RATE_CANCELED_KEY_PREFIX + config.getUserId(), false);
    }

    /* (non-Javadoc)
     * @see net.renroria.mobile.android.apprating.AppRatingInterface#reenableAppRating()
     */
    @Override
    public void reenableAppRating() {
        // Both flags are cleared but the counter is left as it is, so the dialog can appear on the
        // next check if the counter already meets the threshold.
        preferencesInterface.putBoolean(APPLICATION_RATED_KEY_PREFIX + config.getUserId(), false);
        preferencesInterface.putBoolean(APPLICATION_RATE_CANCELED_KEY_PREFIX + config.getUserId(), false);
    }

    public void userCanceledMarketRating() {
        // Cancelling also sets the rated flag, so counting and the dialog stay off until
        // reenableAppRating clears it.
        preferencesInterface.putBoolean(APPLICATION_RATED_KEY_PREFIX + config.getUserId(), true);
        preferencesInterface.putBoolean(APPLICATION_RATE_CANCELED_KEY_PREFIX + config.getUserId(), true);
        log.d("User canceled rating.");
    }

    public void remindUserLater() {
        // This has the same effect as resetCounter, so the threshold must be reached again before
        // the dialog is shown again.
        preferencesInterface.putInt(COUNTER_KEY_PREFIX + config.getUserId(), 0);
        log.d("User will be notified later.");
    }

    public void rateApplication() {
        log.d("User wants to rate app, opening Google Play Store..");
        String appPackageName = context.getPackageName();
        Uri uri;
        if(applicationBuildInterface.isAmazon()) {
            uri = Uri.parse("amzn://apps/android?p=" + appPackageName);
        } else {
            uri = Uri.parse("market://details?id=" + appPackageName);
        }
        Intent marketIntent = new Intent(Intent.ACTION_VIEW, uri);
        // FLAG_ACTIVITY_NEW_TASK allows the intent to start from a Context that is not an
        // Activity.
        marketIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // If no app can handle the intent, the failure is only logged and the flow continues.
        try {
            context.startActivity(marketIntent);
        } catch (Exception e) {
            log.e("Failed to start market activity.", e);
        }

        // The rated flag is written even when the store could not be opened, so the dialog will
        // not be shown again.
        preferencesInterface.putBoolean(APPLICATION_RATED_KEY_PREFIX + config.getUserId(), true);

        // The network call runs through the task executor, so the listener is called from whatever
        // thread the executor uses.
        taskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                callAppRatingService();                
            }
        });
    }

    private void callAppRatingService() {
        InputStream inputStream = null;
        HttpURLConnection connection = null;
        try {
            log.d("Trying to call url " + config.getUrl());
            // The configured URL passes through addClientParameters before the request, so the log
            // line above shows the URL as it was before that step.
            URL url = new URL(httpRequestHelper.addClientParameters(config.getUrl()));
            connection = (HttpURLConnection) url.openConnection();
            // Connect and read timeouts are 20 seconds each, and a timeout throws, which the catch
            // block reports as a failure.
            connection.setConnectTimeout(20000);
            connection.setReadTimeout(20000);
            inputStream = connection.getInputStream();

            // The \A delimiter matches only at the start of the input, so next returns the whole
            // body as one token; an empty body leaves result null, which counts as a failure.
            Scanner scanner = new Scanner(inputStream).useDelimiter("\\A");
            String result = null;
            if (scanner.hasNext()) {
                result = scanner.next();
            }

            if (SUCCESS.equals(result)) {
                log.d("Rating url call is successful." + result);
                // If onAppRatingSuccess throws, the catch block calls onAppRatingFailure as well,
                // so the listener can receive both calls.
                config.getListener().onAppRatingSuccess();
            } else {
                log.d("Rating url call failed. result : " + result);
                config.getListener().onAppRatingFailure();
            }

        } catch (Exception e) {
            log.e("Failed to call rating url", e);
            // The response code and message are logged to help diagnose the error, and any
            // exception while reading them is swallowed so that onAppRatingFailure is still
            // called.
            if (connection != null) {
                try {
                    log.d("Response code " + connection.getResponseCode());
                    log.d("Response message " + connection.getResponseMessage());
                } catch (IOException ioException) {
                    log.d("IOException ignored: " + ioException.getMessage());
                } catch (Exception httpUrlException) {
                    log.d("Exception ignored: " + httpUrlException.getMessage());
                }
            }
            config.getListener().onAppRatingFailure();
        } finally {
            // This runs on every path, whether the call succeeded, failed or threw.
            freeResources(inputStream, connection);
        }
    }

    /**
     * Each resource is closed separately, so if closing the stream fails the connection is still
     * disconnected.
     */
    private void freeResources(InputStream inputStream, HttpURLConnection connection) {
        if (inputStream != null) {
            try {
                inputStream.close();
            } catch (IOException e) {
                log.e("Failed to close inputStream", e);
            }
        }
        if(connection != null) {
            try {
                connection.disconnect();
            } catch (Exception e) {
                log.e("Failed to disconnection after calling rating url.", e);
            }
        }
    }
}
