/*
 * Shows the goalkeeper and ball spotlights in a single step for each event. handle clears the
 * full-screen dark layer, builds both regions from the keeper's atlas, and stretches them to cover
 * the screen height. It then plays the light-on sound. init loads the atlas and the scaled offset
 * first, and rollback removes both spotlights by name. The layout matches the sixth-call branch of
 * LightsTurnOffEventHandler.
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

public class LightsTurnOnEventHandler implements EventHandlerInterface {
    /**
     * Loaded in init from spine/<leagueId>_<keeperId>.atlas; supplies the ballLight and spotLight
     * regions.
     */
    private TextureAtlas gkAtlas;

    private ResolutionHelper resolutionHelper;
    private GoalGame game;

    private Renderer renderer;

    private static final String FULL_DARK = "fullDark";

    private static final float BOTTOM_DIFF_OF_SPOT_LIGHT = 96;

    /**
     * Size-multiplier-scaled offset that scaleGKSpot applies per unit of spotlight height.
     */
    private float bottomDiffOfSpotLight = 0;

    @Override
    public void init(GameScreen gameScreen, GoalGame game, Stage stage, Renderer renderer, Batch batch, ResolutionHelper resolutionHelper, String imagePath) {
        this.renderer = renderer;
        String fileName = "spine/" + game.getGoalGameModel().getSelectedLeague().getId() + "_" + game.getGoalGameModel().getSelectedLeague().getSelectedGoalKeeper().getId() + ".atlas";
        gkAtlas = game.getAssets().getTextureAtlas(fileName);
        this.resolutionHelper = resolutionHelper;
        bottomDiffOfSpotLight = BOTTOM_DIFF_OF_SPOT_LIGHT * resolutionHelper.getSizeMultiplier();
        this.game = game;
    }


    @Override
    public void rollback() {
        // The dark layer is not listed here because handle already removes it.
        renderer.removeDrawable("spotLight");
        renderer.removeDrawable("ballSpotLight");
    }

    @Override
    public void handle(EventInterface event) {
        showSpotLightsSeperately();
    }

    private void showSpotLightsSeperately() {

        // Uses the same name as LightsTurnOffEventHandler's dark layer, so that layer is cleared
        // before the spotlights appear.
        renderer.removeDrawable(FULL_DARK);

        AtlasRegion ballSpotRegion = gkAtlas.findRegion("ballLight");

        Layer ballLayer = Layer.GOAL_FRONT_BAR;
        // The ball spotlight spans the full screen width, starting at the game area's y position;
        // its height is the region height times the size multiplier.
        float ballSpotY = resolutionHelper.getGameAreaPosition().y;
        float ballWidth = Gdx.graphics.getWidth();
        float ballHeight = ballSpotRegion.getRegionHeight() * resolutionHelper.getSizeMultiplier();

        RegionDrawable ballSpotRegionDrawable = new RegionDrawable(ballLayer, ballSpotRegion, 0, ballSpotY, ballWidth, ballHeight);
        ballSpotRegionDrawable.setName("ballSpotLight");

        renderer.addDrawable(ballSpotRegionDrawable);

        float widthMultiplier = Gdx.graphics.getWidth() / 768f;

        AtlasRegion gkSpotRegion = gkAtlas.findRegion("spotLight");

        Layer gkLayer = Layer.GOAL_FRONT_BAR;
        // Centers the keeper spotlight horizontally at a width scaled by screen width over 768,
        // e.g. a 384 px region on a 1152 px screen becomes 576 px.
        float gkSpotX = Gdx.graphics.getWidth() / 2 - (gkSpotRegion.getRegionWidth() * widthMultiplier) / 2;
        float gkSpotY = resolutionHelper.getGameAreaPosition().y + ballSpotRegionDrawable.getHeight();
        float gkSpotWidth = gkSpotRegion.getRegionWidth() * widthMultiplier;
        float gkSpotHeight = gkSpotRegion.getRegionHeight() * resolutionHelper.getSizeMultiplier();

        RegionDrawable gkSpotRegionDrawable = new RegionDrawable(gkLayer, gkSpotRegion, gkSpotX, gkSpotY, gkSpotWidth, gkSpotHeight);
        gkSpotRegionDrawable.setName("spotLight");

        // The keeper spotlight is scaled first because the ball spotlight must drop by the same
        // shift to stay joined beneath it.
        float shiftAmount=scaleGKSpot(gkSpotRegionDrawable);
        scaleBallSpot(ballSpotRegionDrawable, shiftAmount);

        renderer.addDrawable(gkSpotRegionDrawable);

        // Gives the ball spotlight a whole-pixel height, then sets the keeper spotlight exactly on
        // its top so no gap shows.
        ballSpotRegionDrawable.setHeight((float) Math.ceil(ballSpotRegionDrawable.getHeight()));
        gkSpotRegionDrawable.setY(ballSpotRegionDrawable.getY() + ballSpotRegionDrawable.getHeight());

        game.getAudioManager().playLightOn();

    }

    private void scaleBallSpot(RegionDrawable ballSpotDrawable, float shiftAmount) {

        ballSpotDrawable.setY(ballSpotDrawable.getY() - shiftAmount);
        // Adding the lowered y to the height before zeroing y keeps the top edge fixed while the
        // bottom reaches the screen edge.
        ballSpotDrawable.setHeight(ballSpotDrawable.getHeight() + ballSpotDrawable.getY());
        ballSpotDrawable.setY(0);
    }

    private float scaleGKSpot(RegionDrawable gkSpotDrawable) {

        float topOfSpotLights670 = gkSpotDrawable.getY() + gkSpotDrawable.getHeight();
        float result = 1.0f;
        float shiftAmount = 0f;

        // Only when the top edge is below the screen height; otherwise shift stays 0 and both
        // spotlights keep their sizes.
        if (topOfSpotLights670 < Gdx.graphics.getHeight()) {

            float diff = Gdx.graphics.getHeight() - topOfSpotLights670;
            float newDiff = diff;
            // Finds the smallest whole-step growth whose net rise newDiff − shift reaches the gap,
            // e.g. offset 144, height 720, gap 100: shift is 0.2 × newDiff, so the loop stops at
            // 125 with shift 25.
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
