package net.renroria.mobile.core.ui.screen;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Slider;

import net.renroria.mobile.core.showcase.PeakShowcase;

/**
 * The slider widget is a horizontal or vertical progress bar with a knob that the user can drag to change its value.
 */
public class SliderScreen extends RootScreen {

	private final Slider horizontalSlider;
	private final Slider verticalSlider;

	private final Label label;

	public SliderScreen(PeakShowcase showcase) {
		headerText = " - Slider";
		super.init(showcase);
		this.showcase = showcase;

		// create the horizontal and vertical sliders
		this.horizontalSlider = this.createSlider(false);
		// Both sliders report into the single label, so it shows whichever slider was touched
		// last.
		this.verticalSlider = this.createSlider(true);

		// create label to show the current value of both sliders
		label = new Label("0", this.showcase.getSkin());
		// The listeners read label only when touched, so creating it after the sliders is fine.
		label.setPosition(430, 240);
		label.setColor(Color.GRAY);

		// set the horizontal and vertical sliders' positions
		horizontalSlider.setPosition(400, 200);
		verticalSlider.setPosition(380, 210);

		// add actors to the stage
		this.stage.addActor(horizontalSlider);
		this.stage.addActor(verticalSlider);
		this.stage.addActor(label);
	}

	private Slider createSlider(final boolean vertical) {
		// Range 0 to 100 with step 1, so the int cast in the listeners drops nothing.
		final Slider slider = new Slider(0, 100, 1, vertical, this.showcase.getSkin());
		slider.addListener(new InputListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				label.setText("" + (int) slider.getValue());
				// Returning true is what makes touchDragged arrive for this touch.
				return true;
			}

			@Override
			public void touchDragged(InputEvent event, float x, float y, int pointer) {
				label.setText("" + (int) slider.getValue());
			}
		});

		return slider;
	}

	@Override
	public void render(float dt) {
		super.render(dt);
	}
}
