/*
 * Drives a goalkeeper's dive toward the ball with one of five Spine animations. prepare parses
 * positions and goal size from the parameter map. It then picks the active animation by target
 * height, horizontal distance and whether the hit is on the goalkeeper. Next it stretches the
 * animation's frames or sets a delay, and it scales the timing to the ball's flight time. update
 * plays only that chosen animation, and every wrapped animation reports back through this object
 * to its listener.
 */
package net.renroria.mobile.goal.core.animation;

import com.badlogic.gdx.graphics.g2d.Batch;

import java.util.Map;

import net.renroria.mobile.goal.core.animation.base.AbstractAnimation;
import net.renroria.mobile.goal.core.animation.base.AnimationListener;
import net.renroria.mobile.goal.core.animation.base.SpineAnimation;
import net.renroria.mobile.goal.core.ball.layer.HitType;
import net.renroria.mobile.goal.core.event.EventInterface;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FlyAnimation extends AbstractAnimation implements AnimationListener {

    /**
     * Assigned only in decideToGoalkeeperAnimation, so prepare must run before update, onEnd or
     * onEvent use it.
     */
    private SpineAnimation activeAnimation;
    private SpineAnimation nearHandAnimation;
    private SpineAnimation nearFootAnimation;
    private SpineAnimation flyLowAnimation;
    private SpineAnimation flyHighAnimation;
    private SpineAnimation staticHighAnimation;

    public FlyAnimation() {
    }

    /**
     * The five animations must be non-null, since setListeners registers this object on each one.
     */
    public FlyAnimation(SpineAnimation nearHandAnimation, SpineAnimation nearFootAnimation, SpineAnimation flyLowAnimation, SpineAnimation flyHighAnimation, SpineAnimation staticHighAnimation) {
        this.nearHandAnimation = nearHandAnimation;
        this.nearFootAnimation = nearFootAnimation;
        this.flyLowAnimation = flyLowAnimation;
        this.flyHighAnimation = flyHighAnimation;
        this.staticHighAnimation = staticHighAnimation;

        setListeners();
    }

    private void setListeners() {
        nearHandAnimation.setAnimationListener(this);
        nearFootAnimation.setAnimationListener(this);
        flyLowAnimation.setAnimationListener(this);
        flyHighAnimation.setAnimationListener(this);
        staticHighAnimation.setAnimationListener(this);
    }

    @Override
    public void update(float deltaTime, Batch batch) {
        activeAnimation.update(deltaTime, batch);
    }

    @Override
    public void onStart() {
        if (listener != null) listener.onStart();
    }

    @Override
    public void onEnd() {
        if (listener != null) {
            listener.onEnd();
            // The max Y is reset on the animation that just played, after the listener is told,
            // and only within the same null check.
            activeAnimation.resetMaxY();
        }
    }

    @Override
    public void prepare(Map<String, String> params) {
        float goalKeeperCurrentX = Float.parseFloat(params.get("goalKeeperCurrentX"));
        float goalKeeperX = Float.parseFloat(params.get("goalKeeperToX"));
        float goalY = Float.parseFloat(params.get("goalY"));
        // The target Y is made relative to goalY here; decideToGoalkeeperAnimation adds goalY back
        // when it compares against the goal's middle.
        float goalKeeperY = Float.parseFloat(params.get("goalKeeperToY")) - goalY;
        float goalHeight = Float.parseFloat(params.get("goalHeight"));
        float lowAnimHandBodyDiffX = Float.parseFloat(params.get("goalKeeperLowAnimHandBodyDiffX"));
        float lowAnimHandGroundDiffY = Float.parseFloat(params.get("goalKeeperLowAnimHandGroundDiffY"));
        float highAnimHandBodyDiffX = Float.parseFloat(params.get("goalKeeperHighAnimHandBodyDiffX"));
        float highAnimHandGroundDiffY = Float.parseFloat(params.get("goalKeeperHighAnimHandGroundDiffY"));
        float verticalShift = Float.parseFloat(params.get("goalKeeperVerticalShift"));
        HitType hitType = HitType.valueOf(params.get("hitType"));
        // Any hit type other than GOAL_KEEPER takes the goal path.
        boolean isGoal = hitType != HitType.GOAL_KEEPER;

        float diffPosX = goalKeeperX - goalKeeperCurrentX;
        FlyAnimationType flyAnimationType = decideToGoalkeeperAnimation(lowAnimHandBodyDiffX, diffPosX, goalKeeperX, goalKeeperY, goalY, goalHeight, isGoal, verticalShift);

        float cropRatio, diffXNormalizedToHand, animHandGroundDiffY;
        switch (flyAnimationType) {
            case LOW:
                // Pulls the distance back toward zero by the hand-to-body offset, whatever the
                // direction. Example: diffPosX 150 and offset 40 give 110, and -150 gives -110. A
                // diffPosX of 0 has signum 0 and stays 0.
                diffXNormalizedToHand = diffPosX + -1f * Math.signum(diffPosX) * lowAnimHandBodyDiffX;
                animHandGroundDiffY = lowAnimHandGroundDiffY;
                // The same crop ratio goes to both frame extensions and to the time scaling, so
                // all three stay consistent.
                cropRatio = 0.50f;
                activeAnimation.extendAnimationTimeLineFramesForX(diffXNormalizedToHand, cropRatio);
                activeAnimation.extendAnimationTimeLineFramesForY(animHandGroundDiffY, goalKeeperY, cropRatio);
                scaleAnimationTime(params, cropRatio);
                break;

            case HIGH:
                diffXNormalizedToHand = diffPosX + -1f * Math.signum(diffPosX) * highAnimHandBodyDiffX;
                animHandGroundDiffY = highAnimHandGroundDiffY;
                cropRatio = 0.63f;
                activeAnimation.extendAnimationTimeLineFramesForX(diffXNormalizedToHand, cropRatio);
                activeAnimation.extendAnimationTimeLineFramesForY(animHandGroundDiffY, goalKeeperY, cropRatio);
                scaleAnimationTime(params, cropRatio);
                break;

            case STATIC_HIGH:
                activeAnimation.flipGoalkeeperIfRequired(diffPosX);
                activeAnimation.prepare(params);
                // Example: ballToGoalDuration 1500 gives a delay of 1.5 - 0.43 = 1.07. The HAND
                // and FOOT cases below differ only in their offset.
                activeAnimation.setDelayDuration(Float.parseFloat(params.get("ballToGoalDuration")) / 1000 - 0.43f);
                break;
            case HAND:
                activeAnimation.flipGoalkeeperIfRequired(diffPosX);
                activeAnimation.prepare(params);
                activeAnimation.setDelayDuration(Float.parseFloat(params.get("ballToGoalDuration")) / 1000 - 0.23f);
                break;
            case FOOT:
                activeAnimation.flipGoalkeeperIfRequired(diffPosX);
                activeAnimation.prepare(params);
                activeAnimation.setDelayDuration(Float.parseFloat(params.get("ballToGoalDuration")) / 1000 - 0.26f);
                break;
        }
    }

    /**
     * prepare runs before the scaling, and scaleAnimationTime gets the raw ballToGoalDuration, not
     * divided by 1000.
     */
    private void scaleAnimationTime(Map<String, String> params, float cropRatio) {
        activeAnimation.prepare(params);
        activeAnimation.scaleAnimationTime(Float.parseFloat(params.get("ballToGoalDuration")), cropRatio);
    }

    /**
     * Also sets activeAnimation as a side effect, so the returned type and activeAnimation always
     * match.
     */
    private FlyAnimationType decideToGoalkeeperAnimation(float lowAnimHandBodyDiffX, float diffPosX, float goalKeeperX, float goalKeeperY, float goalY, float goalHeight, boolean isGoal, float verticalShift) {
        float middleGoal = goalY + goalHeight / 2;
        FlyAnimationType type;
        // A target counts as high when its absolute Y is above the goal's middle less
        // verticalShift. Example: goalY 100, goalHeight 240, shift 20 gives a threshold of 200, so
        // a target Y of 260 counts as high.
        if (goalY + goalKeeperY > (middleGoal - verticalShift)) { // high
            // The near test uses the low animation's hand offset in both the high and the low
            // branch.
            if (Math.abs(diffPosX) < lowAnimHandBodyDiffX) {
                // Continuing the example, the relative Y of 160 exceeds 240 / 3 * 2 - 20 = 140, so
                // a near save picks STATIC_HIGH.
                if (goalKeeperY > (goalHeight / 3 * 2) - verticalShift) {
                    if (isGoal) {
                        activeAnimation = flyHighAnimation;
                        type = FlyAnimationType.HIGH;
                    } else {
                        activeAnimation = staticHighAnimation;
                        type = FlyAnimationType.STATIC_HIGH;
                    }
                } else if (isGoal) {
                    activeAnimation = flyHighAnimation;
                    type = FlyAnimationType.HIGH;
                } else {
                    activeAnimation = nearHandAnimation;
                    type = FlyAnimationType.HAND;
                }
            } else {
                activeAnimation = flyHighAnimation;
                type = FlyAnimationType.HIGH;
            }
        } else { // low
            // Low targets use the foot animation only for a near save; every other low case dives
            // low.
            if (Math.abs(diffPosX) < lowAnimHandBodyDiffX) {
                if (isGoal) {
                    activeAnimation = flyLowAnimation;
                    type = FlyAnimationType.LOW;
                } else {
                    activeAnimation = nearFootAnimation;
                    type = FlyAnimationType.FOOT;
                }
            } else {
                activeAnimation = flyLowAnimation;
                type = FlyAnimationType.LOW;
            }
        }
        return type;
    }

    @Override
    public void reflectAnimation(JSONObject animationDataJSON) {
        try {
            // Each of the five entries is looked up by name in the "animations" array. Each
            // SpineAnimation gets the shared data model before it reflects its JSON.
            JSONArray animationsArray = animationDataJSON.getJSONArray("animations");

            JSONObject atlamaAnimationJSON = getJsonObjectFromArray(animationsArray, "atlama");
            flyLowAnimation = new SpineAnimation();
            flyLowAnimation.setAnimationDataModel(animationDataModel);
            flyLowAnimation.reflectAnimation(atlamaAnimationJSON);

            JSONObject atlama90AnimationJSON = getJsonObjectFromArray(animationsArray, "atlama_90");
            flyHighAnimation = new SpineAnimation();
            flyHighAnimation.setAnimationDataModel(animationDataModel);
            flyHighAnimation.reflectAnimation(atlama90AnimationJSON);

            JSONObject yakinMudahaleElJSON = getJsonObjectFromArray(animationsArray, "yakin_mudahele_el");
            nearHandAnimation = new SpineAnimation();
            nearHandAnimation.setAnimationDataModel(animationDataModel);
            nearHandAnimation.reflectAnimation(yakinMudahaleElJSON);

            JSONObject yakinMudahaleAyakJSON = getJsonObjectFromArray(animationsArray, "yakin_mudahele_ayak");
            nearFootAnimation = new SpineAnimation();
            nearFootAnimation.setAnimationDataModel(animationDataModel);
            nearFootAnimation.reflectAnimation(yakinMudahaleAyakJSON);

            JSONObject yakinMudahaleUstJSON = getJsonObjectFromArray(animationsArray, "yakin_mudahele_ust");
            staticHighAnimation = new SpineAnimation();
            staticHighAnimation.setAnimationDataModel(animationDataModel);
            staticHighAnimation.reflectAnimation(yakinMudahaleUstJSON);

            // The listeners are registered again because the animations above are new objects.
            setListeners();

        } catch (JSONException e) {
            // Malformed or missing JSON surfaces as an unchecked IllegalStateException with the
            // parse error as its cause.
            throw new IllegalStateException("Invalid fly animation data", e);
        }

    }

    @Override
    public void onEvent(EventInterface event) {
        // Reports the skeleton X plus the world X of the "pubis" bone as text under "goalkeeperX".
        event.putData("goalkeeperX", "" + (activeAnimation.getSkeleton().getX() + activeAnimation.getSkeleton().findBone("pubis").getWorldX()));
        listener.onEvent(event);
    }

    /**
     * Names the branch decideToGoalkeeperAnimation took. prepare switches on it to choose between
     * stretching frames and setting a delay.
     */
    public enum FlyAnimationType {LOW, HIGH, STATIC_HIGH, HAND, FOOT}
}
