/*
 * Full-screen loading overlay: it dims the screen with a translucent black rectangle, centres a
 * frame-by-frame animation from an atlas and shows a line of text below it. The style and assets
 * must be set before initialize runs. initialize sizes the group to the screen and then builds the
 * image and the label, whose positions depend on that size. An optional timeout, checked on each
 * draw, hides the overlay once it has been shown for long enough.
 */
package net.renroria.mobile.core.ui.widget;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

import java.util.ArrayList;

import net.renroria.libgdx.stagebuilder.core.assets.AssetsInterface;
import net.renroria.libgdx.stagebuilder.core.assets.ResolutionHelper;

public class AnimatedLoadingWidget extends Group {
    private SequentialImage loadingImage;
    private Label text;
    /**
     * Milliseconds the overlay stays visible after setTimeout; at 0 or less it never hides itself.
     */
    private int timeout = 0;
    private long showTime;
    private ShapeRenderer shapeRenderer;
    private AssetsInterface assets;
    private AnimatedLoadingWidgetStyle style;

    public AnimatedLoadingWidget() {

    }

    public AnimatedLoadingWidget(AnimatedLoadingWidgetStyle style, AssetsInterface assets, ResolutionHelper resolutionHelper) {
        this.assets = assets;
        this.style = style;
        initialize(resolutionHelper);
    }

    private void buildLoadingImage(ResolutionHelper resolutionHelper) {
        ArrayList<TextureRegion> images = new ArrayList<TextureRegion>();

        TextureAtlas textureAtlas = assets.getTextureAtlas(style.atlasName);

        SequentialImage.SequentialImageStyle sequentialImageStyle = new SequentialImage.SequentialImageStyle();
        sequentialImageStyle.images = textureAtlas.findRegions(style.spriteName);
        sequentialImageStyle.frameDuration = style.frameDuration;

        loadingImage = new SequentialImage(sequentialImageStyle);
        // Sized from the first frame times the size multiplier, so the atlas must hold at least
        // one region named spriteName.
        loadingImage.setWidth(sequentialImageStyle.images.get(0).getRegionWidth() * resolutionHelper.getSizeMultiplier());
        loadingImage.setHeight(sequentialImageStyle.images.get(0).getRegionHeight() * resolutionHelper.getSizeMultiplier());
        // Centred in the group, which is why initialize sets the group size before calling this.
        loadingImage.setX((this.getWidth() - loadingImage.getWidth()) / 2);
        loadingImage.setY((this.getHeight() - loadingImage.getHeight()) / 2);
        this.addActor(loadingImage);
    }

    public void initialize(ResolutionHelper resolutionHelper) {
        float sizeMultiplier = resolutionHelper.getSizeMultiplier();

        shapeRenderer = new ShapeRenderer();

        this.setSize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());

        buildLoadingImage(resolutionHelper);

        Label.LabelStyle labelStyle = new Label.LabelStyle(assets.getFont(style.fontName), Color.WHITE);
        text = new Label("", labelStyle);
        // A strip 40 units high spanning the full width, directly below the animation.
        text.setBounds(0, loadingImage.getY() - 40, this.getWidth(), 40);
        // top, horizontally centred
        text.setAlignment(3);

        this.addActor(text);

        // With touch enabled, the screen-sized group is itself a hit target, so touches on it land
        // here instead of reaching actors behind it.
        this.setTouchable(Touchable.enabled);
    }

    public void setText(String string) {
        text.setText(string);
    }

    private void resizeActor(Actor actor, float sizeMultiplier) {
        actor.setScale(sizeMultiplier);
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
        // The countdown starts at this call, not when the widget is added or shown.
        showTime = System.currentTimeMillis();
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // The sprite batch and the shape renderer cannot draw at the same time, so the batch is
        // ended, the dimming rectangle is drawn with blending on, and the batch is restarted
        // before the children draw.
        batch.end();
        Gdx.gl.glEnable(GL20.GL_BLEND);
        Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
        shapeRenderer.setProjectionMatrix(batch.getProjectionMatrix());
        shapeRenderer.begin(ShapeRenderer.ShapeType.Filled);
        shapeRenderer.setColor(0, 0, 0, 0.4f);
        shapeRenderer.rect(0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
        shapeRenderer.end();
        batch.begin();
        super.draw(batch, parentAlpha);

        // e.g. setTimeout(3000) at time t: the first draw after t + 3000 ms still renders, then
        // hides the overlay.
        if (timeout > 0 && (showTime + timeout) < System.currentTimeMillis()) {
            this.setVisible(false);
        }
    }

    public static class AnimatedLoadingWidgetStyle {
        public String atlasName;
        public String spriteName;
        public String fontName;
        public int frameDuration;
    }
}
