// Stands in for the Spine runtime (com.esotericsoftware.spine, 2.x API): the setup pose read by
// SkeletonJson (bones, slots with their region attachments, animations).
package com.esotericsoftware.spine;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SkeletonData {
    /** Parents come before their children. */
    final List<BoneData> bones = new ArrayList<BoneData>();
    /** In draw order. */
    final List<SlotData> slots = new ArrayList<SlotData>();
    final List<Animation> animations = new ArrayList<Animation>();

    /** The animation of that name, or null. */
    public Animation findAnimation(String animationName) {
        for (Animation animation : animations) {
            if (animation.getName().equals(animationName)) {
                return animation;
            }
        }
        return null;
    }

    int findBoneIndex(String boneName) {
        for (int i = 0; i < bones.size(); i++) {
            if (bones.get(i).name.equals(boneName)) {
                return i;
            }
        }
        return -1;
    }

    /** Setup pose of a bone; x, y are in the parent's space, rotation in degrees. */
    static class BoneData {
        String name;
        int parentIndex = -1;
        float x, y, rotation, scaleX = 1, scaleY = 1;
    }

    static class SlotData {
        String name;
        int boneIndex;
        /** Attachment shown in the setup pose, or null. */
        String attachmentName;
        /** The default skin's attachments of this slot, by attachment name. */
        final Map<String, RegionAttachment> attachments = new HashMap<String, RegionAttachment>();
    }

    /** An atlas region placed in bone space: centre x, y, rotation in degrees, size width x height. */
    static class RegionAttachment {
        TextureRegion region;
        float x, y, rotation, width, height;
    }
}
