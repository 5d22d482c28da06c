package net.renroria.mobile.core.ui.screen;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Tree;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import net.renroria.mobile.core.showcase.PeakShowcase;

/**
 * The actors of the tree are wrapped in nodes in order to make a
 * hierarchy. Each node contains an actor to display.
 * 
 * Clicking a node toggles the expansion state of it and its children.
 */
public class TreeScreen extends RootScreen {

	static class ActorNode extends Tree.Node<ActorNode, Object, Actor> {
		ActorNode(Actor actor) {
			super(actor);
		}
	}

	public TreeScreen(PeakShowcase showcase) {
		headerText = " - Tree";
		super.init(showcase);
		
		final Tree tree = new Tree(this.showcase.getSkin());
		//add listener to the tree to receive a callback when it is clicked
		tree.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// find the node under the clicked y coordinate
				Tree.Node node = tree.getNodeAt(y);
				// Clicks that fall outside any node row give null.
				if (node == null) {
					return;
				}
				//toggle node expansion state
				if (node.isExpanded()) {
					// Acts on the node and all its descendants, so reopening shows the whole
					// subtree.
					node.collapseAll();

				} else {
					node.expandAll();
				}
				System.out.println("clicked ");
			}
		});

		// set tree hierarchy manually
		Tree.Node node = new ActorNode(new Label("Node - 1", this.showcase.getSkin()));

		tree.add(node);
		final Tree.Node node2 = new ActorNode(new Label("Node - 2", this.showcase.getSkin()));
		tree.add(node2);

		// add children to the node
		node2.add(new ActorNode(new Label("Node - 2.1", this.showcase.getSkin())));
		node2.add(new ActorNode(new Label("Node - 2.2", this.showcase.getSkin())));

		// add image widgets to the tree as child nodes
		final Tree.Node node3 = new ActorNode(new Label("Node - 3", this.showcase.getSkin()));
		// Children can be any actor, here images taken from the shared atlas.
		node3.add(new ActorNode(new Image(this.showcase.getAtlas().findRegion("menu_elimi_ac1"))));
		node3.add(new ActorNode(new Image(this.showcase.getAtlas().findRegion("menu7"))));
		tree.add(node3);

		//set the position of the tree and add to the stage
		tree.setPosition(0, 400);
		stage.addActor(tree);
	}

	@Override
	public void render(float dt) {
		super.render(dt);
	}
}
