/*
 * Declares the contract for the tracking back end: a set of event-name string constants, an enum
 * of social request kinds with numeric codes, and one callback per trackable moment. The moments
 * include level start and end, purchases, social account connections, tutorial milestones, booster
 * use and quitting. Some callbacks carry data (LevelData, PurchaseSuccessEvent, BoosterData, a
 * level number or flags), and others carry none. Callers depend only on this interface, so each
 * platform's implementation decides how and where events are recorded.
 */
package net.renroria.mobile.goal.core.eventtracking;

import net.renroria.mobile.android.inappbilling.events.PurchaseSuccessEvent;

public interface EventTrackingInterface {

    // Internal Event Types
    static final String PURCHASE = "Purchase";
    /**
     * Like every field in an interface, these constants are implicitly public, static and final,
     * and callers reach them as EventTrackingInterface.NAME. The string values are the event
     * names, and they do not always match the constant names.
     */
    static final String RAW_PURCHASE = "RawPurchase";
    static final String TUTORIAL_START = "TutorialStart";
    static final String TUTORIAL_END = "TutorialEnd";
    static final String STAR_TUTORIAL = "StarTutorial";
    static final String LOAD_START = "LoadStart";
    static final String LOAD_END = "LoadEnd";
    static final String QUIT = "QuitEvent";
    static final String LEVEL_START = "LevelStart";
    static final String LEVEL_END = "LevelEnd";
    static final String SHOOT_TAKEN = "ShootTaken";
    static final String SOCIAL_REQ_SENT = "SocReqSent";
    static final String SOCIAL_REQ_RESPONDED = "SocReqRes";
    static final String OFFER = "Offer";
    static final String RATE_US = "RateUs";
    static final String FACEBOOK_CONNECT = "FacebookConnect";
    static final String GOOGLE_CONNECT = "GoogleConnect";
    static final String APPLE_CONNECT = "AppleConnect";
    static final String FIRST_SHOOT_MADE = "FirstShootMade";
    static final String FIRST_POINT_SHOOT_MADE = "FirstPointShootMade";
    static final String BOOSTER_TRIED ="BoosterTried";
    static final String OUT_OF_LIVES = "OutofLive";
    static final String POINT_TUTORIAL_START = "PointTutorialStart";
    static final String BOOSTER_TUTORIAL_START = "BoosterTutorialStart";
    static final String FIRST_BOOSTER_MADE = "FirstBoosterMade";
    static final String FIVE_SECONDS = "FiveSecond";
    /**
     * Unlike the other values, this one contains spaces.
     */
    static final String GOLDEN_BOOT_SALE = "Golden Boot Bought";

    /**
     * Each kind carries a fixed int code from 1 to 5 that getCode returns, so code reads a stable
     * number instead of relying on ordinal.
     */
    public enum SocialRequestType {
        ASK_FOR_LIFE(0x01),
        SEND_LIFE(0x02),
        SHARE(0x03),
        INVITE(0x04),
        CHALLENGE(0x05);

        /**
         * Set once by the constructor and never changed afterwards.
         */
        private int code;

        SocialRequestType(int val) {
            code = val;
        }

        public int getCode() {
            return code;
        }
    }

    void onEvent(String eventType);

    void onLevelStart(boolean hasLife);

    /**
     * Receives the LevelData object that EventData can also nest under its "level" key.
     */
    void onLevelEnd(LevelData levelData);

    void onPurchaseSuccess(PurchaseSuccessEvent event);

    void onGameCenterConnect();

    void onFacebookConnect();

    void onGooglePlusConnect();

    void onAppleGameCenterConnect();

    void onOfferPopup(boolean purchased);

    /**
     * Takes the level number as a plain int.
     */
    void onQuitGame(int level);

    /**
     * Takes one of the SocialRequestType values, whose numeric code is available through getCode.
     */
    void onSocialRequestSent(SocialRequestType type);

    void onOutOfLives();

    void onFirstGoalInTutorial();

    void onFirstGoalWithSkillPointsInTutorial();

    void onBoosterEnabledInTutorial();

    void onBoosterEvent();

    void onOneTimeEvent(String eventType);

    public void onGoldenBootPackageSale();

    /**
     * Takes a BoosterData record holding a booster type and its tried and success flags.
     */
    void cacheBoosterData(BoosterData boosterData);
}
