// Stands in for the Spine runtime (com.esotericsoftware.spine, 2.x API): a named animation made of
// bone translate/rotate timelines, interpolated linearly.
package com.esotericsoftware.spine;

import java.util.List;

public class Animation {
    private final String name;
    private final float duration;
    final List<TranslateTimeline> translateTimelines;
    final List<RotateTimeline> rotateTimelines;

    Animation(String name, List<TranslateTimeline> translateTimelines, List<RotateTimeline> rotateTimelines) {
        this.name = name;
        this.translateTimelines = translateTimelines;
        this.rotateTimelines = rotateTimelines;
        // The duration is the time of the latest keyframe of any timeline.
        float duration = 0;
        for (TranslateTimeline timeline : translateTimelines) {
            duration = Math.max(duration, timeline.frames[timeline.frames.length - 3]);
        }
        for (RotateTimeline timeline : rotateTimelines) {
            duration = Math.max(duration, timeline.frames[timeline.frames.length - 2]);
        }
        this.duration = duration;
    }

    public String getName() {
        return name;
    }

    public float getDuration() {
        return duration;
    }

    /** The translate timeline of the bone at boneIndex, or null if the bone has none. */
    public TranslateTimeline getTranslateTimeline(int boneIndex) {
        for (TranslateTimeline timeline : translateTimelines) {
            if (timeline.boneIndex == boneIndex) {
                return timeline;
            }
        }
        return null;
    }

    /** Poses the keyed bones at time, which is already wrapped for looping. */
    void apply(Skeleton skeleton, float time) {
        for (TranslateTimeline timeline : translateTimelines) {
            Bone bone = skeleton.bones.get(timeline.boneIndex);
            bone.x = bone.data.x + timeline.value(time, 1);
            bone.y = bone.data.y + timeline.value(time, 2);
        }
        for (RotateTimeline timeline : rotateTimelines) {
            Bone bone = skeleton.bones.get(timeline.boneIndex);
            bone.rotation = bone.data.rotation + timeline.value(time, 1);
        }
    }

    /** Keyframes of one bone with a fixed stride: [time, value...] per frame, times ascending. */
    abstract static class CurveTimeline {
        final int boneIndex;
        final float[] frames;
        private final int stride;

        CurveTimeline(int boneIndex, float[] frames, int stride) {
            this.boneIndex = boneIndex;
            this.frames = frames;
            this.stride = stride;
        }

        /** Value number offset (1..stride-1) at time: linear between keys, held before the first and after the last. */
        float value(float time, int offset) {
            int last = frames.length - stride;
            if (time <= frames[0]) {
                return frames[offset];
            }
            if (time >= frames[last]) {
                return frames[last + offset];
            }
            int i = stride;
            while (frames[i] < time) {
                i += stride;
            }
            float t0 = frames[i - stride], t1 = frames[i];
            float v0 = frames[i - stride + offset], v1 = frames[i + offset];
            return v0 + (v1 - v0) * (time - t0) / (t1 - t0);
        }

        public int getFrameCount() {
            return frames.length / stride;
        }
    }

    /**
     * Frames are [time, x, y] triples; x and y are offsets from the bone's setup position. The
     * array is live: edits change the animation.
     */
    public static class TranslateTimeline extends CurveTimeline {
        TranslateTimeline(int boneIndex, float[] frames) {
            super(boneIndex, frames, 3);
        }

        public float[] getFrames() {
            return frames;
        }

        /** The x of the last keyframe. */
        public float getLastPositionX() {
            return frames[frames.length - 2];
        }
    }

    /** Frames are [time, angle] pairs; the angle in degrees is an offset from the setup rotation. */
    static class RotateTimeline extends CurveTimeline {
        RotateTimeline(int boneIndex, float[] frames) {
            super(boneIndex, frames, 2);
        }
    }
}
