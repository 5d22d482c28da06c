/*
 * Declares the operations the game calls on a social backend: sync data, scores and leaderboards,
 * lives and life requests, inbox, purchase verification and account sign-in. Every request method
 * returns void, so outcomes can only come back through the SocialConnectorListener registered with
 * setListener, or, for verifyAndLoadLife, through the listener passed with the call.
 */
package net.renroria.mobile.goal.core.social;

import java.util.List;

public interface SocialConnectorInterface {

    /**
     * Fields in an interface are implicitly public, static and final, so implementers and callers
     * share this one string.
     */
    public static final String SECONDARY_ACCOUNT_PARAM_NAME = "secondaryAccountColumn";

    public void setListener(SocialConnectorListener listener);

    public void getSyncData(String userID);

    public void updateSyncData(String userID, String syncData);

    public void submitScore(String userID, String leaderboardID, long score, int level);

    public void unlockBooster(String userID, String boosterID);

    public void retrieveMyInboxData(String userID);

    /**
     * This is overloaded with the list version below. Here worldId is a long, while
     * verifyAndLoadLife takes it as a String, so callers must convert between the two.
     */
    public void sendLifeRequest(String userID, String receiverID, long worldId, String accountType, String facebookId, String googleplusId, String gamecenterId,String admGameId);

    public void sendLifeRequest(String userID, List<String> receiverIDList, long worldId, String accountType, String facebookId, String googleplusId, String gamecenterId,String admGameId);

    public void deleteLifeRequest(String userID, String inboxID, long worldId, String type);

    public void giveAppRatingGift(String userID);

    public void decrementLifeCountByOne(String userID);

    public void incrementLifeCountByOne(String userID);

    /**
     * Unlike the other requests, this takes its own listener, so its result is not routed through
     * the one set with setListener.
     */
    public void verifyAndLoadLife(String userID,
                                  String receiverID,
                                  String worldId,
                                  String storeName,
                                  String packageName,
                                  String productID,
                                  String purchaseToken,
                                  String receiptData,
                                  SocialConnectorIabVerificationListener socialConnectorIabVerificationListener);

    public void updateInstallation(String installationID);

    public void authenticateFacebookUser(String userID, String facebookAccessToken, String email, int age, String webViewUserAgent, boolean welcomeGiftRedeemedRego);

    public void authenticateSecondaryAccount(String accountType, String accountId, String accessToken);

    public void retrieveFacebookFriendScores(String userID, List<String> friendList);

    public void retrieveBulkLeaderBoardDataForMe(String userID, List<String> leaderboardList);

    public void updateFriendPassedInfo(String userID, List<String> friendList, String facebookId, String googlePlusId, String gameCenterId,String admGameId, String score, String levelName);

    public void removeFriendPassedInfo(String userID, String friendID);

    /**
     * Most callbacks report success as a boolean flag. The exceptions are onLifeUpdateFailed,
     * which carries an int error code, and onBoosterUnlockFailed, which carries the booster ID;
     * both are named for the failure case.
     */
    public interface SocialConnectorListener {

        public void onSyncCompleted(boolean success);

        public void onSyncDataReceived(String syncData, boolean success);

        public void onLifeUpdateFailed(int errorCode);

        public void onScoreSubmitCompleted(boolean success);

        public void onBoosterUnlockFailed(String boosterID);

        public void onRetrieveMyInboxDataCompleted(String inboxData, boolean success);

        public void onAppRatingGiftRequestCompleted(boolean success);

        public void onFacebookUserAuthenticationCompleted(String ssoSecurityToken, boolean success);

        public void onSecondaryUserAuthenticationCompleted(String ssoSecurityToken, boolean success);

        public void onFacebookFriendScoresReceived(String userScore, boolean success);

        public void onBulkLeaderboardDataReceived(String bulkLeaderboardData, boolean success);
    }

    public interface SocialConnectorIabVerificationListener {
        void onIabVerificationCompleted(String productSKU, int orderStatus, boolean paymentVerified, boolean isNewLifeCountValid);
    }

}
