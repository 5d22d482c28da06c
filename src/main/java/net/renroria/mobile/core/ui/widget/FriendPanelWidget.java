/*
 * Friend list panel: a background table from the menu atlas holds a scroll pane of friend rows,
 * one per user, with the rows alternating between dark and light. The constructor sets the skin
 * and the asset manager before it builds the rows, because each row uses both.
 */
package net.renroria.mobile.core.ui.widget;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;

import java.util.ArrayList;

import net.renroria.mobile.core.ui.Assets;
import net.renroria.mobile.core.ui.layout.table.UserModel;

public class FriendPanelWidget extends WidgetGroup {

    private ArrayList<UserModel> users;
    private Assets assets;
    private AssetManager assetManager;
    private Table table;
    private ScrollPane scrollPane;
    Skin skin;

    public FriendPanelWidget(ArrayList<UserModel> users, Assets assets) {
        this.users = users;
        this.assets = assets;
        this.skin = getSkin();
        assetManager = assets.getAssetManager();
        TextureAtlas menuAtlas = assetManager.get("menu.txt", TextureAtlas.class);
        Image bg = new Image(menuAtlas.findRegion("BgMainSolArkadaslarT"));
        this.table = new Table();
        table.setSize(bg.getWidth(), bg.getHeight());
        table.setBackground(bg.getDrawable());

        scrollPane = new ScrollPane(generateTable(users));
        scrollPane.setPosition(200, 200);
        // The scroll pane gets a fixed height of 215, matching the item table's height, with 30 of
        // padding below it.
        table.add(scrollPane).height(215).padBottom(30);
        addActor(table);
    }

    /**
     * Each panel creates a new Skin, holding the default label style of its rows, and shares it
     * with all of its rows.
     */
    private Skin getSkin() {
        Skin skin = new Skin();
        // Labels built with a Skin and no style name take its "default" LabelStyle, here the
        // libGDX built-in font in white.
        skin.add("default", new Label.LabelStyle(new BitmapFont(), Color.WHITE));
        return skin;
    }

    private Table generateTable(ArrayList<UserModel> users) {

        Table itemTable = new Table();
        Texture genericTexture = new Texture(Gdx.files.internal("data/ArkadaslarimEdit1.png"));
        Image genericItem = new Image(genericTexture);
        // The row image is loaded only to read its width for the list; the height is fixed at 215.
        itemTable.setSize(genericItem.getWidth(), 215);
        genericTexture.dispose();

        for (int i = 0; i < users.size(); i++) {
            // Starting a new row before each add puts one friend on each row.
            itemTable.row();
            FriendWidget widget;
            // Even indexes get the dark background and odd ones the light, so the first row is
            // dark.
            if (i % 2 == 0) {
                widget = new FriendWidget(users.get(i), FriendWidget.BgType.DARK, skin, assetManager);
            } else {
                widget = new FriendWidget(users.get(i), FriendWidget.BgType.LIGHT, skin, assetManager);
            }
            // Each cell takes the row's own size, which FriendWidget sets from its background
            // image.
            itemTable.add(widget).width(widget.getWidth()).height(widget.getHeight());
        }

        return itemTable;
    }
}
