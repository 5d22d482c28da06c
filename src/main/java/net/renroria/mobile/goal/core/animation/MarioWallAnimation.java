/*
 * Builds a brick wall in front of the goal and blocks shots with it. On prepare it draws a fixed
 * pre-built wall from three sets of per-row arrays and registers every brick, plus a box that
 * follows the goalkeeper, in a safe zone added to the goal model. Each update then moves the Spine
 * skeleton to the next brick of a 52-brick list. Once one full play of the animation has passed,
 * it fires a put-brick event, draws that brick and adds it to the safe zone. After the last brick
 * it parks the skeleton and stops building.
 */
package net.renroria.mobile.goal.core.animation;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Rectangle;
import com.esotericsoftware.spine.Skeleton;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.renroria.libgdx.stagebuilder.core.assets.ResolutionHelper;
import net.renroria.mobile.goal.core.animation.base.AbstractAnimation;
import net.renroria.mobile.goal.core.animation.base.AnimationListener;
import net.renroria.mobile.goal.core.animation.base.SpineAnimation;
import net.renroria.mobile.goal.core.event.EventInterface;
import net.renroria.mobile.goal.core.event.PutBrickEvent;
import net.renroria.mobile.goal.core.model.SafeZoneModel;
import net.renroria.mobile.goal.core.render.Layer;
import net.renroria.mobile.goal.core.render.drawable.RegionDrawable;

import org.json.JSONObject;

public class MarioWallAnimation extends AbstractAnimation implements AnimationListener {

    /**
     * Lazily created by getInstance with the no-arg constructor, so that object has no
     * wallAnimation or skeleton until reflectAnimation supplies them.
     */
    private static MarioWallAnimation instance;
    private static final float LEFT_BORDER = 246;
    private static final float RIGHT_BORDER = 470;
    private static final float BRICK_HEIGHT = 14;
    private static final float BRICK_WIDTH = 32;
    private static final float SHIFT_Y_AMOUNT = 14;
    private static final float SHIFT_X_AMOUNT = 50;
    /**
     * Brick the keeper is currently placing; it is read when the animation time runs out to draw
     * and register that brick.
     */
    Brick brickToBuild;
    private boolean prepared = false;
    private float totalTime;
    private SpineAnimation wallAnimation;
    private Skeleton skeleton;
    private PutBrickEvent putBrickEvent = new PutBrickEvent();
    private Rectangle goalKeeperSafeZone = new Rectangle();
    /**
     * Index i of each start-point array pairs with index i of the matching count array and is row
     * i, counted upward from the wall base. These values are in design units until
     * normalizeBrickPositions rescales them in place.
     */
    float[] firstBrickLayerStartPoints = new float[]{
            182,
            166,
            182,
            166,
            150,
            102,
            118,
            102,
            118,
            102,
            150,
            166,
            182,
    };
    /**
     * A count of 0 leaves that row empty for this layer, as in the second and third layers' unused
     * rows.
     */
    int[] firstBrickLayerBrickCounts = new int[]{
            15,
            15,
            12,
            12,
            12,
            5,
            4,
            3,
            2,
            3,
            2,
            2,
            2
    };
    float[] secondBrickLayerStartPoints = new float[]{
            0,
            0,
            0,
            0,
            0,
            454,
            470,
            454,
            470,
            454,
            470,
            454,
            470
    };
    int[] secondBrickLayerBrickCounts = new int[]{
            0,
            0,
            0,
            0,
            0,
            3,
            3,
            6,
            6,
            6,
            6,
            4,
            3
    };
    float[] thirdBrickLayerStartPoints = new float[]{
            0,
            0,
            598,
            614,
            630,
            614,
            598,
            0,
            0,
            0,
            0,
            0,
            0
    };
    int[] thirdBrickLayerBrickCounts = new int[]{
            0,
            0,
            2,
            1,
            1,
            1,
            2,
            0,
            0,
            0,
            0,
            0,
            0
    };
    /**
     * Filled once by loadWallToBeCompleted and walked in order through lastBrick; update never
     * removes entries from it.
     */
    List<Brick> wallToBeCompleted = new ArrayList<Brick>();
    private WallState wallState = WallState.WALL_IN_PROGRESS;
    private float animScale = 1f;
    private float sizeMultiplier;
    private float positionMultiplier;
    private float leftBorder;
    private float rightBorder;
    private SafeZoneModel wallSafeZone;

    /**
     * True from the frame a brick is picked until its timer fires, so a new brick is not picked
     * while one is in progress.
     */
    boolean buildInProgress = false;
    private TextureAtlas.AtlasRegion tuglaRegion;

    /**
     * Index of the next brick to build; reaching wallToBeCompleted.size() ends the build.
     */
    int lastBrick = 0;

    public MarioWallAnimation() {
    }

    /**
     * Registers this object as the Spine animation's listener so its start, end and event
     * callbacks reach this animation's own listener.
     */
    public MarioWallAnimation(SpineAnimation wallAnimation, Skeleton skeleton) {
        this.wallAnimation = wallAnimation;
        this.skeleton = skeleton;
        this.wallAnimation.setAnimationListener(this);
    }

    public enum WallState {
        WALL_WAIT, WALL_IN_PROGRESS, WALL_COMPLETED
    }

    public static MarioWallAnimation getInstance() {
        if (instance == null) {
            instance = new MarioWallAnimation();
        }
        return instance;
    }

    @Override
    public void update(float delta, Batch batch) {
        // Time spent on the current brick; reset to 0 each time a brick is placed.
        totalTime += delta;

        wallAnimation.update(delta, batch);
        // Keeps the keeper's 100-unit box centred horizontally on the skeleton and resting on its
        // feet. This rectangle is the object handed to wallSafeZone in prepare.
        goalKeeperSafeZone.x = skeleton.getX() - goalKeeperSafeZone.width / 2;
        goalKeeperSafeZone.y = skeleton.getY();
        switch (wallState) {
            case WALL_IN_PROGRESS: {
                if (!buildInProgress && lastBrick < wallToBeCompleted.size()) {
                    brickToBuild = wallToBeCompleted.get(lastBrick);

                    skeleton.setX(brickToBuild.x);
                    // Stands the keeper 30 scaled units below the brick being placed.
                    skeleton.setY(brickToBuild.y - 30 * positionMultiplier);

                    // Mirrors the keeper after every six bricks: at lastBrick 6, 12, 18 and so on,
                    // but not at 0.
                    if (lastBrick > 0 && lastBrick % 6 == 0) {
                        wallAnimation.getSkeleton().setFlipX(!wallAnimation.getSkeleton().getFlipX());
                    }
                    buildInProgress = true;

                } else if (lastBrick >= wallToBeCompleted.size()) {
                    // With no bricks left, the skeleton resets its pose and a delay of
                    // Float.MAX_VALUE holds the animation. The skeleton is moved to design point
                    // (230, 710), and the state leaves the only handled case, so later updates
                    // just run the animation.
                    skeleton.setToSetupPose();
                    wallState = WallState.WALL_COMPLETED;
                    wallAnimation.setDelayDuration(Float.MAX_VALUE);
                    skeleton.setX(230 * positionMultiplier + getGoalGame().getResolutionHelper().getGameAreaPosition().x);
                    skeleton.setY(710 * positionMultiplier + getGoalGame().getResolutionHelper().getGameAreaPosition().y);

                }

                // One brick per animation play at the current speed. For example, a 1.2 s
                // animation at time scale 2 places a brick every 0.6 s.
                if (totalTime >= wallAnimation.getAnimation().getDuration() / wallAnimation.getAnimationState().getTimeScale()) {
                    listener.onEvent(putBrickEvent);

                    // The brick's size uses sizeMultiplier, while its position was already scaled
                    // with positionMultiplier.
                    Rectangle brickRectangle = new Rectangle(brickToBuild.x, brickToBuild.y, BRICK_WIDTH * sizeMultiplier, BRICK_HEIGHT * sizeMultiplier);
                    wallSafeZone.addRectangle(brickRectangle);
                    RegionDrawable regionDrawable = new RegionDrawable(Layer.WALL, tuglaRegion, brickRectangle.x, brickRectangle.y, brickRectangle.width, brickRectangle.height);
                    getRenderer().addDrawable(regionDrawable);
                    totalTime = 0;
                    buildInProgress = false;
                    lastBrick++;
                }
            }
            break;

            case WALL_WAIT: {

            }
        }
    }

    @Override
    public void onStart() {
        if (listener != null) {
            listener.onStart();
        }
    }

    @Override
    public void onEnd() {
        if (listener != null) {
            listener.onEnd();
        }
    }

    @Override
    public void prepare(Map<String, String> params) {
        // Runs only once, which also stops normalizeBrickPositions from scaling the arrays and
        // bricks a second time.
        if (!isPrepared()) {
            setPrepared(true);
            ResolutionHelper resolutionHelper = getGoalGame().getResolutionHelper();
            sizeMultiplier = resolutionHelper.getSizeMultiplier();
            positionMultiplier = resolutionHelper.getPositionMultiplier();

            // Both keys must be present and numeric, since Float.parseFloat throws on null or
            // malformed text.
            final float goalKeeperVerticalShift = Float.parseFloat(params.get("goalKeeperVerticalShift"));
            final float goalKeeperHorizontalShift = Float.parseFloat(params.get("goalKeeperHorizontalShift"));

            skeleton.setY(skeleton.getY() + goalKeeperVerticalShift - 20 * positionMultiplier);
            skeleton.setX(skeleton.getX() + goalKeeperHorizontalShift);
            rightBorder = RIGHT_BORDER * sizeMultiplier + resolutionHelper.getGameAreaPosition().x;
            leftBorder = LEFT_BORDER * sizeMultiplier + resolutionHelper.getGameAreaPosition().x;

            // Builds the name "spine/<leagueId>_<goalKeeperId>.atlas" from the selected league and
            // its selected goalkeeper.
            String fileName = "spine/" + getGoalGame().getGoalGameModel().getSelectedLeague().getId() + "_" + getGoalGame().getGoalGameModel().getSelectedLeague().getSelectedGoalKeeper().getId() + ".atlas";

            tuglaRegion = getGoalGame().getAssets().getTextureAtlas(fileName).findRegion("tugla");
            wallSafeZone = new SafeZoneModel();
            wallSafeZone.setWidthRatio(1);
            wallSafeZone.setHeightRatio(1);
            wallSafeZone.setXRatio(0);
            wallSafeZone.setYRatio(0);
            // The keeper's box is 100 by 100 scaled units; update sets its position each frame.
            goalKeeperSafeZone.width = sizeMultiplier * 100;
            goalKeeperSafeZone.height = sizeMultiplier * 100;
            wallSafeZone.addRectangle(goalKeeperSafeZone);
            getGoalGame().getGoalGameModel().getGoalModel().addSafeZoneModel(wallSafeZone);

            // The bricks must be loaded and all positions normalized before makeInitialWall, which
            // reads the start points as screen coordinates.
            loadWallToBeCompleted();
            normalizeBrickPositions();

            makeInitialWall(firstBrickLayerStartPoints, firstBrickLayerBrickCounts);
            makeInitialWall(secondBrickLayerStartPoints, secondBrickLayerBrickCounts);
            makeInitialWall(thirdBrickLayerStartPoints, thirdBrickLayerBrickCounts);

            // Turns off two fixed boosters, and a third one only if more than one booster is still
            // enabled.
            getGoalGame().getBoosterManager().disableBooster("CgkI88OiqOYMEAIQZg");
            getGoalGame().getBoosterManager().disableBooster("CgkI88OiqOYMEAIQZQ");
            if (getGoalGame().getBoosterManager().getEnabledBoosters().size() > 1) {
                getGoalGame().getBoosterManager().disableBooster("CgkI88OiqOYMEAIQaQ");
            }
        }
    }

    /**
     * Adds 8 rows of bricks 14 units apart, starting at y 70. Even rows get 6 bricks at x 262 to
     * 422. Odd rows shift 16 left and get a seventh brick, giving x 246 to 438. That makes 4×6 +
     * 4×7 = 52 bricks.
     */
    private void loadWallToBeCompleted() {
        for (int i = 0; i < 8; i++) {
            final int leftShift = (i % 2) * 16;
            wallToBeCompleted.add(new Brick(262 - leftShift, i * BRICK_HEIGHT + 70));
            wallToBeCompleted.add(new Brick(294 - leftShift, i * BRICK_HEIGHT + 70));
            wallToBeCompleted.add(new Brick(326 - leftShift, i * BRICK_HEIGHT + 70));
            wallToBeCompleted.add(new Brick(358 - leftShift, i * BRICK_HEIGHT + 70));
            wallToBeCompleted.add(new Brick(390 - leftShift, i * BRICK_HEIGHT + 70));
            wallToBeCompleted.add(new Brick(422 - leftShift, i * BRICK_HEIGHT + 70));
            if (leftShift > 0) {
                wallToBeCompleted.add(new Brick(454 - leftShift, i * BRICK_HEIGHT + 70));
            }
        }
    }

    /**
     * Converts design coordinates to screen coordinates: scale by positionMultiplier, then add the
     * game-area offset. The three start-point arrays must have the same length, since one index
     * walks all of them.
     */
    private void normalizeBrickPositions() {
        for (int i = 0; i < firstBrickLayerStartPoints.length; i++) {
            firstBrickLayerStartPoints[i] *= positionMultiplier;
            firstBrickLayerStartPoints[i] += getGoalGame().getResolutionHelper().getGameAreaPosition().x;
            secondBrickLayerStartPoints[i] *= positionMultiplier;
            secondBrickLayerStartPoints[i] += getGoalGame().getResolutionHelper().getGameAreaPosition().x;
            thirdBrickLayerStartPoints[i] *= positionMultiplier;
            thirdBrickLayerStartPoints[i] += getGoalGame().getResolutionHelper().getGameAreaPosition().x;
        }
        for (Brick brick : wallToBeCompleted) {
            brick.x *= positionMultiplier;
            brick.x += getGoalGame().getResolutionHelper().getGameAreaPosition().x;
            // The 640 offset is added before scaling. For example, a row-0 brick at y 70 becomes
            // (70 + 640) × positionMultiplier + area y, so its base lines up with the initial
            // wall.
            brick.y += 640;
            brick.y *= positionMultiplier;
            brick.y += getGoalGame().getResolutionHelper().getGameAreaPosition().y;
        }
    }

    /**
     * Draws row i from its start x, placing brickCountsPerRow[i] bricks side by side, each one
     * scaled brick width to the right. For example, the first layer's row 0 holds 15 bricks from
     * 182 to 182 + 15 × 32 = 662 at multipliers of 1. Each brick is also added to wallSafeZone.
     */
    private void makeInitialWall(float[] brickStartPointsFromLeft, int[] brickCountsPerRow) {
        for (int i = 0; i < brickCountsPerRow.length; i++) {
            float brickX = brickStartPointsFromLeft[i];
            for (int j = 0; j < brickCountsPerRow[i]; j++) {
                // Row height steps by BRICK_HEIGHT × sizeMultiplier above the base at 640 ×
                // positionMultiplier plus the area y.
                float brickY = 640 * positionMultiplier + i * BRICK_HEIGHT * sizeMultiplier + getGoalGame().getResolutionHelper().getGameAreaPosition().y;
                RegionDrawable regionDrawable = new RegionDrawable(Layer.WALL, tuglaRegion, brickX, brickY, sizeMultiplier * BRICK_WIDTH, sizeMultiplier * BRICK_HEIGHT);
                getRenderer().addDrawable(regionDrawable);
                Rectangle brickRectangle = new Rectangle(brickX, brickY, sizeMultiplier * BRICK_WIDTH, sizeMultiplier * BRICK_HEIGHT);
                wallSafeZone.addRectangle(brickRectangle);
                brickX += sizeMultiplier * BRICK_WIDTH;
            }
        }
    }

    @Override
    public void reflectAnimation(JSONObject animationDataJSON) {

        // Rebuilds the Spine animation from JSON using this animation's shared data model. The
        // skeleton is taken from that model, so update and prepare move the one the model holds.
        wallAnimation = new SpineAnimation();
        wallAnimation.setAnimationDataModel(animationDataModel);
        skeleton = animationDataModel.getSkeleton();
        wallAnimation.reflectAnimation(animationDataJSON);

        wallAnimation.setAnimationListener(this);
    }

    @Override
    public void onEvent(EventInterface event) {
        listener.onEvent(event);
    }

    /**
     * Its x and y stay mutable so normalizeBrickPositions can convert each brick in place.
     */
    private class Brick {
        public float x;
        public float y;

        private Brick(float x, float y) {
            this.x = x;
            this.y = y;
        }
    }

    public boolean isPrepared() {
        return prepared;
    }

    public void setPrepared(boolean prepared) {
        this.prepared = prepared;
    }
}
