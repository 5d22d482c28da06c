/*
 * Wraps a ParticleEffect loaded from a file and atlas so it can be held as a Drawable with a name,
 * layer and visibility flag (hidden by default). Its Drawable draw does nothing. setScale and
 * setColor change only the first emitter.
 */
package net.renroria.mobile.goal.core.render.drawable;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEmitter;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.utils.Array;

import net.renroria.mobile.goal.core.render.Drawable;
import net.renroria.mobile.goal.core.render.Layer;

public class ParticleEffectDrawable extends ParticleEffect implements Drawable {

    private String name = "";
    private boolean visible = false;
    private Layer layer;
    Array<ParticleEmitter> emitters;
    private float initialScaleMax;
    private float initialScaleMin;

    public ParticleEffectDrawable(FileHandle effectFile, TextureAtlas atlas) {
        load(effectFile, atlas);
        // Fails if the effect defines no emitter, since index 0 is read.
        emitters = new Array<ParticleEmitter>(getEmitters());
        // Keeps the loaded range so setScale always multiplies the original values; scale 2 then 3
        // gives 3 times, not 6 times.
        initialScaleMax = emitters.get(0).getXScale().getHighMax();
        initialScaleMin = emitters.get(0).getXScale().getHighMin();
    }

    @Override
    public Layer getLayer() {
        return layer;
    }

    @Override
    public void setLayer(Layer layer) {
        this.layer = layer;
    }

    @Override
    public boolean isVisible() {
        return visible;
    }

    @Override
    public void draw(Batch spriteBatch, float delta) {
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public void setName(String name) {
        this.name = name;
    }

    @Override
    public void setVisible(boolean b) {
        this.visible = b;
    }

    public void setScale(float scale) {
        emitters.get(0).getXScale().setHighMin(initialScaleMin * scale);
        emitters.get(0).getXScale().setHighMax(initialScaleMax * scale);
        // Y reuses the X initial range, so both axes get the same size.
        emitters.get(0).getYScale().setHighMin(initialScaleMin * scale);
        emitters.get(0).getYScale().setHighMax(initialScaleMax * scale);
    }

    public void setColor(float r, float g, float b) {
        // The first three floats of the tint array are the RGB of its first colour stop.
        emitters.get(0).getTint().getColors()[0] = r;
        emitters.get(0).getTint().getColors()[1] = g;
        emitters.get(0).getTint().getColors()[2] = b;
    }

}
