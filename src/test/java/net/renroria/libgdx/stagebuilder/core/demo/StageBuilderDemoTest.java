package net.renroria.libgdx.stagebuilder.core.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Button;

import net.renroria.mobile.android.HeadlessGdx;

import org.junit.Test;

public class StageBuilderDemoTest {

    /**
     * The demo shows the button, image and label screens in turn, each built from its layout,
     * then the first again; the button screen takes the first finger only.
     */
    @Test
    public void keyGoesThroughTheScreensBuiltFromTheirLayouts() {
        HeadlessGdx.start(800, 480);
        StageBuilderDemo demo = new StageBuilderDemo();
        demo.initialize(800, 480);
        demo.create();
        demo.render();

        ButtonScreen buttonScreen = (ButtonScreen) demo.getScreen();
        assertEquals("Toggle", buttonScreen.findTextButton("textButton").getText().toString());
        Button button = buttonScreen.findButton("button");
        Stage stage = button.getStage();
        // the button spans 120..280 x 240..288 of the layout; screen y points down
        stage.touchDown(200, 216, 1, 0);
        assertFalse(button.isPressed());
        stage.touchDown(200, 216, 0, 0);
        assertTrue(button.isPressed());

        HeadlessGdx.keyJustPressed = true;
        demo.render();
        ImageScreen imageScreen = (ImageScreen) demo.getScreen();
        assertEquals(96, imageScreen.findImage("circleImage").getWidth(), 0);
        assertEquals(160, imageScreen.findImage("stretchedImage").getWidth(), 0);

        demo.render();
        LabelScreen labelScreen = (LabelScreen) demo.getScreen();
        assertEquals("Center", labelScreen.findLabel("centerLabel").getText().toString());

        demo.render();
        HeadlessGdx.keyJustPressed = false;
        assertTrue(demo.getScreen() instanceof ButtonScreen);
        demo.render();
    }
}
