/*
 * Slides the ball and shadow together in a straight line over a set duration, with the shadow
 * measured from its own start position.
 */
package net.renroria.mobile.goal.core.ball.action;

import net.renroria.mobile.goal.core.ball.BallModel;

public class LinearAction implements BallAction {

    private BallModel ball;
    private BallActionEventListener listener;
    private float duration;
    private float diffX;
    private float diffY;
    private float originalBallY;
    private float originalBallX;

    public LinearAction(){
    }

    private float totalTime;

    @Override
    public void update(float delta) {
        totalTime += delta;
        // Offsets grow by totalTime/duration of diffX and diffY with no clamp, so the last frame
        // can go past the full offset.
        float x = totalTime * diffX / duration;
        float y = totalTime * diffY / duration;

        ball.setBallX(originalBallX + x);
        ball.setBallY(originalBallY + y);
        ball.setShadowX(ball.getShadowStartPosition().x + x);
        ball.setShadowY(ball.getShadowStartPosition().y + y);

        // There is no completed flag, so the listener is called on every update once duration has
        // passed.
        if(totalTime >= duration){
            listener.onActionEnd(this);
        }

        ball.setBallLastX(ball.getBallX());
        ball.setBallLastY(ball.getBallY());
    }

    @Override
    public void initialize(BallModel ball) {
        this.ball = ball;
        totalTime = 0;
        originalBallY = ball.getBallY();
        originalBallX = ball.getBallX();
        // The differences are taken as current position minus ballTo.
        diffX = ball.getBallX() - ball.getBallToX();
        diffY = ball.getBallY() - ball.getBallToY();
    }

    public void setDuration(float duration){
        this.duration = duration;
    }

    @Override
    public void setListener(BallActionEventListener listener) {
        this.listener = listener;
    }
}
