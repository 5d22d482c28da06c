/*
 * Tags each layer; left, right and top inner bars all report INNER_BAR.
 */
package net.renroria.mobile.goal.core.ball.layer;

public enum BallLayerType {
    EMPTY, GROUND, NET, INNER_BAR, OUTER_BAR, SPECTATOR
}
