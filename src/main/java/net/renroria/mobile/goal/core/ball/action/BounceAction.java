/*
 * Plays a bounce of the ball toward its ballTo position. The ball's Y follows the libGDX bounceOut
 * curve on top of a straight drift, X drifts linearly, and the shadow moves along straight
 * segments between precomputed points. initialize snapshots the ball and runs a 20 ms dry run of
 * the same formulas to fill three parallel lists (shadow X, shadow Y, end time). update then walks
 * those lists by a cycle index. setDuration and setBounceY must be called before initialize, and
 * setListener before the action can end.
 */
package net.renroria.mobile.goal.core.ball.action;

import com.badlogic.gdx.math.Interpolation;

import java.util.ArrayList;
import java.util.List;

import net.renroria.mobile.goal.core.ball.BallModel;

public class BounceAction implements BallAction {
    /**
     * Rotation added per unit of horizontal movement while the ball isn't spinning.
     */
    private static final int TIMES_MORE_THAN_DIFF_X = 8;
    private float delay;
    private float delayTime; //for the delay time.
    private float duration;
    private boolean completed;
    private float totalTime;
    private BallModel ball;
    private BallActionEventListener listener;
    private float originalBallY;
    private float originalBallX;
    private float originalShadowY;
    private float previousPercentage;
    private float bounceY;
    private float bounceX;
    private boolean scaling;
    private float originalBallScale;
    /**
     * Parallel lists: entry n holds the shadow target and the time at which cycle n ends, and the
     * last entry is the end point at duration.
     */
    private List<Float> shadowXList = new ArrayList<Float>();
    private List<Float> shadowYList = new ArrayList<Float>();
    private List<Float> timeCycles = new ArrayList<Float>();
    /**
     * Shadow Y at the start of the current cycle; together with timeDiffY, the current cycle's
     * length, it drives the per-segment shadow Y.
     */
    private float prevDestinationY;
    private float totalCycleTime;
    private int cycle;
    private float timeDiffY;
    private boolean staticBounce;
    /**
     * Turn-detection state for the dry run: a turn is recorded only while incrementing, so each
     * peak of the eased curve is stored once.
     */
    private boolean incrementing = true;
    private boolean decrementing = false;

    @Override
    public void update(float delta) {
        if(!completed){
            delayTime += delta;
            // delayTime sums every delta; once it reaches delay, totalTime starts counting from
            // the frame that crosses it.
            if(delayTime < delay){
                return;
            }
            totalTime += delta;
            totalCycleTime += delta;
            float percentage = totalTime / duration;
            // Linear drift toward ballTo before easing; Y is measured downward from the start, so
            // it is subtracted below.
            float normalFlowY = (originalBallY - ball.getBallToY()) * percentage;
            float normalFlowX = (ball.getBallToX() - originalBallX) * percentage;

            // Shadow Y moves linearly from the previous target to this cycle's target over this
            // cycle's time alone, while shadow X is interpolated toward this cycle's X over the
            // whole time since start.
            ball.setShadowY(prevDestinationY - (prevDestinationY - shadowYList.get(cycle)) * totalCycleTime / timeDiffY);
            ball.setShadowX(originalBallX + totalTime * (shadowXList.get(cycle) - originalBallX) / timeCycles.get(cycle));

            // Past a cycle end, the next segment starts from this one's target. cycle reaches the
            // list size only when totalTime passes the final entry, duration, and completed is set
            // in this same call, so that index isn't read again.
            if(totalTime > timeCycles.get(cycle)){
                cycle++;
                totalCycleTime = 0;

                if(cycle < timeCycles.size()){
                    timeDiffY = timeCycles.get(cycle) - timeCycles.get(cycle - 1);
                    prevDestinationY = shadowYList.get(cycle - 1);
                }
            }

            percentage = Interpolation.bounceOut.apply(percentage);
            // Example: start Y 500, bounceY 100, height 40 at scale 1 and no drift give 380 x
            // eased, so at eased 1 the ball sits at Y 120, half its height above bounceY.
            float bounceValue = (originalBallY - bounceY - ball.getBallHeight() * ball.getScale() / 2) * percentage;

            ball.setBallY(originalBallY - (bounceValue + normalFlowY));
            ball.setBallX(originalBallX + normalFlowX);

            // Moving right by 2 gives ballDeltaX -2 and turns the rotation by -16.
            float ballDeltaX = ball.getBallLastX() - ball.getBallX();
            if(!ball.isSpinning()){
                ball.setRotation(ball.getRotation() + TIMES_MORE_THAN_DIFF_X * ballDeltaX);
            }
            if(scaling){
                // Grows linearly by the absolute gap to scaleTo, whichever side of the start scale
                // that target lies.
                ball.setScale(originalBallScale + totalTime / duration * Math.abs(originalBallScale - ball.getScaleTo()));
            }
            if(totalTime >= duration){
                // The listener is called before completed is set, and the last-position fields are
                // still written for this frame.
                listener.onActionEnd(this);
                completed = true;
            }

            ball.setBallLastX(ball.getBallX());
            ball.setBallLastY(ball.getBallY());
            previousPercentage = percentage;
        }
    }

    @Override
    public void initialize(BallModel ball) {
        this.ball = ball;
        totalTime = 0;
        originalBallY = ball.getBallY();
        originalBallX = ball.getBallX();
        originalShadowY = ball.getShadowY();
        originalBallScale = ball.getScale();
        prevDestinationY = originalShadowY;
        // With equal start and target Y the bounce is static, and the shadow targets are not
        // lowered.
        if(ball.getBallY() == ball.getBallToY()){
            staticBounce = true;
        }

        calculateTimeCyclesOfShadow();
        // The first cycle starts at time zero, so its length is its end time.
        timeDiffY = timeCycles.get(0);
    }

    private void calculateTimeCyclesOfShadow(){
        float percentage;
        float normalFlowY;
        float normalFlowX;
        // Turn times are only as fine as this step; with zero duration the loop is skipped and
        // only the end point is stored.
        double delta = 0.02; //20 ms timeframe for ms detection.
        float bounceValue;
        float ballX = 0;
        float ballY = 0;
        for(float i = 0; i < duration; i += delta){
            percentage = i / duration;
            normalFlowY = (originalBallY - ball.getBallToY()) * percentage;
            normalFlowX = (ball.getBallToX() - originalBallX) * percentage;
            percentage = Interpolation.bounceOut.apply(percentage);
            // The stored X and Y come from the previous step while the time is the current one;
            // previousPercentage starts at its field value, zero on a new action.
            if(previousPercentage > percentage && incrementing){
                shadowXList.add(ballX);
                shadowYList.add(ballY);
                timeCycles.add(i);
                decrementing = true;
                incrementing = false;
            }
            if(previousPercentage < percentage && decrementing){
                incrementing = true;
                decrementing = false;
            }
            bounceValue = (originalBallY - bounceY - ball.getBallHeight() * ball.getScale() / 2) * percentage;
            ballY = originalBallY - (bounceValue + normalFlowY);
            ballX = originalBallX + normalFlowX;
            previousPercentage = percentage;
        }
        shadowXList.add(ballX);
        shadowYList.add(ballY);
        timeCycles.add(duration);

        // For a moving bounce, every shadow target is lowered by the ball's full scaled height.
        if(!staticBounce){
            float ballHeightDiff = ball.getBallHeight() * ball.getScale();
            for(int i = 0; i < shadowYList.size(); i++){
                shadowYList.set(i, shadowYList.get(i) - ballHeightDiff);
            }
        }
    }

    public void setDuration(float duration){
        this.duration = duration;
    }

    @Override
    public void setListener(BallActionEventListener listener) {
        this.listener = listener;
    }

    public float getBounceX() {
        return bounceX;
    }

    public void setBounceX(float bounceX) {
        this.bounceX = bounceX;
    }

    public float getBounceY() {
        return bounceY;
    }

    public void setBounceY(float bounceY) {
        this.bounceY = bounceY;
    }

    public void setScaling(boolean scaling) {
        this.scaling = scaling;
    }

    public void setDelay(float delay) {
        this.delay = delay;
    }
}
