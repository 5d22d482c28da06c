// Stands in for the Spine runtime (com.esotericsoftware.spine, 2.x API): a posed instance of a
// SkeletonData, placed at x, y and mirrored by flipX.
package com.esotericsoftware.spine;

import java.util.ArrayList;
import java.util.List;

public class Skeleton {
    private final SkeletonData data;
    final List<Bone> bones = new ArrayList<Bone>();
    /** In draw order. */
    final List<Slot> slots = new ArrayList<Slot>();
    private float x, y;
    private boolean flipX;

    public Skeleton(SkeletonData data) {
        this.data = data;
        for (SkeletonData.BoneData boneData : data.bones) {
            bones.add(new Bone(boneData, boneData.parentIndex < 0 ? null : bones.get(boneData.parentIndex)));
        }
        for (SkeletonData.SlotData slotData : data.slots) {
            slots.add(new Slot(slotData, bones.get(slotData.boneIndex)));
        }
        updateWorldTransform();
    }

    public SkeletonData getData() {
        return data;
    }

    /** Puts every bone and slot back to the setup pose. */
    public void setToSetupPose() {
        for (Bone bone : bones) {
            bone.setToSetupPose();
        }
        for (Slot slot : slots) {
            slot.setToSetupPose();
        }
    }

    public void updateWorldTransform() {
        for (Bone bone : bones) {
            bone.updateWorldTransform(flipX);
        }
    }

    /** Does nothing: the stand-in keeps no clock of its own (animations keep their time). */
    public void update(float delta) {
    }

    /** The bone of that name, or null. */
    public Bone findBone(String boneName) {
        int index = findBoneIndex(boneName);
        return index < 0 ? null : bones.get(index);
    }

    /** The index of the bone of that name, or -1. */
    public int findBoneIndex(String boneName) {
        return data.findBoneIndex(boneName);
    }

    /** The first bone, or null for a skeleton without bones. */
    public Bone getRootBone() {
        return bones.isEmpty() ? null : bones.get(0);
    }

    public float getX() {
        return x;
    }

    public void setX(float x) {
        this.x = x;
    }

    public float getY() {
        return y;
    }

    public void setY(float y) {
        this.y = y;
    }

    public boolean getFlipX() {
        return flipX;
    }

    public void setFlipX(boolean flipX) {
        this.flipX = flipX;
    }

    /** A slot: a place in the draw order, on a bone, showing one attachment or none. */
    static class Slot {
        final SkeletonData.SlotData data;
        final Bone bone;
        SkeletonData.RegionAttachment attachment;

        Slot(SkeletonData.SlotData data, Bone bone) {
            this.data = data;
            this.bone = bone;
            setToSetupPose();
        }

        void setToSetupPose() {
            attachment = data.attachmentName == null ? null : data.attachments.get(data.attachmentName);
        }
    }
}
