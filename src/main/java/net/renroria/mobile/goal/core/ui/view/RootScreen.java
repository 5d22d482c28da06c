/*
 * Provides the shared base for the game's stage-based screens: it ties a screen to the game, its
 * mediator, the asset manager and a popup manager, then handles lives, popups, the loading widget,
 * in-app purchases and profile pictures for subclasses. Construction runs initialize() and then
 * walks the stage tree once to attach a click logger to every button found. show() routes input
 * through a filter that swallows extra touch pointers before the stage sees them, then tells the
 * mediator. The back key first closes the active popup, then steps back a screen, and only then
 * asks to exit. Profile picture textures are owned here and disposed when replaced or when assets
 * unload.
 */
package net.renroria.mobile.goal.core.ui.view;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.SnapshotArray;
import com.esotericsoftware.spine.Animation;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.AnimationStateData;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.SkeletonJson;
import com.esotericsoftware.spine.SkeletonRenderer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.renroria.libgdx.stagebuilder.core.AbstractGame;
import net.renroria.libgdx.stagebuilder.core.AbstractScreen;
import net.renroria.libgdx.stagebuilder.core.builder.StageBuilder;
import net.renroria.mobile.android.log.Logger;
import net.renroria.mobile.android.newbilling.IabItem;
import net.renroria.mobile.android.newbilling.OwnedItem;
import net.renroria.mobile.android.util.TextUtils;
import net.renroria.mobile.core.ui.popup.Popup;
import net.renroria.mobile.core.ui.popup.PopupManager;
import net.renroria.mobile.goal.core.Constants;
import net.renroria.mobile.goal.core.GoalGame;
import net.renroria.mobile.goal.core.SocialConstants;
import net.renroria.mobile.goal.core.animation.base.SpineAnimation;
import net.renroria.mobile.goal.core.model.AnimationDataModel;
import net.renroria.mobile.goal.core.model.FriendDataModel;
import net.renroria.mobile.goal.core.model.FriendModel;
import net.renroria.mobile.goal.core.model.LeagueModel;
import net.renroria.mobile.goal.core.model.PurchaseBundleModel;
import net.renroria.mobile.goal.core.model.UserModel;
import net.renroria.mobile.goal.core.progress.LifeManager;
import net.renroria.mobile.goal.core.ui.mediator.RootMediator;
import net.renroria.mobile.goal.core.ui.widget.AchievementDisplayModel;
import net.renroria.mobile.goal.core.ui.widget.AchievementManager;
import net.renroria.mobile.goal.core.ui.widget.GoalLoadingWidget;

/**
 * Many public methods here have empty bodies (lifeCountUpdated, checkLocks, refreshPlayer,
 * onPurchaseSuccess and others), so subclasses override only the events they care about.
 */
public abstract class RootScreen extends AbstractScreen {

    /**
     * Caps how many invite rows fillTableWithNonPlayerFriends adds; its loop returns as soon as
     * the counter reaches this value.
     */
    private static final int MAX_NOT_INSTALLED_FRIEND_COUNT = 10;

    /**
     * Starts at 1 so the first checkRemainingLifeTimeLabel call refreshes the label at once. For
     * example, a first delta of 0.016 gives 1.016, which passes the >= 1 test.
     */
    private float secondsCounter = 1;
    private Label remainingLifeTimeLabel;

    /**
     * Set only by askButtonClicked when it starts a login, so that onFacebookLoginSuccess acts
     * only for a login begun from this screen.
     */
    protected boolean facebookLoginOnThisScreen = false;

    public static final int SPINE_ANIM_Y_CORRECTION = 55;

    /**
     * Same head start as secondsCounter, so the no-more-lives timer label is filled on the first
     * update after the popup opens.
     */
    private float noMoreLivesPopupSecondsCounter = 1;
    private Label noMoreLivesTimerLabel;
    /**
     * Passed as the keep set when unloadAssets releases this screen's assets. By default it is
     * empty, so everything registered for the screen is unloaded.
     */
    protected Set<String> doNotUnloadAssetSet = Collections.EMPTY_SET;
    protected Map<String, Object> parameters = Collections.emptyMap();

    private GoalLoadingWidget loadingWidget;

    protected GoalGame goalGame;
    private AssetManager assetManager;
    protected Logger log;
    protected RootMediator mediator;
    private AchievementManager achievementManager;

    protected PopupManager popupManager;

    private Popup buyPopup;
    private Popup forceUpdatePopup;
    private Popup noMoreLivesPopup;
    private boolean noMoreLivesPopupShown;

    /**
     * Textures built from received pixmaps. This list is the ownership record: only textures in it
     * are ever disposed by this class.
     */
    private final List<Texture> profilePictureTextures = new ArrayList<Texture>();

    @SuppressWarnings( "unchecked" )
    public RootScreen( AbstractGame game, RootMediator mediator, Map<String, Object> parameters ) {
        // The superclass must build the stage first. getStageBuilder(), initialize() and the
        // logger walk below all use it.
        super( game );
        this.parameters = parameters;
        this.goalGame = (GoalGame) this.game;
        this.mediator = mediator;
        this.assetManager = goalGame.getAssets().getAssetMAnager();
        this.log = goalGame.getLog();
        this.popupManager = new PopupManager( getStageBuilder() );

        // initialize() runs from the constructor, so subclass fields set in a subclass constructor
        // are not yet assigned when an override of it executes.
        initialize();

        // Only buttons already in the stage tree at this point get the click logger. Actors added
        // later, such as popups or rows, are not walked.
        recursiveLogEventAdd( this.stage.getRoot() );
    }

    public void lifeCountUpdated() {

    }

    public void newBoosterAcquired() {

    }

    /**
     * Continues the flow from askButtonClicked. It closes the loading widget and opens the
     * friend-request screen only when this screen started the login.
     */
    public void onFacebookLoginSuccess() {
        if( facebookLoginOnThisScreen ) {
            goalGame.dismissLoadingWidget();
            goalGame.switchScreen( GoalGame.ScreenType.ASK_FOR_FRIENDS );
        }
    }

    public void checkLocks() {

    }

    @Override
    public void preShow() {
        // Cached here because checkRemainingLifeTimeLabel writes to it every second. That method
        // needs preShow to have run first, or the label is null.
        this.remainingLifeTimeLabel = findLabel( "remainingLifeTime" );
    }

    @Override
    public void postShow() {

    }

    /**
     * Counts frame time and refreshes the countdown text at most about once per second, and only
     * while lives are below the free maximum. When lives are full the counter keeps growing, so
     * the next time a life is spent the label refreshes on the very first frame.
     */
    public void checkRemainingLifeTimeLabel( float delta ) {
        secondsCounter += delta;
        if( secondsCounter >= 1 && goalGame.getLifeManager().getLifeCount() < LifeManager.MAX_FREE_LIFE_COUNT ) {
            secondsCounter = 0;
            remainingLifeTimeLabel.setText( goalGame.getLifeManager().getRemainingLifeAddTimeAsMinutesSecondsString() );
        }
    }

    public void displayAchievement( AchievementDisplayModel achievementDisplayModel ) {
        this.achievementManager.displayAchievement( achievementDisplayModel );
    }

    /**
     * Pops in the heart whose number equals the current life count, so a newly gained third life
     * animates "life_3". Counts outside 1..5 are skipped because only five heart images are
     * addressed by these names.
     */
    public void showLifeGainedAnimation() {
        if( goalGame.getLifeManager().getLifeCount() > 0 && goalGame.getLifeManager().getLifeCount() <= 5 ) {
            Image lifeImage = findImage( "life_" + goalGame.getLifeManager().getLifeCount() );
            if( lifeImage != null ) {
                lifeImage.setOrigin( lifeImage.getWidth() / 2, lifeImage.getHeight() / 2 );
                lifeImage.setVisible( true );
                lifeImage.setScale( 0f );
                // The first step pins the scale to zero so the elastic grow to full size, over one
                // second, always starts from nothing, even if an earlier animation left the heart
                // part-scaled.
                lifeImage.addAction( Actions.sequence( Actions.scaleTo( 0f, 0f ), Actions.scaleTo( 1f, 1f, 1f, Interpolation.elasticOut ) ) );
            }
        }

    }

    /**
     * Shows hearts 1..heartCount and hides the rest up to five. For example, 2 shows life_1 and
     * life_2 and hides life_3 to life_5; 0 hides all five. Values above 5 show all five because
     * the second loop does not run.
     */
    public void fillHearts( int heartCount ) {
        int i;
        for( i = 1; i <= heartCount; i++ ) {
            findImage( "life_" + i ).setVisible( true );
        }
        for( i = heartCount + 1; i <= 5; i++ ) {
            findImage( "life_" + i ).setVisible( false );
        }
    }

    /**
     * Beyond five lives the hearts stay full and the overflow is written into the countdown label.
     * For example, 8 lives show five hearts and "+3". Otherwise the label is cleared.
     */
    public void prepareLifeUI() {
        if( goalGame.getLifeManager().getLifeCount() > 5 ) {
            fillHearts( 5 );

            int plusLifes = goalGame.getLifeManager().getLifeCount() - 5;
            findLabel( "remainingLifeTime" ).setText( "+" + plusLifes );
        }
        else {
            fillHearts( goalGame.getLifeManager().getLifeCount() );
            findLabel( "remainingLifeTime" ).setText( "" );
        }
    }

    public void initialize() {

        // This builder is separate from getStageBuilder(), which the popup manager uses. It exists
        // only to let the achievement manager build its own actors onto this stage.
        StageBuilder stageBuilder = new StageBuilder( goalGame.getAssets(), goalGame.getResolutionHelper(), goalGame.getLocalizationService() );
        this.achievementManager = new AchievementManager( goalGame, stageBuilder, stage );

        // This stage-level listener returns true for every key, so each key event reaching it is
        // marked handled, including keys with no case below.
        stage.addListener( new InputListener() {
            @Override
            public boolean keyDown( InputEvent event, int keycode ) {
                switch( keycode ) {
                    case Input.Keys.BACK:
                    case Input.Keys.ALT_LEFT:
                        // Asks the game's current screen, not necessarily this instance, to
                        // consume back. This assumes every screen the game shows is a RootScreen;
                        // any other screen type would fail the cast.
                        boolean backButtonHandled = ( ( RootScreen ) goalGame.getScreen() ).handleBackButton();
                        if( !backButtonHandled ) {
                            // Deferred to the application loop so the screen change or exit popup
                            // happens after this key event has finished dispatching, not inside
                            // the stage's own listener call.
                            Gdx.app.postRunnable( new Runnable() {
                                @Override
                                public void run() {
                                    // With more than one screen on the game's stack, back pops to
                                    // the previous screen. On the last screen, back asks the
                                    // player to confirm exiting instead.
                                    if( goalGame.getNumberScreens() > 1 ) {
                                        goalGame.backToPreviousScreen();
                                    }
                                    else {
                                        displayApplicationExitConfirmation();
                                    }
                                }
                            } );
                        }
                        break;
                    case Input.Keys.ENTER:
                        submitKeyPressed();
                        break;
                }
                return true;
            }
        } );
    }

    public void submitKeyPressed() {
        // do nothing
    }

    /**
     * Returns true whenever a popup is active, even when that popup is not closed. A force-update
     * popup therefore swallows back without hiding, and the player cannot leave it with the back
     * key.
     */
    public boolean handleBackButton() {
        boolean hasActivePopup = false;
        if( popupManager.getActivePopup() != null ) {
            if( !isForceUpdatePopup( popupManager.getActivePopup() ) ) {
                popupManager.hide( popupManager.getActivePopup() );
            }
            hasActivePopup = true;
        }

        return hasActivePopup;
    }

    private boolean isForceUpdatePopup( Popup popup ) {
        // Force-update popups are recognised by a name prefix; a null popup counts as not
        // force-update.
        return popup != null ? popup.getName().startsWith( "forceUpdate" ) : false;
    }

    protected void setMediator( RootMediator mediator ) {
        this.mediator = mediator;
    }

    public RootMediator getMediator() {
        return mediator;
    }

    public void putOnTop( Actor actor ) {
        // One past the child count is beyond the last slot. libGDX setZIndex then moves the actor
        // to the end of its parent's children, so it draws last. The actor must already have a
        // parent.
        int zIndex = ( actor.getParent().getChildren().size + 1 );
        actor.setZIndex( zIndex );
    }

    public void putActorBefore( Actor actor, Actor beforeActor ) {
        int zIndex = beforeActor.getParent().findActor( actor.getName() ).getZIndex() - 1;
        actor.setZIndex( zIndex );
    }

    @Override
    public void show() {
        // Order matters here. The superclass shows the stage, then any leftover loading widget is
        // queued for removal, then input is rebound, and only then does the mediator hear that the
        // screen is visible.
        super.show();

        dismissLoadingWidget();
        prepareInputProcessor();

        this.getMediator().onScreenShow();

        goalGame.getSessionLogger().append( "onScreenShow " + getClass().getSimpleName() );
    }

    private void createLoadingWidgetIfRequired() {
        if( loadingWidget == null ) {
            loadingWidget = new GoalLoadingWidget( goalGame.getAssets().getTextureAtlas( "Common.atlas" ), goalGame.getResolutionHelper() );
        }
    }

    private void prepareInputProcessor() {
        // Touch events from any pointer above 0 (second finger onward) return true and stop here.
        // Pointer 0 falls to InputAdapter's default of false, so the multiplexer passes it on to
        // the stage. This gives the UI single-touch behaviour.
        InputProcessor cancelMultiTouchInputProcessor = new InputAdapter() {
            @Override
            public boolean touchDown( int screenX, int screenY, int pointer, int button ) {
                return pointer > 0 ? true : super.touchDown( screenX, screenY, pointer, button );
            }

            @Override
            public boolean touchDragged( int screenX, int screenY, int pointer ) {
                return pointer > 0 ? true : super.touchDragged( screenX, screenY, pointer );
            }

            @Override
            public boolean touchUp( int screenX, int screenY, int pointer, int button ) {
                return pointer > 0 ? true : super.touchUp( screenX, screenY, pointer, button );
            }
        };

        InputMultiplexer multiplexer = new InputMultiplexer();
        multiplexer.addProcessor( cancelMultiTouchInputProcessor );
        multiplexer.addProcessor( stage );

        // Replaces the global input processor on every show, so the screen shown most recently
        // owns input.
        Gdx.input.setInputProcessor( multiplexer );
    }

    @Override
    public void hide() {
        super.hide();
        this.getMediator().onScreenHide();
    }

    @Override
    public void render( float delta ) {
        super.render( delta );
        // Advances any queued asynchronous asset loads by one step per rendered frame.
        assetManager.update();
    }

    public void addToStage( Actor actor ) {
        // Actors are added under the named absolute-layout group. When the layout has no such
        // group, the actor is silently not added.
        Actor group = stage.getRoot().findActor( "AbsoluteLayoutRootGroup" );
        if( group != null ) {
            ( (Group) group ).addActor( actor );
        }
    }

    public void addToStageAfterActor( Actor actor, Actor afterActor ) {
        Actor group = stage.getRoot().findActor( "AbsoluteLayoutRootGroup" );
        if( group != null ) {
            ( (Group) group ).addActorAfter( actor, afterActor );
        }
    }

    public Actor findInStage( String name ) {
        Actor actor = stage.getRoot().findActor( name );
        return actor;
    }

    public boolean getBooleanParameter( String key ) {
        // The key must be present with a Boolean value; a missing key makes the unboxing throw.
        // Use the two-argument form when the key is optional.
        return ( (Boolean) this.parameters.get( key ) ).booleanValue();
    }

    public boolean getBooleanParameter( String key, Boolean defaultValue ) {
        return this.parameters.containsKey( key ) ? ( (Boolean) this.parameters.get( key ) ).booleanValue() : defaultValue.booleanValue();
    }

    public String getStringParameter( String key ) {
        return (String) this.parameters.get( key );
    }

    public int getIntParameter( String key ) {
        // Same rule as getBooleanParameter: a missing key or a non-Integer value throws on cast or
        // unboxing.
        return (Integer) this.parameters.get( key );
    }

    public int getIntParameter( String key, int defaultValue ) {
        // The default is used only when the key is absent. A present key with a non-Integer value
        // still fails the cast.
        return parameters.containsKey( key ) ? ( (Integer) parameters.get( key ) ).intValue() : defaultValue;
    }

    public boolean hasParameter( String key ) {
        return parameters.containsKey( key );
    }

    public Group getGroup( String name ) {
        return (Group) findActor( name );
    }

    public TextField getTextField( String name ) {
        return (TextField) findActor( name );
    }

    @Override
    public void unloadAssets() {
        // Releases the assets registered under this screen's simple class name, except those in
        // doNotUnloadAssetSet. It then disposes every profile picture texture and empties the list
        // so nothing is disposed twice.
        goalGame.getAssets().unloadAssets( getClass().getSimpleName(), doNotUnloadAssetSet );
        for( Texture texture : profilePictureTextures ) {
            texture.dispose();
        }
        profilePictureTextures.clear();
    }

    @Override
    public boolean isResizable() {
        return false;
    }

    public void playButtonSound() {
        goalGame.getAudioManager().playButtonSound();
    }

    public void refreshPlayer() {
    }

    /**
     * targetName is the actor name that onProfilePictureReceived later resolves with findActor, so
     * the named actor must exist on this stage when the picture arrives.
     */
    public void requestFacebookProfilePicture( String facebookId, String targetName, int size ) {
        this.goalGame.requestFacebookProfilePicture( facebookId, targetName, size );
    }

    public void requestFacebookProfilePicture( String targetName, String url ) {
        this.goalGame.requestFacebookProfilePicture( targetName, url );
    }

    public void requestGooglePlusProfilePicture( String googlePlusId, String targetName, int pictureSize ) {
        try {
            // Reads the picture URL of the signed-in person and asks for a larger size by
            // rewriting its size parameter. For example, a pictureSize of 120 turns "sz=50" into
            // "sz=120". Any failure along the call chain is caught below and only logged.
            String photoUrl = this.goalGame.getGooglePlus().getPlusClient().getCurrentPerson().getImage().getUrl();
            if( photoUrl != null ) {
                photoUrl = photoUrl.replace( "sz=50", "sz=" + pictureSize );
            }
            this.goalGame.getImageRepo().requestImage( photoUrl, targetName );
        }
        catch( Exception e ) {
            log.e( "Failed to request google plus profile picture.", e );
        }
    }

    /**
     * Fills an Image or a Button with a new texture made from the pixmap. For an Image, the new
     * drawable is set before the old one is disposed, so the actor never points at a freed
     * texture.
     */
    public void onProfilePictureReceived( String target, Pixmap pixmap ) {
        if( target != null ) {
            Actor targetActor = this.findActor( target );
            if( targetActor != null && targetActor instanceof Image ) {
                Image targetImage = (Image) targetActor;
                Drawable oldDrawable = targetImage.getDrawable();
                targetImage.setDrawable( new TextureRegionDrawable( new TextureRegion( createProfilePictureTexture( pixmap ) ) ) );
                disposeProfilePictureTexture( oldDrawable );
            }
            else if( targetActor != null && targetActor instanceof Button ) {
                Button targetButton = (Button) targetActor;
                TextureRegionDrawable drawable = new TextureRegionDrawable( new TextureRegion( createProfilePictureTexture( pixmap ) ) );
                // up and down may share one texture from an earlier call. The first dispose
                // removes it from the list, and the second finds nothing to remove, so it is
                // disposed only once.
                disposeProfilePictureTexture( targetButton.getStyle().up );
                disposeProfilePictureTexture( targetButton.getStyle().down );
                // Both states get the same drawable, so the picture does not change while the
                // button is pressed.
                targetButton.getStyle().up = drawable;
                targetButton.getStyle().down = drawable;
            }
            else {
                // Any target that is neither an Image nor a Button, or is missing from the stage,
                // only produces warnings; the pixmap is not used.
                log.w( "!!! RootScreen" );
                log.w( "!!! Can not find target for facebook profile picture. TARGET : " + target );
            }
        }
    }

    private Texture createProfilePictureTexture( Pixmap pixmap ) {
        // Every texture made here is recorded so it can be disposed later either by
        // disposeProfilePictureTexture or by unloadAssets.
        Texture texture = new Texture( pixmap );
        profilePictureTextures.add( texture );
        return texture;
    }

    private void disposeProfilePictureTexture( Drawable drawable ) {
        // Only drawables backed by a texture this screen created are disposed. Layout or atlas
        // drawables are not in the list, so remove returns false and they are left alone.
        if( drawable instanceof TextureRegionDrawable ) {
            Texture texture = ( (TextureRegionDrawable) drawable ).getRegion().getTexture();
            if( profilePictureTextures.remove( texture ) ) {
                texture.dispose();
            }
        }
    }

    public void displayLoadingWidget( final String text ) {
        // Uses a default timeout of 20 seconds.
        displayLoadingWidget( text, 20 );
    }

    public void displayLoadingWidget( final String text, final int timeoutInSecond ) {
        // Posted to run on the application thread, so callers on other threads can request it. The
        // widget is built once and reused on later calls.
        Gdx.app.postRunnable( new Runnable() {
            @Override
            public void run() {
                log.d( "Displaying loading widget." );
                createLoadingWidgetIfRequired();
                log.d( "createLoadingWidgetIfRequired" );

                // The widget timeout is in milliseconds; 20 seconds becomes 20000.
                loadingWidget.setTimeout( timeoutInSecond * 1000 );
                log.d( "loadingWidget.setTimeout(timeoutInSecond * 1000)" );

                // libGDX addActor first detaches the actor from any current parent, so repeated
                // display calls keep a single widget on the stage.
                stage.addActor( loadingWidget );
                log.d( "stage.addActor(loadingWidget)" );
            }
        } );
    }

    public void displayLoadingWidget() {
        this.displayLoadingWidget( game.getLocalizationService().getString( "loading" ) );
    }

    public void displayLoadingWidget( int timeoutInSecond ) {
        this.displayLoadingWidget( game.getLocalizationService().getString( "loading" ), timeoutInSecond );
    }

    public void dismissLoadingWidget() {
        // Also posted, so a dismiss queued after a display runs after it and removes the widget.
        // It does nothing if no widget was ever created.
        Gdx.app.postRunnable( new Runnable() {
            @Override
            public void run() {
                log.d( "Dismissing loading widget." );
                if( loadingWidget != null ) {
                    stage.getRoot().removeActor( loadingWidget );
                }
            }
        } );
    }

    protected String getSpineFileName( int league, int level ) {
        // Builds names such as league 2, level 3 giving "2_3_mini". createSpineAnimation strips
        // the suffix again to find the matching atlas.
        return league + "_" + level + "_mini";
    }


    protected SpineAnimation createSpineAnimation( int leagueId, int goalKeeperId ) {
        String fileName = getSpineFileName( leagueId, goalKeeperId );
        // The atlas name drops "_mini", giving "spine/2_3.atlas" for the example above.
        // AssetManager.get requires that atlas to be loaded already; a missing atlas throws.
        TextureAtlas kaleciAtlas = assetManager.get( "spine/" + fileName.replace( "_mini", "" ) + ".atlas" );
        SkeletonJson sJ = new SkeletonJson( kaleciAtlas );
        // Skeleton coordinates are scaled by the resolution helper's multiplier so the animation
        // matches the screen's asset scale.
        sJ.setScale( game.getResolutionHelper().getSizeMultiplier() );
        SkeletonData sD = sJ.readSkeletonData( Gdx.files.internal( goalGame.getImagePath() + "spine/" + fileName + ".json" ) );
        Skeleton goalkeeperSkeleton = new Skeleton( sD );
        SkeletonRenderer skeletonRenderer = new SkeletonRenderer();

        AnimationDataModel animationDataModel = new AnimationDataModel();
        animationDataModel.setSkeleton( goalkeeperSkeleton );
        animationDataModel.setSkeletonData( sD );
        animationDataModel.setSkeletonRenderer( skeletonRenderer );

        AnimationStateData animationStateData = new AnimationStateData( goalkeeperSkeleton.getData() );
        AnimationState animationState = new AnimationState( animationStateData );

        // The named animation loops on track 0 from the start, and the same Animation is handed to
        // the builder so both describe one looping clip.
        animationState.setAnimation( 0, "duragan", true );

        Animation animation = goalkeeperSkeleton.getData().findAnimation( "duragan" );
        SpineAnimation spineAnimation = new SpineAnimation.Builder().loop( true ).animation( animation ).
            skeleton( goalkeeperSkeleton ).skeletonRenderer( skeletonRenderer ).animationState( animationState ).build();

        spineAnimation.setId( goalKeeperId );
        return spineAnimation;
    }

    /**
     * A single shared listener instance is added to every logged button. It writes the button's
     * name to the session log and marks clicks on disabled buttons.
     */
    private EventListener buttonLogger = new ClickListener() {
        @Override
        public void clicked( InputEvent event, float x, float y ) {
            Actor listenerActor = event.getListenerActor();
            if( listenerActor != null && listenerActor instanceof Button ) {
                Button eventActor = (Button) listenerActor;
                if( eventActor.isDisabled() ) {
                    goalGame.getSessionLogger().append( event.getListenerActor().getName() + " (DISABLED) is clicked." );
                }
                else {
                    goalGame.getSessionLogger().append( event.getListenerActor().getName() + " is clicked." );
                }
            }
        }
    };

    /**
     * Walks the tree depth-first. Button extends a Group type but takes the first branch, so
     * buttons nested inside another button are never visited.
     */
    private void recursiveLogEventAdd( Group group ) {
        if( group != null ) {
            SnapshotArray<Actor> groupActors = group.getChildren();

            for( int i = 0; i < groupActors.size; i++ ) {
                Actor actor = groupActors.get( i );
                if( actor instanceof TextButton || actor instanceof Button ) {
                    actor.addListener( buttonLogger );
                }
                else if( actor instanceof Group ) {
                    recursiveLogEventAdd( (Group) actor );
                }
            }
        }
    }

    public void displayMessagePopup( String title, String message ) {
        // Uses plain show rather than showWithPriority, unlike the purchase and exit popups below.
        final Popup popup = popupManager.get( stage, "popup/MessagePopup.xml", true, false, 0 );
        popup.setClickListener( "closeButton", new ClickListener() {
            @Override
            public void clicked( InputEvent event, float x, float y ) {
                popupManager.hide( popup );
                // Closing also steps back when the current screen is a HelpScreen; on other
                // screens it only hides the popup.
                switchToMenuIfRequired();
            }
        } );

        ( (Label) popup.getActor( "titleLabel" ) ).setText( title );
        ( (Label) popup.getActor( "descLabel" ) ).setText( message );

        popupManager.show( popup );
    }

    private void switchToMenuIfRequired() {
        if( this instanceof HelpScreen ) {
            goalGame.backToPreviousScreen();
        }
    }

    /**
     * buyPopup holds whichever buy popup was opened last, the life popup or the golden boot popup,
     * so this closes either one.
     */
    public void hideBuyPopup() {
        if( buyPopup != null ) {
            popupManager.hide( buyPopup );
        }
    }

    /**
     * Both buy popups share the buyPopup field and the golden boot section. The title is formatted
     * with the star count the mediator reports for unlocking leagueIndex, then shrunk to fit.
     */
    public void displayBuyGoldenBootPopup( final int leagueIndex ) {
        this.buyPopup = popupManager.get( stage, "popup/BuyGoldenBootPopup.xml", true, false, 0 );

        buyPopup.setClickListener( "closeButton", new ClickListener() {
            @Override
            public void clicked( InputEvent event, float x, float y ) {
                hideBuyPopup();
            }
        } );

        Label title = (Label) buyPopup.getActor( "title" );
        int requiredStars = mediator.getNumberOfStarsToUnlockLeague( leagueIndex );
        title.setText( mediator.getLocalizationManager().getString( "golden_boot_buy_popup_title", requiredStars ) );

        TextUtils.autoScaleLabel( title );

        prepareBuyGoldenBootTextButton();
        popupManager.showWithPriority( buyPopup );
    }

    public void displayForceUpdatePopup() {
        log.d( "Display force update popup" );
        this.forceUpdatePopup = popupManager.get( stage, "popup/ForceUpdatePopup.xml", true, false, 0 );

        // Cancel quits the app, and OK opens the store while the popup stays up. Together with
        // handleBackButton, this gives the player no way to dismiss it and keep playing.
        forceUpdatePopup.setClickListener( "cancelButton", new ClickListener() {
            @Override
            public void clicked( InputEvent event, float x, float y ) {
                Gdx.app.exit();
            }
        } );

        forceUpdatePopup.setClickListener( "okButton", new ClickListener() {
            @Override
            public void clicked( InputEvent event, float x, float y ) {
                goalGame.getAppRatingInterface().openAppStore();
            }
        } );

        popupManager.showWithPriority( forceUpdatePopup );
    }

    public void displayBuyPopup() {

        // Nothing is shown if the purchase service has not been initialised, so the caller gets no
        // feedback in that case.
        if( goalGame.isPurchaseServiceInitialized() ) {
            this.buyPopup = popupManager.get( stage, "popup/BuyPopup.xml", true, false, 0 );

            buyPopup.setClickListener( "closeButton", new ClickListener() {
                @Override
                public void clicked( InputEvent event, float x, float y ) {
                    hideBuyPopup();
                }
            } );

            TextButton buy10Button = (TextButton) buyPopup.getActor( "buy10" );

            // Each of the three life packs is handled the same way. The shop price replaces the
            // button text and a purchase listener is set only when the item is known. Otherwise
            // the button keeps its layout text and this code adds no listener to it.
            final IabItem iabItem = goalGame.getPurchaseItems().get( Constants.SKU_TYPE.LIFE_10.getSku() );
            if( iabItem != null ) {
                buy10Button.setText( iabItem.getMarketPrice() );
                buyPopup.setClickListener( "buy10", new ClickListener() {
                    @Override
                    public void clicked( InputEvent event, float x, float y ) {
                        log.d( "10 Life button clicked" );
                        goalGame.getSessionLogger().append( iabItem.getSku() + " buy button clicked. Starting purchase flow" );
                        startPurchaseFlow( Constants.SKU_TYPE.LIFE_10 );
                    }
                } );
            }
            else {
                log.e( "Can not fetch IAB Information from Server" );
                goalGame.getSessionLogger().append( "Buy button clicked. IAB info not found." );
            }

            TextButton buy30Button = (TextButton) buyPopup.getActor( "buy30" );

            final IabItem iabItem1 = goalGame.getPurchaseItems().get( Constants.SKU_TYPE.LIFE_30.getSku() );
            if( iabItem1 != null ) {
                buy30Button.setText( iabItem1.getMarketPrice() );
                buyPopup.setClickListener( "buy30", new ClickListener() {
                    @Override
                    public void clicked( InputEvent event, float x, float y ) {
                        log.d( "30 Life button clicked" );
                        goalGame.getSessionLogger().append( iabItem1.getSku() + " buy button clicked. Starting purchase flow" );
                        startPurchaseFlow( Constants.SKU_TYPE.LIFE_30 );
                    }
                } );
            }
            else {
                log.e( "Can not fetch IAB Information from Server" );
                goalGame.getSessionLogger().append( "Buy button clicked. IAB info not found." );
            }

            TextButton buy50Button = (TextButton) buyPopup.getActor( "buy50" );

            final IabItem iabItem2 = goalGame.getPurchaseItems().get( Constants.SKU_TYPE.LIFE_50.getSku() );
            if( iabItem2 != null ) {
                buy50Button.setText( iabItem2.getMarketPrice() );
                buyPopup.setClickListener( "buy50", new ClickListener() {
                    @Override
                    public void clicked( InputEvent event, float x, float y ) {
                        log.d( "50 Life button clicked" );
                        goalGame.getSessionLogger().append( iabItem2.getSku() + " buy button clicked. Starting purchase flow" );
                        startPurchaseFlow( Constants.SKU_TYPE.LIFE_50 );
                    }
                } );
            }
            else {
                log.e( "Can not fetch IAB Information from Server" );
                goalGame.getSessionLogger().append( "Buy button clicked. IAB info not found." );
            }

            prepareBuyGoldenBootTextButton();
            popupManager.showWithPriority( buyPopup );
        }
    }

    /**
     * Needs buyPopup to be assigned already. It picks one of three states: golden boot owned
     * (restore group shown with a no-op listener), price known (buy group shown with the price),
     * or item unknown (only logged). In every case it sets the restore purchases listener.
     */
    private void prepareBuyGoldenBootTextButton() {

        final IabItem iabItem = goalGame.getPurchaseItems().get( Constants.SKU_TYPE.GOLDEN_BOOT.getSku() );
        if( goalGame.getLifeManager().hasGoldenBoot() ) {
            ClickListener nothingListener = new ClickListener() {
                @Override
                public void clicked( InputEvent event, float x, float y ) {
                }
            };
            buyPopup.setClickListener( "restoreGoldenBoot", nothingListener );
            buyPopup.getActor( "goldenBootGroup" ).setVisible( false );
            buyPopup.getActor( "goldenBootRestoreGroup" ).setVisible( true );
        }
        else if( iabItem != null ) {
            ( (Label) buyPopup.getActor( "goldenBootPriceLabel" ) ).setText( iabItem.getMarketPrice() );
            ClickListener buyListener = new ClickListener() {
                @Override
                public void clicked( InputEvent event, float x, float y ) {
                    // The same buy button restores rather than buys when the mediator reports a
                    // restore. On iOS it restores a copy of the owned item with state "1";
                    // elsewhere it restores the owned item as is.
                    if( mediator.isGoldenBootRestore() ) {
                        if( Constants.IOS ) {
                            OwnedItem item = createToBeRestoredItem( "1" );
                            startRestoreFlow( iabItem.getSku(), item );
                        }
                        else {
                            startRestoreFlow( iabItem.getSku(), findGoldenBootItem() );
                        }
                    }
                    else {
                        log.d( "Buy golden boot button clicked" );
                        goalGame.getSessionLogger().append( iabItem.getSku() + " buy button clicked. Starting purchase flow" );
                        startPurchaseFlow( Constants.SKU_TYPE.GOLDEN_BOOT );
                    }
                }
            };
            buyPopup.setClickListener( "buyGoldenBoot", buyListener );
            buyPopup.getActor( "goldenBootGroup" ).setVisible( true );
            buyPopup.getActor( "goldenBootRestoreGroup" ).setVisible( false );
        }
        else {
            log.e( "Can not fetch IAB Information from Server" );
            goalGame.getSessionLogger().append( "Buy button clicked. IAB info not found." );
        }

        ClickListener restoreListener = new ClickListener() {
            @Override
            public void clicked( InputEvent event, float x, float y ) {
                // Restore proceeds only when the boot is not already held and the mediator reports
                // a restore. Every other case shows the no-purchase message instead.
                if( !goalGame.getLifeManager().hasGoldenBoot() && mediator.isGoldenBootRestore() ) {
                    OwnedItem ownedItem;

                    if( Constants.IOS ) {
                        ownedItem = createToBeRestoredItem( "0" );
                    }
                    else {
                        ownedItem = findGoldenBootItem();
                    }
                    startRestoreFlow( iabItem.getSku(), ownedItem );
                }
                else {
                    showNoPurchaseToRestorePopup();
                }
            }
        };

        buyPopup.setClickListener( "restorePurchases", restoreListener );
    }

    private OwnedItem createToBeRestoredItem( String purchaseState ) {
        // Copies the SKU and signature of the owned golden boot item into a new item carrying the
        // given purchase state string.
        OwnedItem item = findGoldenBootItem();
        OwnedItem ownedItem = new OwnedItem( item.getSku(), purchaseState, item.getSignature() );
        return ownedItem;
    }

    private void showNoPurchaseToRestorePopup() {
        final Popup messagePopup = popupManager.get( stage, "popup/MessagePopup.xml", true, false, 0 );
        ( (Label) messagePopup.getActor( "titleLabel" ) ).setText( goalGame.getLocalizationManager().getString( "restore_purchases" ) );
        ( (Label) messagePopup.getActor( "descLabel" ) ).setText( goalGame.getLocalizationManager().getString( "no_restore" ) );

        messagePopup.setClickListener( "closeButton", new ClickListener() {
            @Override
            public void clicked( InputEvent event, float x, float y ) {
                popupManager.hide( messagePopup );
            }
        } );
        popupManager.showWithPriority( messagePopup );
    }

    private void startRestoreFlow( String sku, OwnedItem ownedItem ) {
        log.d( "Restore golden boot button clicked" );
        goalGame.getSessionLogger().append( sku + " buy button clicked. Starting restore flow" );
        // With no owned item, only the log lines are written: no loading widget appears and no
        // restore is requested.
        if( ownedItem != null ) {
            displayLoadingWidget( 20 );
            goalGame.getIabInterface().restore( ownedItem );
        }
    }

    private OwnedItem findGoldenBootItem() {
        // Linear scan of the non-consumable items; the first whose SKU matches the golden boot SKU
        // wins, and null means none is owned.
        List<OwnedItem> nonConsumableItems = goalGame.getIabInterface().getNonConsumableItems();
        for( OwnedItem ownedItem : nonConsumableItems ) {
            if( ownedItem.getSku().equals( Constants.SKU_TYPE.GOLDEN_BOOT.getSku() ) ) {
                return ownedItem;
            }
        }

        return null;
    }

    public void startPurchaseFlow( Constants.SKU_TYPE skuType ) {
        // The SKU is recorded before the ownership check, so even a skipped golden boot attempt
        // becomes the last SKU type.
        goalGame.setLastSkuType( skuType );
        if( skuType == Constants.SKU_TYPE.GOLDEN_BOOT && goalGame.getLifeManager().hasGoldenBoot() ) {
            log.w( "You have already Golden Boot, skipping purchase flow" );
            return;
        }
        // The loading widget covers the store flow for up to 20 seconds. The selected item and a
        // bundle of the user's account IDs go with the purchase request.
        displayLoadingWidget( 20 );
        goalGame.getGoalGameModel().setSelectedInAppBillingItem( skuType );
        PurchaseBundleModel purchaseBundleModel = new PurchaseBundleModel( skuType,
            goalGame.getUserModel().getPeakId(),
            goalGame.getUserModel().getFacebookID(),
            goalGame.getUserModel().getGooglePlusID(),
            goalGame.getUserModel().getGameCenterID() );
        goalGame.getIabInterface().purchase( skuType.getSku(), PurchaseBundleModel.createPurchaseBundle( purchaseBundleModel ) );
    }

    public void displayLivesAddedPopup( final String livesCount ) {
        log.d( "Display life added popup" );
        // Any open buy popup is closed first so the confirmation is not stacked over it. Both
        // buttons simply close the popup.
        hideBuyPopup();
        final Popup popup = popupManager.get( stage, "popup/LivesAddedPopup.xml", true, false, 0 );
        popup.setClickListener( "closeButton", new ClickListener() {
            @Override
            public void clicked( InputEvent event, float x, float y ) {
                popupManager.hide( popup );
            }
        } );

        popup.setClickListener( "playNowButton", new ClickListener() {

            @Override
            public void clicked( InputEvent event, float x, float y ) {
                popupManager.hide( popup );
            }
        } );

        ( (Label) popup.getActor( "livesAddedTitle" ) ).setText( goalGame.getLocalizationManager().getString( "lives_added_title", livesCount ) );
        ( (Label) popup.getActor( "livesAddedLabel" ) ).setText( goalGame.getLocalizationManager().getString( "lives_added_count", livesCount ) );
        popupManager.showWithPriority( popup );
    }

    public void displayGoldenBonusPopup( boolean isRestorePurchase ) {
        log.d( "Display golden bonus popup" );
        hideBuyPopup();
        final Popup popup = popupManager.get( stage, "popup/GoldenBonusPopup.xml", true, false, 0 );
        popup.setClickListener( "closeButton", new ClickListener() {
            @Override
            public void clicked( InputEvent event, float x, float y ) {
                popupManager.hide( popup );
            }
        } );

        popup.setClickListener( "playNowButton", new ClickListener() {
            @Override
            public void clicked( InputEvent event, float x, float y ) {
                popupManager.hide( popup );
            }
        } );
        // The same popup serves a purchase and a restore; only the comment text differs.
        if( isRestorePurchase ) {
            ( (Label) popup.getActor( "goldenBonusPopupComment" ) ).setText( goalGame.getLocalizationManager().getString( "golden_bonus_restore_comment" ) );
        }
        else {
            ( (Label) popup.getActor( "goldenBonusPopupComment" ) ).setText( goalGame.getLocalizationManager().getString( "golden_bonus_comment" ) );
        }

        popupManager.showWithPriority( popup );
    }

    public void displayPurchaseFailurePopup( final Constants.SKU_TYPE skuType ) {
        log.d( "Display golden bonus popup" );
        hideBuyPopup();
        final Popup popup = popupManager.get( stage, "popup/PurchaseFailurePopup.xml", true, false, 0 );
        popup.setClickListener( "closeButton", new ClickListener() {
            @Override
            public void clicked( InputEvent event, float x, float y ) {
                popupManager.hide( popup );
            }
        } );

        popup.setClickListener( "tryAgainButton", new ClickListener() {
            @Override
            public void clicked( InputEvent event, float x, float y ) {
                popupManager.hide( popup );
                // Try again re-runs the full purchase flow for the SKU that failed, including the
                // golden boot ownership check.
                startPurchaseFlow( skuType );
            }
        } );
        popupManager.showWithPriority( popup );
    }

    protected void displayApplicationExitConfirmation() {
        // All three close controls in the layout are wired, and only the exit button ends the app.
        final Popup exitConfirmation = popupManager.get( stage, "popup/ApplicationExitPopup.xml", true, false, 0 );
        exitConfirmation.setClickListener( "exitApplicationButton", new ClickListener() {
            @Override
            public void clicked( InputEvent event, float x, float y ) {
                Gdx.app.exit();
            }
        } );

        exitConfirmation.setClickListener( "closePopupButton", new ClickListener() {
            @Override
            public void clicked( InputEvent event, float x, float y ) {
                popupManager.hide( exitConfirmation );
            }
        } );

        exitConfirmation.setClickListener( "cancelPopup", new ClickListener() {
            @Override
            public void clicked( InputEvent event, float x, float y ) {
                popupManager.hide( exitConfirmation );
            }
        } );

        popupManager.showWithPriority( exitConfirmation );
    }

    public void displayNoMoreLivesPopup() {
        log.d( "Display NoMoreLivesPopup" );
        // Sets the flag that lets updateNoMoreLifePopup run each frame, and caches the timer label
        // and popup it writes to.
        noMoreLivesPopupShown = true;
        final Popup popup = popupManager.get( stage, "popup/NoMoreLivesPopup.xml", true, false, 0 );
        noMoreLivesTimerLabel = (Label) popup.getActor( "noMoreLivesTimer" );
        popup.setClickListener( "closeButton", new ClickListener() {
            @Override
            public void clicked( InputEvent event, float x, float y ) {
                popupManager.hide( popup );
            }
        } );

        popup.setClickListener( "askButton", new ClickListener() {
            @Override
            public void clicked( InputEvent event, float x, float y ) {
                askButtonClicked();
            }
        } );

        popup.setClickListener( "playButton", new ClickListener() {
            @Override
            public void clicked( InputEvent event, float x, float y ) {
                goalGame.switchScreen( GoalGame.ScreenType.LEADERBOARD );
            }
        } );

        popup.setClickListener( "buyButton", new ClickListener() {
            @Override
            public void clicked( InputEvent event, float x, float y ) {
                // Hidden without its normal transition before the buy popup opens, so the two
                // popups do not animate over each other.
                popupManager.hideSuddenly( popup );
                displayBuyPopup();
            }
        } );

        popupManager.showWithPriority( popup );
        noMoreLivesPopup = popup;
    }

    public void hideNoMoreLivesPopup() {
        if( noMoreLivesPopup != null ) {
            popupManager.hide( noMoreLivesPopup );
        }
    }

    /**
     * Refreshes the countdown about once a second, using the same head start trick as
     * checkRemainingLifeTimeLabel. Reaching the free life maximum clears the text in the same
     * frame. Having any life while below the maximum swaps the ask button for play.
     */
    public void updateNoMoreLifePopup( float delta ) {
        if( noMoreLivesPopupShown ) {
            noMoreLivesPopupSecondsCounter += delta;
            if( noMoreLivesPopupSecondsCounter >= 1 ) {
                noMoreLivesPopupSecondsCounter = 0;
                noMoreLivesTimerLabel.setText( goalGame.getLifeManager().getRemainingLifeAddTimeAsMinutesSecondsString() );
            }
            if( goalGame.getLifeManager().getLifeCount() >= LifeManager.MAX_FREE_LIFE_COUNT ) {
                noMoreLivesTimerLabel.setText( "" );
            }
            else if( goalGame.getLifeManager().hasLife() ) {
                noMoreLivesPopup.getActor( "askButton" ).setVisible( false );
                noMoreLivesPopup.getActor( "playButton" ).setVisible( true );
            }
        }
    }

    public void displayNextLeagueCongratulationsPopup( final int unlockedLeagueId, final boolean switchToNextGoalKeeper ) {
        final Popup popup = popupManager.get( stage, "popup/LeagueOpenedPopup.xml", true, false, 0 );

        String leagueName = goalGame.getLocalizationManager().getString( "league_name_" + unlockedLeagueId );
        // A missing localised name becomes empty text, so the message still formats.
        if( leagueName == null ) {
            leagueName = "";
        }

        Label messageLabel = ( (Label) popup.getActor( "messageLabel" ) );
        messageLabel.setText( goalGame.getLocalizationManager().getString( "league_opened_message", leagueName ) );

        TextUtils.autoScaleLabel( messageLabel );

        popup.setClickListener( "playButton", new ClickListener() {
            @Override
            public void clicked( InputEvent event, float x, float y ) {

                if( switchToNextGoalKeeper ) {
                    try {
                        // League IDs are 1-based here. For ID 3, the league is list index 2 and
                        // the goalkeeper comes from leaderboard entry (3 - 1) * 12 = 24.
                        LeagueModel nextLeagueModel = goalGame.getGoalGameModel().getLeagueList().get( unlockedLeagueId - 1 );
                        int leaderboardIndex = ( unlockedLeagueId - 1 ) * 12;
                        nextLeagueModel.selectGoalKeeper( SocialConstants.LEADERBOARDS.get( leaderboardIndex ) );
                        goalGame.getGoalGameModel().setSelectedLeague( nextLeagueModel );

                        popupManager.hide( popup );

                        goalGame.switchToGameScreen();
                    }
                    catch( Exception e ) {
                        popupManager.hide( popup );
                        log.e( "", e );
                    }
                }
                else {
                    popupManager.hide( popup );
                }
            }
        } );

        popupManager.show( popup );

    }

    protected void askButtonClicked() {
        popupManager.hide( noMoreLivesPopup );
        // With a valid session the player goes straight to asking friends. Otherwise a login
        // starts and the flag is set so onFacebookLoginSuccess finishes the trip.
        if( goalGame.getFacebookInterface().isSessionValid() ) {
            goalGame.switchScreen( GoalGame.ScreenType.ASK_FOR_FRIENDS );
        }
        else {
            goalGame.getFacebookInterface().login();
            goalGame.displayLoadingWidget();
            facebookLoginOnThisScreen = true;
        }
    }

    public void onPurchaseSuccess() {
    }

    public void onLastSecondBuySuccess() {
    }

    public void setDoNotUnloadAssetSet( Set<String> doNotUnloadAssetSet ) {
        this.doNotUnloadAssetSet = doNotUnloadAssetSet;
    }

    public void setKeyboardFocus( Actor actor ) {
        stage.setKeyboardFocus( actor );
    }

    public void displayRatingPopup() {
        final Popup popup = popupManager.get( stage, "popup/RatingPopup.xml", true, false, 0 );
        popup.addClickListener( "remindLaterButton", new ClickListener() {
            @Override
            public void clicked( InputEvent event, float x, float y ) {
                goalGame.getAppRatingHelper().remindLater();
                popupManager.hide( popup );
            }
        } );

        popup.addClickListener( "cancelButton", new ClickListener() {
            @Override
            public void clicked( InputEvent event, float x, float y ) {
                goalGame.getAppRatingHelper().cancel();
                popupManager.hide( popup );
            }
        } );

        popup.addClickListener( "okButton", new ClickListener() {
            @Override
            public void clicked( InputEvent event, float x, float y ) {
                // Order of the steps: record the rating, close the popup, open the store, then
                // send the rating gift.
                goalGame.getAppRatingHelper().applicationRated();
                popupManager.hide( popup );
                goalGame.getAppRatingInterface().openAppStore();
                goalGame.getSocialMessenger().giveAppRatingGift();
            }
        } );
        popupManager.show( popup );
    }

    protected void fillTableWithNonPlayerFriends( List<FriendDataModel> friendDataListIncludingMe, UserModel me, StageBuilder stageBuilder, final Table playersTable, int screenWidth ) {

        int notInstalledFriendCounter = 0;
        // Adds one invite row for each friend who has no entry in friendDataListIncludingMe,
        // keeping the friend list's order. It stops after MAX_NOT_INSTALLED_FRIEND_COUNT rows;
        // with 25 such friends, only the first 10 appear.
        if( me.hasFriends() ) {
            for( final FriendModel facebookUser : me.getFacebookFriendList() ) {
                if( isFriendInviteRequired( friendDataListIncludingMe, facebookUser.getId() ) ) {

                    notInstalledFriendCounter++;
                    playersTable.row();
                    Group playerRow = buildPlayerRow( stageBuilder, playersTable, screenWidth );

                    // Invitable friends load their picture from the URL the friend model carries;
                    // the others request it by ID.
                    if( facebookUser.isInvitable() ) {
                        requestPlayerRowProfilePictureFromSpecificURL( facebookUser.getId(), playerRow, facebookUser.getProfilePictureUrl() );
                    }
                    else {
                        requestPlayerRowProfilePicture( facebookUser.getId(), playerRow, facebookUser.getId() );
                    }
                    Group othersGroup = (Group) playerRow.findActor( "othersGroup" );
                    othersGroup.setVisible( true );
                    ( (Label) playerRow.findActor( "playerName" ) ).setText( facebookUser.getFirstName() );
                    playerRow.findActor( "inviteButton" ).setVisible( true );
                    playerRow.findActor( "inviteButton" ).addListener( new ClickListener() {

                        // Per-row state: the invite achievement check runs on the first click of
                        // this row only, while every click sends a new request.
                        boolean invited = false;

                        @Override
                        public void clicked( InputEvent event, float x, float y ) {

                            if( !invited ) {
                                goalGame.getAchievementManager().checkOnInviteAchievements();
                                invited = true;
                            }

                            List<String> userIDs = new ArrayList<String>();
                            userIDs.add( facebookUser.getId() );
                            goalGame.getFacebookInterface().sendApplicationRequest( userIDs, goalGame.getLocalizationManager().getString( "request_text", goalGame.getUserModel().getDisplayName() ),
                                "Goal" );
                            mediator.sendInviteEvent();
                        }
                    } );

                    if( notInstalledFriendCounter == MAX_NOT_INSTALLED_FRIEND_COUNT ) {
                        return;
                    }
                }
            }
        }
    }

    private boolean isFriendInviteRequired( List<FriendDataModel> friendDataListIncludingMe, String friendFacebookId ) {
        // Linear search by social ID; the friend needs an invite only when no entry matches.
        for( FriendDataModel friendData : friendDataListIncludingMe ) {
            if( friendData.getFacebookId().equals( friendFacebookId ) ) {
                return false;
            }
        }

        return true;
    }

    protected void requestPlayerRowProfilePicture( String id, Group playerRow, String facebookId ) {
        // Player Image
        Image profilePicture = (Image) playerRow.findActor( "profilePicture" );
        // The image is renamed to a name derived from the ID so that onProfilePictureReceived can
        // find this exact row's image; its width is used as the requested picture size.
        String profilePictureName = "profilePicture" + id;
        profilePicture.setName( profilePictureName );
        requestFacebookProfilePicture( facebookId, profilePictureName, (int) profilePicture.getWidth() );
    }

    private void requestPlayerRowProfilePictureFromSpecificURL( String id, Group playerRow, String url ) {
        // Player Image
        Image profilePicture = (Image) playerRow.findActor( "profilePicture" );
        String profilePictureName = "profilePicture" + id;
        profilePicture.setName( profilePictureName );
        log.d( "Request profile picture with url : " + url );
        requestFacebookProfilePicture( profilePictureName, url );
    }

    /**
     * The row is added to the table with the full screen width before it is returned. If building
     * fails, the error is logged and null is returned.
     */
    private Group buildPlayerRow( StageBuilder stageBuilder, Table playersTable, int screenWidth ) {
        Group playerRow = null;
        try {
            playerRow = stageBuilder.buildGroup( "LeaderboardScreenPlayer.xml" );
            playersTable.add( playerRow ).width( screenWidth ).padBottom( 0 ).padTop( 0 );
        }
        catch( Exception e ) {
            log.e( "Leaderboard actor couldn't be created" );
        }
        return playerRow;
    }
}
