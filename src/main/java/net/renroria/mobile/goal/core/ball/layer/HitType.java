/*
 * Hit kinds recorded on the ball; NetLayer branches on NET and BAR.
 */
package net.renroria.mobile.goal.core.ball.layer;

public enum HitType {
    BAR,
    NET,
    OUT,
    GOAL_KEEPER,
    STATIC_OBJECT
}
