/*
 * Sets the drawing order: Renderer sorts drawables by this enum's compareTo, so earlier constants
 * are drawn first, underneath later ones.
 */
package net.renroria.mobile.goal.core.render;

public enum Layer {
    BACKGROUND,
    ENVIRONMENT,
    SPECTATOR,
    ENVIRONMENT_FRONT,
    AD_BANNER,
    GOAL,
    GOAL_FRONT_BAR,
    BALL_ON_THE_NET,
    GOAL_KEEPER,
    SPOT_LIGHT,
    IMPURITY,
    BALL_SHADOW,
    WALL,
    PARTICLE,
    BALL_BACK,
    BALL,BALL_CIRCLE,
    BALL_FRONT,
    STAGE_BELOW,
    STAGE,
    STAGE_FRONT
}
