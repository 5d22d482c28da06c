/*
 * Shows a full-stage background image and a vertical LinearScroller built from five named menu
 * images. It prints the scroller's selection changes and clicks to standard output. The background
 * is added first, so the scroller draws over it. The scroller is configured through its builder,
 * given this screen as listener, and moved to the image named OdaSec before it is put on the
 * stage. Two further factories build lists of nine labels and eight images in the same named-actor
 * form as the menu list.
 */
package net.renroria.mobile.core.ui.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import java.util.ArrayList;
import java.util.List;

import net.renroria.mobile.core.showcase.PeakShowcase;
import net.renroria.mobile.core.ui.widget.scroller.LinearScroller;
import net.renroria.mobile.core.ui.widget.scroller.LinearScrollerListener;

public class LinearScrollerScreen extends RootScreen implements LinearScrollerListener {

    public LinearScrollerScreen(PeakShowcase peakShowcase) {
        headerText = " - LinearScrollerScreen";
        super.init(peakShowcase);
        this.showcase = peakShowcase;
        Image background = new Image(new TextureRegionDrawable(new TextureRegion(loadTexture("images/800x480/BG.png"))));
        // Stretched to the stage size so it covers the whole view whatever the texture's own
        // dimensions.
        background.setSize(stage.getWidth(), stage.getHeight());
        stage.addActor(background);
        stage.addActor(createLinearScroller());
    }

    private LinearScroller createLinearScroller() {
        // The builder values go straight to LinearScroller. They are position 420,125, size
        // 400x350, five visible actors, vertical layout, scaling with factor 0.5, selected-item
        // animation, an offset of -50, wrapping, 30 overscroll and a drag tolerance of 10. How
        // each value is applied is decided inside the scroller.
        LinearScroller linearScroller = new LinearScroller.LinearScrollerBuilder().
                actors(this.getFakeMenu()).
                position(420, 125).
                visibleActorCount(5).
                vertical().
                isScaling(true).
                scaleFactor(0.5f).
                animateSelected(true).
                offSet(-50).
                wrap(true).
                overScroll(30).
                dragTolerance(10).
                size(400, 350).build();
        // The listener is set before scrollToActor, so any selection change that call reports
        // already reaches selectedActorChanged.
        linearScroller.setListener(this);
        // The lookup is by actor name, so this string must match a name set in getFakeMenu. OdaSec
        // is the third of the five images.
        linearScroller.scrollToActor("OdaSec");
        return linearScroller;
    }


    /**
     * Builds nine skin labels whose names equal their texts, label1 through label9, in list order.
     */
    private List<Actor> getLabelList() {
        List<Actor> actorList = new ArrayList<Actor>();

        Label label1 = new Label("label1", showcase.getSkin());
        Label label2 = new Label("label2", showcase.getSkin());
        Label label3 = new Label("label3", showcase.getSkin());
        Label label4 = new Label("label4", showcase.getSkin());
        Label label5 = new Label("label5", showcase.getSkin());
        Label label6 = new Label("label6", showcase.getSkin());
        Label label7 = new Label("label7", showcase.getSkin());
        Label label8 = new Label("label8", showcase.getSkin());
        Label label9 = new Label("label9", showcase.getSkin());


        // Names are what name-based lookups such as scrollToActor compare against, so each label
        // gets one matching its text.
        label1.setName("label1");
        label2.setName("label2");
        label3.setName("label3");
        label4.setName("label4");
        label5.setName("label5");
        label6.setName("label6");
        label7.setName("label7");
        label8.setName("label8");
        label9.setName("label9");



        actorList.add(label1);
        actorList.add(label2);
        actorList.add(label3);
        actorList.add(label4);
        actorList.add(label5);
        actorList.add(label6);
        actorList.add(label7);
        actorList.add(label8);
        actorList.add(label9);

        return actorList;
    }

    /**
     * Each image builds its own Texture directly from the same internal file. The list therefore
     * holds eight separate textures with identical pixels.
     */
    private List<Actor> getImageList() {
        List<Actor> actorList = new ArrayList<Actor>();

        Image image1 = new Image(new TextureRegionDrawable(new TextureRegion(new Texture(Gdx.files.internal("images/800x480/skull.png")))));
        Image image2 = new Image(new TextureRegionDrawable(new TextureRegion(new Texture(Gdx.files.internal("images/800x480/skull.png")))));
        Image image3 = new Image(new TextureRegionDrawable(new TextureRegion(new Texture(Gdx.files.internal("images/800x480/skull.png")))));
        Image image4 = new Image(new TextureRegionDrawable(new TextureRegion(new Texture(Gdx.files.internal("images/800x480/skull.png")))));
        Image image5 = new Image(new TextureRegionDrawable(new TextureRegion(new Texture(Gdx.files.internal("images/800x480/skull.png")))));
        Image image6 = new Image(new TextureRegionDrawable(new TextureRegion(new Texture(Gdx.files.internal("images/800x480/skull.png")))));
        Image image7 = new Image(new TextureRegionDrawable(new TextureRegion(new Texture(Gdx.files.internal("images/800x480/skull.png")))));
        Image image8 = new Image(new TextureRegionDrawable(new TextureRegion(new Texture(Gdx.files.internal("images/800x480/skull.png")))));
        image1.setName("image1");
        image2.setName("image2");
        image3.setName("image3");
        image4.setName("image4");
        image5.setName("image5");
        image6.setName("image6");
        image7.setName("image7");
        image8.setName("image8");

        actorList.add(image1);
        actorList.add(image2);
        actorList.add(image3);
        actorList.add(image4);
        actorList.add(image5);
        actorList.add(image6);
        actorList.add(image7);
        actorList.add(image8);
        return actorList;
    }

    /**
     * Five images named after their file names, listed in the order the scroller receives them.
     * These names are what scrollToActor searches and what the click callback prints.
     */
    private List<Actor> getFakeMenu() {
        List<Actor> actorList = new ArrayList<Actor>();

        Image image1 = new Image(new TextureRegionDrawable(new TextureRegion(loadTexture("images/800x480/hemenoyna.png"))));
        Image image2 = new Image(new TextureRegionDrawable(new TextureRegion(loadTexture("images/800x480/MasaAc.png"))));
        Image image3 = new Image(new TextureRegionDrawable(new TextureRegion(loadTexture("images/800x480/OdaSec.png"))));
        Image image4 = new Image(new TextureRegionDrawable(new TextureRegion(loadTexture("images/800x480/Oneriler.png"))));
        Image image5 = new Image(new TextureRegionDrawable(new TextureRegion(loadTexture("images/800x480/Top25.png"))));
        image1.setName("hemenoyna");
        image2.setName("MasaAc");
        image3.setName("OdaSec");
        image4.setName("Oneriler");
        image5.setName("Top25");

        actorList.add(image1);
        actorList.add(image2);
        actorList.add(image3);
        actorList.add(image4);
        actorList.add(image5);
        return actorList;
    }

    @Override
    public void render(float dt) {
        super.render(dt);
    }

    @Override
    public void selectedActorChanged(Actor selectedActor) {
        // Called by the scroller whenever its selected actor changes; the actor is printed through
        // string concatenation.
        System.out.println("selected: " + selectedActor);
    }

    @Override
    public void selectedActorClicked(Actor clickedActor) {
        // Every menu actor is named in getFakeMenu, so a click prints, for example, clicked:
        // Top25.
        System.out.println("clicked: " + clickedActor.getName());
    }
}
