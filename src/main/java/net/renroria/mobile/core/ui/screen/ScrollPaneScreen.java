package net.renroria.mobile.core.ui.screen;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.List;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

import net.renroria.mobile.core.showcase.PeakShowcase;

/**
 * Shows scroll panes, containers that make their content scrolling if
 * necessary: one wrapping a text list and one wrapping a table of images.
 */
public class ScrollPaneScreen extends RootScreen {

	public ScrollPaneScreen(PeakShowcase showcase) {
		// Set before init, which builds the header label from this text.
		headerText = " - ScrollPane";
		super.init(showcase);
		
		this.addTextListScroller();
		this.addImageListScroller();
	}
	
	private void addImageListScroller() {
		
		// ------------- example for image list scroller-----------------
		
		// wrap the images in a table and put the table in the scroll pane
		
		Table imageTable = new Table(this.showcase.getSkin());
		//get a texture for repeated use in the image adding loop
		TextureRegion textureRegion = this.showcase.getAtlas().findRegion("stone_back_big");		
		//fill table with 100 images in a single row
		for (int i = 0; i < 100; i++) {
			// All 100 images share one region. Because they sit in one row, the pane scrolls
			// horizontally once the row is wider than 400.
			imageTable.add(new Image(textureRegion));
		}

		final ScrollPane imageScrollPane = new ScrollPane(imageTable, this.showcase.getSkin());
		// The pane's size is the visible window. The content inside keeps its own size.
		imageScrollPane.setSize(400, 200);
		imageScrollPane.setPosition(400, 100);

		// place the scroll pane to stage
		this.stage.addActor(imageScrollPane);
	}

	private void addTextListScroller() {
		// ------------- example for list label-----------------

		// create the string array to be used as lists items data source
		int textCount = 100;
		String[] texts = new String[textCount];
		for (int i = 0; i < textCount; i++) {
			texts[i] = "Text - " + i;
		}

		// create simple list and fill with the data source
		final List stringList = new List(this.showcase.getSkin());
		// 100 items, "Text - 0" to "Text - 99", which is more than the 200-high pane shows at
		// once.
		stringList.setItems(texts);

		// put the list into a scroll pane which gets the size and position
		final ScrollPane stringListScroller = new ScrollPane(stringList);
		stringListScroller.setSize(200, 200);
		stringListScroller.setPosition(0, 200);

		// place the scroll pane to stage
		this.stage.addActor(stringListScroller);
	}

	@Override
	public void render(float dt) {
		super.render(dt);
	}
}
