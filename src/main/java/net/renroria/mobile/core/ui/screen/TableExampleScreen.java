/*
 * Builds a carousel of three table actors that together page through 25 table names, and keeps
 * each actor's top label in step with the carousel's movement. addTableSelectTest creates the
 * actors and registers this screen as the carousel's listener. carouselWidgetUpdated then shifts
 * two sets of indices, one over the 25 names and one over the 3 actors, and rewrites the labels
 * from them. The name list and the label list are the state both methods share.
 */
package net.renroria.mobile.core.ui.screen;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import net.renroria.mobile.core.showcase.PeakShowcase;
import net.renroria.mobile.core.ui.widget.CarouselWidget;
import net.renroria.mobile.core.ui.widget.CarouselWidgetListener;

public class TableExampleScreen extends RootScreen implements CarouselWidgetListener {

	/**
	 * Names shown by the labels; it holds 25 entries, and 25 is the modulus the item indices wrap
	 * by.
	 */
	List<String> tableNames = new ArrayList<String>();
	/**
	 * Indexed by actor index: entry 0 is the top label of the first table added to the carousel,
	 * so this order must match the order of widgetList.
	 */
	List<Label> labels = new ArrayList<Label>();

	/**
	 * Indices into tableNames of the names currently shown; they start at 0, 1, 2 to match the
	 * initial label texts.
	 */
	int firstItemIndex = 0;
	int midItemIndex = 1;
	int lastItemIndex = 2;

	/**
	 * Indices into labels naming which actor holds the first, middle and last name; they rotate
	 * through 0..2 as the carousel moves.
	 */
	int firstActorIndex = 0;
	int midActorIndex = 1;
	int lastActorIndex = 2;

	Label label1;
	Label label2;
	Label label3;

	public TableExampleScreen(PeakShowcase showcase) {
		// headerText must be set before init, because init builds the header label from it.
		headerText = " - Carousel";
		super.init(showcase);
		this.addTableSelectTest();
	}

	private void addTableSelectTest() {
		List<Actor> widgetList = new Vector<Actor>();

		Table table = new Table(showcase.getSkin());
		// All three tables share this one texture as their background; loadTexture registers it,
		// so it is disposed with the screen.
		Image tableImg = new Image(loadTexture(assetsRoot + "roomTable.png"));

		table.setSize(tableImg.getWidth(), tableImg.getHeight());
		table.setBackground(tableImg.getDrawable());

		Table table2 = new Table(showcase.getSkin());
		table2.setSize(tableImg.getWidth(), tableImg.getHeight());
		table2.setBackground(tableImg.getDrawable());

		Table table3 = new Table(showcase.getSkin());
		table3.setSize(tableImg.getWidth(), tableImg.getHeight());
		table3.setBackground(tableImg.getDrawable());

		for (int i = 0; i < 25; i++) {
			tableNames.add("table " + i);
		}

		label1 = new Label(tableNames.get(0), showcase.getSkin());
		label2 = new Label(tableNames.get(1), showcase.getSkin());
		label3 = new Label(tableNames.get(2), showcase.getSkin());

		Label labelName1 = new Label("actor 0", showcase.getSkin());
		Label labelName2 = new Label("actor 1", showcase.getSkin());
		Label labelName3 = new Label("actor 2", showcase.getSkin());

		labels.add(label1);
		labels.add(label2);
		labels.add(label3);

		table.add(label1);
		table.row();
		table.add(labelName1);

		table2.add(label2);
		table2.row();
		table2.add(labelName2);

		table3.add(label3);
		table3.row();
		table3.add(labelName3);

		table.setName("table");
		table2.setName("table2");
		table3.setName("table3");

		widgetList.add(table);
		widgetList.add(table2);
		widgetList.add(table3);

		List<Float> positions = new ArrayList<Float>();

		positions.add(0.65f);
		positions.add(1.00f);
		positions.add(1.35f);

		CarouselWidget horizontalWidget = new CarouselWidget.Builder().scaling().direction().dragFactor(0.05f).actors(widgetList)
				.positions(positions).popOnPosition(true).horizontal().maxActorCount(3).setPosition(0, 50).setSize(800, 300).build();

		horizontalWidget.setListener(this);
		this.stage.addActor(horizontalWidget);

	}

	@Override
	public void render(float dt) {

		super.render(dt);

	}

	@Override
	public void carouselWidgetUpdated(String widgetName, MoveDirection direction, int step, int selectedItemIndex, String selectedItemName) {
		System.out.println("carouselWidgetUpdated .... ");
		System.out.println("step: " + step);
		System.out.println("direction: " + direction.name());
		// NONE leaves every index and label as it was.
		if (direction != MoveDirection.NONE) {

			if (direction == MoveDirection.BACKWARD) {

				firstActorIndex -= step;
				midActorIndex -= step;
				lastActorIndex -= step;

				firstItemIndex -= step;
				midItemIndex -= step;
				lastItemIndex -= step;

				// Each index gets at most one correction, so actor indices stay within 0..2 only
				// while step is at most 3. For example, one BACKWARD step from the start gives
				// item indices -1, 0, 1, which become 24, 0, 1.
				if (firstItemIndex < 0) {
					firstItemIndex = firstItemIndex + 25;
				}
				if (midItemIndex < 0) {
					midItemIndex = midItemIndex + 25;
				}
				if (lastItemIndex < 0) {
					lastItemIndex = lastItemIndex + 25;
				}

				if (firstActorIndex < 0) {
					firstActorIndex = firstActorIndex + 3;
				}
				if (midActorIndex < 0) {
					midActorIndex = midActorIndex + 3;
				}
				if (lastActorIndex < 0) {
					lastActorIndex = lastActorIndex + 3;
				}

			}

			if (direction == MoveDirection.FORWARD) {

				firstActorIndex += step;
				midActorIndex += step;
				lastActorIndex += step;

				firstItemIndex += step;
				midItemIndex += step;
				lastItemIndex += step;

				if (firstItemIndex >= 25) {
					firstItemIndex = firstItemIndex - 25;
				}
				if (midItemIndex >= 25) {
					midItemIndex = midItemIndex - 25;
				}
				if (lastItemIndex >= 25) {
					lastItemIndex = lastItemIndex - 25;
				}

				if (firstActorIndex >= 3) {
					firstActorIndex = firstActorIndex - 3;
				}
				if (midActorIndex >= 3) {
					midActorIndex = midActorIndex - 3;
				}
				if (lastActorIndex >= 3) {
					lastActorIndex = lastActorIndex - 3;
				}
			}

			// Example: one FORWARD step from the start gives actor indices 1, 2, 0 and item
			// indices 1, 2, 3, so label2 shows table 1, label3 shows table 2 and label1 shows
			// table 3.
			labels.get(firstActorIndex).setText(tableNames.get(firstItemIndex));
			labels.get(midActorIndex).setText(tableNames.get(midItemIndex));
			labels.get(lastActorIndex).setText(tableNames.get(lastItemIndex));

		}

	}

	@Override
	public void carouselWidgetClicked(int selectedItem, String selectedItemName) {
		System.out.println("Clicked carousel : " + selectedItem);

	}

	@Override
	public void carouselWidgetActorOrderBroken() {

	}

}
