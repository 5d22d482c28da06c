/*
 * Connects game code to a social backend. Outgoing calls go to SocialConnectorInterface, most of
 * them stamped with the stored peakId. The connector answers through the listener callbacks below,
 * which parse the JSON result and post typed events on the Otto bus. Four values (peakId, payer,
 * secondary-auth and rated flags) live in fields and are mirrored as strings in secure
 * preferences. init() must run first: it migrates an older combined user record and loads the
 * stored values, and hasPeakUser() then gates several requests until authentication saves a
 * peakId.
 */
package net.renroria.mobile.goal.core.social;

import com.squareup.otto.Bus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import net.renroria.mobile.android.common.util.SecurePreferencesInterface;
import net.renroria.mobile.android.localization.LocalizationManager;
import net.renroria.mobile.android.log.Logger;
import net.renroria.mobile.goal.core.Constants;
import net.renroria.mobile.goal.core.SocialConstants;
import net.renroria.mobile.goal.core.model.FriendDataModel;
import net.renroria.mobile.goal.core.model.LeaderboardDataModel;
import net.renroria.mobile.goal.core.model.LifeTransferBulkDataModel;
import net.renroria.mobile.goal.core.model.LifeTransferDataModel;
import net.renroria.mobile.goal.core.model.UserModel;
import net.renroria.mobile.goal.core.social.event.AppRatingRequestCompletedEvent;
import net.renroria.mobile.goal.core.social.event.BoosterSaveFailedEvent;
import net.renroria.mobile.goal.core.social.event.BulkLeaderBoardDataReceivedEvent;
import net.renroria.mobile.goal.core.social.event.FacebookAuthenticationCompletedEvent;
import net.renroria.mobile.goal.core.social.event.FacebookFriendScoresRetrievedEvent;
import net.renroria.mobile.goal.core.social.event.LifeCountUpdateFailedEvent;
import net.renroria.mobile.goal.core.social.event.MyInboxDataRetrievedEvent;
import net.renroria.mobile.goal.core.social.event.ScoreSubmitCompletedEvent;
import net.renroria.mobile.goal.core.social.event.SecondaryUserAuthenticationCompletedEvent;
import net.renroria.mobile.goal.core.social.event.SyncCompletedEvent;
import net.renroria.mobile.goal.core.social.event.SyncDataReceivedEvent;
import net.renroria.mobile.goal.core.social.model.SyncDataModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SocialMessenger implements SocialConnectorInterface.SocialConnectorListener {
    /**
     * Preference keys. Every value is stored as a string, and booleans are written as
     * Boolean.toString(), so they are "true" or "false".
     */
    private static final String PEAK_ID = "PEAK_ID";
    private static final String IS_PAYER = "IS_PAYER";
    private static final String SECONDARY_AUTHENTICATED = "SECONDARY_AUTHENTICATED";
    private static final String RATED_THE_GAME = "RATED_THE_GAME";
    /**
     * An empty string means no backend user exists yet. The value is set by Facebook
     * authentication, by the legacy migration or by setPeakId.
     */
    private String peakId;
    private boolean isPayer;
    private boolean isSecondaryAuthenticated;
    private boolean ratedTheGame;

    private SocialConnectorInterface socialConnector;
    private Logger log;
    private Bus bus;
    private SecurePreferencesInterface securePreferences;
    private LocalizationManager localizationManager;

    @Inject
    public SocialMessenger(SocialConnectorInterface socialConnector, Bus bus, Logger log, SecurePreferencesInterface securePreferences, LocalizationManager localizationManager) {
        this.socialConnector = socialConnector;
        // The listener is registered in the constructor, so connector callbacks can arrive here
        // before init() has loaded the stored fields.
        this.socialConnector.setListener(this);
        this.log = log;
        this.bus = bus;
        this.securePreferences = securePreferences;
        this.localizationManager = localizationManager;
    }

    /**
     * Until this runs, peakId is null and the flags are false. hasPeakUser() treats the null case
     * as having no user.
     */
    public void init() {
        loadMemory();
    }

    private void loadMemory() {
        // Migration must come first, so that the reads below pick up the peakId and payer flag it
        // may have just written.
        applyBackwardCompatibilityChecks();
        peakId = securePreferences.getString(PEAK_ID, "");
        // Boolean.parseBoolean returns true only for "true", ignoring case. Any other stored text,
        // or the default, reads as false.
        isPayer = Boolean.parseBoolean(securePreferences.getString(IS_PAYER, Boolean.FALSE.toString()));
        isSecondaryAuthenticated = Boolean.parseBoolean(securePreferences.getString(SECONDARY_AUTHENTICATED, Boolean.FALSE.toString()));
        ratedTheGame = Boolean.parseBoolean(securePreferences.getString(RATED_THE_GAME, Boolean.FALSE.toString()));

        log.d("Social Messenger Load Memory ==> peakId : " + peakId);
        log.d("Social Messenger Load Memory ==> isPayer : " + isPayer);
        log.d("Social Messenger Load Memory ==> isSecondaryAuthenticated : " + isSecondaryAuthenticated);
        log.d("Social Messenger Load Memory ==> ratedTheGame : " + ratedTheGame);
    }

    /**
     * Migrates the legacy "PEAK_USER_DATA" JSON record into the separate keys. For example,
     * {"peakId":"p1","numberOfPurchase":2} saves peakId "p1" and sets the payer flag. With
     * numberOfPurchase 0, the payer flag is left as it was. If parsing fails, the record is kept,
     * so the migration is tried again on every load.
     */
    private void applyBackwardCompatibilityChecks() {
        String peakUserData = securePreferences.getString("PEAK_USER_DATA", "");
        log.d("PEAK_USER_DATA : " + peakUserData);
        if (!peakUserData.equals("")) {
            try {
                JSONObject backwardCompatPeakUserObject = new JSONObject(peakUserData);
                String peakId = backwardCompatPeakUserObject.getString("peakId");
                // Both reads happen before anything is saved. A missing "peakId" or
                // "numberOfPurchase" throws JSONException, and then nothing is written.
                boolean payer = (backwardCompatPeakUserObject.getInt("numberOfPurchase") > 0) ? true : false;
                savePeakId(peakId);
                if(payer) {
                    saveIsPayer();
                }
                log.d("PeakID from backward compat checks : " + peakId);
                log.d("IsPayer from backward compat checks : " + payer);
                // Clearing the record to an empty string makes the check above skip the migration
                // on later loads.
                securePreferences.putString("PEAK_USER_DATA", "");
            } catch (JSONException e) {
                log.e("Backward compat peakUserData is incomatible!", e);
            }
        }
    }

    /**
     * Returns the Google+ ID when the user logged in with Google, otherwise the Game Center ID for
     * a Game Center login, otherwise an empty string. Google takes priority if both flags are set.
     */
    private String setSecondaryId(UserModel userModel) {
        return userModel.isGoogleLogin() ? userModel.getGooglePlusID() : (userModel.isGameCenterLogin() ? userModel.getGameCenterID() : "");
    }

    public void authenticateFacebookUser(UserModel userModel, int lifeCount, String deviceIdentifier) {
        // Runs only while no peakId is stored. The result arrives in
        // onFacebookUserAuthenticationCompleted, which saves the new peakId. The stored rated flag
        // is sent along with the request.
        if (!hasPeakUser()) {
            String secondaryId = setSecondaryId(userModel);
            log.d("authenticateFacebookUser ==> secondaryId : " + secondaryId + " lifeCount : " + lifeCount);
            socialConnector.authenticateFacebookUser(userModel.getFacebookID(), secondaryId, userModel.getDisplayName(), lifeCount, deviceIdentifier, ratedTheGame);
        }
    }

    public void authenticateSecondaryUser(String id, String facebookId) {
        log.d("authenticateSecondaryUser ==> id : " + id + " facebookId : " + facebookId);
        // There are three cases. With a peakId and no link yet, the connector is asked to link the
        // account. Without a peakId, the link is only marked locally. If already linked, nothing
        // happens.
        if (hasPeakUser() && !isSecondaryAuthenticated()) {
            log.d("Authenticate secondary account");
            socialConnector.authenticateSecondaryAccount(peakId, id, facebookId);
        } else if (!hasPeakUser()) {
            saveSecondaryAccount();
        }
    }

    public void submitScore(String leaderboardId, long score, int star) {
        // This call and the ones below that pass peakId do not check hasPeakUser(), so before
        // authentication they send an empty peakId.
        socialConnector.submitScore(peakId, leaderboardId, score, star);
    }

    public void retrieveFacebookFriendScores(String leaderboardId,
                                             List<String> friendFacebookIDs) {
        socialConnector.retrieveFacebookFriendScores(leaderboardId, friendFacebookIDs);
    }

    /**
     * Builds a localized title, plus a text that fills in the user's name and the goalkeeper name
     * looked up from leaderboardId. The application type goes along with the message.
     */
    public void updateFriendPassedInfo(ArrayList<String> friendFacebookIdList, String leaderboardId, String userName) {
        String messageTitle =  localizationManager.getString("friend_passed_notif_header");
        String goalkeeperName = SocialConstants.findGoalkeeperNameByLeaderboardId(leaderboardId);
        String messageText =  localizationManager.getString("notification_friend_passed", userName, goalkeeperName);

        socialConnector.updateFriendPassedInfo(peakId, friendFacebookIdList, leaderboardId,
                messageTitle, messageText, goalkeeperName, userName, Constants.getApplicationType());
    }

    public void removeFriendPassedInfo(String leaderboardId) {
        socialConnector.removeFriendPassedInfo(peakId, leaderboardId);
    }

    public void retrieveBulkLeaderBoardDataForMe(List<String> leaderboardIdList) {
        socialConnector.retrieveBulkLeaderBoardDataForMe(peakId, leaderboardIdList);
    }

    public void getSyncData() {
        socialConnector.getSyncData(peakId);
    }

    public void updateSyncData(SyncDataModel syncDataModel) {
        // The model is serialized to a JSON string before it is sent. The matching read path is
        // onSyncDataReceived.
        String jsonString = syncDataModel.toJsonString();
        socialConnector.updateSyncData(peakId, jsonString);
    }

    public void incrementLifeCountByOne() {
        // Without a peak user, the call is skipped silently. onLifeUpdateFailed turns a reported
        // failure into a LifeCountUpdateFailedEvent.
        if (hasPeakUser()) {
            socialConnector.incrementLifeCountByOne(peakId);
        }
    }

    public void decrementLifeCountByOne() {
        if (hasPeakUser()) {
            socialConnector.decrementLifeCountByOne(peakId);
        }
    }

    public void unlockBooster(String boosterId) {
        // onBoosterUnlockFailed turns a reported failure into a BoosterSaveFailedEvent carrying
        // the same boosterId.
        socialConnector.unlockBooster(peakId, boosterId);
    }

    public void sendLifeRequest(LifeTransferDataModel lifeTransferModel) {
        log.d("SendLifeRequest ==> lifeTransferModel : " + lifeTransferModel);

        LifeTransferDataModel.LifeTransferType lifeTransferType = lifeTransferModel.getType();
        String messageTitle = localizationManager.getString("life_notif_header");
        // The text key is built from the type name: a type named X uses "notification_X". Each
        // LifeTransferType therefore needs a matching localization entry, which is filled with the
        // sender name.
        String messageText = localizationManager.getString("notification_" + lifeTransferType.toString(), lifeTransferModel.getSenderName());

        socialConnector.sendLifeRequest(lifeTransferModel.getFromFacebookId(),
                lifeTransferModel.getToFacebookId(), lifeTransferModel.getTime(),
                lifeTransferType.toString(), messageTitle, messageText,
                lifeTransferModel.getSenderName(), Constants.getApplicationType());
    }

    /**
     * Bulk variant. Sender name, type, sender id and time all come from the embedded single model,
     * and the receivers come from getReceiverList(). Every receiver gets the same title and text.
     */
    public void sendLifeRequest(LifeTransferBulkDataModel lifeTransferBulkDataModel) {
        log.d("SendLifeRequest ==> lifeTransferBulkDataModel : " + lifeTransferBulkDataModel);

        String senderName = lifeTransferBulkDataModel.getLifeTransferDataModel().getSenderName();
        LifeTransferDataModel.LifeTransferType lifeTransferType = lifeTransferBulkDataModel.getLifeTransferDataModel().getType();
        String fromFacebookId = lifeTransferBulkDataModel.getLifeTransferDataModel().getFromFacebookId();
        long time = lifeTransferBulkDataModel.getLifeTransferDataModel().getTime();
        List<String> toFacebookIdList = lifeTransferBulkDataModel.getReceiverList();

        String messageTitle = localizationManager.getString("life_notif_header");
        String messageText = localizationManager.getString("notification_" + lifeTransferType.toString(), senderName);

        socialConnector.sendLifeRequest(fromFacebookId, toFacebookIdList, time,
                lifeTransferType.toString(), messageTitle, messageText, senderName, Constants.getApplicationType());
    }

    public void retrieveMyInboxData(String facebookId) {
        // This is gated on having a peak user, but it sends the given facebookId rather than the
        // peakId.
        if (hasPeakUser()) {
            socialConnector.retrieveMyInboxData(facebookId);
        }
    }

    public void verifyAndLoadLife(String facebookId, String secondaryId, String deviceIdentifier, String signature,
                                  String token, String productId, String orderId, SocialConnectorInterface.SocialConnectorIabVerificationListener listener) {
        // The verification result goes to the given listener, not to this class's callbacks or the
        // bus.
        socialConnector.verifyAndLoadLife(peakId, facebookId, secondaryId, deviceIdentifier, signature, token, productId, orderId, listener);
    }

    public void deleteLifeRequest(LifeTransferDataModel lifeTransferData) {
        // A request is identified by sender, receiver, time and type name. These are the same
        // fields that onRetrieveMyInboxDataCompleted parses for each inbox row.
        socialConnector.deleteLifeRequest(lifeTransferData.getFromFacebookId(), lifeTransferData.getToFacebookId(),
                lifeTransferData.getTime(), lifeTransferData.getType().toString());
    }

    public void giveAppRatingGift() {
        // On success, onAppRatingGiftRequestCompleted stores the rated flag.
        socialConnector.giveAppRatingGift(peakId);
    }

    // region Getters&Setters
    public boolean hasPeakUser() {
        // A null value, as before init(), and an empty string both count as having no user.
        return peakId != null && !"".equals(peakId);
    }

    public boolean isPayer() {
        return isPayer;
    }

    public void saveIsPayer() {
        // The preference is written only on the first change from false. Nothing in this class
        // sets the flag back to false.
        if(!isPayer) {
            isPayer = true;
            securePreferences.putString(IS_PAYER, Boolean.TRUE.toString());
        }
    }

    public void savePeakId(String peakId) {
        // Saves both in memory and in preferences, unlike setPeakId, which only changes the field.
        this.peakId = peakId;
        securePreferences.putString(PEAK_ID, peakId);
    }
    // endregion

    //region Social Connector Callback Methods
    @Override
    public void onFacebookUserAuthenticationCompleted(String resultJsonString, boolean success) {
        // On success, it saves the returned peakId, registers the installation with it, and posts
        // the event with the newUser and payer values. The payer value is only passed on in the
        // event, not stored. The peakId is saved before newUser and payer are read, so if either
        // is missing, the id stays stored even though a failure event is posted.
        log.d("onFacebookUserAuthenticationCompleted ==> resultJsonString : " + resultJsonString + " success : " + success);
        if (success) {
            try {
                log.d("Facebook User authentication success!");
                JSONObject resultJson = new JSONObject(resultJsonString);

                savePeakId(resultJson.getString("peakId"));
                boolean newUser = resultJson.getBoolean("newUser");
                boolean payer = resultJson.getBoolean("payer");
                socialConnector.updateInstallation(peakId);

                log.d("PeakUserId : " + peakId);
                bus.post(new FacebookAuthenticationCompletedEvent(success, peakId, newUser, payer));
            } catch (JSONException e) {
                log.e("onFacebookUserAuthenticationCompleted : error occured!", e);
                bus.post(new FacebookAuthenticationCompletedEvent(false, null, false, false));
            }
        } else {
            log.e("onFacebookUserAuthenticationCompleted : error occured!");
            bus.post(new FacebookAuthenticationCompletedEvent(false, null, false, false));
        }
    }

    /**
     * Nothing is posted when result is false. The secondary flag is saved before the body is
     * parsed, so a malformed or null body still leaves the account marked linked and posts
     * alreadyUpdated as false. Any exception is caught here, not just JSONException.
     */
    @Override
    public void onSecondaryUserAuthenticationCompleted(String resultJsonString, boolean result) {
        log.d("onSecondaryUserAuthenticationCompleted ==> resultJsonString : " + resultJsonString + " result : " + result);
        if (result) {
            try {
                saveSecondaryAccount();
                boolean alreadyUpdated = new JSONObject(resultJsonString).getBoolean("alreadyUpdated");
                bus.post(new SecondaryUserAuthenticationCompletedEvent(alreadyUpdated, result));
            } catch (Exception e) {
                bus.post(new SecondaryUserAuthenticationCompletedEvent(false, result));
            }
        }
    }

    /**
     * Marks the secondary account as linked in both the field and preferences.
     * logoutSecondaryAccount is the only place that clears it.
     */
    private void saveSecondaryAccount() {
        isSecondaryAuthenticated = true;
        securePreferences.putString(SECONDARY_AUTHENTICATED, Boolean.TRUE.toString());
    }

    @Override
    public void onScoreSubmitCompleted(boolean result) {
        bus.post(new ScoreSubmitCompletedEvent(result));
    }

    @Override
    public void onFacebookFriendScoresReceived(String facebookFriendJsonData,
                                               boolean success) {
        // Starts as an empty string, so failure events posted before the id is parsed carry "".
        String leaderboardId = "";
        try {

            if(success) {
                JSONObject resultJson = new JSONObject(facebookFriendJsonData);
                JSONArray resultList = resultJson.getJSONArray("resultList");
                List<FriendDataModel> friendDataModelList = new ArrayList<FriendDataModel>();
                leaderboardId = resultJson.getString("leaderboardId");
                // Each row needs score, star, facebookId and userName. A single missing key
                // throws, and the whole list is dropped in favor of a failure event.
                for(int i=0; i<resultList.length(); i++) {
                    JSONObject friendScore = resultList.getJSONObject(i);
                    long score = friendScore.getLong("score");
                    int star = friendScore.getInt("star");
                    LeaderboardDataModel leaderboardData = new LeaderboardDataModel(score, star, leaderboardId);
                    String facebookId = friendScore.getString("facebookId");
                    String userName = friendScore.getString("userName");
                    FriendDataModel friend = new FriendDataModel();
                    friend.setLeaderboardData(leaderboardData);
                    friend.setFacebookId(facebookId);
                    friend.setUserName(userName);
                    friendDataModelList.add(friend);
                }
                bus.post(new FacebookFriendScoresRetrievedEvent(friendDataModelList, leaderboardId, true));
            } else {
                bus.post(new FacebookFriendScoresRetrievedEvent(null ,leaderboardId ,false));
            }
        } catch (JSONException e) {
            bus.post(new FacebookFriendScoresRetrievedEvent(null ,leaderboardId ,false));
        }
    }

    /**
     * "resultList" is required. "passedFriendList" is optional, and when absent the event carries
     * Collections.emptyList(), which is immutable.
     */
    @Override
    public void onBulkLeaderboardDataReceived(String bulkLeaderboardData, boolean success) {
        try {
            if ( success ) {
                JSONObject resultJson = new JSONObject(bulkLeaderboardData);
                JSONArray resultList = resultJson.getJSONArray("resultList");
                List<LeaderboardDataModel> leaderboardDataModelList = fillLeaderboardDataModelList(resultList);
                List<FriendDataModel> passedFriendDataModelList = Collections.emptyList();
                if (resultJson.has("passedFriendList")) {
                    JSONArray passedFriendList = resultJson.getJSONArray("passedFriendList");
                    passedFriendDataModelList = fillPassedFriendList(passedFriendList);
                }

                bus.post(new BulkLeaderBoardDataReceivedEvent(leaderboardDataModelList, passedFriendDataModelList, true));
            } else {
                bus.post(new BulkLeaderBoardDataReceivedEvent(null, null, false));
            }
        } catch (JSONException e) {
            bus.post(new BulkLeaderBoardDataReceivedEvent(null, null, false));
        }
    }

    /**
     * Converts each entry into a FriendDataModel whose leaderboard data comes from that entry's
     * own leaderboardId, score and star. A missing key throws and fails the caller.
     */
    private List<FriendDataModel> fillPassedFriendList(JSONArray passedFriendList) throws JSONException {
        List<FriendDataModel> passedFriendDataModelList = new ArrayList<FriendDataModel>();
        for(int i = 0; i < passedFriendList.length(); i++ ) {
            JSONObject passedFriend = passedFriendList.getJSONObject(i);
            String facebookId = passedFriend.getString("facebookId");
            String userName = passedFriend.getString("userName");
            String leaderboardId = passedFriend.getString("leaderboardId");
            long score = passedFriend.getLong("score");
            int star = passedFriend.getInt("star");

            FriendDataModel friendDataModel = new FriendDataModel();
            friendDataModel.setFacebookId(facebookId);
            friendDataModel.setUserName(userName);
            LeaderboardDataModel friendLeaderboardDataModel = new LeaderboardDataModel(score, star, leaderboardId);
            friendDataModel.setLeaderboardData(friendLeaderboardDataModel);

            passedFriendDataModelList.add(friendDataModel);
        }
        return passedFriendDataModelList;
    }

    /**
     * Builds one model per entry and attaches the passed friend's id and name. The JSON keys are
     * read exactly as spelled here, so they must match the response.
     */
    private List<LeaderboardDataModel> fillLeaderboardDataModelList(JSONArray resultList) throws JSONException {
        List<LeaderboardDataModel> leaderboardDataModelList = new ArrayList<LeaderboardDataModel>();
        for(int i=0; i<resultList.length(); i++) {
            JSONObject leaderboardDataJSON = resultList.getJSONObject(i);
            long score = leaderboardDataJSON.getLong("score");
            int star = leaderboardDataJSON.getInt("star");
            String leaderboardId = leaderboardDataJSON.getString("leaderboardId");
            String passedFriendFacebookId = leaderboardDataJSON.getString("pasedFriendFBId");
            String pasedFriendName = leaderboardDataJSON.getString("pasedFriendName");
            LeaderboardDataModel leaderboardData = new LeaderboardDataModel(score, star, leaderboardId);
            leaderboardData.setPassedFriendFBId(passedFriendFacebookId);
            leaderboardData.setPassedFriendName(pasedFriendName);
            leaderboardDataModelList.add(leaderboardData);
        }
        return leaderboardDataModelList;
    }

    /**
     * A failure, or a JSONException, posts Collections.EMPTY_LIST. That list is raw and immutable,
     * and on a parse error the success flag is false.
     */
    @Override
    public void onRetrieveMyInboxDataCompleted(String resultJsonData, boolean success) {
        try {
            if (success) {
                JSONObject resultJson = new JSONObject(resultJsonData);
                JSONArray inboxArray = resultJson.getJSONArray("inboxList");
                List<LifeTransferDataModel> inboxList = new ArrayList<LifeTransferDataModel>();

                for (int i=0; i<inboxArray.length(); i++) {
                    JSONObject inboxRow = inboxArray.getJSONObject(i);
                    String from = inboxRow.getString("from");
                    String to = inboxRow.getString("to");
                    // The type string must equal an enum constant name exactly, because valueOf
                    // matches case-sensitively.
                    LifeTransferDataModel.LifeTransferType type = LifeTransferDataModel.LifeTransferType.valueOf(inboxRow.getString("type"));
                    long time = inboxRow.getLong("time");

                    // The sender name is set to an empty string, since inbox rows carry only from,
                    // to, type and time.
                    LifeTransferDataModel lifeTransferData = new LifeTransferDataModel("", from, to, type, time);
                    inboxList.add(lifeTransferData);
                }

                bus.post(new MyInboxDataRetrievedEvent(inboxList, success));
            } else {
                bus.post(new MyInboxDataRetrievedEvent(Collections.EMPTY_LIST ,success));
            }
        } catch (JSONException e) {
            bus.post(new MyInboxDataRetrievedEvent(Collections.EMPTY_LIST ,false));
        }
    }


    /**
     * On success, it parses the leaderboard, booster, configuration, life count and golden boot
     * values and posts SyncDataReceivedEvent. On failure, it posts SyncCompletedEvent(false)
     * instead. Subscribers to SyncCompletedEvent can therefore get failures from here and results
     * from onSyncCompleted.
     */
    @Override
    public void onSyncDataReceived(String syncData, boolean success) {
        try {
            if(success) {
                log.d("Sync data : " + syncData);
                JSONObject resultJson = new JSONObject(syncData);
                JSONObject syncModelJSON = resultJson.getJSONObject("syncModel");
                JSONArray leaderboardDataArray = syncModelJSON.getJSONArray("leaderboardData");
                JSONArray boosterDataArray = syncModelJSON.getJSONArray("boosterData");
                JSONArray configurationArray = syncModelJSON.getJSONArray("configuration");
                int lifeCount = syncModelJSON.getInt("lifeCount");
                boolean hasGoldenBoot = syncModelJSON.getBoolean("hasGoldenBoot");

                List<LeaderboardDataModel> leaderboardDataModelList = new ArrayList<LeaderboardDataModel>();
                // Only score, star and leaderboardId are read here. Unlike the bulk path, no
                // passed-friend fields are set.
                for(int i=0; i<leaderboardDataArray.length(); i++) {
                    JSONObject leaderboardDataJSON = leaderboardDataArray.getJSONObject(i);
                    long score = leaderboardDataJSON.getLong("score");
                    int star = leaderboardDataJSON.getInt("star");
                    String leaderboardId = leaderboardDataJSON.getString("leaderboardId");
                    LeaderboardDataModel leaderboardData = new LeaderboardDataModel(score, star, leaderboardId);
                    leaderboardDataModelList.add(leaderboardData);
                }

                List<String> boosterDataList = new ArrayList<String>();
                for(int i=0; i<boosterDataArray.length(); i++) {
                    String boosterId = boosterDataArray.getString(i);
                    boosterDataList.add(boosterId);
                }

                // Configuration is a list of name/value pairs. If a name appears twice, the later
                // value overwrites the earlier one.
                Map<String, String> configuration = new HashMap<String, String>();
                for(int i=0; i<configurationArray.length(); i++) {
                    JSONObject object = configurationArray.getJSONObject(i);
                    configuration.put(object.getString("name"), object.getString("value"));
                }


                SyncDataModel syncDataModel = new SyncDataModel(leaderboardDataModelList, boosterDataList, configuration, lifeCount, hasGoldenBoot);
                bus.post(new SyncDataReceivedEvent(syncDataModel));
            } else {
                log.e("Sync data couldn't be received");
                bus.post(new SyncCompletedEvent(success));
            }
        } catch (JSONException e) {
            log.e("Sync data format is not acceptable!", e);
            bus.post(new SyncCompletedEvent(false));
        }
    }

    public boolean isSecondaryAuthenticated() {
        return isSecondaryAuthenticated;
    }

    /**
     * After this, the next authenticateSecondaryUser call with a stored peakId asks the connector
     * to link the account again.
     */
    public void logoutSecondaryAccount() {
        isSecondaryAuthenticated = false;
        securePreferences.putString(SECONDARY_AUTHENTICATED, Boolean.FALSE.toString());
    }

    @Override
    public void onLifeUpdateFailed(int lifeAmount) {
        bus.post(new LifeCountUpdateFailedEvent(lifeAmount));
    }

    @Override
    public void onBoosterUnlockFailed(String boosterId) {
        bus.post(new BoosterSaveFailedEvent(boosterId));
    }

    /**
     * The event is posted before the flag is stored. A subscriber run during post would still see
     * isRatedTheGame() return false.
     */
    @Override
    public void onAppRatingGiftRequestCompleted(boolean success) {
        bus.post(new AppRatingRequestCompletedEvent(success));
        if (success) {
            saveGameRatedInfo();
        }
    }

    @Override
    public void onSyncCompleted(boolean success) {
        bus.post(new SyncCompletedEvent(success));
    }

    /**
     * Also sent with each Facebook authentication request, as the ratedTheGame argument.
     */
    public void saveGameRatedInfo() {
        ratedTheGame = true;
        securePreferences.putString(RATED_THE_GAME, Boolean.TRUE.toString());
    }

    public String getPeakId() {
        return peakId;
    }

    public boolean isRatedTheGame() {
        return ratedTheGame;
    }

    /**
     * Changes only the field. The stored preference keeps its old value, and the next init()
     * reloads that old value.
     */
    public void setPeakId(String peakId) {
        this.peakId = peakId;
    }
    //endregion
}
