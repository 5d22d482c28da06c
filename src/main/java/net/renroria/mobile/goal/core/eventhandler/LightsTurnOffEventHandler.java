/*
 * Runs a blackout-and-spotlight sequence over repeated events. Each handle call raises a counter:
 * odd counts darken the screen with a full-screen region, and even counts hide it. The sixth count
 * swaps the dark layer for two stacked spotlight regions from the goalkeeper's atlas and plays the
 * light-on sound. init must run before handle, because it loads that atlas and the
 * resolution-scaled offset the spotlight layout needs. rollback removes the dark layer and both
 * spotlights by the names handle gives them.
 */
package net.renroria.mobile.goal.core.eventhandler;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.scenes.scene2d.Stage;

import net.renroria.libgdx.stagebuilder.core.assets.ResolutionHelper;
import net.renroria.mobile.goal.core.GoalGame;
import net.renroria.mobile.goal.core.event.EventInterface;
import net.renroria.mobile.goal.core.render.Layer;
import net.renroria.mobile.goal.core.render.Renderer;
import net.renroria.mobile.goal.core.render.drawable.RegionDrawable;
import net.renroria.mobile.goal.core.ui.view.GameScreen;

public class LightsTurnOffEventHandler implements EventHandlerInterface {
    /**
     * Loaded in init from spine/<leagueId>_<keeperId>.atlas, built from the selected league and
     * keeper ids; it supplies all three regions drawn here.
     */
    private TextureAtlas gkAtlas;

    private ResolutionHelper resolutionHelper;
    private GoalGame game;

    private Renderer renderer;
    private String imagePath;
    private static final String FULL_DARK = "fullDark";

    private static final float BOTTOM_DIFF_OF_SPOT_LIGHT = 96;

    /**
     * Resolution-scaled offset, e.g. 96 × size multiplier 1.5 = 144; scaleGKSpot uses it per unit
     * of spotlight height.
     */
    private float bottomDiffOfSpotLight = 0;
    /**
     * Count of handle calls; handle increments it before any check, so the first call sees 1.
     */
    private int callCount=0;

    @Override
    public void init(GameScreen gameScreen, GoalGame game, Stage stage, Renderer renderer, Batch batch, ResolutionHelper resolutionHelper, String imagePath) {
        this.renderer = renderer;
        this.imagePath = imagePath;
        this.game = game;
        String fileName = "spine/" + game.getGoalGameModel().getSelectedLeague().getId() + "_" + game.getGoalGameModel().getSelectedLeague().getSelectedGoalKeeper().getId() + ".atlas";
        gkAtlas = game.getAssets().getTextureAtlas(fileName);
        this.resolutionHelper = resolutionHelper;
        bottomDiffOfSpotLight = BOTTOM_DIFF_OF_SPOT_LIGHT * resolutionHelper.getSizeMultiplier();
    }

    private boolean isLastCall() {
        return callCount==6;
    }

    private boolean isLightOpen() {
        return callCount%2==0;
    }


    @Override
    public void rollback() {
        renderer.removeDrawable(FULL_DARK);
        renderer.removeDrawable("spotLight");
        renderer.removeDrawable("ballSpotLight");
    }

    @Override
    public void handle(EventInterface event) {
        callCount++;
        // Count 6 ends the sequence; later counts keep rising and fall back to the parity branches
        // below.
        if (isLastCall()) {
            showSpotLightsSeperately();
            game.getAudioManager().playLightOn();
        }
        else{
            // Even counts (2 and 4) only hide the dark layer, so the next odd count can show it
            // again.
            if (isLightOpen()){
                renderer.hideDrawable(FULL_DARK);
            }
            else {
                // Only the first odd count builds the full-screen dark region on the SPOT_LIGHT
                // layer. Later odd counts reuse it and play the light-off sound, which the first
                // one does not.
                if(renderer.hasDrawable(FULL_DARK)){
                    renderer.showDrawable(FULL_DARK);
                    game.getAudioManager().playLightOff();
                }
                else{
                    AtlasRegion spotRegion = gkAtlas.findRegion("darkBackBallLight");
                    RegionDrawable regionDrawable = new RegionDrawable(Layer.SPOT_LIGHT, spotRegion, 0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
                    renderer.addDrawable(regionDrawable);
                    regionDrawable.setName(FULL_DARK);
                }
            }
        }

    }

    private void showSpotLightsSeperately() {

        renderer.removeDrawable(FULL_DARK);

        AtlasRegion ballSpotRegion = gkAtlas.findRegion("ballLight");

        Layer ballLayer = Layer.GOAL_FRONT_BAR;
        float ballSpotY = resolutionHelper.getGameAreaPosition().y;
        float ballWidth = Gdx.graphics.getWidth();
        float ballHeight = ballSpotRegion.getRegionHeight() * resolutionHelper.getSizeMultiplier();

        RegionDrawable ballSpotRegionDrawable = new RegionDrawable(ballLayer, ballSpotRegion, 0, ballSpotY, ballWidth, ballHeight);
        ballSpotRegionDrawable.setName("ballSpotLight");


        renderer.addDrawable(ballSpotRegionDrawable);

        // Spotlight width grows in proportion to screen width over 768, e.g. a 1536 px screen
        // doubles it; gkSpotX then centers it.
        float widthMultiplier = Gdx.graphics.getWidth() / 768f;

        AtlasRegion gkSpotRegion = gkAtlas.findRegion("spotLight");

        Layer gkLayer = Layer.GOAL_FRONT_BAR;
        float gkSpotX = Gdx.graphics.getWidth() / 2 - (gkSpotRegion.getRegionWidth() * widthMultiplier) / 2;
        float gkSpotY = resolutionHelper.getGameAreaPosition().y + ballSpotRegionDrawable.getHeight();
        float gkSpotWidth = gkSpotRegion.getRegionWidth() * widthMultiplier;
        float gkSpotHeight = gkSpotRegion.getRegionHeight() * resolutionHelper.getSizeMultiplier();

        RegionDrawable gkSpotRegionDrawable = new RegionDrawable(gkLayer, gkSpotRegion, gkSpotX, gkSpotY, gkSpotWidth, gkSpotHeight);
        gkSpotRegionDrawable.setName("spotLight");

        float shiftAmount=scaleGKSpot(gkSpotRegionDrawable);
        scaleBallSpot(ballSpotRegionDrawable, shiftAmount);

        renderer.addDrawable(gkSpotRegionDrawable);

        // Rounding the ball height up and moving the keeper spotlight onto its top keeps the seam
        // on a whole pixel, e.g. a top at 229.6 becomes 230.
        ballSpotRegionDrawable.setHeight((float) Math.ceil(ballSpotRegionDrawable.getHeight()));
        gkSpotRegionDrawable.setY(ballSpotRegionDrawable.getY() + ballSpotRegionDrawable.getHeight());

    }

    private void scaleBallSpot(RegionDrawable ballSpotDrawable, float shiftAmount) {

        // Lowers the ball spotlight by the keeper's shift, then stretches it down to y = 0: with y
        // 100, height 200 and shift 70 it spans 0 to 230.
        ballSpotDrawable.setY(ballSpotDrawable.getY() - shiftAmount);
        ballSpotDrawable.setHeight(ballSpotDrawable.getHeight() + ballSpotDrawable.getY());
        ballSpotDrawable.setY(0);
    }

    private float scaleGKSpot(RegionDrawable gkSpotDrawable) {

        float topOfSpotLights670 = gkSpotDrawable.getY() + gkSpotDrawable.getHeight();
        float result = 1.0f;
        float shiftAmount = 0f;

        if (topOfSpotLights670 < Gdx.graphics.getHeight()) {

            float diff = Gdx.graphics.getHeight() - topOfSpotLights670;
            float newDiff = diff;
            // Grows the spotlight by newDiff and lowers it by shift = offset × newDiff / original
            // height, stepping newDiff by 1 until the net rise newDiff − shift covers the gap.
            // Example: offset 96, height 480, gap 280 gives shift 0.2 × newDiff, so the loop stops
            // at 350 with shift 70, and the top lands exactly on the screen height.
            while ((newDiff - result) < diff) {
                newDiff += 1.0f;
                result = (bottomDiffOfSpotLight * newDiff) / gkSpotDrawable.getHeight();
            }

            shiftAmount = (bottomDiffOfSpotLight * newDiff) / gkSpotDrawable.getHeight();
            gkSpotDrawable.setHeight(gkSpotDrawable.getHeight() + newDiff);
            gkSpotDrawable.setY(gkSpotDrawable.getY() - shiftAmount);

        }

        return shiftAmount;
    }
}
