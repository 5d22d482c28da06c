/*
 * Shows a RingMenu of images and logs its events. The constructor builds the ring from
 * getImageList, sets its scaling, settling, dragging and browsing, and adds it to the stage with
 * this screen as its listener. The ring then reports each change of selected actor and each step,
 * and the two callbacks print these with the actor's name and index.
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
import net.renroria.mobile.core.ui.widget.scroller.RingMenu;
import net.renroria.mobile.core.ui.widget.scroller.RingMenuListener;

public class RingMenuScreen extends RootScreen implements RingMenuListener {

    public RingMenuScreen(final PeakShowcase showcase) {
        headerText = " - RingMenuScreen";
        super.init(showcase);
        this.showcase = showcase;

        // The size arguments are 500 (800 - 300) and 300.
        RingMenu ringMenu = new RingMenu(getImageList(), 800 - 300.f, 300.f);
        // Registered before the ring goes on the stage, so its callbacks reach this screen from
        // the first interaction.
        ringMenu.setListener(this);
        ringMenu.setScaleFloor(0.5f);
        ringMenu.setSettleDuration(0.25f);
        ringMenu.setPosition(150.f,50.f);
        ringMenu.setDragTolerance(20);
        ringMenu.setBrowseType(RingMenu.BrowseType.DRAG_DIRECTION);

        stage.addActor(ringMenu);

    }

    private List<Actor> getLabelList() {
        List<Actor> actorList = new ArrayList<Actor>();

        Label label1 = new Label("label1", showcase.getSkin());
        Label label2 = new Label("label2", showcase.getSkin());
        Label label3 = new Label("label3", showcase.getSkin());
        Label label4 = new Label("label4", showcase.getSkin());
        Label label5 = new Label("label5", showcase.getSkin());
        label1.setName("label1");
        label2.setName("label2");
        label3.setName("label3");
        label4.setName("label4");
        label5.setName("label5");

        actorList.add(label1);
        actorList.add(label2);
        actorList.add(label3);
        actorList.add(label4);
        actorList.add(label5);

        return actorList;
    }

    private List<Actor> getImageList() {
        List<Actor> actorList = new ArrayList<Actor>();

        // loadTexture comes from the base screen; all ring images use the same file, so only the
        // names set below tell them apart in the logs.
        Image image1 = new Image(new TextureRegionDrawable(new TextureRegion(loadTexture(
                "images/800x480/tableCanak.png"))));
        Image image2 = new Image(new TextureRegionDrawable(new TextureRegion(loadTexture(
                "images/800x480/tableCanak.png"))));
        Image image3 = new Image(new TextureRegionDrawable(new TextureRegion(loadTexture(
                "images/800x480/tableCanak.png"))));
        Image image4 = new Image(new TextureRegionDrawable(new TextureRegion(new Texture(
                Gdx.files.internal("images/800x480/tableCanak.png")))));
        Image image5 = new Image(new TextureRegionDrawable(new TextureRegion(new Texture(
                Gdx.files.internal("images/800x480/tableCanak.png")))));

        Image image6 = new Image(new TextureRegionDrawable(new TextureRegion(new Texture(
                Gdx.files.internal("images/800x480/tableCanak.png")))));
        Image image7 = new Image(new TextureRegionDrawable(new TextureRegion(new Texture(
                Gdx.files.internal("images/800x480/tableCanak.png")))));
        Image image8 = new Image(new TextureRegionDrawable(new TextureRegion(new Texture(
                Gdx.files.internal("images/800x480/tableCanak.png")))));



        // These names appear in the step log, and in selectedActorChanged through Actor.toString.
        image1.setName("image1");
        image2.setName("image2");
        image3.setName("image3");
        image4.setName("image4");
        image5.setName("image5");

        image6.setName("image6");
        image7.setName("image7");
        image8.setName("image8");

        // The ring receives image1, image2 and image3, in this order.
        actorList.add(image1);
        actorList.add(image2);
        actorList.add(image3);

        ((TextureRegionDrawable) image4.getDrawable()).getRegion().getTexture().dispose();
        ((TextureRegionDrawable) image5.getDrawable()).getRegion().getTexture().dispose();
        ((TextureRegionDrawable) image6.getDrawable()).getRegion().getTexture().dispose();
        ((TextureRegionDrawable) image7.getDrawable()).getRegion().getTexture().dispose();
        ((TextureRegionDrawable) image8.getDrawable()).getRegion().getTexture().dispose();

        return actorList;
    }


    private List<Actor> getFakeMenu() {
        List<Actor> actorList = new ArrayList<Actor>();
        Image image1 = new Image(new TextureRegionDrawable(new TextureRegion(new Texture(
                Gdx.files.internal("images/800x480/hemenoyna.png")))));
        Image image2 = new Image(new TextureRegionDrawable(new TextureRegion(new Texture(
                Gdx.files.internal("images/800x480/MasaAc.png")))));
        Image image3 = new Image(new TextureRegionDrawable(new TextureRegion(new Texture(
                Gdx.files.internal("images/800x480/OdaSec.png")))));
        Image image4 = new Image(new TextureRegionDrawable(new TextureRegion(new Texture(
                Gdx.files.internal("images/800x480/Oneriler.png")))));
        Image image5 = new Image(new TextureRegionDrawable(new TextureRegion(new Texture(
                Gdx.files.internal("images/800x480/Top25.png")))));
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

    /**
     * Adds nothing to RootScreen's render.
     */
    public void render(float dt) {
        super.render(dt);
    }

    @Override
    public void selectedActorChanged(Actor actor) {
        // String concatenation calls Actor.toString, which in scene2d returns the actor's name
        // when it has one, so this prints, for example, "selected: image2".
        System.out.println("selected: " + actor);
    }

    @Override
    public void step(RingMenuListener.Direction direction, Actor steppingActor, int steppingActorIndex) {
        // Prints the enum constant's name, the actor's name and the index the ring passes; an
        // actor without a name would print null here.
        System.out.println("step: " + direction.name() + ", actor: " + steppingActor.getName() + ", index: " + steppingActorIndex);
    }

    public void touchDragged () {
    }
}
