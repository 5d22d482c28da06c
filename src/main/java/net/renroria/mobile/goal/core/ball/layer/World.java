/*
 * Runs a shot as a chain of ball actions. start builds a three-point PathAction from the swipe and
 * the swerve it implies, and update advances whichever action is current. Each time an action
 * ends, onActionEnd finds the layer that now holds the ball, takes that layer's follow-up action
 * and reports out, goal, save or miss events to the listener. The chain stops when a layer returns
 * no action or the ball stays in the same layer. The listener must be set before the first action
 * ends, because most of its calls have no null check.
 */
package net.renroria.mobile.goal.core.ball.layer;

import com.badlogic.gdx.math.Vector2;

import java.util.ArrayList;
import java.util.List;

import net.renroria.libgdx.stagebuilder.core.assets.ResolutionHelper;
import net.renroria.mobile.goal.core.ball.BallCalculationUtils;
import net.renroria.mobile.goal.core.ball.BallModel;
import net.renroria.mobile.goal.core.ball.action.BallAction;
import net.renroria.mobile.goal.core.ball.action.BallActionEventListener;
import net.renroria.mobile.goal.core.ball.action.PathAction;
import net.renroria.mobile.goal.core.util.ResolutionUtils;

public class World implements BallActionEventListener {
    /**
     * Fallback returned by findBallLayer when no added layer contains the point; also the starting
     * layer of every shot.
     */
    private EmptyLayer emptyLayer;

    private List<AbstractBallLayer> layerList = new ArrayList<AbstractBallLayer>();

    private BallModel ball;

    private BallAction currentBallAction;

    private AbstractBallLayer currentBallLayer;

    private WorldListener listener;

    private boolean working;

    /**
     * Makes sure onGoalScored fires at most once per shot; it is cleared when the shot stops.
     */
    private boolean goalScored = false;

    private float ballMinY;

    private float ballMaxY;

    /**
     * Lets onBallOut fire at most once until resetTheWorld sets it back.
     */
    private boolean firstAction = true;

    private ResolutionHelper resolutionHelper;

    public World(BallModel ball, EmptyLayer emptyLayer, ResolutionHelper resolutionHelper) {
        this.ball = ball;
        this.emptyLayer = emptyLayer;
        this.resolutionHelper = resolutionHelper;
        // Shot height limits given in base-resolution units and converted to the current screen.
        ballMinY = ResolutionUtils.getNormalizedY(655f, resolutionHelper);
        ballMaxY = ResolutionUtils.getNormalizedY(1000f, resolutionHelper);
    }

    public void addLayer(AbstractBallLayer ballLayer) {
        layerList.add(ballLayer);
    }

    /**
     * The first layer in insertion order wins, so where areas overlap, the order of addLayer calls
     * decides which layer is hit.
     */
    public AbstractBallLayer findBallLayer(float ballX, float ballY) {
        for (AbstractBallLayer layer : layerList) {
            if (layer.contains(ballX, ballY)) {
                return layer;
            }
        }
        return emptyLayer;
    }

    public void update(float delta) {
        if (isWorking()) {
            currentBallAction.update(delta);
        }
    }

    /**
     * This is only valid while the current action is the starting PathAction. An upward change
     * moves the control points, and a downward one is clamped to 0 there and applied at half
     * strength to the end point instead: -10 moves the last point by -5.
     */
    public void applyChangeOnControlPoints(float diffX, float diffY) {
        PathAction shootAction = (PathAction) currentBallAction;
        shootAction.applyChangesOnControlPoints(diffX, Math.max(0f, diffY));
        if (diffY < 0) {
            shootAction.applyChangeOnLastPoint(diffY / 2);
        }
    }

    public void start(float totalCursorDiffY, float timeToShoot, Vector2 startPoint, Vector2 maxPoint, Vector2 endPoint) {
        this.working = true;
        currentBallAction = createStartingBallAction(totalCursorDiffY, timeToShoot, startPoint, maxPoint, endPoint);
        // manually set current ball layer
        currentBallLayer = emptyLayer;
    }

    private BallAction createStartingBallAction(float totalCursorDiffY, float timeToShoot, Vector2 startPoint, Vector2 maxPoint, Vector2 endPoint) {
        ball.setMaxShootY(ballMaxY);
        ball.setMinShootY(ballMinY);
        // The horizontal target follows the swipe's slope: start (0,0), max (50,200) and a rise of
        // 400 give ballToX = 400 * 50 / 200 = 100.
        ball.setBallToY(BallCalculationUtils.calculateBallY(totalCursorDiffY, resolutionHelper));
        float xAngle = (maxPoint.x - startPoint.x);
        float yAngle = (maxPoint.y - startPoint.y);
        ball.setBallToX((ball.getBallToY() - ball.getStartPosition().y) * xAngle / yAngle);

        Vector2 ballControlPointZero = ball.getStartPosition();
        Vector2 ballControlPointTwo = new Vector2(ballControlPointZero.x + ball.getBallToX(), ball.getBallToY());
        // The middle control point starts three quarters of the way along the straight line,
        // before swerve moves it sideways.
        Vector2 ballControlPointOne = new Vector2(ballControlPointZero.x + (ballControlPointTwo.x - ballControlPointZero.x) / 4 * 3,
                ballControlPointZero.y + (ballControlPointTwo.y - ballControlPointZero.y) / 4 * 3);
        float swerveAngleDegree = BallCalculationUtils.calculateSwerveAngle(startPoint, maxPoint, endPoint);
        applySwerveAngle(swerveAngleDegree, ballControlPointOne, ballControlPointTwo);
        ball.setBallToX(ballControlPointTwo.x);

        Vector2 shadowControlPointZero = new Vector2(ballControlPointZero.x, ballControlPointZero.y);
        // The shadow path starts half a ball height below the ball.
        shadowControlPointZero.y -= ball.getBallHeight() / 2;
        Vector2 shadowControlPointTwo = new Vector2(ballControlPointTwo.x, ball.getBallToY());
        Vector2 shadowControlPointOne = new Vector2(shadowControlPointZero.x + (shadowControlPointTwo.x - shadowControlPointZero.x) / 4 * 3,
                shadowControlPointZero.y + (shadowControlPointTwo.y - shadowControlPointZero.y) / 4 * 3);

        ball.setShadowStartPosition(shadowControlPointZero);
        ball.setTimeToReachTheGoal(BallCalculationUtils.calculateBallToGoalDuration(totalCursorDiffY, timeToShoot, resolutionHelper));
        ball.setTargetBallRadius(ball.getDefaultBallRadius() * 0.2f);

        applySwerveAngleToShadowPath(swerveAngleDegree, shadowControlPointOne);
        setBallSpinAngle(ballControlPointZero, ballControlPointOne);

        PathAction pathAction = new PathAction(ballControlPointZero, ballControlPointOne, ballControlPointTwo, shadowControlPointZero,
                shadowControlPointOne, shadowControlPointTwo);
        pathAction.setListener(this);
        pathAction.initialize(ball);
        return pathAction;
    }

    public void updateEndingCursorValue(HitType hitLayer) {
        // Ending the path at 0.94 instead of at its end lets a goalkeeper hit stop the ball short
        // of the goal line.
        if (hitLayer == HitType.GOAL_KEEPER) {
            ((PathAction) currentBallAction).setEndingCursorValue(0.94f);
        }
    }

    private void applySwerveAngleToShadowPath(float angleDegree, Vector2 controlPointOne) {
        float maxSwervePixelCount = BallCalculationUtils.getMaxSwervePixelCount(resolutionHelper);
        // Only the shadow's middle point moves, by 1.5 times the ball's shift: max 40 and angle 20
        // give -30.
        float swerveShiftX = maxSwervePixelCount * angleDegree * 1.5f / 40f * -1f;
        controlPointOne.x += swerveShiftX;
    }

    private void applySwerveAngle(float angleDegree, Vector2 controlPointOne, Vector2 controlPointTwo) {
        float maxSwervePixelCount = BallCalculationUtils.getMaxSwervePixelCount(resolutionHelper);
        // At 40 degrees the shift equals the full max count. The middle and end points move in
        // opposite directions: max 40 and angle 20 move point one by -20 and point two by +20,
        // curving the path.
        float swerveShiftX = maxSwervePixelCount * angleDegree / 40f * -1f;
        controlPointOne.x += swerveShiftX;
        controlPointTwo.x -= swerveShiftX;
    }

    private void setBallSpinAngle(Vector2 ballControlPointZero, Vector2 ballControlPointOne) {
        // Rotation comes from the first leg's slope: 45 degrees gives -45, then (90 - 45) * 1.7 =
        // 76.5 with the sign of -45, so -76.5. A straight-up leg (zero dx) gives an infinite
        // slope, 90 degrees and so no rotation.
        double existingSlope = (ballControlPointOne.y - ballControlPointZero.y) / (ballControlPointOne.x - ballControlPointZero.x);
        float newSlopeAngle = -1 * ((float) Math.toDegrees(Math.atan(existingSlope)));
        float additionalRotationAngle = 90f - Math.abs(newSlopeAngle);
        ball.setRotation((newSlopeAngle < 0 ? -1 : 1) * additionalRotationAngle * 1.7f);
    }

    public void stop() {
        working = false;
    }

    public boolean isWorking() {
        return working;
    }

    @Override
    public void onActionEnd(BallAction endedAction) {

        AbstractBallLayer newLayer = findBallLayer(ball.getBallX(), ball.getBallY());
        currentBallAction = newLayer.getBallAfterCollisionAction(ball);
        if (listener != null) {
            listener.onBallCollision(newLayer);
        }

        // Only the empty, outer-bar and spectator layers count as the ball going out.
        if (firstAction && (newLayer.getType() == BallLayerType.EMPTY || newLayer.getType() == BallLayerType.OUTER_BAR || newLayer.getType() == BallLayerType.SPECTATOR)) {
            listener.onBallOut();
            firstAction = false;
        }


        // onStopTheWorld reports the layer the ball was in before this lookup, not newLayer. The
        // goal flag is cleared here so the next shot starts fresh.
        if (currentBallAction == null || currentBallLayer.equals(newLayer)) {
            working = false;
            if (!goalScored) {
                listener.onGoalMissed();
            }
            listener.onStopTheWorld(currentBallLayer.getType());
            goalScored = false;
        } else {
            // Goal checks run before currentBallLayer changes, and the listener is moved to the
            // new action so its end comes back here.
            checkGoalCondition(newLayer);
            currentBallLayer = newLayer;
            currentBallAction.setListener(this);
        }

    }

    /**
     * A net hit counts as a goal only if the ball is flagged as a goal; otherwise it is a save. An
     * inner-bar hit scores and sets that flag, so a later net hit does not turn into a save.
     * goalScored keeps the goal from being reported twice.
     */
    private void checkGoalCondition(AbstractBallLayer newLayer) {
        BallLayerType currentLayerType = newLayer.getType();
        if (currentLayerType == BallLayerType.NET) {
            if (ball.isGoal()) {
                goalScored();
            } else {
                goalKeeperSaved();
            }
        } else if (currentLayerType == BallLayerType.INNER_BAR) {
            goalFromTheBar();
            ball.setGoal(true);
        }
    }

    private void goalKeeperSaved() {
        listener.onGoalKeeperSaved();
    }

    private void goalFromTheBar() {
        listener.onHitTheBarBeforeGoal();
        goalScored();
    }

    private void goalScored() {
        if (isNotGoalScoredBefore()) {
            listener.onGoalScored();
            goalScored = true;
        }
    }

    private boolean isNotGoalScoredBefore() {
        return !goalScored;
    }

    public void resetTheWorld() {
        // Remaining actions are ended one by one, so the listener still gets its events before the
        // ball and shadow return to their start positions.
        while (working && currentBallAction != null) {
            onActionEnd(currentBallAction);
        }
        firstAction = true;
        working = false;
        ball.setScale(1f);
        ball.setBallX(ball.getStartPosition().x);
        ball.setBallY(ball.getStartPosition().y);
        ball.setShadowX(ball.getShadowStartPosition().x);
        ball.setShadowY(ball.getShadowStartPosition().y);
    }

    public float getBallMinY() {
        return ballMinY;
    }

    public float getBallMaxY() {
        return ballMaxY;
    }

    public void setListener(WorldListener listener) {
        this.listener = listener;
    }

    public List<AbstractBallLayer> getLayerList() {
        return layerList;
    }

    public AbstractBallLayer getCurrentBallLayer() {
        return currentBallLayer;
    }

    public BallAction getCurrentBallAction() {
        return currentBallAction;
    }

    public void updateShadowPositionOfBall(AbstractBallLayer targetBallLayer) {
        // Valid only while the current action is the starting PathAction; it retargets the shadow
        // to the given layer's shadow line.
        PathAction shootAction = (PathAction) currentBallAction;
        shootAction.updateShadowY(targetBallLayer.getShadowY());
    }

    /**
     * Callbacks World fires as the shot moves between layers.
     */
    public interface WorldListener {
        public void onGoalScored();

        public void onGoalMissed();

        public void onStopTheWorld(BallLayerType lastBallLayerType);

        public void onBallOut();

        public void onBallCollision(AbstractBallLayer newLayer);

        public void onHitTheBarBeforeGoal();

        public void onGoalKeeperSaved();
    }
}
