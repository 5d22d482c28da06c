// Stands in for the Spine runtime (com.esotericsoftware.spine, 2.x API): a bone's local pose and its
// world transform. World values are relative to the skeleton's position.
package com.esotericsoftware.spine;

public class Bone {
    final SkeletonData.BoneData data;
    final Bone parent;
    float x, y, rotation, scaleX, scaleY;
    /** World position and the world matrix [m00 m01; m10 m11] mapping bone space to skeleton space. */
    float worldX, worldY, m00, m01, m10, m11;

    Bone(SkeletonData.BoneData data, Bone parent) {
        this.data = data;
        this.parent = parent;
        setToSetupPose();
    }

    void setToSetupPose() {
        x = data.x;
        y = data.y;
        rotation = data.rotation;
        scaleX = data.scaleX;
        scaleY = data.scaleY;
    }

    /** Parents must be updated first. flipX mirrors the root, and so the whole skeleton, about x = 0. */
    void updateWorldTransform(boolean flipX) {
        double radians = Math.toRadians(rotation);
        float cos = (float) Math.cos(radians), sin = (float) Math.sin(radians);
        float a = cos * scaleX, b = -sin * scaleY, c = sin * scaleX, d = cos * scaleY;
        if (parent == null) {
            float flip = flipX ? -1 : 1;
            worldX = x * flip;
            worldY = y;
            m00 = a * flip;
            m01 = b * flip;
            m10 = c;
            m11 = d;
        } else {
            worldX = parent.m00 * x + parent.m01 * y + parent.worldX;
            worldY = parent.m10 * x + parent.m11 * y + parent.worldY;
            m00 = parent.m00 * a + parent.m01 * c;
            m01 = parent.m00 * b + parent.m01 * d;
            m10 = parent.m10 * a + parent.m11 * c;
            m11 = parent.m10 * b + parent.m11 * d;
        }
    }

    /** Local x, in the parent's space. */
    public float getX() {
        return x;
    }

    public float getWorldX() {
        return worldX;
    }

    public float getWorldY() {
        return worldY;
    }
}
