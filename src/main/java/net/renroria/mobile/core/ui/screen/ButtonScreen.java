/*
 * Places four buttons built in different ways on a showcase screen. One is a skin button with
 * text, and one has an icon and a label that reports touch and long-press events. The others hold
 * a nested table or are styled from two atlas regions.
 */
package net.renroria.mobile.core.ui.screen;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import net.renroria.mobile.core.showcase.PeakShowcase;

public class ButtonScreen extends RootScreen {

    public ButtonScreen(PeakShowcase showcase) {

        headerText = " - Button";

        super.init(showcase);

        this.showcase = showcase;
        addDefaultButton();
        addButtonWithIcon();
        addButtonWithTableLayout();
        addButtonFromAtlas();
    }

    private void addButtonFromAtlas() {
        // ButtonStyle takes up, down and checked drawables; the second region shows while pressed,
        // and no checked look is given.
        Button button = new Button(new Button.ButtonStyle(new TextureRegionDrawable(showcase.getAtlas().findRegion("btn_otur_bottom")), new TextureRegionDrawable(showcase.getAtlas().findRegion("btn_otur_bottomH")), null));
        button.setPosition(550, 200);
        button.add(new Label("Otur", showcase.getSkin()));
        stage.addActor(button);
    }

    private void addButtonWithTableLayout() {
        Button button = new Button(showcase.getSkin());
        button.setSize(200, 50);
        button.setPosition(100, 100);
        Table table = new Table(showcase.getSkin());
        table.setSize(200, 200);
        Image image = new Image(loadTexture("images/800x480/skull.png"));
        // Both cells expand horizontally, so spare row width is split between them, with the image
        // pinned left and the text centred.
        table.add(image).expandX().left();
        table.add("Table Button").expandX().center();
        button.add(table);
        stage.addActor(button);
    }

    private void addButtonWithIcon() {
        final Button buttonWithIcon = new Button(showcase.getSkin());
        buttonWithIcon.setPosition(300, 200);
        buttonWithIcon.setSize(150, 50);

        Image image = new Image(loadTexture("images/800x480/skull.png"));
        final Label label = new Label("Icon Button", showcase.getSkin());

        // addActor makes the image a plain child outside the button's table layout, while add puts
        // the label into a cell that the layout sizes.
        buttonWithIcon.addActor(image);
        buttonWithIcon.add(label);

        buttonWithIcon.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                label.setText("TouchDown!");
                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                label.setText("TouchUp!");
            }
        });
        // Both listeners receive the same touch, so holding the button shows TouchDown!, then
        // LongPress!, then TouchUp! on release.
        buttonWithIcon.addListener(new ActorGestureListener() {
            @Override
            public boolean longPress(Actor actor, float x, float y) {
                label.setText("LongPress!");
                return true;
            }
        });
        stage.addActor(buttonWithIcon);
    }

    private void addDefaultButton() {
        Button buttonDefault = new Button(showcase.getSkin());
        buttonDefault.setPosition(100, 300);
        buttonDefault.setSize(150, 100);
        buttonDefault.add("Default Button");
        stage.addActor(buttonDefault);
    }

    @Override
    public void render(float dt) {
        super.render(dt);
    }
}
