/*
 * One friend row: a background chosen by BgType, a placeholder profile picture, the user's name
 * and chip count, and on the right a join button when the user is in a table, otherwise an online
 * label or the last-seen text. Textures come from the shared asset manager, and all positions are
 * fixed values that are not scaled by resolution.
 */
package net.renroria.mobile.core.ui.widget;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.badlogic.gdx.utils.Align;

import net.renroria.mobile.core.ui.layout.table.UserModel;

public class FriendWidget extends WidgetGroup {
    private UserModel user;

    public FriendWidget(UserModel user, BgType type, Skin skin, AssetManager assetManager) {
        this.user = user;
        Image background;
        if (type == BgType.DARK) {
            background = new Image(loadTexture(assetManager, "data/ArkadaslarimEdit1.png"));
        } else {
            background = new Image(loadTexture(assetManager, "data/ArkadaslarimEdit2.png"));
        }
        addActor(background);
        // The row takes the background's size, which the panel then uses as the cell size.
        this.setSize(background.getWidth(), background.getHeight());

        Image profilePic = new Image(loadTexture(assetManager, "data/userNull.png"));
        profilePic.setSize(30, 30);
        profilePic.setPosition(8, 10);
        addActor(profilePic);
        Label nameLabel = new Label(user.getName(), skin);
        nameLabel.setPosition(40, 21.5f);
        nameLabel.setAlignment(Align.left);
        addActor(nameLabel);
        Image chipImage = new Image(loadTexture(assetManager, "data/chip.png"));
        chipImage.setPosition(40, 11.5f);
        addActor(chipImage);
        Label chipLabel = new Label(user.getChips(), skin);
        chipLabel.setPosition(55, 11.5f);
        chipLabel.setAlignment(Align.bottom);
        addActor(chipLabel);


        if (user.isInTable()) {
            Image buttonJoin = new Image(loadTexture(assetManager, "data/btnKatil.png"));
            Image buttonJoinH = new Image(loadTexture(assetManager, "data/btnKatilH.png"));
            // The normal and pressed images come from two separate textures; no checked drawable
            // is given.
            Button button = new Button(buttonJoin.getDrawable(), buttonJoinH.getDrawable(), null);
            button.setSize(buttonJoin.getWidth(), buttonJoin.getHeight());
            button.setPosition(140, 4.5f);
            // The label goes into the button's own table, so it is laid out within the button's
            // bounds.
            button.add(new Label("Katil", skin));
            addActor(button);
        } else {
            // Checked only when the user is not in a table, so the join button takes precedence
            // over online status.
            if (user.isOnline()) {
                Label onlineLabel = new Label("Online", skin);
                onlineLabel.setPosition(140, 15);
                addActor(onlineLabel);
            } else {
                Label onlineLabel = new Label(user.getLastSeen(), skin);
                onlineLabel.setPosition(140, 15);
                addActor(onlineLabel);
            }
        }
    }

    /**
     * Rows share each texture through the panel's asset manager, which frees it when it is disposed.
     */
    private Texture loadTexture(AssetManager assetManager, String path) {
        // Loads synchronously only the first time a path is requested; finishLoadingAsset blocks
        // until that file is ready, and later rows reuse the loaded texture.
        if (!assetManager.isLoaded(path)) {
            assetManager.load(path, Texture.class);
            assetManager.finishLoadingAsset(path);
        }
        return assetManager.get(path, Texture.class);
    }

    public enum BgType {
        LIGHT, DARK
    }
}
