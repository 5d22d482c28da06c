/*
 * Turns game events into calls on KontagentInterface.sendEventWithData, each carrying an event
 * name, up to three string fields, a level string, the user's peak id and a JSON payload. Most
 * handlers read a level and the peak id, build a fresh EventData snapshot through createEventData,
 * and send it right away. The Facebook and Google Plus connect handlers first ask buildInterface
 * for the advertising id and send from its callback. Booster results are gathered by
 * cacheBoosterData and flushed together by onBoosterEvent. Repeat sends are held back in two ways:
 * an in-memory flag for the Facebook connect event, and a preferences key per name for one-time
 * events.
 */
package net.renroria.mobile.goal.core.eventtracking;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import net.renroria.mobile.android.apptracking.KontagentInterface;
import net.renroria.mobile.android.buildinfo.ApplicationBuildInterface;
import net.renroria.mobile.android.common.util.PreferencesInterface;
import net.renroria.mobile.android.common.uuid.UUIdInterface;
import net.renroria.mobile.android.inappbilling.events.PurchaseSuccessEvent;
import net.renroria.mobile.android.log.Logger;
import net.renroria.mobile.goal.core.model.GoalGameModel;
import net.renroria.mobile.goal.core.model.UserModel;
import net.renroria.mobile.goal.core.progress.LifeManager;
import net.renroria.mobile.goal.core.progress.ProgressManager;

/**
 * Built with all its collaborators injected. Its only mutable state is facebookConnectEventSent
 * and boosterDataList, so the send-once and batching behaviour applies per tracker instance.
 */
public class KontagentEventTracker implements EventTrackingInterface {

    private ApplicationBuildInterface buildInterface;
    private UUIdInterface uuIdInterface;
    private KontagentInterface kontagentInterface;
    private ProgressManager progressManager;
    private LifeManager lifeManager;
    private UserModel userModel;
    private GoalGameModel goalGameModel;

    /**
     * Set once the Facebook connect request has been issued. Nothing in this class resets it, so a
     * second onFacebookConnect on the same instance only logs.
     */
    private boolean facebookConnectEventSent = false;

    private Logger log;
    private PreferencesInterface preferencesInterface;

    /**
     * Buffer filled by cacheBoosterData and emptied by onBoosterEvent. It starts empty in the
     * constructor.
     */
    private List<BoosterData> boosterDataList;

    @Inject
    public KontagentEventTracker(ApplicationBuildInterface buildInterface, UUIdInterface uuIdInterface, KontagentInterface kontagentInterface, ProgressManager progressManager, LifeManager lifeManager, UserModel userModel, GoalGameModel goalGameModel, Logger log, PreferencesInterface preferencesInterface) {
        this.buildInterface = buildInterface;
        this.uuIdInterface = uuIdInterface;
        this.kontagentInterface = kontagentInterface;
        this.progressManager = progressManager;
        this.lifeManager = lifeManager;
        this.userModel = userModel;
        this.goalGameModel = goalGameModel;
        this.log = log;
        this.preferencesInterface = preferencesInterface;
        this.boosterDataList = new ArrayList<BoosterData>();
    }

	@Override
	public void onGoldenBootPackageSale() {
		// Takes the level from progressManager here, whereas the gameplay handlers below use
		// goalGameModel.getSelectedGoalkeeperLevel.
		int level = progressManager.getLevel();
		String kontagentId = userModel.getPeakId();
		EventData eventData = createEventData(kontagentId);

		// The three optional fields are null, and the level goes out as its decimal string, e.g. 7
		// becomes "7".
		kontagentInterface.sendEventWithData("Golden Boot Bought", null, null, null, String.valueOf(level),
				kontagentId, eventData.toJsonString());
	}

    @Override
    public void onBoosterEvent(){
        int level = goalGameModel.getSelectedGoalkeeperLevel();
        String kontagentId = userModel.getPeakId();

        // One snapshot is built before the loop, so every booster event in this batch carries the
        // same payload.
        EventData eventData = createEventData(kontagentId);

        // Sends one BoosterTried event per cached entry, in the order they were cached, and
        // nothing at all when the list is empty. Booleans are encoded as "1"/"0", e.g. tried=true
        // with success=false gives fields "1", "0".
        for (BoosterData boosterData : boosterDataList) {
            kontagentInterface.sendEventWithData("BoosterTried", String.valueOf(boosterData.getBoosterType()), boosterData.isTried() ? "1" : "0", boosterData.isSuccess() ? "1" : "0", String.valueOf(level),
                    kontagentId, eventData.toJsonString());
            log.d("KontagentEventTracker : booster event" + " tried : " + boosterData.isTried() + " success =" + boosterData.isSuccess() + ", boosterType=" + boosterData.getBoosterType() );
        }

        // Clearing after the loop means the next call reports only boosters cached since this one.
        // If a send throws, the list keeps its entries.
        boosterDataList.clear();
    }
    @Override
    public void onLevelStart(boolean challenged){
        int level = goalGameModel.getSelectedGoalkeeperLevel();
        String kontagentId = userModel.getPeakId();

        EventData eventData = createEventData(kontagentId);

        // challenged goes out as "1" or "0" in the first field.
        kontagentInterface.sendEventWithData("LevelStart", challenged ? "1" : "0",  null, null, String.valueOf(level),
                kontagentId, eventData.toJsonString());
        log.d("KontagentEventTracker : onLevelStart level = "+ level + ", challenged =  "+ challenged);
    }
    @Override
    public void onLevelEnd(LevelData levelData){
        int level = goalGameModel.getSelectedGoalkeeperLevel();
        String kontagentId = userModel.getPeakId();

        EventData eventData = createEventData(kontagentId);
        // Attaches the level results so they go out inside the JSON payload. levelData must be
        // non-null, since getStars and toString are called on it.
        eventData.setLevelData(levelData);

        kontagentInterface.sendEventWithData("LevelEnd", String.valueOf(levelData.getStars()), null, null, String.valueOf(level),
                kontagentId, eventData.toJsonString());
        log.d("KontagentEventTracker : onLevelEnd level = "+ level + ", levelData=" + levelData.toString());
    }

    @Override
    public void onOfferPopup(boolean canceled) {
        int level = goalGameModel.getSelectedGoalkeeperLevel();
        String kontagentId = userModel.getPeakId();

        EventData eventData = createEventData(kontagentId);

        // Fields are the shot count, the goal count, then a flag inverted from canceled:
        // canceled=true sends "0", canceled=false sends "1".
        kontagentInterface.sendEventWithData("Offer", String.valueOf(goalGameModel.getShootCount()), String.valueOf(goalGameModel.getGoalCount()),
                canceled ? "0" :  "1", String.valueOf(level), kontagentId, eventData.toJsonString());
        log.d("KontagentEventTracker : onOfferPopup "+ " canceled="+canceled);
    }

    @Override
    public void onQuitGame(int remainingSeconds) {
        int level = goalGameModel.getSelectedGoalkeeperLevel();
        String kontagentId = userModel.getPeakId();

        EventData eventData = createEventData(kontagentId);

        // remainingSeconds is sent as the third field, after the shot and goal counts.
        kontagentInterface.sendEventWithData("QuitEvent", String.valueOf(goalGameModel.getShootCount()), String.valueOf(goalGameModel.getGoalCount()),
                String.valueOf(remainingSeconds), String.valueOf(level), kontagentId, eventData.toJsonString());
        log.d("KontagentEventTracker : onQuitGame "+ " remaining seconds ="+remainingSeconds);
    }

    @Override
    public void onFirstGoalInTutorial() {
        int level = goalGameModel.getSelectedGoalkeeperLevel();
        String kontagentId = userModel.getPeakId();

        EventData eventData = createEventData(kontagentId);

        kontagentInterface.sendEventWithData("FirstShootMade", null,  null, null, String.valueOf(level), kontagentId, eventData.toJsonString());
        log.d("KontagentEventTracker : onFirstGoalInTutorial");
    }

    @Override
    public void onFirstGoalWithSkillPointsInTutorial(){
        int level = goalGameModel.getSelectedGoalkeeperLevel();
        String kontagentId = userModel.getPeakId();

        EventData eventData = createEventData(kontagentId);

        kontagentInterface.sendEventWithData("FirstPointShootMade", null,  null, null, String.valueOf(level), kontagentId, eventData.toJsonString());
        log.d("KontagentEventTracker : onFirstGoalWithSkillPointsInTutorial");
    }

    @Override
    public void onBoosterEnabledInTutorial(){
        int level = goalGameModel.getSelectedGoalkeeperLevel();
        String kontagentId = userModel.getPeakId();

        EventData eventData = createEventData(kontagentId);

        kontagentInterface.sendEventWithData("FirstBoosterMade", null,  null, null, String.valueOf(level), kontagentId, eventData.toJsonString());
        log.d("KontagentEventTracker : onBoosterEnabledInTutorial");
    }
    @Override
    public void onFacebookConnect(){
        // Keeps this instance from sending the connect event more than once.
        if (facebookConnectEventSent) {
            log.d("Facebook connect event already sent for this session. skipping...");
        } else {
            final int level = progressManager.getLevel();
            final String kontagentId = userModel.getPeakId();

            // Built before the async request, so the level, peak id and base payload reflect the
            // moment of the call, not the moment of the callback.
            final EventData eventData = createEventData(kontagentId);
            ApplicationBuildInterface.GoogleAdvertisingIdListener googleAdvertisingIdListener = new ApplicationBuildInterface.GoogleAdvertisingIdListener(){
                @Override
                public void onAdvertisingIdReceived(String googleAdId) {
                    // Overwrites the device identifier set by createEventData with the advertising
                    // id, while the error path keeps the original identifier. The userModel values
                    // in the fields are read only when the callback runs.
                    eventData.setDeviceId(googleAdId);
                    kontagentInterface.sendEventWithData("FacebookConnect", userModel.getFacebookID(), userModel.hasAppleGameCenterId() ? "1" : "0", userModel.hasGooglePlusId() ? "1" : "0",
                            String.valueOf(level), kontagentId, eventData.toJsonString());
                }

                @Override
                public void onError(String errorMessage) {
                    kontagentInterface.sendEventWithData("FacebookConnect", userModel.getFacebookID(), userModel.hasAppleGameCenterId() ? "1" : "0", userModel.hasGooglePlusId() ? "1" : "0",
                            String.valueOf(level), kontagentId, eventData.toJsonString());
                }
            };
            // The send happens only inside the listener, so whether and when the event goes out
            // depends on buildInterface calling one of its two methods.
            buildInterface.getGoogleAdvertisingId(googleAdvertisingIdListener);

            log.d("KontagentEventTracker : onFacebookConnect");

            // Set right after the id is requested, not when the callback sends, so a later call is
            // skipped even if the callback has not fired yet.
            facebookConnectEventSent = true;
        }
    }

    @Override
    public void onAppleGameCenterConnect(){
    }

    @Override
    public void onGooglePlusConnect() {
        // Same flow as onFacebookConnect but with no send-once flag, so every call requests the id
        // and sends again.
        final int level = progressManager.getLevel();
        final String kontagentId = userModel.getPeakId();

        final EventData eventData = createEventData(kontagentId);

        ApplicationBuildInterface.GoogleAdvertisingIdListener googleAdvertisingIdListener = new ApplicationBuildInterface.GoogleAdvertisingIdListener(){
            @Override
            public void onAdvertisingIdReceived(String googleAdId) {
                eventData.setDeviceId(googleAdId);
                // The three fields are "1"/"0" flags for whether a Facebook, a Game Center and a
                // Google Plus id are present.
                kontagentInterface.sendEventWithData("GoogleConnect", userModel.hasFacebookId() ? "1" : "0", userModel.hasAppleGameCenterId() ? "1" : "0", userModel.hasGooglePlusId() ? "1" : "0",
                        String.valueOf(level), kontagentId, eventData.toJsonString());
            }

            @Override
            public void onError(String errorMessage) {
                kontagentInterface.sendEventWithData("GoogleConnect", userModel.hasFacebookId() ? "1" : "0", userModel.hasAppleGameCenterId() ? "1" : "0", userModel.hasGooglePlusId() ? "1" : "0",
                        String.valueOf(level), kontagentId, eventData.toJsonString());
            }
        };
        buildInterface.getGoogleAdvertisingId(googleAdvertisingIdListener);

        log.d("KontagentEventTracker : onGooglePlusConnect");
    }

    @Override
    public void onGameCenterConnect() {

        final int level = progressManager.getLevel();
        final String kontagentId = userModel.getPeakId();

        final EventData eventData = createEventData(kontagentId);

        // Sent synchronously, so the payload keeps the device id from createEventData. The third
        // field carries the game-center id string rather than a flag.
        kontagentInterface.sendEventWithData("GoogleConnect", userModel.hasFacebookId() ? "1" : "0", userModel.hasAppleGameCenterId() ? "1" : "0", userModel.getGameCenterID(),
                String.valueOf(level), kontagentId, eventData.toJsonString());

        log.d("KontagentEventTracker : onGameCenterConnect");
    }

    @Override
    public void onSocialRequestSent(SocialRequestType requestType) {
        final int level = progressManager.getLevel();
        final String kontagentId = userModel.getPeakId();

        final EventData eventData = createEventData(kontagentId);

        // requestType's numeric code is the only extra field. requestType must be non-null.
        kontagentInterface.sendEventWithData("SocReqSent",
                String.valueOf(requestType.getCode()), null, null,
                String.valueOf(level), kontagentId, eventData.toJsonString());
        log.d("KontagentEventTracker : onSocialRequestSent level = "+ level + ", requestType=" + requestType);
    }

    @Override
    public void onOutOfLives() {
        final int level = progressManager.getLevel();
        final String kontagentId = userModel.getPeakId();
        final EventData eventData = createEventData(kontagentId);

        kontagentInterface.sendEventWithData("OutofLive", null, null, null, String.valueOf(level), kontagentId, eventData.toJsonString());
        log.d("KontagentEventTracker : onOutOfLives");
    }

    @Override
    public void onPurchaseSuccess(PurchaseSuccessEvent purchaseSuccessEvent) {
        final int level = progressManager.getLevel();
        final String kontagentId = userModel.getPeakId();
        final EventData eventData = createEventData(kontagentId);
        // Purchase details go into the JSON payload and, as sku and price, into the first two
        // fields.
        eventData.setPurchaseSuccessEvent(purchaseSuccessEvent);

        kontagentInterface.sendEventWithData("RawPurchase", purchaseSuccessEvent.getSku(), purchaseSuccessEvent.getPrice(), null,
                String.valueOf(level), kontagentId, eventData.toJsonString());
        log.d("KontagentEventTracker : onPurchaseSuccess");
    }

    @Override
    public void onEvent(String eventName) {
        final String kontagentId = userModel.getPeakId();
        final EventData eventData = createEventData(kontagentId);

        // Generic events carry no extra fields and a fixed level string of "0". The payload still
        // holds the progress level through createEventData.
        kontagentInterface.sendEventWithData(eventName, null, null, null, "0", kontagentId, eventData.toJsonString());
        log.d("KontagentEventTracker : event " + eventName);
    }

    @Override
    public void onOneTimeEvent(String eventName) {
        // The key is prefixed per event name, e.g. "Tutorial" becomes
        // "KONTAGENT_ONE_TIME_EVENT_Tutorial". It is kept in preferencesInterface rather than in a
        // field like facebookConnectEventSent.
        final String keyName = "KONTAGENT_ONE_TIME_EVENT_" + eventName;
        if (!preferencesInterface.getBoolean(keyName, false)) {
            log.d("KontagentEventTracker : one time event " + eventName);
            onEvent(eventName);
            // The key is marked only after onEvent returns, so if sending throws, the event is
            // attempted again on the next call.
            preferencesInterface.putBoolean(keyName, true);
        }
    }

    /**
     * build the base event data structure
     */
    private EventData createEventData(final String kontagentId){
        // Every call makes a new EventData, and callers then add event-specific parts (level data,
        // purchase, advertising id) before serialising. The level set here always comes from
        // progressManager, which can differ from the level string the caller sends as a field.
        final EventData eventData = new EventData();
        eventData.setPeakId(kontagentId);
        eventData.setAppVersion(buildInterface.getAppVersion());
        eventData.setDeviceId(uuIdInterface.getDeviceIdentifier());
        eventData.setFacebookId(userModel.getFacebookID());
        eventData.setGooglePlusId(userModel.getGooglePlusID());
        eventData.setLevel(progressManager.getLevel());
        eventData.setStars(progressManager.getTotalStarCount());
        eventData.setLives(lifeManager.getLifeCount());
        eventData.setPayer(userModel.isPayer());
        eventData.setHasGoldenBoot(lifeManager.hasGoldenBoot());
        return eventData;
    }

    @Override
    public void cacheBoosterData(BoosterData boosterData) {
        // Entries are neither limited nor de-duplicated, and stay until onBoosterEvent flushes
        // them.
        boosterDataList.add(boosterData);
    }
}
