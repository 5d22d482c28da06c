/*
 * Plays one Spine animation on track 0 of an AnimationState and draws its skeleton on each update,
 * optionally clipped to a rectangle given as fractions of the screen. It is set up either through
 * the Builder or by reflectAnimation, which reads JSON and takes the skeleton from the
 * AnimationDataModel. Each update holds the pose during delayDuration, fires continuous events
 * every frame and timed events once their scaled time passes, then advances the state. end resets
 * the clocks, moves the skeleton to where its root bone reached and informs the listener. Other
 * methods edit the translate keys of the kaleci and golge bones in place.
 */
package net.renroria.mobile.goal.core.animation.base;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.utils.ScissorStack;
import com.esotericsoftware.spine.Animation;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.AnimationStateData;
import com.esotericsoftware.spine.Bone;
import com.esotericsoftware.spine.Event;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonRenderer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.renroria.mobile.goal.core.event.EventInterface;
import net.renroria.mobile.goal.core.util.JsonUtil;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Registers itself as a listener of its own AnimationState, so start and end from the state reach
 * the AnimationListener.
 */
public class SpineAnimation extends AbstractAnimation implements AnimationState.AnimationStateListener {

    private static final String CONTINUOUS = "continuous";
    private static final int SINGLE_ANIM_INDEX = 0;

    private static final float GOAL_LINE_RATIO = 0.8f;
    /**
     * Snapshots of the kaleci and golge translate frames, taken on the first
     * shiftPositionAtKeyFrame call so that each shift starts from the unshifted keys instead of
     * stacking.
     */
    private float[] originalGKFrames, originalShadowFrames;

    /**
     * Sentinel meaning that the x of the last key is used instead of a key at a given time.
     */
    private static final float NO_SPECIFIC_KEY_FRAME = -1;

    /**
     * Parallel lists: the time at index i belongs to the event at index i.
     */
    private List<Float> timedEventTimeList = new ArrayList<Float>();
    private List<EventInterface> timedEventList = new ArrayList<EventInterface>();
    private List<EventInterface> continousEventList = new ArrayList<EventInterface>();

    /**
     * Index of the next timed event to fire; end resets it so the events fire again on the next
     * run.
     */
    private int timedEventIndex = 0;
    /**
     * delayTime gates the start delay, totalTime is compared with timed event times, and
     * animationTime counts only the time after the delay; end zeroes all three.
     */
    private float delayTime;
    private float totalTime = 0;
    private float animationTime;
    /**
     * When set, an end reported during the state update leaves the new state unapplied for that
     * frame.
     */
    private boolean stopOnFinish;
    private boolean firstCall = true;

    private float tempMaxY;
    private float newMaxY;

    private Skeleton skeleton;
    private Bone rootBone;

    private SkeletonRenderer skeletonRenderer;

    private Animation animation;
    private AnimationState animationState;
    private float duration;
    private boolean loop;
    private float delayDuration;
    private int id;

    private Rectangle clipRectangle;

    /**
     * Takes every part from the builder. animationState must not be null, because track 0 is set
     * at once. delayDuration and stopOnFinish keep their defaults.
     */
    public SpineAnimation(Builder builder) {
        this.skeleton = builder.skeleton;
        this.rootBone = builder.rootBone;
        this.skeletonRenderer = builder.skeletonRenderer;
        this.animation = builder.animation;
        this.animationState = builder.animationState;
        animationState.setAnimation(SINGLE_ANIM_INDEX, animation, builder.loop);
        animationState.addListener(this);
        this.duration = builder.duration;
        this.loop = builder.loop;
    }

    /**
     * Leaves every part null, so setAnimationDataModel and reflectAnimation must run before update
     * or prepare.
     */
    public SpineAnimation() {
    }

    public float getAnimationTime() {
        return animationTime;
    }

    @Override
    public void update(float delta, Batch batch) {
        // Restores the setup pose on the first update, and again after each end, because end sets
        // firstCall back.
        if (firstCall) {
            skeleton.setToSetupPose();
            firstCall = false;
        }

        totalTime += delta;
        delayTime += delta;
        // During the delay the state is advanced by zero, so the first pose is drawn still while
        // events are checked. After the delay, events are checked before the state moves on.
        if (delayTime < delayDuration) {
            updateAnimation(0, batch);
            checkEvents();
        } else {
            checkEvents();
            updateAnimation(delta, batch);

            animationTime += delta;
            // A looping run is ended here once animationTime reaches a nonzero duration; with
            // duration 0 it keeps looping.
            if (loop && animationTime >= duration && duration != 0) {
                end(0);
            }
        }
    }

    private void checkEvents() {
        checkContinuousEvents();
        checkTimedEvents();
    }

    /**
     * Needs a listener whenever the continuous list is non-empty, because onEvent is called
     * without a null check.
     */
    private void checkContinuousEvents() {
        if (!continousEventList.isEmpty()) {
            for (EventInterface event : continousEventList) {
                listener.onEvent(event);
            }
        }
    }

    private void checkTimedEvents() {
        if (!timedEventTimeList.isEmpty() && timedEventIndex < timedEventList.size()) {
            // Event times are divided by the time scale and offset by the delay. Time 0.5, scale 2
            // and delay 0.3 fire once totalTime reaches 0.55. At most one timed event fires per
            // update, in list order.
            float eventTime = timedEventTimeList.get(timedEventIndex) / animationState.getTimeScale();
            float eventTimeToCompare = eventTime + delayDuration;
            if (eventTimeToCompare <= totalTime) {
                listener.onEvent(timedEventList.get(timedEventIndex));
                timedEventIndex++;
            }
        }
    }

    /**
     * Advances the state, applies it to the skeleton and draws it with the batch, which must be a
     * SpriteBatch because of the cast below.
     */
    private void updateAnimation(float delta, Batch batch) {
        animationState.update(delta);
        // firstCall can only be true here if end ran inside animationState.update just above,
        // since update clears it first. In that case, with stopOnFinish set, the new state is not
        // applied and the pose stays as it was.
        if (!firstCall || !stopOnFinish) {
            animationState.apply(skeleton);
            skeleton.updateWorldTransform();
            skeleton.update(delta);
        }
        boolean scissor = false;
        // Clipping needs both a stage, whose camera maps the area to screen pixels, and a clip
        // rectangle.
        if (getStage() != null && clipRectangle != null) {
            Rectangle scissors = new Rectangle();
            // Fractions (0, 0.5, 1, 0.5) on an 800 by 600 screen give an area at (0, 300) sized
            // 800 by 300.
            com.badlogic.gdx.math.Rectangle clipBounds = new com.badlogic.gdx.math.Rectangle(Gdx.graphics.getWidth()  * clipRectangle.getX(),
                                                                                             Gdx.graphics.getHeight() * clipRectangle.getY(), 
                                                                                             Gdx.graphics.getWidth()  * clipRectangle.getWidth(),
                                                                                             Gdx.graphics.getHeight() * clipRectangle.getHeight());
            // Flushing first keeps sprites batched earlier out of the clip; the flush before
            // popping makes the skeleton's sprites land inside it.
            batch.flush();
            ScissorStack.calculateScissors(getStage().getCamera(), 0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight(), batch.getTransformMatrix(), clipBounds, scissors);
            // pushScissors returns false for an empty area, and then nothing is popped.
            scissor = ScissorStack.pushScissors(scissors);
        }
        skeletonRenderer.draw((SpriteBatch)batch, skeleton);
        if (scissor) {
            batch.flush();
            ScissorStack.popScissors();
        }
    }

    @Override
    public void complete(int trackIndex, int loopCount) {

    }

    /**
     * Called by the state as its listener, and by update for looping runs. Without a listener it
     * does nothing. Otherwise it resets the clocks and the event index so the run can replay, and
     * it sets firstCall so the next update restores the setup pose.
     */
    @Override
    public void end(int trackIndex) {
        if (listener != null) {
            animationTime = 0;
            totalTime = 0;
            delayTime = 0;
            timedEventIndex = 0;

            updateSkeletonCoordinates();

            listener.onEnd();
            firstCall = true;
        }
    }

    /**
     * Adds the root bone's x to the skeleton x, mirrored when flipped: skeleton x 100, bone x 40
     * and flipX give 60. Since the next update resets the pose, this keeps the figure where the
     * bone had taken it.
     */
    private void updateSkeletonCoordinates() {
        final Skeleton skeleton = this.skeleton;
        final float x = skeleton.getX();
        final float x1 = rootBone.getX();
        skeleton.setX(x + x1 * (skeleton.getFlipX() ? -1 : 1));
    }

    @Override
    public void event(int trackIndex, Event event) {
    }

    @Override
    public void start(int trackIndex) {
        if (listener != null) {
            listener.onStart();
        }
    }

    public void setClipRectangle(Rectangle clipRectangle) {
        this.clipRectangle = clipRectangle;
    }

    public Rectangle getClipRectangle() {
        return clipRectangle;
    }

    public void extendAnimationDuration() {

    }

    public float getDuration() {
        return duration;
    }

    /**
     * Scales the x keys of kaleci and golge so that the reference x from getLastPositionX becomes
     * the magnitude of diffPos, then faces the skeleton by the sign of diffPos.
     */
    public void extendAnimationTimeLineFrames(float diffPos) {
        extendTimeLineFramesXForBone("kaleci", diffPos, NO_SPECIFIC_KEY_FRAME);
        extendTimeLineFramesXForBone("golge", diffPos, NO_SPECIFIC_KEY_FRAME);

        flipGoalkeeperIfRequired(diffPos);
    }

    /**
     * As above, but the reference x is the key at, or nearest to, specificKeyFrame.
     */
    public void extendAnimationTimeLineFramesForX(float diffPosX, float specificKeyFrame) {
        extendTimeLineFramesXForBone("kaleci", diffPosX, specificKeyFrame);
        extendTimeLineFramesXForBone("golge", diffPosX, specificKeyFrame);

        flipGoalkeeperIfRequired(diffPosX);
    }

    /**
     * The kaleci y found at specificKeyFrame is replaced, in every key holding exactly that value,
     * by goalKeeperToY - goalKeeperHandGroundDiffY + that y. With y 50, target 120 and difference
     * 30 it becomes 140. The keys stay edited until resetMaxY.
     */
    public void extendAnimationTimeLineFramesForY(float goalKeeperHandGroundDiffY, float goalKeeperToY, float specificKeyFrame) {
        Animation.TranslateTimeline translateTimeline = animation.getTranslateTimeline(skeleton.findBoneIndex("kaleci"));

        float maxPositionY = getSpecificKeyFrameValue(translateTimeline, specificKeyFrame, 2);

        tempMaxY = maxPositionY;
        newMaxY = goalKeeperToY - goalKeeperHandGroundDiffY + maxPositionY;

        float[] frames2 = translateTimeline.getFrames();
        int framesCount = frames2.length / 3;
        int x = 3;
        for (int i = 0; i < framesCount; i++) {
            float keyFrameY = frames2[i * x + 2];
            if (keyFrameY == maxPositionY) {
                frames2[i * x + 2] = newMaxY;
            }
        }
    }

    /**
     * Turns keys equal to newMaxY back into the saved y, so it only restores the most recent
     * extendAnimationTimeLineFramesForY call.
     */
    public void resetMaxY() {
        Animation.TranslateTimeline translateTimeline = animation.getTranslateTimeline(skeleton.findBoneIndex("kaleci"));

        float[] frames2 = translateTimeline.getFrames();
        int framesCount = frames2.length / 3;
        int x = 3;
        for (int i = 0; i < framesCount; i++) {
            float keyFrameY = frames2[i * x + 2];
            if (keyFrameY == newMaxY) {
                frames2[i * x + 2] = tempMaxY;
            }
        }
    }

    /**
     * carpan holds the sign of diffPos, so every x key is multiplied by abs(diffPos) / reference
     * x. A reference of 100 with diffPos -50 gives changeRatio 0.5 and x - 0.5x, so 100 becomes
     * 50. Each call scales the current keys, so calls compound.
     */
    private void extendTimeLineFramesXForBone(String bone, float diffPos, float specificKeyFrame) {
        float carpan = -1f;
        Animation.TranslateTimeline translateTimeline = animation.getTranslateTimeline(skeleton.findBoneIndex(bone));

        float lastPositionX;
        if (specificKeyFrame != NO_SPECIFIC_KEY_FRAME) {
            lastPositionX = getSpecificKeyFrameValue(translateTimeline, specificKeyFrame, 1);
        } else {
            lastPositionX = translateTimeline.getLastPositionX();
        }

        if (!(diffPos < 0)) {
            carpan = 1;
        }

        float[] frames2 = translateTimeline.getFrames();
        int framesCount = frames2.length / 3;
        float changeRatio = (diffPos - lastPositionX * (carpan)) / lastPositionX;
        int x = 3;
        for (int i = 0; i < framesCount; i++) {
            float keyFrameX = frames2[i * x + 1];
            frames2[i * x + 1] = keyFrameX * changeRatio * (carpan) + keyFrameX;
        }
    }

    /**
     * Frames hold time, x and y for each key, so frameType 1 reads x and 2 reads y. An exact time
     * match is returned directly. Otherwise the nearer neighbouring key in ascending time order is
     * used, and ties go to the earlier key: keys at 0.4 and 1.0 with time 0.5 give the 0.4 key.
     */
    private float getSpecificKeyFrameValue(Animation.TranslateTimeline translateTimeline, float specificKeyFrame, int frameType) {
        float[] frames2 = translateTimeline.getFrames();
        int framesCount = frames2.length / 3;
        int x = 3;
        for (int i = 0; i < framesCount; i++) {
            float keyFrameTime = frames2[i * x];
            if (keyFrameTime == specificKeyFrame) {
                return frames2[i * x + frameType];
            }
        }

        float maxBeforeSpecificKeyFrame = -Float.MAX_VALUE;
        float minAfterSpecificKeyFrame = Float.MAX_VALUE;
        for (int i = 0; i < framesCount; i++) {
            float keyFrameTime = frames2[i * x];

            if (keyFrameTime < specificKeyFrame){
                maxBeforeSpecificKeyFrame = keyFrameTime;
            }

            if (keyFrameTime > specificKeyFrame) {
                minAfterSpecificKeyFrame = keyFrameTime;
                break;
            }
        }

        float minDiff = minAfterSpecificKeyFrame - specificKeyFrame;
        float maxDiff = specificKeyFrame - maxBeforeSpecificKeyFrame;
        return minDiff < maxDiff ? getSpecificKeyFrameValue(translateTimeline, minAfterSpecificKeyFrame, frameType) :getSpecificKeyFrameValue(translateTimeline, maxBeforeSpecificKeyFrame, frameType);
    }

    /**
     * Negative offsets mirror the skeleton; zero and positive ones unflip it.
     */
    public void flipGoalkeeperIfRequired(float diffPos) {
        if(diffPos < 0) {
            skeleton.setFlipX(true);
        } else {
            skeleton.setFlipX(false);
        }
    }

    /**
     * For a non-looping animation, queues the same animation again on track 0 with delay 0 and
     * restores the setup pose. Looping ones are left unchanged.
     */
    @Override
    public void prepare(Map<String, String> params) {
        if (!loop) {
            animationState.addAnimation(SINGLE_ANIM_INDEX, animation, loop, 0);
            skeleton.setToSetupPose();
        }
    }

    public Skeleton getSkeleton() {
        return skeleton;
    }

    public AnimationState getAnimationState() {
        return animationState;
    }

    public Animation getAnimation() {
        return animation;
    }

    // setTimeScale ile animation süresi ölçeklenir.
    public void scaleAnimationTime(float ballToGoalDuration, float animationKeepDuration) {
        // The resulting scale equals animationKeepDuration / (ballToGoalDuration / 1000 * 0.8), so
        // the keep moment lands on that target. With ball 1000, keep 0.4 and length 1.2, the
        // target is 0.8, the new length 2.4 and the scale 0.5.
        float currentKeepAnimationDuration = ballToGoalDuration / 1000 * GOAL_LINE_RATIO;
        float currentKeepAnimationDiffDuration = currentKeepAnimationDuration - animationKeepDuration;
        float activeAnimationDuration = animation.getDuration();
        float animationTotalChangeAmount = activeAnimationDuration * currentKeepAnimationDiffDuration / animationKeepDuration;
        float newTotalAnimationDuration = activeAnimationDuration + animationTotalChangeAmount;
        float durationChangeRatio = activeAnimationDuration / newTotalAnimationDuration;
        animationState.setTimeScale(durationChangeRatio);
    }

    /**
     * Requires setAnimationDataModel first. Keys absent from the JSON keep the field's current
     * value, and showCount is only read when isConsumable is true. A new AnimationState is built
     * on each call.
     */
    @Override
    public void reflectAnimation(JSONObject spineAnimationJSON) {
        String animationName = JsonUtil.getString(spineAnimationJSON, "animationName", "");
        skeleton = animationDataModel.getSkeleton();
        skeletonRenderer = animationDataModel.getSkeletonRenderer();
        animation = skeleton.getData().findAnimation(animationName);
        AnimationStateData animationStateData = new AnimationStateData(skeleton.getData());
        animationState = new AnimationState(animationStateData);

        if (spineAnimationJSON.has("loop")) {
            loop = JsonUtil.getBoolean(spineAnimationJSON, "loop", false);
        }
        if (spineAnimationJSON.has("stopOnFinish")) {
            stopOnFinish = JsonUtil.getBoolean(spineAnimationJSON, "stopOnFinish", false);
        }
        if (spineAnimationJSON.has("duration")) {
            duration = JsonUtil.getFloat(spineAnimationJSON, "duration", 0);
        }
        if (spineAnimationJSON.has("isConsumable")) {
            isConsumable = JsonUtil.getBoolean(spineAnimationJSON, "isConsumable", false);
            if (isConsumable) {
                remainingShowCount = JsonUtil.getInt(spineAnimationJSON, "showCount", 0);
            }
        }
        // checkTimedEvents divides event times by this scale.
        if(spineAnimationJSON.has("timeScale")){
            float timeScale = JsonUtil.getFloat(spineAnimationJSON, "timeScale", 1);
            animationState.setTimeScale(timeScale);
        }

        // Any failure while building events is swallowed, leaving the event lists filled only as
        // far as they got.
        try{
            if(spineAnimationJSON.has("eventList")){
                fillEventList(spineAnimationJSON.getJSONArray("eventList"));
            }
        }catch (Exception ignored){
        }

        animationState.setAnimation(SINGLE_ANIM_INDEX, animation, loop);
        animationState.addListener(this);
        // On this path the root bone used by end is kaleci; the builder may supply another.
        rootBone = skeleton.findBone("kaleci");
    }

    /**
     * Recomputes from the saved originals on each call. The x of both bones gains key time *
     * shiftX / shiftTime, so the offset is shiftX at shiftTime and keeps growing after it. The
     * kaleci y gains shiftY times a ramp that rises from 0 at time 0 to 1 at shiftTime, then falls
     * back to 0 at the last key: with shiftTime 0.5 and last key 1.5, a key at 1.0 gets 0.5.
     */
    public void shiftPositionAtKeyFrame(float shiftX, float shiftY, float shiftTime) {
        if (originalGKFrames == null) {
            initOriginals();
        }

        Animation.TranslateTimeline gkTranslationTimeline = animation.getTranslateTimeline(skeleton.findBoneIndex("kaleci"));
        float[] gkFrames = gkTranslationTimeline.getFrames();
        int frameCount = gkTranslationTimeline.getFrameCount();

        float[] shadowFrames = animation.getTranslateTimeline(skeleton.findBoneIndex("golge")).getFrames();

        float totalTime = gkFrames[(frameCount - 1) * 3 + 0];
        for (int i = 0; i < frameCount; i++) {
            gkFrames[i * 3 + 1] = originalGKFrames[i * 3 + 1] + originalGKFrames[i * 3 + 0] * shiftX / shiftTime;
            shadowFrames[i * 3 + 1] = originalShadowFrames[i * 3 + 1] + originalShadowFrames[i * 3 + 0] * shiftX / shiftTime;

            float shiftYScale;
            if (originalGKFrames[i * 3 + 0] < shiftTime) {
                shiftYScale = originalGKFrames[i * 3 + 0] / shiftTime;
            } else {
                shiftYScale = 1 - (originalGKFrames[i * 3 + 0] - shiftTime) / (totalTime - shiftTime);
            }
            gkFrames[i * 3 + 2] = originalGKFrames[i * 3 + 2] + shiftY * shiftYScale;
        }
    }

    /**
     * Copies frameCount * 3 values from each bone's translate frames; the copies are made once,
     * while the fields are null.
     */
    private void initOriginals() {
        Animation.TranslateTimeline gkTranslationTimeline = animation.getTranslateTimeline(skeleton.findBoneIndex("kaleci"));
        originalGKFrames = new float[gkTranslationTimeline.getFrameCount() * 3];
        for (int i = 0; i < originalGKFrames.length; i++) {
            originalGKFrames[i] = gkTranslationTimeline.getFrames()[i];
        }

        Animation.TranslateTimeline shadowTranslationTimeline = animation.getTranslateTimeline(skeleton.findBoneIndex("golge"));
        originalShadowFrames = new float[shadowTranslationTimeline.getFrameCount() * 3];
        for (int i = 0; i < originalShadowFrames.length; i++) {
            originalShadowFrames[i] = shadowTranslationTimeline.getFrames()[i];
        }
    }

    /**
     * Events whose time is continuous are appended to the continuous list, which is not cleared;
     * all others are timed. Only the next timed index is checked, so timed entries must be in
     * ascending time to fire on schedule.
     */
    private void fillEventList(JSONArray eventArray) throws Exception{
        timedEventTimeList = new ArrayList<Float>();
        timedEventList = new ArrayList<EventInterface>();

        for (int i = 0; i < eventArray.length(); i++) {
            JSONObject eventObject = eventArray.getJSONObject(i);
            if(JsonUtil.getString(eventObject, "time", "").equals(CONTINUOUS)){
                Object event = reflectEvent(eventObject);
                continousEventList.add((EventInterface) event);
            }else {
                float time = JsonUtil.getFloat(eventObject, "time", 0);
                Object event = reflectEvent(eventObject);
                timedEventTimeList.add(time);
                timedEventList.add((EventInterface) event);
            }
        }
    }

    public void setDuration(float duration) {
        this.duration = duration;
    }

    /**
     * Collects constructor inputs without checks; parts left unset stay null, zero or false.
     */
    public static class Builder {
        private Skeleton skeleton;
        private Bone rootBone;
        private SkeletonRenderer skeletonRenderer;
        private Animation animation;
        private float duration;
        private boolean loop;
        private AnimationState animationState;

        public Builder duration(float duration) {
            this.duration = duration;
            return this;
        }

        public Builder skeleton(Skeleton skeleton) {
            this.skeleton = skeleton;
            return this;
        }

        public Builder rootBone(Bone rootBone) {
            this.rootBone = rootBone;
            return this;
        }

        public Builder skeletonRenderer(SkeletonRenderer skeletonRenderer) {
            this.skeletonRenderer = skeletonRenderer;
            return this;
        }

        public Builder animation(Animation animation) {
            this.animation = animation;
            return this;
        }

        public Builder loop(boolean loop) {
            this.loop = loop;
            return this;
        }

        public Builder animationState(AnimationState animState) {
            this.animationState = animState;
            return this;
        }

        public SpineAnimation build() {
            SpineAnimation spineAnimation = new SpineAnimation(this);
            return spineAnimation;
        }
    }

    public float getDelayDuration() {
        return delayDuration;
    }

    public void setDelayDuration(float delayDuration) {
        this.delayDuration = delayDuration;
    }

    /**
     * Appends after any timed events already loaded, so the time must not be earlier than those
     * listed for it to fire on schedule.
     */
    public void addEvent(EventInterface event, float time){
        timedEventList.add(event);
        timedEventTimeList.add(time);
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

}
