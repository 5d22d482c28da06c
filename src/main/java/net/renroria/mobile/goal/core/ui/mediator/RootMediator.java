/*
 * Base class for screen mediators. It holds the game, its log and a screen field, and passes
 * localization, logging and social event tracking through to the game. Showing a screen registers
 * the mediator and a shared profile-picture listener on the game's bus, then resumes the bus;
 * hiding the screen unregisters both. The feedback form is checked here, then posted as an HTTP
 * form with this object as the response listener. After a fixed 1.5 second delay the fields are
 * cleared and a confirmation popup is shown on the render thread.
 */
package net.renroria.mobile.goal.core.ui.mediator;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.TextArea;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import net.renroria.libgdx.stagebuilder.core.AbstractGame;
import net.renroria.libgdx.stagebuilder.core.services.LocalizationService;
import net.renroria.mobile.android.facebook.events.FacebookLoginSuccessEvent;
import net.renroria.mobile.android.localization.LocalizationManager;
import net.renroria.mobile.android.log.Logger;
import net.renroria.mobile.goal.core.Constants;
import net.renroria.mobile.goal.core.GoalGame;
import net.renroria.mobile.goal.core.eventtracking.EventTrackingInterface;
import net.renroria.mobile.goal.core.social.event.FacebookAuthenticationCompletedEvent;
import net.renroria.mobile.goal.core.social.event.MyInboxDataRetrievedEvent;
import net.renroria.mobile.goal.core.ui.view.RootScreen;
import net.renroria.mobile.goal.core.util.ProfilePictureListener;

public abstract class RootMediator implements Net.HttpResponseListener {

    private static final String FEEDBACK_URL = "http://feedback.example/bug_report.php";
    /**
     * Created on the first start of listening and reused after that, so the same instance is
     * registered and unregistered on every show and hide.
     */
    private ProfilePictureListener profilePictureListener;

    protected GoalGame goalGame;
    protected Screen screen;
    protected Logger log;

    public RootMediator(GoalGame goalGame){
        this.goalGame = goalGame;
        this.log = goalGame.getLog();
    }

    public Screen getScreen(){
        return screen;
    }

    /**
     * Casts the game's current screen, so it throws ClassCastException when that screen is not a
     * RootScreen; the feedback methods rely on it for keyboard focus and popups.
     */
    public RootScreen rootScreen(){
        return (RootScreen) goalGame.getScreen();
    }


    public abstract Screen createScreen(Map<String, Object> params);

    /**
     * Replaces the game and log set by the constructor; the game passed in must be a GoalGame or
     * the cast throws.
     */
    public void initialize(AbstractGame game) {
        this.goalGame = (GoalGame) game;
        this.log = goalGame.getLog();
    }

    /**
     * Stars still missing for a league: its minimum minus the player's total, floored at zero.
     * With a minimum of 30 and 12 stars the result is 18; with 40 stars it is 0. Any exception,
     * such as an index outside LEAGUE_MIN_LEVEL, leaves the result at 0.
     */
    public int getNumberOfStarsToUnlockLeague(int leagueIndex) {
        int result = 0;
        try {
            result = Math.max(0, Constants.LEAGUE_MIN_LEVEL[leagueIndex] - goalGame.getProgressManager().getTotalStarCount());
        } catch (Exception ex) {
        }

        return result;
    }

    protected void startListeningToBus() {
        goalGame.registerToGdxBus(this);
        // The listener is built with the screen as it is at the first call; later calls reuse it
        // even if the screen field has changed since.
        if(profilePictureListener == null) {
            profilePictureListener = new ProfilePictureListener((RootScreen) screen, log);
        }
        goalGame.registerToGdxBus(profilePictureListener);
        log.i("Mediator " + getClass().getSimpleName() + " started listening to bus");
    }

    private void stopListeningToBus() {
        // An IllegalArgumentException is caught and logged as already unregistered; if the first
        // unregister throws, the listener's unregister is skipped.
        try {
            goalGame.unregisterToGdxBus(this);
            goalGame.unregisterToGdxBus(profilePictureListener);
            log.i("Mediator " + getClass().getSimpleName() + " stopped listening to bus");
        }
        catch (IllegalArgumentException e){
            log.i("Mediator " + getClass().getSimpleName() + " already unregistered." + e.getMessage());
        }
    }

    public String getLocalizedText(String key) {
        return goalGame.getLocalizationManager().getString(key);
    }

    public String getLocalizedText(String key, Object value) {
        return goalGame.getLocalizationManager().getString(key, value);
    }

    public String getLocalizedText(String key, Object value1, Object value2) {
        return goalGame.getLocalizationManager().getString(key, value1, value2);
    }

    public LocalizationManager getLocalizationManager() {
        return goalGame.getLocalizationManager();
    }

    /**
     * Registers before resuming the bus, so this mediator and its listener are subscribed by the
     * time the bus resumes.
     */
    public void onScreenShow() {
        startListeningToBus();
        goalGame.resumeGdxBus();
    }

    public void onScreenHide() {
        stopListeningToBus();
    }


    public void w(String message) {
        log.w(message);
    }
    public void e(String message) {
        log.e(message);
    }
    public void d(String message) {
        log.d(message);
    }

    public LocalizationService getLocalizationService() {
        return goalGame.getLocalizationService();
    }

    public void sendSendLifeEvent() {
        goalGame.getEventTrackingInterface().onSocialRequestSent(EventTrackingInterface.SocialRequestType.SEND_LIFE);
    }

    public void sendRequestLifeEvent() {
        goalGame.getEventTrackingInterface().onSocialRequestSent(EventTrackingInterface.SocialRequestType.ASK_FOR_LIFE);
    }

    public void sendChallengeRequestEvent() {
        goalGame.getEventTrackingInterface().onSocialRequestSent(EventTrackingInterface.SocialRequestType.CHALLENGE);
    }

    public void sendShareEvent() {
        goalGame.getEventTrackingInterface().onSocialRequestSent(EventTrackingInterface.SocialRequestType.SHARE);
    }

    public void sendInviteEvent() {
        goalGame.getEventTrackingInterface().onSocialRequestSent(EventTrackingInterface.SocialRequestType.INVITE);
    }



    /**
     * @return true -> If message has been sent
     */
    public boolean sendFeedbackMessage(final TextField mail, final TextArea message) {
        boolean isSent = false;
        // The e-mail is checked first and only loosely: it must contain '@' and '.', so 'a@b' is
        // rejected and 'a.b@c' passes. The first failing field flashes, takes keyboard focus and
        // opens the on-screen keyboard; only when both fields pass is feedback sent and true
        // returned.
        if (mail.getText().length() == 0 || !mail.getText().contains("@") || !mail.getText().contains(".")) {
            warningActor(mail);
            rootScreen().setKeyboardFocus(mail);
            Gdx.input.setOnscreenKeyboardVisible(true);
        } else if (message.getText().length() == 0) {
            warningActor(message);
            rootScreen().setKeyboardFocus(message);
            Gdx.input.setOnscreenKeyboardVisible(true);
        } else {
            sendFeedback(mail, message);
            isSent = true;
        }
        return isSent;
    }

    /**
     * Tints the actor red and fades it back to white over 300 ms. alpha is the elapsed time over
     * 300 ms, inverted so the red strength falls from 1 to 0, and green and blue are 1 minus 0.4
     * times that. At 150 ms both are 0.8; after 300 ms the actor is set to white and the action
     * reports completion, which removes it.
     */
    private void warningActor(final Actor actor) {
        // Removes every action on the actor, so a repeated warning restarts the fade instead of
        // running alongside an older one.
        actor.clearActions();
        actor.addAction(new Action() {
            // Timing uses the wall clock from when the action was created, not the delta passed to
            // act.
            long startTime = System.currentTimeMillis();
            @Override
            public boolean act(float v) {
                boolean completed;
                float alpha = (System.currentTimeMillis() - startTime) / 300f;
                if (alpha > 1) {
                    actor.setColor(Color.WHITE);
                    completed = true;
                }
                else {
                    alpha = 1 - alpha;
                    Color color = new Color(1f, 1 - (alpha * 0.4f), 1 - (alpha * 0.4f), 1f);
                    actor.setColor(color);
                    completed = false;
                }
                return completed;
            }
        });
    }

    /**
     * Shows the loading widget and starts the request, then waits 1500 ms before clearing the
     * fields and showing the confirmation, whatever the HTTP result turns out to be.
     */
    private void sendFeedback(final TextField mail, final TextArea message) {
        goalGame.displayLoadingWidget();
        sendHttpFeedbackMessage(mail.getText(), message.getText(), 1);
        // A daemon timer does not keep the JVM alive; cancelling it inside the task ends its
        // thread after this single run.
        final Timer timer = new Timer(true);
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                timer.cancel();
                // The timer thread is not the render thread, so the UI changes are posted to run
                // there.
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        message.setText("");
                        mail.setText("");
                        goalGame.dismissLoadingWidget();
                        rootScreen().displayMessagePopup(goalGame.getLocalizationManager().getString("feedback_popup_title"), goalGame.getLocalizationManager().getString("feedback_popup_message"));
                    }
                });
            }
        }, 1500);
    }

    /**
     * Builds a URL-encoded form body by appending '&name=value' pairs, so the body starts with
     * '&'. Free-text values go through encodeFormValue, while the identifiers, the application
     * type and sendzendesk are appended as they are. The keyboard is hidden and focus cleared
     * before the request goes to Gdx.net, and the outcome arrives at this object's listener
     * methods.
     */
    public void sendHttpFeedbackMessage(final String email, final String message, final int sendzendesk) {
        Net.HttpRequest r = new Net.HttpRequest("POST");
        // The system property "feedback.url" points the feedback elsewhere, e.g. at a receiver on this machine.
        r.setUrl(System.getProperty("feedback.url", FEEDBACK_URL));
        String s = "";
        s += "&log=" + encodeFormValue(goalGame.getBuildInfo().getAppVersion() + "\n" + goalGame.getSessionLogger().getFileContentsAsString(5));
        s += "&usermsg=" + encodeFormValue(message);
        s += "&email=" + encodeFormValue(email);
        s += "&type=" + Constants.getApplicationType();
        s += "&sendzendesk=" + sendzendesk;

        s += "&google_id=" + goalGame.getUserModel().getGooglePlusID();
        s += "&facebook_id=" + goalGame.getUserModel().getFacebookID();
        s += "&device_id=" + goalGame.getuUIdInfo().getDeviceIdentifier();
        s += "&orders_count=" + (goalGame.getUserModel().isPayer() ? "5" : "0");
        s += "&user_name=" + encodeFormValue(goalGame.getUserModel().getDisplayName());

        r.setHeader("Content-Type", "application/x-www-form-urlencoded");
        r.setContent(s);
        Gdx.input.setOnscreenKeyboardVisible(false);
        rootScreen().setKeyboardFocus(null);
        Gdx.net.sendHttpRequest(r, this);
        log.d("Sending feedback message : " + s);
    }

    // Escapes free text so it cannot break or add form fields.
    private static String encodeFormValue(String value) {
        // A null value comes back as null, which string concatenation in the caller writes as the
        // text null.
        if (value == null) {
            return null;
        }
        try {
            // Java always supports UTF-8, so the fallback to the raw value is not expected to run.
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }

    /**
     * These three callbacks only log. They receive the outcome of any request sent with this
     * object as listener and have no effect on the popup shown by sendFeedback.
     */
    @Override
    public void handleHttpResponse(Net.HttpResponse httpResponse) {
        log.d("Feedback result : " + httpResponse.getResultAsString());
    }

    @Override
    public void failed(Throwable throwable) {
        log.e("Feedback result : " + throwable);
    }

    @Override
    public void cancelled() {
        log.d("Feedback cancelled!");
    }

    public boolean isGoldenBootRestore(){
        return goalGame.getUserModel().hasRestoreGoldenBoot();
    }

    /**
     * No-op defaults that a subclass can override for these social events.
     */
    public void onFacebookAuthenticationSuccess(FacebookAuthenticationCompletedEvent event) {
    }

    public void onMyInboxDataReceived(MyInboxDataRetrievedEvent event) {
    }

    public void onFacebookLoginSuccess(FacebookLoginSuccessEvent event) {
    }

}
