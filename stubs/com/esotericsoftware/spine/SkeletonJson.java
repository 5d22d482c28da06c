// Stands in for the Spine runtime (com.esotericsoftware.spine, 2.x API): reads a skeleton from a
// plain subset of Spine's JSON skeleton format, looking the regions up in a TextureAtlas.
//
// The subset read (every other key is ignored; numbers default to 0, scaleX/scaleY to 1):
//   "bones":  [ { "name", "parent"?, "x", "y", "rotation", "scaleX", "scaleY" } ]  parents first;
//             the first bone is the root.
//   "slots":  [ { "name", "bone", "attachment"? } ]  in draw order; "attachment" is shown in the
//             setup pose.
//   "skins":  { "default": { <slot name>: { <attachment name>: { "name"?, "x", "y", "rotation",
//             "width", "height" } } } }  region attachments only: the atlas region is "name", or the
//             attachment name; x, y is its centre in bone space.
//   "animations": { <animation name>: {
//             "bones": { <bone name>: { "translate": [ { "time", "x", "y" } ],
//                                       "rotate": [ { "time", "angle" } ] } } } }
//   Keys are interpolated linearly (any "curve" is ignored); translate x, y and angle are offsets
//   from the bone's setup pose; an animation lasts until its latest key.
// Rotations are in degrees, counter-clockwise. setScale multiplies bone x, y, attachment x, y,
// width, height and translate x, y.
package com.esotericsoftware.spine;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.SerializationException;

import java.util.ArrayList;
import java.util.List;

public class SkeletonJson {
    private final TextureAtlas atlas;
    private float scale = 1;

    public SkeletonJson(TextureAtlas atlas) {
        this.atlas = atlas;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public SkeletonData readSkeletonData(FileHandle file) {
        JsonValue root = new JsonReader().parse(file);
        SkeletonData skeletonData = new SkeletonData();

        for (JsonValue boneMap = root.getChild("bones"); boneMap != null; boneMap = boneMap.next) {
            SkeletonData.BoneData boneData = new SkeletonData.BoneData();
            boneData.name = boneMap.getString("name");
            String parentName = boneMap.getString("parent", null);
            if (parentName != null) {
                boneData.parentIndex = boneIndex(skeletonData, parentName);
            }
            boneData.x = boneMap.getFloat("x", 0) * scale;
            boneData.y = boneMap.getFloat("y", 0) * scale;
            boneData.rotation = boneMap.getFloat("rotation", 0);
            boneData.scaleX = boneMap.getFloat("scaleX", 1);
            boneData.scaleY = boneMap.getFloat("scaleY", 1);
            skeletonData.bones.add(boneData);
        }

        for (JsonValue slotMap = root.getChild("slots"); slotMap != null; slotMap = slotMap.next) {
            SkeletonData.SlotData slotData = new SkeletonData.SlotData();
            slotData.name = slotMap.getString("name");
            slotData.boneIndex = boneIndex(skeletonData, slotMap.getString("bone"));
            slotData.attachmentName = slotMap.getString("attachment", null);
            skeletonData.slots.add(slotData);
        }

        JsonValue skins = root.get("skins");
        JsonValue defaultSkin = skins == null ? null : skins.get("default");
        for (JsonValue slotMap = defaultSkin == null ? null : defaultSkin.child; slotMap != null; slotMap = slotMap.next) {
            SkeletonData.SlotData slotData = findSlot(skeletonData, slotMap.name);
            for (JsonValue attachmentMap = slotMap.child; attachmentMap != null; attachmentMap = attachmentMap.next) {
                SkeletonData.RegionAttachment attachment = new SkeletonData.RegionAttachment();
                String regionName = attachmentMap.getString("name", attachmentMap.name);
                TextureRegion region = atlas.findRegion(regionName);
                if (region == null) {
                    throw new SerializationException("Region not found in atlas: " + regionName);
                }
                attachment.region = region;
                attachment.x = attachmentMap.getFloat("x", 0) * scale;
                attachment.y = attachmentMap.getFloat("y", 0) * scale;
                attachment.rotation = attachmentMap.getFloat("rotation", 0);
                attachment.width = attachmentMap.getFloat("width", 0) * scale;
                attachment.height = attachmentMap.getFloat("height", 0) * scale;
                slotData.attachments.put(attachmentMap.name, attachment);
            }
        }

        for (JsonValue animationMap = root.getChild("animations"); animationMap != null; animationMap = animationMap.next) {
            skeletonData.animations.add(readAnimation(skeletonData, animationMap));
        }
        return skeletonData;
    }

    private Animation readAnimation(SkeletonData skeletonData, JsonValue animationMap) {
        List<Animation.TranslateTimeline> translateTimelines = new ArrayList<Animation.TranslateTimeline>();
        List<Animation.RotateTimeline> rotateTimelines = new ArrayList<Animation.RotateTimeline>();
        for (JsonValue boneMap = animationMap.getChild("bones"); boneMap != null; boneMap = boneMap.next) {
            int boneIndex = boneIndex(skeletonData, boneMap.name);
            JsonValue translate = boneMap.get("translate");
            if (translate != null && translate.size > 0) {
                float[] frames = new float[translate.size * 3];
                int i = 0;
                for (JsonValue key = translate.child; key != null; key = key.next, i += 3) {
                    frames[i] = key.getFloat("time", 0);
                    frames[i + 1] = key.getFloat("x", 0) * scale;
                    frames[i + 2] = key.getFloat("y", 0) * scale;
                }
                translateTimelines.add(new Animation.TranslateTimeline(boneIndex, frames));
            }
            JsonValue rotate = boneMap.get("rotate");
            if (rotate != null && rotate.size > 0) {
                float[] frames = new float[rotate.size * 2];
                int i = 0;
                for (JsonValue key = rotate.child; key != null; key = key.next, i += 2) {
                    frames[i] = key.getFloat("time", 0);
                    frames[i + 1] = key.getFloat("angle", 0);
                }
                rotateTimelines.add(new Animation.RotateTimeline(boneIndex, frames));
            }
        }

        return new Animation(animationMap.name, translateTimelines, rotateTimelines);
    }

    private static int boneIndex(SkeletonData skeletonData, String boneName) {
        int index = skeletonData.findBoneIndex(boneName);
        if (index < 0) {
            throw new SerializationException("Bone not found: " + boneName);
        }
        return index;
    }

    private static SkeletonData.SlotData findSlot(SkeletonData skeletonData, String slotName) {
        for (SkeletonData.SlotData slotData : skeletonData.slots) {
            if (slotData.name.equals(slotName)) {
                return slotData;
            }
        }
        throw new SerializationException("Slot not found: " + slotName);
    }
}
