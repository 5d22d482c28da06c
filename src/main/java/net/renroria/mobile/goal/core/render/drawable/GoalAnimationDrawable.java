/*
 * Loads a Spine skeleton and plays one of three goal animations over the game area, picking one at
 * random each time it is shown. loadGoalAnimation must run first, because it builds the atlas,
 * skeleton, state and SpineAnimation that draw, showGoalAnimation, getX and getY rely on.
 * showGoalAnimation sets active, and draw advances the animation only while active. The
 * SpineAnimation calls back onEnd to clear active and onEvent to ask the GoalAnimationListener for
 * confetti.
 */
package net.renroria.mobile.goal.core.render.drawable;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.esotericsoftware.spine.Animation;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.AnimationStateData;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.SkeletonJson;
import com.esotericsoftware.spine.SkeletonRenderer;

import net.renroria.libgdx.stagebuilder.core.assets.ResolutionHelper;
import net.renroria.mobile.goal.core.GoalGame;
import net.renroria.mobile.goal.core.animation.base.AnimationListener;
import net.renroria.mobile.goal.core.animation.base.SpineAnimation;
import net.renroria.mobile.goal.core.event.CommonEvent;
import net.renroria.mobile.goal.core.event.EventInterface;
import net.renroria.mobile.goal.core.model.AnimationDataModel;
import net.renroria.mobile.goal.core.render.AbstractDrawable;
import net.renroria.mobile.goal.core.render.Layer;

public class GoalAnimationDrawable extends AbstractDrawable implements AnimationListener {
    /**
     * Indexed 0 to 2 by the random pick in loadGoalAnimation and showGoalAnimation.
     */
    private static final String[] animationNames = new String[] { "merkezden", "sagdan", "yukardan" };
    private SpineAnimation goalSpineAnimation;
    private boolean active;
    private GoalAnimationListener listener;
    private TextureAtlas kaleciAtlas;

    public GoalAnimationDrawable(Layer layer) {
        super(layer);
    }

    @Override public void draw(Batch batch, float delta) {
        if (active) {
            // Advances by GoalGame.getDeltaTime(), not by the delta argument.
            goalSpineAnimation.update(GoalGame.getDeltaTime(), batch);
        }
    }

    public void loadGoalAnimation(ResolutionHelper resolutionHelper) {
        String fileName =  "goalSpine";
        kaleciAtlas = new TextureAtlas(Gdx.files.internal("spine/" + fileName+".atlas"));
        SkeletonJson skeletonJson = new SkeletonJson(kaleciAtlas);
        // Scaling at load time sizes bones and attachments for the screen resolution before the
        // skeleton is built.
        skeletonJson.setScale(resolutionHelper.getSizeMultiplier());
        SkeletonData skeletonData = skeletonJson.readSkeletonData(
                Gdx.files.internal("spine/" + fileName + ".json"));
        Skeleton goalAnimSkeleton = new Skeleton(skeletonData);
        SkeletonRenderer skeletonRenderer = new SkeletonRenderer();
        AnimationDataModel animationDataModel = new AnimationDataModel();
        animationDataModel.setSkeleton(goalAnimSkeleton);
        animationDataModel.setSkeletonData(skeletonData);
        animationDataModel.setSkeletonRenderer(skeletonRenderer);

        AnimationStateData animationStateData = new AnimationStateData(goalAnimSkeleton.getData());
        AnimationState animationState = new AnimationState(animationStateData);
        // A random int from 0 to 9 is divided by 3 and capped at 2. For example, 7 / 3 = 2 and 9 /
        // 3 = 3 becomes 2, so index 2 comes from four of the ten values and indexes 0 and 1 from
        // three each.
        int animIndex = Math.min(2,(int)(Math.random() * 10) / animationNames.length);

        animationState.setAnimation(0, animationNames[animIndex], true);
        Animation animation = goalAnimSkeleton.getData().findAnimation(animationNames[animIndex]);

        goalSpineAnimation = new SpineAnimation.Builder()
                .loop(false)
                .animation(animation)
                .skeleton(goalAnimSkeleton)
                .skeletonRenderer(skeletonRenderer)
                .animationState(animationState)
                .rootBone(goalAnimSkeleton.findBone("root"))
                .build();

        goalSpineAnimation.setAnimationListener(this);

        // getWidth returns an int, so the horizontal centre uses integer division.
        goalAnimSkeleton.setX(Gdx.graphics.getWidth() / 2);
        goalAnimSkeleton.setY(resolutionHelper.getGameAreaPosition().y + resolutionHelper.getGameAreaBounds().y * 0.76f);
        // Registers an event at 1.5 on the animation; when it is delivered, onEvent passes it on
        // to the listener.
        goalSpineAnimation.addEvent(new CommonEvent(), 1.5f);
    }

    public void showGoalAnimation() {
        int animIndex = Math.min(2,(int)(Math.random() * 10) / animationNames.length);
        goalSpineAnimation.getAnimationState().setAnimation(0, animationNames[animIndex], false);
        // Resets bone transforms left from the previous run before the new animation plays.
        goalSpineAnimation.getSkeleton().setToSetupPose();
        active = true;
    }

    @Override public void onStart() {
    }

    @Override public void onEnd() {
        active = false;
    }

    @Override public void onEvent(EventInterface event) {
        // setListener must be called before the event fires, otherwise this throws
        // NullPointerException.
        listener.onConfettiRequired();
    }

    public void setListener(GoalAnimationListener listener) {
        this.listener = listener;
    }

    public void dispose() {
        kaleciAtlas.dispose();
    }

    public float getX() {
        return goalSpineAnimation.getSkeleton().getX();
    }

    public float getY() {
        return goalSpineAnimation.getSkeleton().getY();
    }

    public interface GoalAnimationListener {
        void onConfettiRequired();
    }
}
