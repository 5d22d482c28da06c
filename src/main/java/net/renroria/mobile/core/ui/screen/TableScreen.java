package net.renroria.mobile.core.ui.screen;

import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;

import net.renroria.mobile.core.showcase.PeakShowcase;

/**
 * Three debug-outlined tables, showing how content fits or overflows a fixed table size.
 */
public class TableScreen extends RootScreen {

	public TableScreen(PeakShowcase showcase) {
		headerText = " - Table";
		super.init(showcase);
		this.showcase = showcase;

		// add each example table to the stage one by one
		this.addBasicTable();
		this.addComplexTable();
		this.addCorruptedTable();
	}

	/**
	 * Same as the complex table, but with a longer text row and a right-aligned button, so the
	 * content exceeds 300x200.
	 */
	private void addCorruptedTable() {
		Table table = new Table(showcase.getSkin());
		table.setSize(300, 200);
		Label nameLabel = new Label("Name:", showcase.getSkin());
		TextField nameText = new TextField("", showcase.getSkin());
		Label addressLabel = new Label("Address:", showcase.getSkin());
		TextField addressText = new TextField("", showcase.getSkin());
		Button button = new Button(showcase.getSkin());
		// The table sets its children's bounds during layout, so this 600x150 gives way to the
		// cell's size.
		button.setSize(600, 150);
		button.add("Button");
		Label buttonLabel = new Label("Button:", showcase.getSkin());

		// expand() tells the cell to use all available room
		table.add(nameLabel).expand().left();
		table.add(nameText);
		table.row();
		table.add(addressLabel).right();
		table.add(addressText);
		table.row();
		table.add(buttonLabel);
		table.add(button).right();
		table.row();
		// add(String) creates a Label in the table's skin, so the table must have been built with
		// a skin.
		table.add("Duz Yazi : ");
		table.add("Bla Bla ...").left();
		table.row();
		table.add("Duz Yazi : ");
		table.add("Satiri tasirmak icin fazla yazi yazdim :)").left();
		table.row();
		table.add("Duz Yazi : ");
		table.add("Bla Bla ...").left();
		table.row();
		table.add("Duz Yazi : ");
		table.add("Bla Bla ...").left();

		// set position of the table then add to the stage
		table.setPosition(50, 10);

		// note that the content of this table does not fit into its size
		table.debug();
		stage.addActor(table);
	}

	private void addComplexTable() {
		Table table = new Table(showcase.getSkin());
		table.setSize(300, 200);
		Label nameLabel = new Label("Name:", showcase.getSkin());
		TextField nameText = new TextField("", showcase.getSkin());
		Label addressLabel = new Label("Address:", showcase.getSkin());
		TextField addressText = new TextField("", showcase.getSkin());
		Button button = new Button(showcase.getSkin());
		// Overridden by the cell layout, as in the other table.
		button.setSize(600, 150);
		button.add("Button");
		Label buttonLabel = new Label("Button:", showcase.getSkin());

		// expand() tells the cell to use all available room
		table.add(nameLabel).expand().left();
		table.add(nameText);
		table.row();
		table.add(addressLabel).right();
		table.add(addressText);
		table.row();
		table.add(buttonLabel);
		table.add(button).left();
		table.row();
		table.add("Duz Yazi : ");
		table.add("Bla Bla ...").left();
		table.row();
		table.add("Duz Yazi : ");
		table.add("Satiri doldurmak icin").left();
		table.row();
		table.add("Duz Yazi : ");
		table.add("Bla Bla ...").left();
		table.row();
		table.add("Duz Yazi : ");
		table.add("Bla Bla ...").left();

		// set position of the table then add to the stage
		table.setPosition(450, 180);
		table.debug();
		stage.addActor(table);
	}

	private void addBasicTable() {
		//create runtime table, fill and add to the stage
		Table table = new Table(showcase.getSkin());

		// 100 high for two rows of label and text field.
		table.setSize(300, 100);
		Label nameLabel = new Label("Name:", showcase.getSkin());
		TextField nameText = new TextField("", showcase.getSkin());
		Label addressLabel = new Label("Address:", showcase.getSkin());
		TextField addressText = new TextField("", showcase.getSkin());

		table.add(nameLabel);
		table.add(nameText);
		table.row();//start a new row for the remaining items
		table.add(addressLabel);
		table.add(addressText);

		// set position of the table then add to the stage
		table.setPosition(10, 280);
		table.debug();

		stage.addActor(table);
	}

	@Override
	public void render(float dt) {
		super.render(dt);
	}
}
