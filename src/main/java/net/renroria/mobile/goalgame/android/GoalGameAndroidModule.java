/*
 * Wires the game's core services to their Android implementations through Dagger 1, so
 * GoalGameActivity and GoalGame can receive them by injection. Each provider is a singleton, so
 * every consumer of a type shares one instance per object graph. Dagger builds instances from the
 * parameter lists, not from method order, and a shared Logger and the two preference stores feed
 * most of them. SocialMessenger, built on the social connector, is handed on to the sync, life,
 * booster and purchase-verification services, so their network-facing work goes through one
 * messenger. No method needs to be called by hand.
 */
package net.renroria.mobile.goalgame.android;

import com.squareup.otto.Bus;

import dagger.Provides;

import javax.inject.Named;
import javax.inject.Singleton;

import net.renroria.mobile.android.apptracking.AdXAndroid;
import net.renroria.mobile.android.apptracking.AdXInterface;
import net.renroria.mobile.android.apptracking.KontagentAndroid;
import net.renroria.mobile.android.apptracking.KontagentGamingLibHelper;
import net.renroria.mobile.android.apptracking.KontagentInterface;
import net.renroria.mobile.android.buildinfo.AndroidBuild;
import net.renroria.mobile.android.buildinfo.ApplicationBuildInterface;
import net.renroria.mobile.android.common.BaseModule;
import net.renroria.mobile.android.common.util.AndroidPreferences;
import net.renroria.mobile.android.common.util.AndroidSecurePreferences;
import net.renroria.mobile.android.common.util.PreferencesInterface;
import net.renroria.mobile.android.common.util.SecurePreferencesInterface;
import net.renroria.mobile.android.common.util.TaskExecutorInterface;
import net.renroria.mobile.android.common.uuid.UUIdInterface;
import net.renroria.mobile.android.common.uuid.UUidAndroid;
import net.renroria.mobile.android.connectivity.AndroidConnectivityManager;
import net.renroria.mobile.android.connectivity.ConnectivityManagerInterface;
import net.renroria.mobile.android.facebook.AndroidFacebook;
import net.renroria.mobile.android.facebook.FacebookInterface;
import net.renroria.mobile.android.googleplus.AndroidGooglePlus;
import net.renroria.mobile.android.googleplus.GooglePlusInterface;
import net.renroria.mobile.android.inappbilling.verify.PurchaseVerifierInterface;
import net.renroria.mobile.android.localization.LocalizationManager;
import net.renroria.mobile.android.localization.LocalizationManagerImpl;
import net.renroria.mobile.android.log.AndroidLogger;
import net.renroria.mobile.android.log.Logger;
import net.renroria.mobile.android.log.session.SessionLogger;
import net.renroria.mobile.android.log.session.SessionLoggerImpl;
import net.renroria.mobile.android.net.NetModule;
import net.renroria.mobile.goal.core.AdmobInterface;
import net.renroria.mobile.goal.core.GoalGame;
import net.renroria.mobile.goal.core.achievement.AchievementContext;
import net.renroria.mobile.goal.core.achievement.AchievementManager;
import net.renroria.mobile.goal.core.achievement.AchievementManagerInterface;
import net.renroria.mobile.goal.core.audio.AudioManager;
import net.renroria.mobile.goal.core.booster.BoosterManager;
import net.renroria.mobile.goal.core.eventtracking.EventTrackingInterface;
import net.renroria.mobile.goal.core.eventtracking.KontagentEventTracker;
import net.renroria.mobile.goal.core.model.GoalGameModel;
import net.renroria.mobile.goal.core.model.SettingsModel;
import net.renroria.mobile.goal.core.model.UserModel;
import net.renroria.mobile.goal.core.notification.AlarmInterface;
import net.renroria.mobile.goal.core.progress.LifeManager;
import net.renroria.mobile.goal.core.progress.LifeRequestManager;
import net.renroria.mobile.goal.core.progress.ProgressManager;
import net.renroria.mobile.goal.core.progress.SyncManager;
import net.renroria.mobile.goal.core.social.SocialConnectorInterface;
import net.renroria.mobile.goal.core.social.SocialMessenger;
import net.renroria.mobile.goal.core.social.Twitter;
import net.renroria.mobile.goal.core.social.WebInterface;
import net.renroria.mobile.goal.core.util.AppRatingInterface;
import net.renroria.mobile.goal.core.util.ChartboostInterface;
import net.renroria.mobile.goal.core.util.LanguageManager;
import net.renroria.mobile.goal.core.util.MailInterface;
import net.renroria.mobile.goal.core.util.ScreenFactory;
import net.renroria.mobile.goal.core.util.ScreenFactoryInterface;
import net.renroria.mobile.goal.core.util.UtilInterface;
import net.renroria.mobile.goalgame.android.social.AndroidSocialConnector;
import net.renroria.mobile.goalgame.android.social.TwitterAndroid;
import net.renroria.mobile.goalgame.android.social.WebInterfaceAndroid;
import net.renroria.mobile.goalgame.android.social.notification.AndroidGoalkeeperAlarm;
import net.renroria.mobile.goalgame.android.social.notification.AndroidLifeAlarm;

/**
 * The injects list names the only root classes this graph may inject. With overrides set to true,
 * a binding here replaces a binding for the same key from BaseModule or NetModule instead of
 * raising a duplicate error. Parameters that no method here provides, such as Bus,
 * TaskExecutorInterface and KontagentGamingLibHelper, must be supplied by an included module, or
 * the graph cannot be built.
 */
@dagger.Module(includes = {BaseModule.class, NetModule.class}, injects = {GoalGameActivity.class, GoalGame.class}, overrides = true)
public class GoalGameAndroidModule {

    // The module holds no fields, so a no-argument constructor is all Dagger or a caller needs to
    // create it.
    public GoalGameAndroidModule() {
    }

    @Provides
    @Singleton
    public GooglePlusInterface googlePlus(Bus bus, Logger logger) {
        return new AndroidGooglePlus(bus, logger);
    }

    @Provides
    @Singleton
    public ScreenFactoryInterface provideScreenFactory() { return new ScreenFactory(); }

    @Provides
    @Singleton
    public MailInterface provideMailInterface() {
        return new AndroidMailInterface();
    }

    // Takes the connector from provideSocialConnector. Because this is a singleton, SyncManager,
    // BoosterManager and the purchase verifier all share this one messenger and whatever state it
    // holds.
    @Provides
    @Singleton
    public SocialMessenger provideSocialMessenger(SocialConnectorInterface connector, Bus bus, Logger logger, SecurePreferencesInterface securePreferences, LocalizationManager localizationManager) {
        return new SocialMessenger(connector, bus, logger, securePreferences, localizationManager);
    }

    @Provides
    @Singleton
    public SocialConnectorInterface provideSocialConnector(Logger logger, UUIdInterface uUIdInterface) {
        return new AndroidSocialConnector(logger, uUIdInterface);
    }

    @Provides
    @Singleton
    public UserModel provideUserModel() { return new UserModel(); }

    @Provides
    @Singleton
    public GoalGameModel provideGoalGameModel() { return new GoalGameModel(); }

    @Provides
    @Singleton
    public ProgressManager provideProgressManager(SecurePreferencesInterface securePreferences) { return new ProgressManager(securePreferences); }

    // Building a LifeManager pulls in a chain: SyncManager needs SocialMessenger, which needs the
    // social connector. Dagger creates them in that order. A provider that made any link in this
    // chain depend back on LifeManager would form a cycle and the graph would fail.
    @Provides
    @Singleton
    public LifeManager provideLifeManager(SecurePreferencesInterface securePreferences, ConnectivityManagerInterface connectivity, Logger logger, SyncManager syncManager) {
        return new LifeManager(securePreferences, connectivity, logger, syncManager);
    }

    @Provides
    @Singleton
    public SyncManager provideSyncManager(SocialMessenger socialMessenger, Logger log) {
        return new SyncManager(socialMessenger, log);
    }

    @Provides
    @Singleton
    public LifeRequestManager provideLifeRequestManager(SecurePreferencesInterface securePreferences) {
        return new LifeRequestManager(securePreferences);
    }

    // Receives the same ProgressManager singleton that the achievement manager and the event
    // tracker get, so all three see the same progress state.
    @Provides
    @Singleton
    public BoosterManager provideBoosterManager(SecurePreferencesInterface securePreferences, ConnectivityManagerInterface connectivity,
                                                SocialMessenger socialMessenger, ProgressManager progressManager) {
        return new BoosterManager(securePreferences, connectivity, socialMessenger, progressManager);
    }

    // The tag is set before the logger is returned, and since it is a singleton, every class that
    // takes a Logger logs under "Goal". Calling setTag on the injected instance elsewhere would
    // change the tag for every class that shares it.
    @Provides
    @Singleton
    public Logger logger() {
        Logger logger = new AndroidLogger();
        logger.setTag("Goal");
        return logger;
    }

    @Provides
    @Singleton
    public FacebookInterface facebook(Bus bus, Logger logger, KontagentGamingLibHelper kontagentGamingLibHelper) {
        AndroidFacebook facebookInterface = new AndroidFacebook(bus, logger, kontagentGamingLibHelper);
        return facebookInterface;
    }

    // This plain preference store backs the language, settings, event-tracking and AdX providers.
    // Progress, lives, life requests, achievements and boosters use the secure store from the next
    // provider instead.
    @Provides
    @Singleton
    public PreferencesInterface providePreferencesInterface(Logger logger) {
        AndroidPreferences androidPreferences = new AndroidPreferences(logger);
        return androidPreferences;
    }

    @Provides
    @Singleton
    public SecurePreferencesInterface provideSecurePreferencesInterface(Logger logger) {
        AndroidSecurePreferences androidSecurePreferences = new AndroidSecurePreferences(logger);
        return androidSecurePreferences;
    }

    @Provides
    @Singleton
    public LocalizationManager localizationManager() {
        LocalizationManager localizationManager = new LocalizationManagerImpl();
        return localizationManager;
    }

    @Provides
    @Singleton
    public LanguageManager languageManager(LocalizationManager localizationManager, PreferencesInterface preferencesInterface) {
        return new LanguageManager(localizationManager, preferencesInterface);
    }

    @Provides
    @Singleton
    public AchievementContext achievementContext(SecurePreferencesInterface preferences) {
        return new AchievementContext(preferences);
    }

    // The achievement manager is built from the same progress, booster and life manager singletons
    // used elsewhere, so achievements are judged against the live game state, not copies.
    @Provides
    @Singleton
    public AchievementManagerInterface achievementManager(ProgressManager progressManager, AchievementContext achievementContext,
                                                          BoosterManager boosterManager, LifeManager lifeManager, Logger logger) {
        AchievementManagerInterface androidAchievementManager = new AchievementManager(progressManager, achievementContext, boosterManager, lifeManager,  logger);
        return androidAchievementManager;
    }

    @Provides
    @Singleton
    public AdmobInterface admobInterface() {
        AndroidAdmob admob = new AndroidAdmob();
        return admob;
    }

    // Depends on SettingsModel, whose provider comes last in this class. Dagger resolves bindings
    // by type, so the order of the methods does not matter.
    @Provides
    @Singleton
    public AudioManager provideAudioManager(SettingsModel settingsModel, Logger logger) {
        return new AudioManager(settingsModel, logger);
    }

    @Provides
    @Singleton
    public Twitter provideTwitter() {
        return new TwitterAndroid();
    }

    @Provides
    @Singleton
    public ConnectivityManagerInterface provideConnectivityManager() {
        return new AndroidConnectivityManager();
    }

    @Provides
    @Singleton
    public UUIdInterface provideUUIdInterface() {
        return new UUidAndroid();
    }

    @Provides
    @Singleton
    public ApplicationBuildInterface buildInfo() {
        return new AndroidBuild();
    }

    // Unlike the other providers this method is package-private. It still takes part in the graph;
    // only its visibility to other code differs.
    @Provides
    @Singleton
    SessionLogger sessionLogger(Logger log) {
        return new SessionLoggerImpl(log);
    }

    @Provides
    @Singleton
    public WebInterface provideWebInterface() {
        return new WebInterfaceAndroid();
    }

    @Provides
    @Singleton
    public KontagentInterface kontagent(TaskExecutorInterface taskExecutor, Logger logger) { return new KontagentAndroid(taskExecutor, logger); }

    // The tracker draws on build info, the device id, the analytics client, progress, lives, both
    // models and plain preferences. Any of these that cannot be built stops the tracker from being
    // created.
    @Provides
    @Singleton
    public EventTrackingInterface kontagentEventTracker(ApplicationBuildInterface buildInterface, UUIdInterface uuIdInterface,
                                                        KontagentInterface kontagentInterface, ProgressManager progressManager,
                                                        LifeManager lifeManager, UserModel userModel, GoalGameModel goalGameModel, Logger log,
                                                        PreferencesInterface preferencesInterface) {
        return new KontagentEventTracker(buildInterface, uuIdInterface, kontagentInterface, progressManager, lifeManager, userModel, goalGameModel, log, preferencesInterface);
    }

    @Provides
    @Singleton
    public AdXInterface adX(Logger log, PreferencesInterface preferencesInterface) {
        return new AdXAndroid(log, preferencesInterface);
    }

    // Both alarm providers return AlarmInterface, so the @Named qualifier is what tells the two
    // bindings apart. An injection point must carry the matching name, "lifeAlarm" or
    // "goalKeeperAlarm"; an unqualified AlarmInterface has no binding here.
    @Provides
    @Named("lifeAlarm")
    @Singleton
    public AlarmInterface lifeAlarm() {
        return new AndroidLifeAlarm();
    }

    @Provides
    @Named("goalKeeperAlarm")
    @Singleton
    public AlarmInterface goalkeeperAlarm() {
        return new AndroidGoalkeeperAlarm();
    }

    @Provides
    @Singleton
    public ChartboostInterface chartboostInterface(Logger logger) {
        return new ChartboostAndroid(logger);
    }

    // The constructor takes uuIdInterface before lifeManager, the reverse of this method's
    // parameter order. Dagger matches parameters by type, so reordering the method signature
    // changes nothing, but the constructor call must keep its own order.
    @Provides
    @Singleton
    public PurchaseVerifierInterface provideVerifier(Logger log, SessionLogger sessionLogger, SocialMessenger socialMessenger, LifeManager lifeManager, UUIdInterface uuIdInterface) {
        return new AndroidPurchaseVerifier(log, sessionLogger, socialMessenger, uuIdInterface, lifeManager);
    }

    @Provides
    @Singleton
    public AppRatingInterface appRatingInterface(Logger log, ApplicationBuildInterface applicationBuildInterface) {
        return new AndroidAppRating(log, applicationBuildInterface);
    }

    @Provides
    @Singleton
    public UtilInterface provideUtilInterface() {
       return new AndroidUtil();
    }

    // SettingsModel reads and writes the plain preference store. AudioManager receives this
    // instance, so both work on the same settings.
    @Provides
    @Singleton
    public SettingsModel provideSettingsModel(PreferencesInterface preferences) { return new SettingsModel(preferences); }
}
