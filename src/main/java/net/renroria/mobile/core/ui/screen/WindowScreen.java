package net.renroria.mobile.core.ui.screen;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Window;

import net.renroria.mobile.core.showcase.PeakShowcase;

/**
 * Windows are movable containers with a title which contain actors.
 * 
 * Windows are filled like runtime tables: actors are added to cells and
 * row() starts a new row.
 */
public class WindowScreen extends RootScreen {

	public WindowScreen(PeakShowcase showcase) {
		headerText = " - Window";
		super.init(showcase);
		
		Window window = new Window("Pencere", this.showcase.getSkin());

		// add(String) creates a Label with the window's skin.
		window.add("Pencere'nin ici");
		window.row();
		window.add(new Image(this.showcase.getAtlas().findRegion("oyun")));
		window.setSize(300, 200);
		// No position is set, so the window sits at the stage origin, bottom-left.
		stage.addActor(window);

	}

	@Override
	public void render(float dt) {
		super.render(dt);
	}
}
