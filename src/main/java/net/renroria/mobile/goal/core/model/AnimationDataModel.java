/*
 * Holds three Spine objects behind plain getters and setters with no checks. Each field stays null
 * until its setter runs, and each getter returns the stored reference itself, so every caller
 * shares the same objects.
 */
package net.renroria.mobile.goal.core.model;

import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.SkeletonRenderer;

/**
 * The Spine objects of one goalkeeper, shared by all of its animations.
 */
public class AnimationDataModel {

    /**
     * The Skeleton is the posed instance; the SkeletonData is the loaded setup it is built from.
     */
    private Skeleton skeleton;
    private SkeletonData skeletonData;
    private SkeletonRenderer skeletonRenderer;

    public Skeleton getSkeleton() {
        return skeleton;
    }

    public void setSkeleton(Skeleton skeleton) {
        this.skeleton = skeleton;
    }

    public SkeletonData getSkeletonData() {
        return skeletonData;
    }

    public void setSkeletonData(SkeletonData skeletonData) {
        this.skeletonData = skeletonData;
    }

    public SkeletonRenderer getSkeletonRenderer() {
        return skeletonRenderer;
    }

    public void setSkeletonRenderer(SkeletonRenderer skeletonRenderer) {
        this.skeletonRenderer = skeletonRenderer;
    }
}
