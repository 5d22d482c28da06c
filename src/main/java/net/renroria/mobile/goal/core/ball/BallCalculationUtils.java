/*
 * Pure static math that maps a vertical swipe to ball targets scaled by ResolutionHelper: a shot
 * height, a flight duration, a swerve angle between two directions, and a point near the end of a
 * quadratic Bezier path.
 */
package net.renroria.mobile.goal.core.ball;

import com.badlogic.gdx.math.Bezier;
import com.badlogic.gdx.math.Vector2;

import net.renroria.libgdx.stagebuilder.core.assets.ResolutionHelper;
import net.renroria.mobile.goal.core.util.ResolutionUtils;

public class BallCalculationUtils {
    /**
     * Maps the swipe distance past the trigger height linearly onto [calculateBallMinY,
     * calculateBallMaxY]. For example, a distance of trigger + 282·multiplier gives ratio 0.5, the
     * midpoint. Only the upper bound is clamped, so a distance below the trigger gives a value
     * under the minimum.
     */
    public static final float calculateBallY(float yTouchDistance, ResolutionHelper resolutionHelper) {
        float ballMinY = calculateBallMinY(resolutionHelper);
        float ballMaxY = calculateBallMaxY(resolutionHelper);
        float distanceRatio = (yTouchDistance - getShootTriggeringHeight(resolutionHelper)) / getShootHeightRange(resolutionHelper);
        float ballY = ballMinY + (ballMaxY - ballMinY) * distanceRatio;
        if (ballY > ballMaxY) {
            ballY = ballMaxY;
        }
        return ballY;
    }

    private static final float getShootTriggeringHeight(ResolutionHelper resolutionHelper) {
        return 0.11015625f * resolutionHelper.getGameAreaBounds().y;
    }

    public static final float getShootHeightRange(ResolutionHelper resolutionHelper) {
        return 564 * resolutionHelper.getSizeMultiplier();
    }

    public static final boolean isShootTriggered(float verticalDistance, ResolutionHelper resolutionHelper) {
        return verticalDistance > getShootTriggeringHeight(resolutionHelper);
    }

    /**
     * Turns each slope from p0 into degrees with atan, which gives (-90, 90), then shifts
     * negatives by 180 into [0, 180). For example, p0 (0,0), p1 (1,1) and p2 (-1,1) give 45 and
     * 135, so the result is -90. With equal x, float division yields ±Infinity, so the angle
     * becomes 90.
     */
    public static final float calculateSwerveAngle(Vector2 p0, Vector2 p1, Vector2 p2) {
        double a1Radian = (double) ((p1.y - p0.y) / (p1.x - p0.x));
        a1Radian = Math.toDegrees(Math.atan(a1Radian));
        double a2Radian = (double) ((p2.y - p0.y) / (p2.x - p0.x));
        a2Radian = Math.toDegrees(Math.atan(a2Radian));
        if (a1Radian < 0) {
            a1Radian += 180;
        }
        if (a2Radian < 0) {
            a2Radian += 180;
        }
        final float result = (float) (a1Radian - a2Radian);
        return result;
    }

    /**
     * Scales the game-area width by 160/768, so a width of 768 gives 160.
     */
    public static final float getMaxSwervePixelCount(ResolutionHelper resolutionHelper) {
        return ((resolutionHelper.getGameAreaBounds().x * 160f) / 768);
    }

    /**
     * The duration is 800 minus 108936.164 times the swipe speed, where the speed is the height
     * fraction divided by touchDuration, and it is clamped to [500, 800]. For example, a height of
     * 1000, a distance of 500 and a touchDuration of 200 give a speed of 0.0025 and a duration of
     * about 527.7. Any speed of about 0.00275 or more gives 500.
     */
    public static final float calculateBallToGoalDuration(float yTouchDistance, float touchDuration, ResolutionHelper resolutionHelper) {
        float velocityPixPerScreenRatioPerMs = (yTouchDistance / resolutionHelper.getGameAreaBounds().y) / touchDuration;
        float duration = 500f + (300f - 108936.164f * velocityPixPerScreenRatioPerMs);
        if (duration > 800f) {
            duration = 800f;
        } else if (duration < 500f) {
            duration = 500f;
        }

        return duration;
    }

    public static final float calculateBallMinY(ResolutionHelper resolutionHelper) {
        return ResolutionUtils.getNormalizedY(655f, resolutionHelper);
    }

    public static final float calculateBallMaxY(ResolutionHelper resolutionHelper) {
        return ResolutionUtils.getNormalizedY(1000f, resolutionHelper);
    }

    /**
     * Samples the curve at t = 0.94 rather than at its end. Fresh vectors are allocated on each
     * call, so the returned vector is not shared.
     */
    public static final Vector2 calculateBallGoalLinePosition(Vector2 bezierPointZero, Vector2 bezierPointOne, Vector2 bezierPointTwo) {
        Vector2 tempBallPosition = new Vector2();
        Vector2 tempVector = new Vector2();
        Bezier.quadratic(tempBallPosition, 0.94f, bezierPointZero, bezierPointOne, bezierPointTwo, tempVector);
        return tempBallPosition;
    }
}
