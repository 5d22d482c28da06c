// Stands in for the Spine runtime (com.esotericsoftware.spine, 2.x API): plays animations on tracks,
// with looping, queued animations, a time scale and the 2.x listener callbacks.
package com.esotericsoftware.spine;

import java.util.ArrayList;
import java.util.List;

/**
 * Each track has a current entry and a queue. update advances the current entry, fires its
 * complete, then starts the next queued entry once the current one's time has reached the next
 * one's delay at the previous update (end, then start), or, with nothing queued, ends a non-looping
 * entry in the same way at its duration and empties the track. setAnimation replaces the current entry (end, then start) and drops the
 * queue.
 */
public class AnimationState {
    private final AnimationStateData data;
    private final List<TrackEntry> tracks = new ArrayList<TrackEntry>();
    private final List<AnimationStateListener> listeners = new ArrayList<AnimationStateListener>();
    private float timeScale = 1;

    public AnimationState(AnimationStateData data) {
        this.data = data;
    }

    public void update(float delta) {
        delta *= timeScale;
        for (int i = 0; i < tracks.size(); i++) {
            TrackEntry current = tracks.get(i);
            if (current == null) {
                continue;
            }
            float lastTime = current.lastTime;
            current.time += delta;
            float time = current.time;
            current.lastTime = time;
            float duration = current.animation.getDuration();

            if (current.loop && duration > 0) {
                int loopsBefore = lastTime < 0 ? 0 : (int) (lastTime / duration);
                int loopsNow = (int) (time / duration);
                if (loopsNow > loopsBefore) {
                    fireComplete(i, loopsNow);
                }
            } else {
                if (lastTime < duration && time >= duration) {
                    fireComplete(i, 1);
                }
            }

            if (tracks.get(i) != current) {
                continue;
            }
            // Ends and switches wait for the update after the one that reached the time, so the
            // last apply has posed the skeleton at the entry's end.
            if (current.next != null) {
                if (lastTime >= current.next.delay) {
                    TrackEntry next = current.next;
                    next.time = time - next.delay;
                    setCurrent(i, next);
                }
            } else if (!current.loop && lastTime >= duration) {
                setCurrent(i, null);
            }
        }
    }

    private void fireComplete(int trackIndex, int loopCount) {
        for (AnimationStateListener listener : new ArrayList<AnimationStateListener>(listeners)) {
            listener.complete(trackIndex, loopCount);
        }
    }

    /** Poses the skeleton with each track's current animation; later tracks override earlier ones. */
    public void apply(Skeleton skeleton) {
        for (TrackEntry current : tracks) {
            if (current == null) {
                continue;
            }
            float duration = current.animation.getDuration();
            float time = current.loop && duration > 0 ? current.time % duration : current.time;
            current.animation.apply(skeleton, Math.max(time, 0));
        }
    }

    public void setAnimation(int trackIndex, String animationName, boolean loop) {
        Animation animation = data.getSkeletonData().findAnimation(animationName);
        if (animation == null) {
            throw new IllegalArgumentException("Animation not found: " + animationName);
        }
        setAnimation(trackIndex, animation, loop);
    }

    public void setAnimation(int trackIndex, Animation animation, boolean loop) {
        setCurrent(trackIndex, new TrackEntry(animation, loop));
    }

    /**
     * Queues the animation after the last entry of the track, starting once that entry has played
     * for delay seconds; a delay <= 0 counts from that entry's duration. On an empty track it starts
     * at once.
     */
    public void addAnimation(int trackIndex, Animation animation, boolean loop, float delay) {
        TrackEntry entry = new TrackEntry(animation, loop);
        TrackEntry last = trackIndex < tracks.size() ? tracks.get(trackIndex) : null;
        if (last == null) {
            setCurrent(trackIndex, entry);
            return;
        }
        while (last.next != null) {
            last = last.next;
        }
        entry.delay = delay <= 0 ? delay + last.animation.getDuration() : delay;
        last.next = entry;
    }

    private void setCurrent(int trackIndex, TrackEntry entry) {
        while (tracks.size() <= trackIndex) {
            tracks.add(null);
        }
        TrackEntry old = tracks.get(trackIndex);
        tracks.set(trackIndex, entry);
        if (old != null) {
            for (AnimationStateListener listener : new ArrayList<AnimationStateListener>(listeners)) {
                listener.end(trackIndex);
            }
        }
        if (entry != null) {
            for (AnimationStateListener listener : new ArrayList<AnimationStateListener>(listeners)) {
                listener.start(trackIndex);
            }
        }
    }

    public void addListener(AnimationStateListener listener) {
        listeners.add(listener);
    }

    public float getTimeScale() {
        return timeScale;
    }

    /** Multiplies the delta of every update. */
    public void setTimeScale(float timeScale) {
        this.timeScale = timeScale;
    }

    private static class TrackEntry {
        final Animation animation;
        final boolean loop;
        /** Time of the previous entry at which this one starts. */
        float delay;
        float time;
        /** Time at the previous update, below 0 before the first. */
        float lastTime = -1;
        TrackEntry next;

        TrackEntry(Animation animation, boolean loop) {
            this.animation = animation;
            this.loop = loop;
        }
    }

    public interface AnimationStateListener {
        /** Kept for the 2.x API; never called, as this stand-in reads no events. */
        void event(int trackIndex, Event event);

        /** The animation reached its end; loopCount is the number of times it has done so. */
        void complete(int trackIndex, int loopCount);

        void start(int trackIndex);

        /** The entry stopped being the track's current one. */
        void end(int trackIndex);
    }
}
