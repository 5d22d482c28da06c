/*
 * Shows a splash image while the shared asset bundle loads asynchronously, then hands control to
 * the next screen. The constructor reads the screen size and picks one of two drawing paths: on
 * iOS, a launch image chosen by screen height and drawn at native size; elsewhere, a shader-drawn
 * full-screen background with a centered, scaled logo. show() creates the batch, loads the logo
 * and starts loading. render() draws each frame and pumps the asset manager; once the loader
 * callback has set a flag, it waits ANIMATION_DURATION seconds and then switches screens a single
 * time. dispose() frees only what the chosen path created.
 */
package net.renroria.mobile.goal.core.ui.view;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.Vector2;

import java.util.HashMap;
import java.util.Map;

import net.renroria.libgdx.stagebuilder.core.assets.AssetLoaderListener;
import net.renroria.libgdx.stagebuilder.core.assets.AssetsInterface;
import net.renroria.mobile.goal.core.GoalGame;

public class SplashScreen implements Screen {
    /**
     * Seconds counted only after loading finishes, so at 60 fps the splash stays about 90 more
     * frames.
     */
    private static final float ANIMATION_DURATION = 1.5f;

    private Texture peakLogo;

    private ShaderProgram shaderProgram;
    private Texture fragmentShaderBackground;
    private float[] resolutionArray;

    private SpriteBatch spriteBatch;
    /**
     * Guards the screen switch so it runs on one frame only, even if render() keeps being called
     * afterwards.
     */
    private boolean switched = false;
    /**
     * Set by the asset loader callback once CommonAssets is loaded; it starts the elapsed-time
     * count in render().
     */
    private boolean hideSplashScreen = false;
    /**
     * Frames rendered so far, used to hold game initialization back until the second frame.
     */
    private int renderCount;

    private boolean isGoalGameInitialized;

    private float logoX;
    private float logoY;
    private float logoWidth;
    private float logoHeight;

    private float elapsedTime;

    private GoalGame goalGame;
    private AssetManager assetManager;

    private float screenHeight;
    private float screenWidth;
    private float sizeMultiplier;

    /**
     * Maps a screen height in pixels to an iOS launch image name.
     */
    private Map<Float, String> iosSplashImageMap;

    public SplashScreen(GoalGame game) {
        resolutionArray = new float[2];

        iosSplashImageMap = new HashMap<Float, String>();

        goalGame = game;
        this.assetManager = goalGame.getAssetsInterface().getAssetMAnager();
        screenHeight = Gdx.graphics.getHeight();
        screenWidth = Gdx.graphics.getWidth();
        sizeMultiplier = goalGame.getResolutionHelper().getSizeMultiplier();

        loadIOSSplashImageMap();

        // The shader and its background texture are created only here, so render() and dispose()
        // rely on them existing whenever isIosApp() is false.
        if (!GoalGame.isIosApp()) {
            initializeShader();
        }
    }

    private void loadIOSSplashImageMap() {
        iosSplashImageMap.put(480f, "Default.png");
        iosSplashImageMap.put(960f, "Default@2x.png");
        iosSplashImageMap.put(1024f, "Default~ipad.png");
        iosSplashImageMap.put(1136f, "Default-568h@2x.png");
        iosSplashImageMap.put(1334f, "Default-iPhone6.png");
        iosSplashImageMap.put(1920f, "Default-736h@3x.png");
        iosSplashImageMap.put(2048f, "Default@2x~ipad.png");
    }

    @Override
    public void render(float delta) {

        // Skipping the first frame lets the splash be drawn once before initializeGoalGame() runs;
        // the flag keeps it to a single call.
        if (renderCount > 0 && !isGoalGameInitialized) {
            goalGame.initializeGoalGame();
            isGoalGameInitialized = true;
        }

        // loadPeakLogo() set the iOS image at the origin with multiplier 1, so it is drawn at its
        // native size.
        if (GoalGame.isIosApp()) {
            Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

            spriteBatch.begin();
            spriteBatch.draw(peakLogo, logoX, logoY, peakLogo.getWidth() * sizeMultiplier, peakLogo.getHeight() * sizeMultiplier);
            spriteBatch.end();
        } else {
            Gdx.graphics.getGL20().glClearColor(0, 0, 0, 1);
            Gdx.graphics.getGL20().glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT);
            renderShader();
        }

        assetManager.update();


        if (hideSplashScreen) {
            // Time accumulates only after loading finishes, so the total splash time is the load
            // time plus ANIMATION_DURATION.
            elapsedTime += delta;

            if (!switched && elapsedTime > ANIMATION_DURATION) {
                goalGame.getAudioManager().initialize(goalGame.getAssets().getAssetMAnager());
                switched = true;

                // A played tutorial leads to the menu. Otherwise the default achievements are
                // unlocked, the first league and its first goalkeeper are selected, and the game
                // screen opens directly, which needs both lists to be non-empty.
                if (goalGame.getSettingsModel().isTutorialPlayed()) {
                    goalGame.switchScreen(GoalGame.ScreenType.MENU);
                } else {
                    goalGame.getProgressManager().unlockDefaultAchievements();
                    goalGame.getGoalGameModel().setSelectedLeague(goalGame.getGoalGameModel().getLeagueList().get(0));
                    goalGame.getGoalGameModel().getSelectedLeague().setSelectedGoalKeeper(
                            goalGame.getGoalGameModel().getSelectedLeague().getGoalKeeperDisplayList().get(0)
                    );
                    goalGame.switchToGameScreen();
                }

            }
        }

        renderCount++;
    }

    @Override
    public void show() {
        goalGame.getEventTrackingInterface().onOneTimeEvent("LoadStart");

        spriteBatch = new SpriteBatch();
        loadPeakLogo();

        loadAssets();
    }

    private void loadAssets() {
        AssetsInterface assets = goalGame.getAssets();
        // The callback only sets a flag; render() reads it on a later frame and performs the
        // actual switch.
        assets.loadAssetsAsync("CommonAssets", new AssetLoaderListener() {
            @Override
            public void onAssetsLoaded() {
                hideSplashScreen = true;
            }
        });

    }


    private void loadPeakLogo() {
        String path = getImagesPath();
        if (GoalGame.isIosApp()) {
            Gdx.app.log("IOS", "Splash Screen - height : " + screenHeight);
            if (iosSplashImageMap.containsKey(screenHeight)) {
                String splashImageName = iosSplashImageMap.get(screenHeight);
                Gdx.app.log("IOS", "splashImageName contains key : " + splashImageName);
                peakLogo = new Texture(Gdx.files.internal(path + "/" + splashImageName));
                logoX = 0;
                logoY = 0;
                sizeMultiplier = 1;
            } else {
                String splashImageName = "Default.png";
                Gdx.app.log("IOS", "splashImageName : " + splashImageName);
                peakLogo = new Texture(Gdx.files.internal(path + "/" + splashImageName));
                logoX = 0;
                logoY = 0;
                sizeMultiplier = 1;
            }

        } else {
            // The logo is scaled by the resolution multiplier and centered. For example, width
            // 1080, a 400-pixel logo and multiplier 1.5 give width 600 and logoX (1080 - 600) *
            // 0.5 = 240.
            peakLogo = new Texture(Gdx.files.internal(path + "/logo.png"));
            logoHeight = peakLogo.getHeight() * goalGame.getResolutionHelper().getSizeMultiplier();
            logoWidth = peakLogo.getWidth() * goalGame.getResolutionHelper().getSizeMultiplier();
            logoX = (screenWidth - logoWidth) * 0.5f;
            logoY = (screenHeight - logoHeight) * 0.5f;
            peakLogo.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        }

        peakLogo.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
    }


    /**
     * Builds the folder for the best-matching resolution; a 720 by 1280 resolution gives
     * images/720x1280/.
     */
    private String getImagesPath() {
        Vector2 res = goalGame.getBestResolution();
        String path = "images/" + (int) res.x + "x" + (int) res.y + "/";
        return path;
    }

    @Override
    public void resize(int width, int height) {

    }

    @Override
    public void hide() {
        goalGame.getEventTrackingInterface().onOneTimeEvent("LoadEnd");
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }

    @Override
    public void dispose() {
        peakLogo.dispose();
        spriteBatch.dispose();
        // The shader and background texture exist only off iOS, matching the constructor.
        if (!GoalGame.isIosApp()) {
            shaderProgram.dispose();
            fragmentShaderBackground.dispose();
        }
    }


    private void initializeShader() {
        // With pedantic off, setting a uniform the shader does not declare is ignored instead of
        // throwing.
        ShaderProgram.pedantic = false;
        String fragmentShader = Gdx.files.internal("images/fragment_shader.glsl").readString();
        String vertexShader = Gdx.files.internal("images/vertex_shader.glsl").readString();

        shaderProgram = new ShaderProgram(vertexShader, fragmentShader);

        fragmentShaderBackground = new Texture(Gdx.files.internal("images/fragmentShaderBackground.jpg"));
        resolutionArray[0] = screenWidth;
        resolutionArray[1] = screenHeight;
    }

    private void renderShader() {
        spriteBatch.begin();
        // The uniform is set while the program is bound, before the batch switches to it.
        shaderProgram.begin();
        shaderProgram.setUniform2fv("resolution", resolutionArray, 0, 2);
        shaderProgram.end();
        // Only the background goes through the custom shader; the default shader is restored
        // before the logo is drawn.
        spriteBatch.setShader(shaderProgram);
        spriteBatch.draw(fragmentShaderBackground, 0, 0, screenWidth, screenHeight);
        spriteBatch.setShader(null);
        spriteBatch.draw(peakLogo, logoX, logoY, logoWidth, logoHeight);
        spriteBatch.end();
    }
}
