// Stands in for the Spine runtime (com.esotericsoftware.spine, 2.x API): draws each slot's region
// attachment with the batch at its bone's world transform.
package com.esotericsoftware.spine;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class SkeletonRenderer {
    private final float[] vertices = new float[20];

    /** Draws the slots in draw order, with the batch's colour. The batch must be drawing. */
    public void draw(SpriteBatch batch, Skeleton skeleton) {
        float color = batch.getPackedColor();
        for (Skeleton.Slot slot : skeleton.slots) {
            SkeletonData.RegionAttachment attachment = slot.attachment;
            if (attachment == null) {
                continue;
            }
            Bone bone = slot.bone;
            TextureRegion region = attachment.region;
            double radians = Math.toRadians(attachment.rotation);
            float cos = (float) Math.cos(radians), sin = (float) Math.sin(radians);
            float halfWidth = attachment.width / 2, halfHeight = attachment.height / 2;
            // Corners in bone space, in the batch's order: bottom left, top left, top right,
            // bottom right, each with its texture coordinates.
            float[] cornerX = { -halfWidth, -halfWidth, halfWidth, halfWidth };
            float[] cornerY = { -halfHeight, halfHeight, halfHeight, -halfHeight };
            float[] u = { region.getU(), region.getU(), region.getU2(), region.getU2() };
            float[] v = { region.getV2(), region.getV(), region.getV(), region.getV2() };
            for (int i = 0; i < 4; i++) {
                float localX = attachment.x + cornerX[i] * cos - cornerY[i] * sin;
                float localY = attachment.y + cornerX[i] * sin + cornerY[i] * cos;
                vertices[i * 5] = skeleton.getX() + bone.worldX + bone.m00 * localX + bone.m01 * localY;
                vertices[i * 5 + 1] = skeleton.getY() + bone.worldY + bone.m10 * localX + bone.m11 * localY;
                vertices[i * 5 + 2] = color;
                vertices[i * 5 + 3] = u[i];
                vertices[i * 5 + 4] = v[i];
            }
            batch.draw(region.getTexture(), vertices, 0, 20);
        }
    }
}
