/*
 * Acts as the game's central controller, sitting between injected platform services and the
 * screens. It switches screens, loads each screen's assets asynchronously and hands the result to
 * that screen's mediator. It reacts to bus events for sign-in, sync, inbox, deep links and
 * purchase verification, folding their data into the shared user, progress, life and booster
 * state. Events from the global bus reach the game bus only through a render-thread runnable, and
 * the game bus can be paused so that posts are queued while a screen switch runs. Static time
 * fields let other code read scaled frame time without holding a reference to the game.
 */
package net.renroria.mobile.goal.core;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.math.Vector2;
import com.google.android.gms.games.achievement.Achievement;
import com.google.gson.Gson;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;
import com.squareup.otto.ThreadEnforcer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Queue;
import java.util.Set;

import javax.inject.Inject;
import javax.inject.Named;

import net.renroria.libgdx.stagebuilder.core.AbstractGame;
import net.renroria.libgdx.stagebuilder.core.assets.AssetLoaderListener;
import net.renroria.libgdx.stagebuilder.core.assets.AssetsInterface;
import net.renroria.libgdx.stagebuilder.core.services.LocalizationService;
import net.renroria.mobile.android.apprating.AppRatingListener;
import net.renroria.mobile.android.apptracking.AdXInterface;
import net.renroria.mobile.android.buildinfo.ApplicationBuildInterface;
import net.renroria.mobile.android.common.model.FacebookUser;
import net.renroria.mobile.android.common.util.PreferencesInterface;
import net.renroria.mobile.android.common.util.SecurePreferencesInterface;
import net.renroria.mobile.android.common.uuid.UUIdInterface;
import net.renroria.mobile.android.connectivity.ConnectivityManagerInterface;
import net.renroria.mobile.android.facebook.FacebookInterface;
import net.renroria.mobile.android.facebook.InvitableFacebookFriend;
import net.renroria.mobile.android.facebook.events.FacebookLoginSuccessEvent;
import net.renroria.mobile.android.facebook.events.FacebookRequestDataFetchedEvent;
import net.renroria.mobile.android.googleplus.GooglePlusInterface;
import net.renroria.mobile.android.googleplus.events.GooglePlusAchievementsRetrieveSuccessEvent;
import net.renroria.mobile.android.googleplus.events.GooglePlusGlobalScoreRetrieveSuccessEvent;
import net.renroria.mobile.android.googleplus.events.GooglePlusLoginFailedEvent;
import net.renroria.mobile.android.googleplus.events.GooglePlusLoginSuccessEvent;
import net.renroria.mobile.android.googleplus.events.GooglePlusLogoutEvent;
import net.renroria.mobile.android.googleplus.events.GooglePlusSocialScoreRetrieveSuccessEvent;
import net.renroria.mobile.android.image.v2.ImageRepository;
import net.renroria.mobile.android.inappbilling.IabFactoryInterface;
import net.renroria.mobile.android.inappbilling.IabInterface;
import net.renroria.mobile.android.inappbilling.verify.PurchaseVerificationEvent;
import net.renroria.mobile.android.localization.LocalizationManager;
import net.renroria.mobile.android.log.Logger;
import net.renroria.mobile.android.log.session.SessionLogger;
import net.renroria.mobile.android.newbilling.IabItem;
import net.renroria.mobile.android.newbilling.IabManager;
import net.renroria.mobile.android.newbilling.OwnedItem;
import net.renroria.mobile.android.newbilling.SkuItem;
import net.renroria.mobile.android.util.TextUtils;
import net.renroria.mobile.goal.core.Constants.SKU_TYPE;
import net.renroria.mobile.goal.core.achievement.AchievementContext;
import net.renroria.mobile.goal.core.achievement.AchievementManagerInterface;
import net.renroria.mobile.goal.core.audio.AudioManager;
import net.renroria.mobile.goal.core.booster.BoosterManager;
import net.renroria.mobile.goal.core.event.GameCenterGlobalScoreRetrieveSuccessEvent;
import net.renroria.mobile.goal.core.event.GameCenterLoginSuccessEvent;
import net.renroria.mobile.goal.core.event.UserInfoUpdatedEvent;
import net.renroria.mobile.goal.core.eventtracking.EventTrackingInterface;
import net.renroria.mobile.goal.core.model.ConfigurationModel;
import net.renroria.mobile.goal.core.model.FriendModel;
import net.renroria.mobile.goal.core.model.GoalGameModel;
import net.renroria.mobile.goal.core.model.GoalKeeperChallengeModel;
import net.renroria.mobile.goal.core.model.GoalKeeperDisplayModel;
import net.renroria.mobile.goal.core.model.LeaderboardDataModel;
import net.renroria.mobile.goal.core.model.LeagueModel;
import net.renroria.mobile.goal.core.model.PurchaseBundleModel;
import net.renroria.mobile.goal.core.model.SettingsModel;
import net.renroria.mobile.goal.core.model.UserModel;
import net.renroria.mobile.goal.core.notification.AlarmInterface;
import net.renroria.mobile.goal.core.progress.LifeManager;
import net.renroria.mobile.goal.core.progress.LifeRequestManager;
import net.renroria.mobile.goal.core.progress.ProgressManager;
import net.renroria.mobile.goal.core.progress.SyncManager;
import net.renroria.mobile.goal.core.progress.model.AchievementProgressModel;
import net.renroria.mobile.goal.core.progress.model.HighScoreProgressModel;
import net.renroria.mobile.goal.core.social.FacebookAchievementIds;
import net.renroria.mobile.goal.core.social.SocialAccountType;
import net.renroria.mobile.goal.core.social.SocialMessenger;
import net.renroria.mobile.goal.core.social.Twitter;
import net.renroria.mobile.goal.core.social.WebInterface;
import net.renroria.mobile.goal.core.social.event.AppRatingRequestCompletedEvent;
import net.renroria.mobile.goal.core.social.event.BoosterSaveFailedEvent;
import net.renroria.mobile.goal.core.social.event.FacebookAuthenticationCompletedEvent;
import net.renroria.mobile.goal.core.social.event.InboxUpdatedEvent;
import net.renroria.mobile.goal.core.social.event.LifeCountUpdateFailedEvent;
import net.renroria.mobile.goal.core.social.event.MyInboxDataRetrievedEvent;
import net.renroria.mobile.goal.core.social.event.SocialSyncCompletedEvent;
import net.renroria.mobile.goal.core.social.event.SyncCompletedEvent;
import net.renroria.mobile.goal.core.social.event.SyncDataReceivedEvent;
import net.renroria.mobile.goal.core.social.model.SyncDataModel;
import net.renroria.mobile.goal.core.ui.mediator.AskForFriendsScreenMediator;
import net.renroria.mobile.goal.core.ui.mediator.EditGestureMediator;
import net.renroria.mobile.goal.core.ui.mediator.EditGoalKeeperMediator;
import net.renroria.mobile.goal.core.ui.mediator.GameResultScreenMediator;
import net.renroria.mobile.goal.core.ui.mediator.GameScreenMediator;
import net.renroria.mobile.goal.core.ui.mediator.HelpScreenMediator;
import net.renroria.mobile.goal.core.ui.mediator.InboxScreenMediator;
import net.renroria.mobile.goal.core.ui.mediator.LeaderboardScreenMediator;
import net.renroria.mobile.goal.core.ui.mediator.LeagueScreenMediator;
import net.renroria.mobile.goal.core.ui.mediator.MenuScreenMediator;
import net.renroria.mobile.goal.core.ui.view.AskForFriendsScreen;
import net.renroria.mobile.goal.core.ui.view.EditGoalKeeperScreen;
import net.renroria.mobile.goal.core.ui.view.GameResultScreen;
import net.renroria.mobile.goal.core.ui.view.GameScreen;
import net.renroria.mobile.goal.core.ui.view.HelpScreen;
import net.renroria.mobile.goal.core.ui.view.InboxScreen;
import net.renroria.mobile.goal.core.ui.view.LeaderboardScreen;
import net.renroria.mobile.goal.core.ui.view.LeagueScreen;
import net.renroria.mobile.goal.core.ui.view.MenuScreen;
import net.renroria.mobile.goal.core.ui.view.RootScreen;
import net.renroria.mobile.goal.core.ui.view.SplashScreen;
import net.renroria.mobile.goal.core.ui.widget.AchievementDisplayModel;
import net.renroria.mobile.goal.core.util.AppRatingHelper;
import net.renroria.mobile.goal.core.util.AppRatingInterface;
import net.renroria.mobile.goal.core.util.ChartboostInterface;
import net.renroria.mobile.goal.core.util.GoalAssetConfig;
import net.renroria.mobile.goal.core.util.LanguageManager;
import net.renroria.mobile.goal.core.util.MailInterface;
import net.renroria.mobile.goal.core.util.ScreenFactoryInterface;
import net.renroria.mobile.goal.core.util.UtilInterface;

import org.apache.maven.artifact.versioning.DefaultArtifactVersion;

/**
 * Besides the bus handlers, it serves as the listener for the progress, life and booster managers
 * and for app rating, and each manager gets this instance through setListener in initialize.
 */
public class GoalGame extends AbstractGame implements ProgressManager.ProgressManagerListener, AppRatingListener, LifeManager.LifeManagerListener, BoosterManager.BoosterManagerListener {
    /**
     * Passed as the first argument of the Facebook login call in loginFacebook.
     */
    public static final int NOT_INSTALLED_FRIEND_COUNT = 100;
    /**
     * configureLifeAlarmIfRequired schedules a life alarm when the life count is below this value,
     * so with 2 lives an alarm is set and with 3 it is not.
     */
    private static final int LIFE_ALARM_THRESHOLD = 3;
    /**
     * Prefix of the per-league preference key; league id 3 gives the key PLAYED_LEAGUE_KEY3.
     */
    private static final String PLAYED_LEAGUE_KEY = "PLAYED_LEAGUE_KEY";
    private static final String TAG = "GoalGame";
    /**
     * Sum of the scaled, unpaused frame deltas since start, in seconds; it is static, so every
     * reader of getTime shares one clock.
     */
    private static float time;
    /**
     * Scaled delta of the current frame. render sets it to zero while the game is paused or while
     * it is waiting for a stable delta.
     */
    private static float deltaTime;
    /**
     * Multiplier applied to the raw frame delta in render; resumeGameImmediately puts it back to
     * 1.
     */
    private static float timeScale = 1f;
    @Inject
    AchievementContext achievementContext;
    @Inject
    AchievementManagerInterface achievementManager;
    @Inject
    AdmobInterface admob;
    @Inject
    AudioManager audioManager;
    @Inject
    ConnectivityManagerInterface connectivityManager;
    @Inject
    FacebookInterface facebook;
    @Inject
    GooglePlusInterface googlePlus;
    @Inject
    GoalGameModel goalGameModel;
    @Inject
    ImageRepository imageRepo;
    @Inject
    LanguageManager languageManager;
    @Inject
    LocalizationManager localizationManager;
    @Inject
    MailInterface mailInterface;
    @Inject
    Logger log;
    @Inject
    LifeManager lifeManager;
    @Inject
    UUIdInterface uUIdInfo;
    @Inject
    PreferencesInterface preferences;
    @Inject
    ProgressManager progressManager;
    @Inject
    SettingsModel settingsModel;
    @Inject
    ScreenFactoryInterface screenFactory;
    @Inject
    SecurePreferencesInterface securePreferences;
    @Inject
    SessionLogger sessionLogger;
    @Inject
    UserModel userModel;
    @Inject
    SocialMessenger socialMessenger;
    @Inject
    Twitter twitter;
    @Inject
    UtilInterface utilInterface;
    @Inject
    WebInterface webInterface;
    @Inject
    BoosterManager boosterManager;
    @Inject
    @Named("lifeAlarm")
    AlarmInterface lifeAlarm;
    @Inject
    ChartboostInterface chartboostInterface;
    @Inject
    LifeRequestManager lifeRequestManager;
    @Inject
    EventTrackingInterface eventTrackingInterface;
    @Inject
    @Named("goalKeeperAlarm")
    AlarmInterface goalKeeperAlarm;
    @Inject
    AdXInterface adXInterface;
    @Inject
    SyncManager syncManager;
    @Inject
    ApplicationBuildInterface buildInfo;
    @Inject
    AppRatingInterface appRatingInterface;
    @Inject
    IabFactoryInterface iabFactory;

    /**
     * Injected bus whose events may come from other threads. GlobalBusListener moves each of them
     * onto the render thread before it reaches gdxBus.
     */
    @Inject
    Bus globalBus;
    /**
     * Game-side bus that this instance and the screens register with. ThreadEnforcer.ANY lets
     * posts come from any thread without an exception.
     */
    private Bus gdxBus = new Bus(ThreadEnforcer.ANY);
    /**
     * Holds events posted while gdxBusPaused is set, in arrival order, until resumeGdxBus drains
     * them.
     */
    private Queue<Object> gdxBusQueue = new LinkedList<Object>();
    /**
     * Set by pauseGdxBus at the start of every screen switch and cleared only by resumeGdxBus.
     */
    private boolean gdxBusPaused = false;
    /**
     * Store items keyed by SKU string, filled by the purchase-service query in
     * initializePurchaseService.
     */
    private Map<String, IabItem> purchaseItems = new HashMap<String, IabItem>();
    /**
     * Goes from TO_BE_INITIALIZED to INITIALIZING once the query starts, and to INITIALZED when
     * the query succeeds; the query is only started from TO_BE_INITIALIZED.
     */
    private PurchaseServiceState purchaseServiceState = PurchaseServiceState.TO_BE_INITIALIZED;
    private String currentVersion;
    private AppRatingHelper appRatingHelper;
    private AssetsInterface assets;
    private boolean goalGameInitialized;
    private IabInterface iabInterface;
    /**
     * Loaded from preferences in initializeGoalGame with a default of true, and persisted as false
     * after the first successful authentication.
     */
    private boolean isFirstAuthentication;
    private boolean isFirstSession;
    /**
     * Deep-link ids saved while no Facebook session exists, so onFacebookLoginSuccess can handle
     * them again after login.
     */
    private String lastDeepLinkIds;
    private boolean lifeRequestArrived;
    private LocalizationService localizationService;
    private boolean paused;
    private long pausedTime;
    private String pushedLeaderboardId;
    /**
     * Guards switchScreen so only one switch runs at a time. It is read and written under the
     * instance lock because the asset-loaded callbacks clear it.
     */
    private boolean switchScreenInProgress = false;

    /**
     * Set once the game screen has been created; render then zeroes large frame deltas for a short
     * while so the first heavy frames do not jump the game forward.
     */
    private static boolean waitForStableDelta = false;
    /**
     * Wall-clock millisecond time at which the stable-delta wait began; render compares it against
     * a 500 ms window.
     */
    private static long waitForStableDeltaStartTime;
    private boolean gameFinished;

    /**
     * Comma-joined id strings already handled by handleDeepLinks, so the same link is not
     * processed twice in one run.
     */
    Set<String> handledDeepLinks = new HashSet<String>();
    private ConfigurationModel configuration;

    /**
     * Reads the current libGDX application type, so it needs Gdx.app to be set up first.
     */
    public static boolean isIosApp() {
        return Gdx.app.getType() == Application.ApplicationType.iOS;
    }

    @Override
    public AssetsInterface getAssetsInterface() {
        return super.getAssetsInterface();
    }

    /**
     * Lifecycle of the purchase service, checked by initializePurchaseService and
     * isPurchaseServiceInitialized.
     */
    public enum PurchaseServiceState {
        TO_BE_INITIALIZED,
        INITIALIZING,
        INITIALZED
    }

    /**
     * Runs once at startup, before create. It registers the bus listeners and manager callbacks,
     * then sets up assets and the session logger.
     */
    @Override
    public void initialize(int guiWidth, int guiHeight) {
        // Passes 768x1280 as the design resolution, which is also the only entry returned by
        // getSupportedResolutions.
        super.initialize(guiWidth, guiHeight, 768, 1280);
        // Wraps the global bus in a forwarder so that its events are replayed on the render thread
        // through postToGdxBus.
        globalBus.register(new GlobalBusListener());
        // Registers this instance's @Subscribe methods on the game bus, so handlers for forwarded
        // global events run on the render thread.
        registerToGdxBus(this);
        progressManager.setListener(this);
        lifeManager.setListener(this);
        boosterManager.setListener(this);
        SocialConstants.load();
        // Creates goalAssetConfig, which the switch methods use later, so initialize must run
        // before any screen switch.
        initializeAssets(guiWidth, guiHeight);
        sessionLogger.initialize("goalgame", "log");
        appRatingHelper = new AppRatingHelper(securePreferences, log, goalGameModel);
        configuration = new ConfigurationModel();

    }

    /**
     * Each value maps to one branch of switchScreen, which picks the mediator and asset group for
     * that screen.
     */
    public enum ScreenType {
        SPLASH, MENU,
        LEAGUE, PLAY, EDIT_GESTURE, EDIT_GOAL_KEEPER, GAME_RESULT, HELP, ASK_FOR_FRIENDS, INBOX,
        LEADERBOARD;
    }

    /**
     * Switches with no parameters and replaces the current screen, since the isAdd overload is not
     * used here.
     */
    public void switchScreen(ScreenType screenType) {
        switchScreen(screenType, Collections.<String, Object>emptyMap());
    }

    public void switchScreen(ScreenType screenType, boolean isAdd) {
        switchScreen(screenType, Collections.<String, Object>emptyMap(), isAdd);
    }

    public void switchScreen(final ScreenType screenType, final Map<String, Object> parameters) {
        switchScreen(screenType, parameters, false);
    }

    /**
     * Keeps the try counter in the game model: a retry increments it and a fresh start resets it,
     * before the game screen is requested.
     */
    public void switchToGameScreen(boolean isRetry, final Map<String, Object> parameters) {
        if (isRetry) {
            goalGameModel.incrementNumberOfTries();
        } else {
            goalGameModel.resetNumberOfTries();
        }
        switchScreen(ScreenType.PLAY, parameters);
    }

    /**
     * Collections.EMPTY_MAP is the raw, unchecked form of an empty map, passed here as the
     * parameters.
     */
    public void switchToLeagueScreen(int leagueId) {
        switchToLeagueScreen(leagueId, Collections.EMPTY_MAP);
    }

    /**
     * Prepares the league assets, then protects the selected goalkeeper's atlas from unloading
     * before it switches. It needs a selected league, because getSelectedLeague is dereferenced
     * directly.
     */
    public void switchToLeagueScreen(final int leagueId, final Map<String, Object> parameters) {
        log.d("GoalGame.switchToLeagueScreen");
        // Registers the asset list for this league, so the asynchronous LeagueScreen load in
        // switchScreen knows what to load.
        goalAssetConfig.initializeLeagueScreenAssets(leagueId);
        log.d("GoalGame.initializeLeagueScreenAssets");

        // When a goalkeeper is selected, its spine atlas is added to the current screen's
        // do-not-unload set, so it survives the screen change.
        GoalKeeperDisplayModel selectedGoalKeeper = goalGameModel.getSelectedLeague().getSelectedGoalKeeper();
        log.d("selectedGoalKeeper != null : " + (selectedGoalKeeper != null));
        if (selectedGoalKeeper != null) {
            int goalkeeperId = selectedGoalKeeper.getId();
            Set<String> set = new HashSet<String>();
            set.add(goalAssetConfig.getSpineAtlasFileName(leagueId, goalkeeperId));
            ((RootScreen) getScreen()).setDoNotUnloadAssetSet(set);
        }

        log.d("switchToLeagueScreen");
        switchScreen(ScreenType.LEAGUE, parameters);
    }

    public void switchToGameScreen() {
        switchToGameScreen(false, Collections.EMPTY_MAP);
    }

    public void switchToGameScreen(boolean isRetry) {
        switchToGameScreen(isRetry, Collections.EMPTY_MAP);
    }

    /**
     * Starts a Facebook login with NOT_INSTALLED_FRIEND_COUNT and true; the result comes back
     * through onFacebookLoginSuccess.
     */
    public void loginFacebook() {
        getFacebookInterface().login(NOT_INSTALLED_FRIEND_COUNT, true);
    }

    /**
     * Flag that other code sets and reads through these two accessors; this class never changes it
     * on its own.
     */
    public boolean isLifeRequestArrived() {
        return lifeRequestArrived;
    }

    public void setLifeRequestArrived(boolean val) {
        this.lifeRequestArrived = val;
    }

    /**
     * Central screen switch. It drops any request made while a switch is running, pauses the game
     * bus, shows a loading widget, then builds the screen, after its assets load for every type
     * except EDIT_GESTURE. changeScreen clears the in-progress flag, so a request that arrives in
     * between is discarded, not queued.
     */
    public void switchScreen(final ScreenType screenType, final Map<String, Object> parameters, boolean isAdd) {
        sessionLogger.append("Switching to screen  " + screenType);
        // The check and the set happen under one lock, so two threads cannot both start a switch.
        synchronized (this) {
            if (switchScreenInProgress) {
                sessionLogger.append("Switch screen is in progress. Not switching to " + screenType);
                log.d("Switch screen is in progress. Not switching to " + screenType);
                return;
            } else {
                switchScreenInProgress = true;
            }
        }
        // Holds game-bus events in gdxBusQueue during the switch so they are not delivered to a
        // screen that is being torn down. Nothing in this method resumes the bus.
        pauseGdxBus();
        // Shows the widget on the outgoing screen, and only when that screen is a RootScreen.
        displayLoadingWidget();
        switch (screenType) {
            // No asset load happens for this case: the mediator builds the screen at once and
            // changeScreen runs on the calling thread.
            case EDIT_GESTURE:
                EditGestureMediator editGestureMediator = new EditGestureMediator(this);
                Screen editGestureScreen = editGestureMediator.createScreen(parameters);
                changeScreen(editGestureScreen, isAdd);
                break;
            case EDIT_GOAL_KEEPER:
                // The asset group name is the screen class's simple name. The mediator and screen
                // are created only in the loaded callback, so the screen never sees missing
                // assets.
                assets.loadAssetsAsync(EditGoalKeeperScreen.class.getSimpleName(), new AssetLoaderListener() {
                    @Override
                    public void onAssetsLoaded() {
                        EditGoalKeeperMediator editGoalKeeperScreen = new EditGoalKeeperMediator(GoalGame.this);
                        Screen screen = editGoalKeeperScreen.createScreen(parameters);
                        changeScreen(screen, isAdd);
                    }
                });
                break;
            case MENU:
                assets.loadAssetsAsync(MenuScreen.class.getSimpleName(), new AssetLoaderListener() {
                    @Override
                    public void onAssetsLoaded() {
                        MenuScreenMediator menuScreenMediator = new MenuScreenMediator(GoalGame.this);
                        Screen screen = menuScreenMediator.createScreen(parameters);
                        changeScreen(screen, isAdd);
                    }
                });
                break;
            case LEAGUE:
                assets.loadAssetsAsync(LeagueScreen.class.getSimpleName(), new AssetLoaderListener() {
                    @Override
                    public void onAssetsLoaded() {
                        LeagueScreenMediator leagueScreenMediator = new LeagueScreenMediator(GoalGame.this);
                        Screen screen = leagueScreenMediator.createScreen(parameters);
                        changeScreen(screen, isAdd);
                    }
                });
                break;
            case PLAY:
                // Both the league and its selected goalkeeper must be set before a game starts;
                // their ids choose the spine atlas and the game assets.
                final int leagueId = goalGameModel.getSelectedLeague().getId();
                final int goalkeeperId = goalGameModel.getSelectedLeague().getSelectedGoalKeeper().getId();

                // Unlike the GAME_RESULT and LEADERBOARD branches, this one checks the type first
                // and skips the protection when the current screen is not a RootScreen.
                if (getScreen() instanceof RootScreen) {
                    Set<String> set = new HashSet<String>();
                    set.add(goalAssetConfig.getSpineAtlasFileName(leagueId, goalkeeperId));
                    ((RootScreen) getScreen()).setDoNotUnloadAssetSet(set);
                }

                // Registers this league and goalkeeper's game assets before the load is requested,
                // so loadAssetsAsync includes them.
                goalAssetConfig.initializeGameScreenAssets(leagueId, goalkeeperId);

                assets.loadAssetsAsync(GameScreen.class.getSimpleName(), new AssetLoaderListener() {
                    // One-shot flag: if the loader reports completion more than once, only the
                    // first call builds the game screen.
                    boolean loaded = false;

                    @Override
                    public void onAssetsLoaded() {
                        if (!loaded) {
                            loaded = true;
                            GameScreenMediator gameScreenMediator = new GameScreenMediator(GoalGame.this);
                            Screen screen = gameScreenMediator.createScreen(parameters);
                            changeScreen(screen, isAdd);
                            // Starts the stable-delta window that render uses to suppress long
                            // first frames after the game screen appears.
                            waitForStableDelta = true;
                            waitForStableDeltaStartTime = System.currentTimeMillis();
                        }
                    }
                });
                break;
            case HELP:
                assets.loadAssetsAsync(HelpScreen.class.getSimpleName(), new AssetLoaderListener() {
                    @Override
                    public void onAssetsLoaded() {
                        HelpScreenMediator helpScreenMediator = new HelpScreenMediator(GoalGame.this);
                        Screen screen = helpScreenMediator.createScreen(parameters);
                        changeScreen(screen, isAdd);
                    }
                });
                break;
            case GAME_RESULT:
                // Takes the ids the same way as PLAY, and keeps the goalkeeper atlas loaded across
                // the switch to the result screen.
                final int _leagueId = goalGameModel.getSelectedLeague().getId();
                final int _goalkeeperId = goalGameModel.getSelectedLeague().getSelectedGoalKeeper().getId();

                // The cast to RootScreen here is made without a type check, so this branch expects
                // to be entered from a RootScreen.
                Set<String> set = new HashSet<String>();
                set.add(goalAssetConfig.getSpineAtlasFileName(_leagueId, _goalkeeperId));
                ((RootScreen) getScreen()).setDoNotUnloadAssetSet(set);

                goalAssetConfig.initializeGameResultScreenAssets(_leagueId, _goalkeeperId);

                assets.loadAssetsAsync(GameResultScreen.class.getSimpleName(), new AssetLoaderListener() {
                    @Override
                    public void onAssetsLoaded() {
                        GameResultScreenMediator gameResultScreenMediator = new GameResultScreenMediator(GoalGame.this);
                        Screen screen = gameResultScreenMediator.createScreen(parameters);
                        changeScreen(screen, isAdd);
                    }
                });
                break;
            case ASK_FOR_FRIENDS:
                assets.loadAssetsAsync(AskForFriendsScreen.class.getSimpleName(), new AssetLoaderListener() {
                    @Override
                    public void onAssetsLoaded() {
                        AskForFriendsScreenMediator screenMediator = new AskForFriendsScreenMediator(GoalGame.this);
                        Screen screen = screenMediator.createScreen(parameters);
                        changeScreen(screen, isAdd);
                    }
                });
                break;
            case INBOX:
                assets.loadAssetsAsync(InboxScreen.class.getSimpleName(), new AssetLoaderListener() {
                    @Override
                    public void onAssetsLoaded() {
                        InboxScreenMediator screenMediator = new InboxScreenMediator(GoalGame.this);
                        Screen screen = screenMediator.createScreen(parameters);
                        changeScreen(screen, isAdd);
                    }
                });
                break;
            case LEADERBOARD:
                // Uses the selected league and goalkeeper to keep the current atlas loaded and to
                // choose the leaderboard screen's assets.
                final int leaderboardLeagueId = goalGameModel.getSelectedLeague().getId();
                final int leaderboardGKId = goalGameModel.getSelectedLeague().getSelectedGoalKeeper().getId();

                Set<String> leaderSet = new HashSet<String>();
                leaderSet.add(goalAssetConfig.getSpineAtlasFileName(leaderboardLeagueId, leaderboardGKId));
                ((RootScreen) getScreen()).setDoNotUnloadAssetSet(leaderSet);

                goalAssetConfig.initializeLeaderboardScreenAssets(leaderboardLeagueId, leaderboardGKId);

                assets.loadAssetsAsync(LeaderboardScreen.class.getSimpleName(), new AssetLoaderListener() {
                    @Override
                    public void onAssetsLoaded() {
                        LeaderboardScreenMediator screenMediator = new LeaderboardScreenMediator(GoalGame.this);
                        Screen screen = screenMediator.createScreen(parameters);
                        changeScreen(screen, isAdd);
                    }
                });
                break;

        }
    }

    /**
     * Final step of every switch, run on the thread that finishes the asset load. It adds or
     * replaces the screen, then releases the switch lock.
     */
    private void changeScreen(Screen screen, boolean isAdd) {
        // An added screen keeps the already-loaded asset bookkeeping, while a replacement resets
        // it before setScreen.
        if (isAdd)
            addScreen(screen);
        else {
            getAssets().resetAlreadyLoadedAssetsMap();
            setScreen(screen);
        }
        // Clearing the flag under the lock pairs with the check in switchScreen, so the next
        // switch can start.
        synchronized (this) {
            switchScreenInProgress = false;
        }
    }

    /**
     * Shows a localized "loading" message on the current screen when it is a RootScreen; other
     * screens get nothing.
     */
    public void displayLoadingWidget() {
        final Screen screen = getScreen();
        if (screen instanceof RootScreen) {
            ((RootScreen) screen).displayLoadingWidget(localizationManager.getString("loading"));
        }
    }

    /**
     * Same as displayLoadingWidget, but the timeout is passed on to the RootScreen, which decides
     * how it is used.
     */
    public void displayLoadingWidget(int timeout) {
        Screen screen = getScreen();
        if (screen instanceof RootScreen) {
            ((RootScreen) screen).displayLoadingWidget(localizationManager.getString("loading"), timeout);
        }
    }

    public void dismissLoadingWidget() {
        Screen screen = getScreen();
        if (screen instanceof RootScreen) {
            ((RootScreen) screen).dismissLoadingWidget();
        }
    }

    /**
     * Builds a square picture URL of size by size for the Facebook user, then queues it in the
     * image repository under userName.
     */
    public void requestFacebookProfilePicture(String facebookUserId, String userName, int size) {
        String pictureUrl = getFacebookInterface().getProfilePictureUrl(facebookUserId, size, size);
        requestFacebookProfilePicture(userName, pictureUrl);
    }

    /**
     * The user name acts as the key under which the image repository stores the fetched picture.
     */
    public void requestFacebookProfilePicture(String userName, String pictureUrl) {
        getImageRepo().requestImage(pictureUrl, userName);
        log.d("Requested profile picture for :" + userName);
    }


    /**
     * Keeps the base class's assets interface and creates the asset config on top of it; the width
     * and height arguments are not used here.
     */
    private void initializeAssets(int guiWidth, int guiHeight) {
        assets = getAssetsInterface();
        log.d("initialize");
        goalAssetConfig = new GoalAssetConfig(assets);
    }

    /**
     * Builds the image folder from the best resolution's integer width and height; a best
     * resolution of 768 by 1280 gives images/768x1280/.
     */
    public String getImagePath() {
        return "images/" + (int) getBestResolution().x + "x" + (int) getBestResolution().y + "/";
    }

    /**
     * Posts the initialize event on the global bus before the base create runs, then shows the
     * splash screen.
     */
    @Override
    public void create() {
        // Global bus posts are re-posted to the game bus inside a render runnable, so game-side
        // handlers see this event only on a later frame.
        globalBus.post(new InitializeGameEvent());
        super.create();
        createTheGame();
    }

    /**
     * Shows the splash screen, lets the app handle the Android back key, and opens the session
     * log. initializeGoalGame is not called from this method.
     */
    public void createTheGame() {
        SplashScreen splashScreen = new SplashScreen(this);
        setScreen(splashScreen);
        // With the back key caught, the platform does not close the app on back; the screens have
        // to react to it.
        Gdx.input.setCatchBackKey(true);

        sessionLogger.startSession("goalsession");
    }

    /**
     * Full model and service setup. The order matters: localization comes first, then the models
     * and managers, then the social layer, sync, lives and session achievements, each of which
     * reads state set up by earlier steps.
     */
    public void initializeGoalGame() {
        log.d("Initializing GoalGame!!!");
        initializeLanguageManager();
        initializeLocalizationManager();
        SocialConstants.load();
        goalGameModel.initialize();
        initializeProgressManager();
        boosterManager.initialize(this);
        achievementContext.initialize();
        achievementManager.initialize();
        imageRepo.initialize();
        // The first-session flag is captured into a field before it is cleared, so isFirstSession
        // still returns the value from launch time.
        isFirstSession = settingsModel.isFirstSession();
        settingsModel.clearFirstSession();

        // Set the global score from local progress.
        userModel.setGlobalScore(progressManager.calculateGlobalHighScore());

        // The messenger must be initialised before hasPeakUser and isPayer are asked, since both
        // read its stored account state.
        socialMessenger.init();
        if (socialMessenger.hasPeakUser()) {
            userModel.setPeakId(socialMessenger.getPeakId());
        }
        userModel.setPayer(socialMessenger.isPayer());

        // Starts a server sync only when online; its result comes back as SyncDataReceivedEvent.
        syncAllGameData();
        lifeManager.initialize(socialMessenger);
        // Fixed preference key for the first-authentication flag; it defaults to true when the key
        // has never been written.
        isFirstAuthentication = preferences.getBoolean("Vaf23ADF23rvfsdfAS", true);
        // Sets the goalkeeper alarm to the current time each time the game initializes.
        goalKeeperAlarm.setAlarm(System.currentTimeMillis());
        processSessionEndAchievements();
        log.d("Initialized GoalGame!!!");
    }

    /**
     * Used at startup and on resume; an offline device skips the sync without retrying.
     */
    private void syncAllGameData() {
        if (connectivityManager.isOnline()) {
            syncManager.sync();
        }
    }

    /**
     * Merges server data when the user has a peak id. High scores, lives and boosters are
     * reconciled, the merged result is sent back, and listeners are notified. Without a peak id
     * only the configuration is applied and the sync is marked complete.
     */
    @Subscribe
    public void onSyncDataReceived(SyncDataReceivedEvent event) {
        log.d("SYNC DATA RECEIVED!");
        // The peak id is set from the social messenger at init or on first authentication; without
        // it there is no server profile to merge.
        if (userModel.hasPeakId()) {
            SyncDataModel syncDataModel = event.getSyncDataModel();
            // syncHighScores returns the leaderboard entries to send back, and syncBoosters does
            // the same for boosters; together with the life count they form the outgoing
            // SyncDataModel.
            List<LeaderboardDataModel> syncLeaderboardDataList = progressManager.syncHighScores(syncDataModel.getLeaderboardDataModelList());
            lifeManager.sync(syncDataModel.getLifeCount(), syncDataModel.hasGoldenBoot());
            List<String> syncBoostersList = boosterManager.syncBoosters(syncDataModel.getBoosterDataList());
            // The life count is read after lifeManager.sync, so the server receives the merged
            // value.
            SyncDataModel newSyncDataModel = new SyncDataModel(syncLeaderboardDataList, syncBoostersList, lifeManager.getLifeCount());
            log.d("To be updated sync data : " + newSyncDataModel);
            socialMessenger.updateSyncData(newSyncDataModel);
            // Recomputed after the high-score merge so the displayed global score includes the
            // scores just pulled from the server.
            userModel.setGlobalScore(progressManager.calculateGlobalHighScore());
            // Updates the configuration that shouldForceUpdate reads.
            configuration.update(event.getSyncDataModel().getConfiguration());
            progressManager.completeSync();
            postToGdxBus(new SocialSyncCompletedEvent());
            postToGdxBus(new UserInfoUpdatedEvent());
            updateLifeCountOnScreen();
        } else {
            configuration.update(event.getSyncDataModel().getConfiguration());
            onSyncCompleted();
        }

    }

    /**
     * Hands the static achievement and leaderboard tables to the progress manager; it runs after
     * SocialConstants.load in initializeGoalGame.
     */
    private void initializeProgressManager() {
        progressManager.initialize(SocialConstants.STANDART_ACHIEVEMENTS, SocialConstants.INCREMENTAL_ACHIEVEMENTS, SocialConstants.LEADERBOARDS);
    }

    /**
     * Adapts LocalizationManager to the base class's LocalizationService interface, which
     * getLocalizationService returns.
     */
    private void initializeLocalizationManager() {
        localizationService = new LocalizationService() {
            @Override
            public String getString(String messageKey) {
                return localizationManager.getString(messageKey);
            }

            @Override
            public String getString(String messageKey, Object... args) {
                return localizationManager.getString(messageKey, args);
            }
        };
    }

    /**
     * Starts the store query once; later calls do nothing while the state is INITIALIZING or
     * INITIALZED. It requires setIabInterface to have been called, since getIabInterface is
     * dereferenced.
     */
    public void initializePurchaseService() {
        if (purchaseServiceState == PurchaseServiceState.TO_BE_INITIALIZED) {
            List<SkuItem> skuItemList = new ArrayList<SkuItem>();
            // Sends one SkuItem per SKU_TYPE value, carrying its SKU string and whether it is
            // consumable.
            for (SKU_TYPE sku_type : SKU_TYPE.values()) {
                skuItemList.add(new SkuItem(sku_type.getSku(), sku_type.isConsumable()));
            }
            // The listener fills purchaseItems and checks for a restorable golden boot when the
            // inventory arrives.
            getIabInterface().initializePurchaseService(skuItemList, new IabManager.QueryInventoryListener() {
                @Override
                public void onSuccess(List<IabItem> list) {
                    log.d("Sku List Fetch Size : " + (list == null ? 0 : list.size()));
                    // The map is cleared before refilling, so a null or empty result leaves no
                    // stale items; if two items share a SKU, the later one wins.
                    purchaseItems.clear();
                    if (list != null && !list.isEmpty()) {
                        for (IabItem item : list) {
                            purchaseItems.put(item.getSku(), item);
                        }
                    }
                    // Restore detection runs before the state becomes INITIALZED, so
                    // isPurchaseServiceInitialized turns true only after the restore flag is set.
                    checkRestorableItems();
                    purchaseServiceState = PurchaseServiceState.INITIALZED;
                }

                @Override
                public void onFailure(String errorMessage) {
                    log.d("Initialize purchase service failed: " + errorMessage);
                }
            });
            // State is set after the query call, which is also what stops repeated calls from
            // starting a second query.
            purchaseServiceState = PurchaseServiceState.INITIALIZING;
        }
    }

    /**
     * Marks the user for a golden boot restore if the store lists it among the owned
     * non-consumables; onPurchaseVerificationEvent finishes the restore.
     */
    private void checkRestorableItems() {
        List<OwnedItem> ownedItems = getIabInterface().getNonConsumableItems();
        for (OwnedItem ownedItem : ownedItems) {
            if (ownedItem.getSku().equals(SKU_TYPE.GOLDEN_BOOT.getSku())) {
                log.d("Restore golden boot required!");
                getUserModel().setRestoreGoldenBoot(true);
                break;
            }
        }
    }

    public boolean isFirstSession() {
        return isFirstSession;
    }

    public SettingsModel getSettingsModel() {
        return settingsModel;
    }

    public Logger getLog() {
        return log;
    }

    public LocalizationManager getLocalizationManager() {
        return localizationManager;
    }

    public LanguageManager getLanguageManager() {
        return languageManager;
    }

    /**
     * Returns a fresh list with one entry, matching the 768x1280 design size passed to the base
     * initialize.
     */
    @Override
    public List<Vector2> getSupportedResolutions() {
        List<Vector2> supportedScreenResolutions = new LinkedList<Vector2>();
        supportedScreenResolutions.add(new Vector2(768, 1280));
        return supportedScreenResolutions;
    }

    @Override
    public LocalizationService getLocalizationService() {
        return localizationService;
    }

    public ScreenFactoryInterface getScreenFactory() {
        return screenFactory;
    }

    public AssetsInterface getAssets() {
        return assets;
    }

    public GooglePlusInterface getGooglePlus() {
        return googlePlus;
    }

    public MailInterface getMailInterface() {
        return mailInterface;
    }

    public UserModel getUserModel() {
        return userModel;
    }

    public AudioManager getAudioManager() {
        return audioManager;
    }

    /**
     * Handles the result of the game server's Facebook authentication. On the first success it
     * stores the peak id and payer flag and starts a sync; on failure it hides the loader. The
     * current screen's mediator is told in every case.
     */
    @Subscribe
    public void onAuthenticationSuccess(FacebookAuthenticationCompletedEvent event) {
        if (event.isSuccess()) {
            // Only the first successful authentication on this install runs the setup below; later
            // ones just log.
            if (isFirstAuthentication()) {
                // Persists the flag right away under the same key read in initializeGoalGame, so a
                // crash later in this block does not repeat it.
                preferences.putBoolean("Vaf23ADF23rvfsdfAS", false);
                isFirstAuthentication = false;
                log.d("FIRST AUTHENTICATION");
                // A brand-new server user has its pending local life changes cleared, so they are
                // not carried to the new account.
                if (event.isNewUser()) {
                    lifeManager.clearLifeDelta();
                }
                userModel.setPeakId(event.getPeakId());
                userModel.setPayer(event.isPayer());
                if (event.isPayer()) {
                    socialMessenger.saveIsPayer();
                }
                // Syncs right away so the new peak id's server data is merged through
                // onSyncDataReceived.
                syncManager.sync();
            } else {
                log.d("NOT FIRST AUTHENTICATION");
            }
        } else {
            // Failure hides the loading widget here; success leaves hiding it to the later steps.
            log.e("Authentication failed!");
            dismissLoadingWidget();
        }
        // Runs for success and failure alike, so the mediator has to check event.isSuccess itself.
        callMediatorOnFacebookAuthenticationSuccess(event);
    }

    /**
     * Forwards the event to the current screen's mediator when the screen is a RootScreen; other
     * screens ignore it.
     */
    private void callMediatorOnFacebookAuthenticationSuccess(FacebookAuthenticationCompletedEvent event) {
        Screen currentScreen = getScreen();
        if (currentScreen instanceof RootScreen) {
            ((RootScreen) currentScreen).getMediator().onFacebookAuthenticationSuccess(event);
        }
    }

    private boolean isFirstAuthentication() {
        return isFirstAuthentication;
    }

    public GoalGameModel getGoalGameModel() {
        return goalGameModel;
    }

    public FacebookInterface getFacebookInterface() {
        return facebook;
    }

    /**
     * Progress-manager callback: sends a new leaderboard score with its star count to the server,
     * only when a peak user exists and the device is online.
     */
    @Override
    public void onNewHighScore(HighScoreProgressModel highScoreProgress) {
        log.d("*** onNewHighScore ***");
        if (socialMessenger.hasPeakUser() && connectivityManager.isOnline()) {
            log.d("Submit score to cloud!");
            socialMessenger.submitScore(highScoreProgress.getLeaderboardId(), highScoreProgress.getScore(), highScoreProgress
                    .getStar());
        }
    }

    /**
     * Reports an unlocked achievement. Signed in to Google Plus, the unlock is sent there.
     * Otherwise a local popup is shown, but only after both progress and booster syncs complete,
     * so sync merges do not pop up old achievements. The Facebook unlock is attempted in all
     * cases.
     */
    @Override
    public void onAchievementUnlocked(final AchievementProgressModel achievementProgress) {
        if (googlePlus.isSignedIn()) {
            googlePlus.unlockAchievement(achievementProgress.getAchievementId());
        } else if (progressManager.isSyncCompleted() && boosterManager.isSyncCompleted()) {
            final String name = localizationManager.getString(achievementProgress.getAchievementId() + "_name");
            final String description = localizationManager.getString(achievementProgress.getAchievementId() + "_description");
            // Localization keys are the achievement id plus _name or _description; a null name
            // suppresses the popup.
            if (name != null) {
                // The popup touches the UI, so it runs on the render thread; the current screen is
                // read inside the runnable, at the moment it runs.
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        AchievementDisplayModel achievementDisplayModel = new AchievementDisplayModel(name, description, SocialConstants.findIconByAchievement(achievementProgress.getAchievementId()));
                        Screen currentScreen = getScreen();
                        if (currentScreen instanceof RootScreen) {
                            ((RootScreen) currentScreen).displayAchievement(achievementDisplayModel);
                        }
                    }
                });
            }
        } else {
            log.d("Sync not completed!!! : " + achievementProgress.getAchievementId());
        }
        // Runs on every path above, whether or not Google Plus is signed in.
        unlockFacebookAchievement(achievementProgress);
    }

    /**
     * Builds the Facebook achievement URL from the id mapped in FacebookAchievementIds and unlocks
     * it when the session is valid; any exception is logged as a warning and dropped.
     */
    private void unlockFacebookAchievement(AchievementProgressModel achievementProgress) {
        try {
            if (facebook.isSessionValid()) {
                facebook.unlockAchievement("http://app.example/achievements/"
                        + FacebookAchievementIds.facebookAchievementIds.get(achievementProgress.getAchievementId()) +
                        ".html");
            }
        } catch (Exception ex) {
            log.w("Failed to unlock facebook achievement.", ex);
        }
    }

    /**
     * Incremental achievement steps go only to Google Plus; when not signed in the step is not
     * sent anywhere from here, and exceptions are logged and dropped.
     */
    @Override
    public void onAchievementProgressed(String achievementId, int step) {
        if (googlePlus.isSignedIn()) {
            try {
                googlePlus.incrementAchievement(achievementId, step);
            } catch (Exception e) {
                log.d("Achievement couldn't be progressed!!!");
            }
        }
    }

    /**
     * The loading widget is dismissed only when the failure carries a sign-in error.
     */
    @Subscribe
    public void onGooglePlusLoginFailed(GooglePlusLoginFailedEvent loginFailedEvent) {
        if (loginFailedEvent.hasSignInError()) {
            dismissLoadingWidget();
        }
    }

    /**
     * Clears the Google Plus data, falls back to the locally computed global score, and logs out
     * the secondary account on the server before refreshing the UI.
     */
    @Subscribe
    public void onGooglePlusLogoutSuccess(GooglePlusLogoutEvent logoutSuccessEvent) {
        log.d("*** onGooglePlusLogoutSuccess ***");
        userModel.handleGooglePlusLogout();
        userModel.setGlobalScore(progressManager.calculateGlobalHighScore());
        socialMessenger.logoutSecondaryAccount();
        postToGdxBus(new UserInfoUpdatedEvent());
    }

    /**
     * Stores the Google Plus identity, links it to the Facebook id on the server, then asks for
     * the leaderboard score and achievements, whose results arrive as separate events.
     */
    @Subscribe
    public void onGooglePlusLoginSuccess(GooglePlusLoginSuccessEvent loginSuccessEvent) {
        log.d("*** onGooglePlusLoginSuccess ***");
        userModel.setGooglePlusID(loginSuccessEvent.getUserId());
        // A Facebook display name takes priority; the Google Plus first name is used only when not
        // logged in with Facebook.
        if (!userModel.isFacebookLogin()) {
            userModel.setDisplayName(TextUtils.getFirstName(loginSuccessEvent.getDisplayName()));
        }
        userModel.setGoogleImageUri(loginSuccessEvent.getIconUrl());
        userModel.setGoogleHighResImageUri(loginSuccessEvent.getIconUrl());
        userModel.setLastLoginAccountType(SocialAccountType.GOOGLE_PLUS);
        // The current Facebook id is passed along so the server can link the two accounts.
        socialMessenger.authenticateSecondaryUser(loginSuccessEvent.getUserId(), userModel.getFacebookID());
        log.d("*** onGooglePlusLoginSuccess : socialInterface.authenticate ***");
        // The fixed id here is also used for the social-score fallback and for submitScore in
        // onNewGlobalHighScore.
        googlePlus.getMyGlobalHighScore("CgkI88OiqOYMEAIQUA");
        googlePlus.getMyAchievements();
        dismissLoadingWidget();
        achievementManager.unlockSpecificAchievement("CgkI88OiqOYMEAIQGg");
        eventTrackingInterface.onGooglePlusConnect();
    }

    /**
     * Game Center version of the Google Plus success handler. It stores the Game Center id, then
     * requests the score and achievements through the googlePlus interface with the same fixed id.
     */
    @Subscribe
    public void onGameCenterLoginSuccess(GameCenterLoginSuccessEvent loginSuccessEvent) {
        log.d("*** onGameCenterLoginSuccess ***");
        userModel.setGameCenterID(loginSuccessEvent.getUserId());
        if (!userModel.isFacebookLogin()) {
            userModel.setDisplayName(TextUtils.getFirstName(loginSuccessEvent.getDisplayName()));
        }
        userModel.setLastLoginAccountType(SocialAccountType.GAME_CENTER);
        socialMessenger.authenticateSecondaryUser(loginSuccessEvent.getUserId(), userModel.getFacebookID());
        log.d("*** onGameCenterLoginSuccess : socialInterface.authenticate ***");
        googlePlus.getMyGlobalHighScore("CgkI88OiqOYMEAIQUA");
        googlePlus.getMyAchievements();
        dismissLoadingWidget();
        achievementManager.unlockSpecificAchievement("CgkI88OiqOYMEAIQGg");
        eventTrackingInterface.onGameCenterConnect();
    }

    /**
     * A negative rank means no global entry exists; the code then asks for the social score, which
     * onGooglePlusSocialScoreRetrieveSuccess handles.
     */
    @Subscribe
    public void onGooglePlusGlobalScoreRetrieveSuccess(GooglePlusGlobalScoreRetrieveSuccessEvent successEvent) {
        log.d("My global high score : " + successEvent.getScore());
        log.d("My global rank : " + successEvent.getRank());
        // For example, rank -1 triggers the social request, while rank 0 or above updates the user
        // model right away.
        if (successEvent.getRank() < 0) {
            log.d("*** Global score is not available");
            googlePlus.getMySocialHighScore("CgkI88OiqOYMEAIQUA");
        } else {
            log.d("*** Global score is available");
            updateUserModel(successEvent.getScore(), successEvent.getRank());
        }
    }

    /**
     * Same rule as the Google Plus handler: a negative rank falls back to the social score
     * request.
     */
    @Subscribe
    public void onGameCenterPlusGlobalScoreRetrieveSuccess(GameCenterGlobalScoreRetrieveSuccessEvent successEvent) {
        log.d("My global high score : " + successEvent.getScore());
        log.d("My global rank : " + successEvent.getRank());
        if (successEvent.getRank() < 0) {
            log.d("*** Global score is not available");
            googlePlus.getMySocialHighScore("CgkI88OiqOYMEAIQUA");
        } else {
            log.d("*** Global score is available");
            updateUserModel(successEvent.getScore(), successEvent.getRank());
        }
    }

    /**
     * End of the fallback chain: the social score and rank are applied without any rank check.
     */
    @Subscribe
    public void onGooglePlusSocialScoreRetrieveSuccess(GooglePlusSocialScoreRetrieveSuccessEvent successEvent) {
        log.d("My social high score : " + successEvent.getScore());
        log.d("My social rank : " + successEvent.getRank());
        log.d("*** Social score is available");
        updateUserModel(successEvent.getScore(), successEvent.getRank());
    }

    /**
     * Facebook-logged-in users keep their locally calculated score; only the rank is replaced.
     * Screens are notified either way.
     */
    private void updateUserModel(long score, long rank) {
        if (!userModel.isFacebookLogin()) {
            userModel.setGlobalScore(score);
        }
        userModel.setGlobalRank(rank);
        postToGdxBus(new UserInfoUpdatedEvent());
    }

    /**
     * Converts the platform achievements into progress models and merges them into local progress.
     * Achievements for which SocialConstants.isGoalKeeperOrLeagueAchievement is true are skipped.
     */
    @Subscribe
    public void onGooglePlusAchievementRetrievedSuccess(GooglePlusAchievementsRetrieveSuccessEvent successEvent) {
        log.d("Achievements arrived !!!");
        Map<String, Achievement> achievementMap = successEvent.getAchievementMap();
        Set<String> achievementKeySet = achievementMap.keySet();
        List<AchievementProgressModel> achievementProgressModelList = new ArrayList<AchievementProgressModel>();
        for (String achievementID : achievementKeySet) {
            Achievement googlePlusAchievement = achievementMap.get(achievementID);
            // Entries matching isGoalKeeperOrLeagueAchievement are left out of the list passed to
            // syncAchievements.
            if (!SocialConstants.isGoalKeeperOrLeagueAchievement(achievementID)) {
                achievementProgressModelList.add(AchievementProgressModel.createFromGooglePlusAchievement(googlePlusAchievement));
            }
        }
        progressManager.syncAchievements(achievementProgressModelList);
        postToGdxBus(new UserInfoUpdatedEvent());
    }

    /**
     * Stores the Facebook identity and friends, authenticates with the game server, and refreshes
     * screens. Deep links saved before login are replayed at the end.
     */
    @Subscribe
    public void onFacebookLoginSuccess(FacebookLoginSuccessEvent event) {
        log.d("*** onFacebookLoginSuccess ***");
        FacebookUser me = event.getMe();
        log.d("Facebook login success for " + me.getName());
        String userID = me.getUserId();
        userModel.setFacebookID(userID);
        userModel.setDisplayName(TextUtils.getFirstName(me.getName()));
        // In-game friends come before invitable ones in the list; the UID list is built from that
        // same combined list.
        userModel.setFacebookFriendList(prepareFriendModelList(event.getFriends(), event.getInvitableFacebookFriends()));
        userModel.setFacebookFriendUIDList(createFacebookFriendUIDListAsString(userModel.getFacebookFriendList()));
        userModel.setLastLoginAccountType(SocialAccountType.FACEBOOK);
        userModel.setGlobalScore(progressManager.calculateGlobalHighScore());
        // The life request manager is seeded with every friend id, invitable ones included.
        getLifeRequestManager().initialize(userModel.getFacebookFriendUIDList());
        // Sends the current life count and the device identifier with authentication; the server's
        // reply comes back as FacebookAuthenticationCompletedEvent.
        socialMessenger.authenticateFacebookUser(userModel, lifeManager.getLifeCount(), uUIdInfo.getDeviceIdentifier());
        postToGdxBus(new UserInfoUpdatedEvent());
        callFacebookLoginSuccessOnScreen();
        achievementManager.unlockSpecificAchievement("CgkI88OiqOYMEAIQGw");
        // lastDeepLinkIds is set by handleDeepLinks when it found no session; with the session now
        // valid they are handled again.
        if (lastDeepLinkIds != null) {
            handleDeepLinks(lastDeepLinkIds);
        }
        eventTrackingInterface.onFacebookConnect();
        callMediatorOnFacebookLoginSuccess(event);
    }

    /**
     * Creates in-game friend models first, then invitable friend models, in each list's iteration
     * order; the input lists must not be null.
     */
    private List<FriendModel> prepareFriendModelList(List<FacebookUser> facebookFriends, List<InvitableFacebookFriend> invitableFacebookFriends) {
        List<FriendModel> friendModelList = new ArrayList<FriendModel>();
        FacebookUser friendFBUser;
        InvitableFacebookFriend invitableFriend;
        for (Iterator<FacebookUser> iterator = facebookFriends.iterator(); iterator.hasNext(); ) {
            friendFBUser = iterator.next();
            log.d("friend : " + friendFBUser.getName() + " - " + friendFBUser.getUserId());
            friendModelList.add(FriendModel.createInGameFacebookFriend(friendFBUser));
        }
        for (Iterator<InvitableFacebookFriend> iterator = invitableFacebookFriends.iterator(); iterator.hasNext(); ) {
            invitableFriend = iterator.next();
            log.d("invitable friend : " + invitableFriend.getName());
            log.d("invitable token : " + invitableFriend.getInviteToken());
            friendModelList.add(FriendModel.createInvitableFriend(invitableFriend));
        }
        return friendModelList;
    }

    private void callMediatorOnFacebookLoginSuccess(FacebookLoginSuccessEvent event) {
        Screen currentScreen = getScreen();
        if (currentScreen instanceof RootScreen) {
            ((RootScreen) currentScreen).getMediator().onFacebookLoginSuccess(event);
        }
    }

    /**
     * Updates the life-transfer list only on success, but marks the data ready in both cases, so a
     * failure leaves the earlier list marked ready.
     */
    @Subscribe
    public void onMyInboxDataReceived(MyInboxDataRetrievedEvent event) {
        if (event.isSuccess()) {
            goalGameModel.setLifeTransferDataList(event.getLifeTransferDataList());
        }
        // Screens waiting on inbox data are released even after a failure.
        goalGameModel.setLifeTransferDataReady(true);
        postToGdxBus(new InboxUpdatedEvent());
        callMediatorOnMyInboxDataReceived(event);
    }

    private void callMediatorOnMyInboxDataReceived(MyInboxDataRetrievedEvent event) {
        Screen currentScreen = getScreen();
        if (currentScreen instanceof RootScreen) {
            ((RootScreen) currentScreen).getMediator().onMyInboxDataReceived(event);
        }
    }

    /**
     * A successful rating request adds 5 lives, with false as the second argument to addLifes, and
     * refreshes the count on screen.
     */
    @Subscribe
    public void onAppRatingRequestCompleted(AppRatingRequestCompletedEvent event) {
        if (event.isSuccess()) {
            lifeManager.addLifes(5, false);
            updateLifeCountOnScreen();
        }
    }

    private void callFacebookLoginSuccessOnScreen() {
        Screen currentScreen = getScreen();
        if (currentScreen instanceof RootScreen) {
            ((RootScreen) currentScreen).onFacebookLoginSuccess();
        }
    }


    /**
     * Collects each friend's id in list order, invitable friends included.
     */
    private ArrayList<String> createFacebookFriendUIDListAsString(List<FriendModel> allFriends) {
        ArrayList<String> facebookFriendUIDList = new ArrayList<String>();
        for (FriendModel fbUSer : allFriends) {
            facebookFriendUIDList.add(fbUSer.getId());
        }
        return facebookFriendUIDList;
    }

    public ProgressManager getProgressManager() {
        return progressManager;
    }

    /**
     * Picks the locale from the PREFERRED_LANGUAGE preference or, when it is not set, from the
     * device default.
     */
    private void initializeLanguageManager() {
        String preferedLanguage = preferences.getString("PREFERRED_LANGUAGE", null);
        Locale locale = null;
        if (preferedLanguage == null) {
            locale = Locale.getDefault();
            log.d("Prefered language not found. using default locale " + locale);
        } else {
            // The stored value is used as a language code only; for example a stored fr gives a
            // locale with no country part.
            locale = new Locale(preferedLanguage);
            log.d("Prefered language found " + preferedLanguage + ". Using locale " + locale);
        }
        // LocalizationManager is set from the stored preference or the device locale, and
        // LanguageManager reads its language names from it.
        localizationManager.initialize(locale);
        languageManager.initialize();
    }

    public PreferencesInterface getPreferences() {
        return preferences;
    }

    public AchievementContext getAchievementContext() {
        return achievementContext;
    }

    public AchievementManagerInterface getAchievementManager() {
        return achievementManager;
    }

    /**
     * Events posted while the bus is paused are queued and delivered in order by resumeGdxBus;
     * otherwise they go straight to subscribers.
     */
    public void postToGdxBus(Object object) {
        if (gdxBusPaused) {
            gdxBusQueue.add(object);
        } else {
            gdxBus.post(object);
        }
    }

    /**
     * Posts go to the injected bus; GlobalBusListener then forwards each one to the game bus on
     * the render thread.
     */
    public void postToGlobalBus(Object object) {
        globalBus.post(object);
    }

    public void registerToGdxBus(Object object) {
        gdxBus.register(object);
    }

    public void unregisterToGdxBus(Object object) {
        gdxBus.unregister(object);
    }

    /**
     * Only sets the flag, so events already being delivered are not affected.
     */
    public void pauseGdxBus() {
        gdxBusPaused = true;
    }

    /**
     * Clears the flag first, so a handler that posts while the queue drains is delivered directly,
     * after the queued event that triggered it.
     */
    public void resumeGdxBus() {
        gdxBusPaused = false;
        while (!gdxBusQueue.isEmpty()) {
            gdxBus.post(gdxBusQueue.poll());
        }
    }

    public AdmobInterface getAdmob() {
        return admob;
    }

    public SecurePreferencesInterface getSecurePreferences() {
        return securePreferences;
    }

    /**
     * Sends the global high score to Google Plus and Facebook when each is connected; an exception
     * from either is logged and ends the attempt, so a Google Plus failure also skips Facebook.
     */
    @Override
    public void onNewGlobalHighScore(long globalHighScore) {
        try {
            if (googlePlus.isSignedIn()) {
                log.d("Sending highscore to google plus " + globalHighScore);
                googlePlus.submitScore("CgkI88OiqOYMEAIQUA", (int) globalHighScore);
            }
            if (facebook.isSessionValid()) {
                log.d("Sending highscore to facebook " + globalHighScore);
                facebook.sendScore((int) globalHighScore);
            }
        } catch (Exception e) {
            log.e("Failed to send global highscore.", e);
        }
    }

    public Twitter getTwitterInterface() {
        return twitter;
    }

    /**
     * Vibrates for the given milliseconds only when vibration is on in settings.
     */
    public void vibrate(int milis) {
        if (settingsModel.isVibrationOn())
            utilInterface.vibrate(milis);
    }

    /**
     * Handles a comma-separated list of Facebook request ids from a deep link. With a valid
     * session it deletes every request but the last and fetches the data of the last one. Without
     * a session it saves the ids and starts a login, and onFacebookLoginSuccess calls back in.
     */
    public void handleDeepLinks(final String ids) {
        // The check is made on the calling thread, while the ids are recorded inside the runnable
        // only once a session exists.
        if (handledDeepLinks.contains(ids)) {
            sessionLogger.append("handledDeepLinks already contains " + ids);
            log.d("handledDeepLinks already contains " + ids);
        } else {
            Gdx.app.postRunnable(new Runnable() {
                @Override
                public void run() {
                    if (facebook.isSessionValid()) {
                        sessionLogger.append("handleDeepLinks: facebook session valid. " + ids);
                        log.d("handleDeepLinks: facebook session valid. " + ids);
                        // Marked handled only on this path, so a link that needed a login can
                        // still be processed after it.
                        handledDeepLinks.add(ids);
                        lastDeepLinkIds = null;
                        // For a,b,c the loop deletes a and b, and getRequestData fetches c; a
                        // single id is only fetched.
                        String[] idList = ids.split(",");
                        for (int i = 0; i < idList.length - 1; i++) {
                            facebook.deleteRequest(idList[i]);
                            log.d("handleDeepLinks: deleteRequest. " + idList[i]);
                        }
                        // The result comes back as FacebookRequestDataFetchedEvent to
                        // deepLinkDataListener.
                        facebook.getRequestData(idList[idList.length - 1]);
                        log.d("handleDeepLinks: getRequestData  " + idList[idList.length - 1]);
                    } else {
                        sessionLogger.append("handleDeepLinks: facebook session invalid. ids : " + ids);
                        log.d("handleDeepLinks: facebook session invalid. ids : " + ids);
                        // Saved for replay in onFacebookLoginSuccess.
                        lastDeepLinkIds = ids;
                        facebook.login();
                    }
                }
            });
        }
    }

    /**
     * Challenge received from a deep link while not on the menu screen; it stays here until
     * resetChallengeModel clears it.
     */
    private GoalKeeperChallengeModel challengeModel = null;

    public GoalKeeperChallengeModel getChallengeModel() {
        return challengeModel;
    }

    public void resetChallengeModel() {
        challengeModel = null;
    }

    /**
     * Parses a fetched Facebook request as a goalkeeper challenge and selects its league and
     * keeper. From the menu screen it starts the game right away; elsewhere it stores the
     * challenge. The request is deleted whether or not parsing succeeded.
     */
    @Subscribe
    public void deepLinkDataListener(final FacebookRequestDataFetchedEvent event) {
        log.d("deeplinkDataListener requestId : " + event.requestID
                + " data:" + event.data
                + " success:" + event.success);
        // Game model changes and screen switches must happen on the render thread, so the whole
        // handler runs in a runnable.
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                if (event.success) {
                    Gson gson = new Gson();
                    // Gson returns null for empty input, which isValidChallengeModel rejects.
                    GoalKeeperChallengeModel model = gson.fromJson(event.data, GoalKeeperChallengeModel.class);
                    if (isValidChallengeModel(model)) {
                        // League and level in the challenge are 1-based, so league 2 and level 3
                        // select list indexes 1 and 2.
                        goalGameModel.setSelectedLeague(goalGameModel.getLeagueList().get(model.getLeague() - 1));
                        goalGameModel.getSelectedLeague()
                                .setSelectedGoalKeeper(
                                        goalGameModel.getSelectedLeague()
                                                .getGoalKeeperDisplayList().get(model.getLevel() - 1));
                        // Only the menu screen starts the game at once, with challenged set to
                        // true in the parameters.
                        if (getScreen() instanceof MenuScreen) {
                            Map<String, Object> parameters = new HashMap<String, Object>();
                            parameters.put("challenged", Boolean.TRUE);
                            switchToGameScreen(false, parameters);
                        } else {
                            // On other screens the challenge waits in challengeModel for code that
                            // reads getChallengeModel.
                            challengeModel = model;
                        }
                    } else {
                        log.d("Invalid challenge data for request " + event.requestID);
                    }
                }
                log.d("Deleting facebook request " + event.requestID);
                // Runs after both success and failure, so the request is not delivered again.
                facebook.deleteRequest(event.requestID);
            }
        });
    }

    /**
     * Checks that the 1-based league and level point inside the current lists; for example league
     * 0 gives index -1 and is rejected, and league 4 with 3 leagues gives index 3 and is rejected.
     */
    private boolean isValidChallengeModel(GoalKeeperChallengeModel model) {
        if (model == null) {
            return false;
        }
        List<LeagueModel> leagueList = goalGameModel.getLeagueList();
        // A 1-based league turns into a list index here; levelIndex below follows the same rule
        // for the goalkeeper list.
        int leagueIndex = model.getLeague() - 1;
        if (leagueList == null || leagueIndex < 0 || leagueIndex >= leagueList.size()) {
            return false;
        }
        List<GoalKeeperDisplayModel> goalKeepers = leagueList.get(leagueIndex).getGoalKeeperDisplayList();
        int levelIndex = model.getLevel() - 1;
        // The level is checked against the goalkeeper list of the league that was validated above.
        return goalKeepers != null && levelIndex >= 0 && levelIndex < goalKeepers.size();
    }

    /**
     * Computes this frame's scaled delta and game time, feeds the raw delta to the life manager,
     * applies the post-switch stable-delta window, then lets the base class render.
     */
    @Override
    public void render() {
        // Holding SPACE slows game time to one tenth; for example a 0.016 s frame at time scale 1
        // gives a delta of 0.0016.
        float mult = 1;
        if (Gdx.input.isKeyPressed(Input.Keys.SPACE)) {
            mult = 0.1f;
        }
        // While paused the game clock stops and deltaTime is 0.
        if (!paused) {
            deltaTime = Gdx.graphics.getDeltaTime() * timeScale * mult;
            time += deltaTime;
        } else {
            deltaTime = 0;
        }

        // Life regeneration uses the raw, unscaled delta and keeps running while the game is
        // paused.
        lifeManager.update(Gdx.graphics.getDeltaTime());

        // In the stable-delta window, frames longer than 0.05 s get a zero delta until 500 ms have
        // passed. The first frame at or under 0.05 s, or any frame after 500 ms, ends the window.
        if (waitForStableDelta) {
            // For example a 0.2 s frame 100 ms into the window is zeroed, while a 0.016 s frame
            // ends the window and keeps its delta.
            if (Gdx.graphics.getDeltaTime() > 0.05f && (System.currentTimeMillis() - waitForStableDeltaStartTime) < 500) {
                deltaTime = 0f;
            } else {
                waitForStableDelta = false;
            }
        }

        super.render();
    }

    /**
     * Records the wall-clock pause moment that resume uses to count the time spent in the
     * background.
     */
    @Override
    public void pause() {
        super.pause();
        pausedTime = System.currentTimeMillis();
    }

    /**
     * On resume it syncs if needed, credits the background time to lives on Android, then marks
     * the game initialized.
     */
    @Override
    public void resume() {
        super.resume();
        // Runs before goalGameInitialized is set, so the first resume after start never triggers a
        // sync here.
        syncIfRequired();
        // pausedTime is 0 until the first pause; Game Center-style platforms other than Android
        // skip this life update.
        if (pausedTime != 0 && Gdx.app.getType() == Application.ApplicationType.Android) {
            // The division is on longs, so only whole seconds count; a 2,500 ms pause gives 2.0.
            final float pauseTime = (System.currentTimeMillis() - pausedTime) / 1000;
            lifeManager.update(pauseTime);
        }
        goalGameInitialized = true;
    }

    /**
     * Syncs on resume only when no in-app billing item is selected and the menu screen is showing
     * after initialization. onPurchaseVerificationEvent clears the selected item.
     */
    private void syncIfRequired() {
        if (!goalGameModel.hasSelectedInAppBillingItem()) {
            if (getScreen() instanceof MenuScreen && goalGameInitialized) {
                syncAllGameData();
            }
        }
    }

    public static float getTime() {
        return time;
    }

    /**
     * Converts the game clock to milliseconds and truncates; 1.2345 s gives 1234.
     */
    public static long getTimeMS() {
        return (long) (time * 1000);
    }

    public static float getDeltaTime() {
        return deltaTime;
    }

    /**
     * The scale is static and shared; setTimeScale changes it for every reader, and render applies
     * it on the next frame.
     */
    public static float getTimeScale() {
        return timeScale;
    }

    public static void setTimeScale(float timeScale) {
        GoalGame.timeScale = timeScale;
    }

    public boolean isPaused() {
        return paused;
    }

    public void pauseGame() {
        this.paused = true;
    }

    public void resumeGame() {
        this.paused = false;
    }

    /**
     * Unlike resumeGame, this also puts the time scale back to 1.
     */
    public void resumeGameImmediately() {
        paused = false;
        timeScale = 1;
    }

    public ConnectivityManagerInterface getConnectivityManager() {
        return connectivityManager;
    }

    public UUIdInterface getuUIdInfo() {
        return uUIdInfo;
    }

    public SessionLogger getSessionLogger() {
        return sessionLogger;
    }

    public String getPushedLeaderboardId() {
        return pushedLeaderboardId;
    }

    public void setPushedLeaderboardId(String pushedLeaderboardId) {
        this.pushedLeaderboardId = pushedLeaderboardId;
    }

    @Override
    public void onAppRatingSuccess() {
        achievementManager.unlockSpecificAchievement("CgkI88OiqOYMEAIQQA");
    }

    @Override
    public void onAppRatingFailure() {

    }

    public ImageRepository getImageRepo() {
        return imageRepo;
    }

    public LifeManager getLifeManager() {
        return lifeManager;
    }

    /**
     * Asks the current RootScreen to refresh its life display; other screens are skipped.
     */
    private void updateLifeCountOnScreen() {
        Screen currentScreen = getScreen();
        if (currentScreen instanceof RootScreen) {
            ((RootScreen) currentScreen).lifeCountUpdated();
        }
    }

    /**
     * Below the threshold, the alarm is set for when lives would be full; for example 1,200,000 ms
     * remaining puts the alarm 20 minutes from now.
     */
    private void configureLifeAlarmIfRequired() {
        if (lifeManager.getLifeCount() < LIFE_ALARM_THRESHOLD) {
            long remainingTimeToFullLife = lifeManager.getRemainingTimeToFullLife();
            log.d("Setting alarm for life : " + remainingTimeToFullLife);
            long alarmTime = System.currentTimeMillis() + remainingTimeToFullLife;
            Date date = new Date(alarmTime);
            log.d("Alarm time : " + date.toString());
            lifeAlarm.setAlarm(alarmTime);
        }
    }

    /**
     * Handles the verification result of a store purchase. Success grants lives or the golden boot
     * and shows the right popup; the other outcomes mostly just hide the loader. UI work runs in
     * render-thread runnables, and the selected billing item is cleared at the end for every
     * outcome.
     */
    @Subscribe
    public void onPurchaseVerificationEvent(final PurchaseVerificationEvent event) {
        log.d("onPurchaseVerificationEvent(final PurchaseVerificationEvent event)");
        log.d("Current state: " + event.getState());

        // The screen is captured now, on the event thread; the success runnable uses this
        // reference even if the screen changes before it runs.
        final Screen currentScreen = getScreen();
        switch (event.getState()) {
            case SUCCESS:
                // The bought SKU type comes from the purchase bundle and decides the restore,
                // lives and popup paths below.
                final SKU_TYPE currentSkuType = PurchaseBundleModel.createPurchaseBundleModel(event.getPurchaseSuccessEvent().getPurchaseBundle()).getType();
                log.d("onVerificationEvent: case SUCCESS:");
                sessionLogger.append("Verification success:" + event.toString());
                // The payer flag is set and saved right away, before the runnable runs.
                userModel.setPayer(true);
                socialMessenger.saveIsPayer();
                Gdx.app.postRunnable(new Runnable() {

                    @Override
                    public void run() {
                        dismissLoadingWidget();
                        // Retry purchases do not mark the game model's purchase as successful.
                        if (!event.getPurchaseSuccessEvent().getPurchaseBundle().isRetryPurchase()) {
                            goalGameModel.setPurchaseSuccessful();
                        }
                        // The restore flag is read before restorePurchaseCompleted may clear it,
                        // so the golden boot popup can still tell a restore from a new buy.
                        boolean isRestorePurchase = userModel.hasRestoreGoldenBoot();
                        // A golden boot restore only finishes the restore; any other purchase
                        // cancels the life alarm if lives are now full and adds the SKU's lives
                        // for peak users.
                        if (userModel.hasRestoreGoldenBoot() && SKU_TYPE.GOLDEN_BOOT == currentSkuType) {
                            log.d("Golden Boot purchase is restored successfully");
                            userModel.restorePurchaseCompleted();
                        } else {
                            cancelAlarmIfRequired();
                            // Lives are added only when a peak user exists; otherwise the count is
                            // not changed here.
                            if (socialMessenger.hasPeakUser()) {
                                lifeManager.addLifes(currentSkuType.getLifeCount(), false);
                            }
                        }
                        updateLifeCountOnScreen();
                        // The golden boot popups and lock checks apply only when the captured
                        // screen is a RootScreen; the sounds and tracking below run either way.
                        if (currentScreen instanceof RootScreen) {
                            ((RootScreen) currentScreen).onPurchaseSuccess();

                            // Golden boot applies its life changes and refreshes locks, a
                            // non-retry last-second buy calls onLastSecondBuySuccess, and any
                            // other SKU shows how many lives were added.
                            if (SKU_TYPE.GOLDEN_BOOT == currentSkuType) {
                                lifeManager.applyGoldenBootChanges();
                                getEventTrackingInterface().onGoldenBootPackageSale();
                                ((RootScreen) currentScreen).displayGoldenBonusPopup(isRestorePurchase);
                                ((RootScreen) currentScreen).checkLocks();
                            } else if (!event.getPurchaseSuccessEvent().getPurchaseBundle().isRetryPurchase() && SKU_TYPE.LAST_SECOND == currentSkuType) {
                                ((RootScreen) currentScreen).onLastSecondBuySuccess();
                            } else {
                                ((RootScreen) currentScreen).displayLivesAddedPopup(String.valueOf(currentSkuType.getLifeCount()));
                            }
                        }
                        getAudioManager().playLifePurchase();
                        eventTrackingInterface.onPurchaseSuccess(event.getPurchaseSuccessEvent());
                        // The first-purchase event name is fixed and is sent with empty extra
                        // fields.
                        adXInterface.sendFirstTimeEvent("FirstTimePurchase", "", "");
                        getAudioManager().playMessageSent();
                    }
                });

                break;
            // A failed verification only hides the loader, on the render thread.
            case FAILED:
                log.d("onVerificationEvent: case FAILED");
                sessionLogger.append("Verification failed:" + event.toString());
                Gdx.app.postRunnable(new Runnable() {

                    @Override
                    public void run() {
                        dismissLoadingWidget();
                    }
                });
                break;
            // An already-verified purchase is only logged; the loader is not hidden here.
            case ALREADY_VERIFIED:
                log.d("onVerificationEvent: case ALREADY_VERIFIED");
                sessionLogger.append("Verification already verified:" + event.toString());
                break;
            case ERROR:
                log.d("onVerificationEvent: case ERROR");
                sessionLogger.append("Verification error:" + event.toString());
                Gdx.app.postRunnable(new Runnable() {

                    @Override
                    public void run() {
                        dismissLoadingWidget();
                    }
                });
                break;
            // The failure popup uses lastSkuType, which other code sets through setLastSkuType
            // before the purchase.
            case UNSUCCESSFUL_MARKET_PURCHASE:
                log.d("onVerificationEvent: case UNSUCCESSFUL_MARKET_PURCHASE:");
                sessionLogger.append(event.getPurchaseFailureEvent().getMessage());
                log.d("logged into session!");
                Gdx.app.postRunnable(new Runnable() {

                    @Override
                    public void run() {
                        dismissLoadingWidget();
                        final Screen currentScreen = getScreen();
                        // The screen is read again inside the runnable, unlike the success path,
                        // which used the reference captured earlier.
                        if (currentScreen instanceof RootScreen) {
                            ((RootScreen) currentScreen).displayPurchaseFailurePopup(lastSkuType);
                        }
                        getAudioManager().playMessageNotSent();
                    }
                });
                break;
            // Any other state hides the loader and logs an error.
            default:
                log.e("Default case reached!");
                Gdx.app.postRunnable(new Runnable() {

                    @Override
                    public void run() {
                        dismissLoadingWidget();
                    }
                });
                break;
        }
        // Runs synchronously for every state, before the posted runnables execute, and allows
        // syncIfRequired to sync again.
        goalGameModel.setSelectedInAppBillingItem(null);
    }

    public WebInterface getWebInterface() {
        return webInterface;
    }

    /**
     * Forwarder registered on the global bus in initialize.
     */
    private class GlobalBusListener {
        @Subscribe
        public void handleGlobalBusMessage(final Object object) {
            Gdx.app.postRunnable(new Runnable() {
                @Override
                public void run() {
                    postToGdxBus(object);
                }
            });
        }
    }

    /**
     * Booster-manager callback: it unlocks the booster on the server when online with a peak user,
     * and always tells the current RootScreen.
     */
    @Override
    public void onNewBoosterAcquired(String boosterId) {
        if (connectivityManager.isOnline() && socialMessenger.hasPeakUser()) {
            socialMessenger.unlockBooster(boosterId);
        }
        Screen currentScreen = getScreen();
        if (currentScreen instanceof RootScreen) {
            ((RootScreen) currentScreen).newBoosterAcquired();
        }
    }

    public BoosterManager getBoosterManager() {
        return boosterManager;
    }

    /**
     * Shows the loader and applies the golden boot to lives; the loader is hidden by other code.
     */
    public void applyGoldenBootChanges() {
        displayLoadingWidget();
        log.d("Golden boot buy changes started!!!");
        lifeManager.applyGoldenBootChanges();
    }

    public void setGameFinished(boolean gameFinished) {
        this.gameFinished = gameFinished;
    }

    public boolean getGameFinished() {
        return gameFinished;
    }

    public LifeRequestManager getLifeRequestManager() {
        return lifeRequestManager;
    }

    public void acceptLife() {

    }

    public void sendLife(String facebookId) {

    }

    /**
     * Set from outside through setIabInterface; initializePurchaseService and checkRestorableItems
     * need it to be set.
     */
    public IabInterface getIabInterface() {
        return iabInterface;
    }

    public void setIabInterface(IabInterface iabInterface) {
        this.iabInterface = iabInterface;
    }

    public IabFactoryInterface getIabFactory() {
        return iabFactory;
    }

    /**
     * Returns the live map, so callers see later refills from the purchase-service query.
     */
    public Map<String, IabItem> getPurchaseItems() {
        return purchaseItems;
    }

    /**
     * When the server life update fails, the change is kept as a local delta so it can be applied
     * later.
     */
    @Subscribe
    public void onLifeCountUpdateFailed(LifeCountUpdateFailedEvent lifeCountUpdateFailedEvent) {
        this.lifeManager.updateLifeDelta(lifeCountUpdateFailedEvent.getLifeChange());
    }

    /**
     * A booster the server could not save is stored in local progress.
     */
    @Subscribe
    public void onBoosterSaveFailed(BoosterSaveFailedEvent boosterSaveFailedEvent) {
        boosterManager.saveToLocalProgress(boosterSaveFailedEvent.getBoosterAchievementId());
    }

    public EventTrackingInterface getEventTrackingInterface() {
        return eventTrackingInterface;
    }

    private GoalAssetConfig goalAssetConfig;

    public GoalAssetConfig getAssetConfig() {
        return goalAssetConfig;
    }

    public ApplicationBuildInterface getBuildInfo() {
        return buildInfo;
    }

    @Override
    public void saveLifeInfo(int lifeCount, boolean hasGoldenBoot) {

    }

    public AdXInterface getAdXInterface() {
        return adXInterface;
    }

    public AlarmInterface getLifeAlarm() {
        return lifeAlarm;
    }

    /**
     * SKU of the most recent purchase attempt, shown in the failure popup.
     */
    private SKU_TYPE lastSkuType;

    public SKU_TYPE getLastSkuType() {
        return lastSkuType;
    }

    public void setLastSkuType(SKU_TYPE lastSkuType) {
        this.lastSkuType = lastSkuType;
    }

    public AlarmInterface getGoalKeeperAlarm() {
        return goalKeeperAlarm;
    }

    /**
     * Reads the per-league flag that leaguePlayed writes; it defaults to false.
     */
    public boolean hasPlayedThisLeagueBefore(int leagueId) {
        return preferences.getBoolean(PLAYED_LEAGUE_KEY + leagueId, false);
    }

    public void leaguePlayed(int leagueId) {
        preferences.putBoolean(PLAYED_LEAGUE_KEY + leagueId, true);
    }

    public SocialMessenger getSocialMessenger() {
        return socialMessenger;
    }

    /**
     * Life-manager callback when a life is gained: it sends +1 to the server when online, cancels
     * the alarm once lives are full, and refreshes the display.
     */
    @Override
    public void incremenetLifeCount() {
        if (connectivityManager.isOnline()) {
            socialMessenger.incrementLifeCountByOne();
        }
        cancelAlarmIfRequired();
        updateLifeCountOnScreen();
    }

    /**
     * Cancels the life alarm when the count has reached LifeManager.MAX_FREE_LIFE_COUNT.
     */
    private void cancelAlarmIfRequired() {
        if (lifeManager.getLifeCount() >= LifeManager.MAX_FREE_LIFE_COUNT) {
            log.d("Life alarm cancelled!");
            lifeAlarm.cancelAlarm();
        }
    }

    /**
     * Life-manager callback when a life is spent: it sends -1 to the server when online, sets the
     * regeneration alarm if lives fall below the threshold, and refreshes the display.
     */
    @Override
    public void decrementLifeCount() {
        if (connectivityManager.isOnline()) {
            socialMessenger.decrementLifeCountByOne();
        }
        configureLifeAlarmIfRequired();
        updateLifeCountOnScreen();
    }

    public ChartboostInterface getChartboostInterface() {
        return chartboostInterface;
    }

    /**
     * Counts the goalkeepers whose achievement is unlocked, but only inside leagues whose own
     * achievement is unlocked; a locked league contributes nothing even if its keepers are
     * unlocked.
     */
    public int getPlayerLevel() {
        int level = 0;
        List<LeagueModel> leagueList = goalGameModel.getLeagueList();
        for (LeagueModel leagueModel : leagueList) {
            // For example, league 1 unlocked with 3 of 5 keepers unlocked, and league 2 locked
            // with 2 keepers unlocked, gives level 3.
            if (progressManager.isAchieved(leagueModel.getAchievementId())) {
                List<GoalKeeperDisplayModel> goalKeeperDisplayList = leagueModel.getGoalKeeperDisplayList();
                for (GoalKeeperDisplayModel model : goalKeeperDisplayList) {
                    if (progressManager.isAchieved(model.getAchievementId())) {
                        level++;
                    }
                }
            }
        }
        return level;
    }

    public AppRatingHelper getAppRatingHelper() {
        return appRatingHelper;
    }

    public AppRatingInterface getAppRatingInterface() {
        return appRatingInterface;
    }

    public ConfigurationModel getConfiguration() {
        return configuration;
    }

    public String getCurrentVersion() {
        return currentVersion;
    }

    public void setCurrentVersion(String currentVersion) {
        this.currentVersion = currentVersion;
    }

    /**
     * Compares the app version against the server's minimum version from the sync configuration;
     * with no minimum set, no update is forced.
     */
    public boolean shouldForceUpdate() {
        log.d("Min Version Supported : " + configuration.getMinVersionSupported() + " Current Version : " + getCurrentVersion());
        // The minimum is null until a sync delivers a configuration that contains one.
        if (configuration.getMinVersionSupported() != null) {
            DefaultArtifactVersion minVersion = new DefaultArtifactVersion(configuration.getMinVersionSupported());
            DefaultArtifactVersion version = new DefaultArtifactVersion(getCurrentVersion());
            // Maven version ordering compares numerically by part, so current 1.2 against minimum
            // 1.10 gives true, because 2 is below 10.
            return version.compareTo(minVersion) < 0;
        }
        return false;
    }

    public SyncManager getSyncManager() {
        return syncManager;
    }

    public void setSyncManager(SyncManager syncManager) {
        this.syncManager = syncManager;
    }

    /**
     * Bus form of sync completion, handled like the no-peak-id path of onSyncDataReceived.
     */
    @Subscribe
    public void onSyncCompleted(SyncCompletedEvent event) {
        onSyncCompleted();
    }

    /**
     * Finishing a sync is what starts the purchase service; initializePurchaseService ignores
     * repeated calls.
     */
    private void onSyncCompleted() {
        syncManager.completeSync();
        initializePurchaseService();
    }

    /**
     * Feeds the total star count, and a star progress of 0, into the achievement context before
     * the session-end achievement checks run.
     */
    private void processSessionEndAchievements() {
        getAchievementContext().updateParameter("totalStarCount", progressManager.getTotalStarCount());
        getAchievementContext().updateParameter("starProgressCount", 0L);
        getAchievementManager().checkOnSessionEndAchievements();
    }

    /**
     * Set and read by other code through the accessors below.
     */
    private boolean firstMenuScreenShowCompleted;

    public boolean isFirstMenuScreenShowCompleted() {
        return firstMenuScreenShowCompleted;
    }

    public void setFirstMenuScreenShowCompleted(boolean firstMenuScreenShowCompleted) {
        this.firstMenuScreenShowCompleted = firstMenuScreenShowCompleted;
    }

    public Bus getGlobalBus() {
        return globalBus;
    }

    /**
     * True only after the store inventory has loaded and restore detection has run.
     */
    public boolean isPurchaseServiceInitialized() {
        return purchaseServiceState == PurchaseServiceState.INITIALZED;
    }
}
