// Stands in for the Spine runtime (com.esotericsoftware.spine, 2.x API): the skeleton data an
// AnimationState plays animations of (no mixing between animations).
package com.esotericsoftware.spine;

public class AnimationStateData {
    private final SkeletonData skeletonData;

    public AnimationStateData(SkeletonData skeletonData) {
        this.skeletonData = skeletonData;
    }

    SkeletonData getSkeletonData() {
        return skeletonData;
    }
}
