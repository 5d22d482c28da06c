/*
 * Shows a friend panel fed by a generated list of users, plus a button labelled Random, on a
 * showcase screen. The panel gets its own asset set holding one atlas, which dispose releases.
 */
package net.renroria.mobile.core.ui.screen;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.ui.Button;

import java.util.ArrayList;
import java.util.List;

import net.renroria.mobile.core.showcase.PeakShowcase;
import net.renroria.mobile.core.ui.Assets;
import net.renroria.mobile.core.ui.layout.table.UserModel;
import net.renroria.mobile.core.ui.widget.FriendPanelWidget;

public class FriendsTestScreen extends RootScreen {

    private ArrayList<UserModel> users = new ArrayList<UserModel>();
    private Assets assets;
    public FriendsTestScreen(PeakShowcase showcase) {

        headerText = " - Friends TEst";

        super.init(showcase);

        this.showcase = showcase;
        addFriendsPanel();
        addRandomizeButton();
    }

    /**
     * Builds eight users in a fixed order: two fixed test entries, five generated ones and one
     * more fixed entry. For i from 0 to 4, a generated entry gets the name prefix followed by i,
     * the second argument i * 100 + 1000 as text (1000 up to 1400), and a time string built from
     * i.
     */
    private ArrayList<UserModel> generateUsers() {
        ArrayList<UserModel> returnList = new ArrayList<UserModel>();

        String nameString = "Oyuncu";
        int initChips = 1000;
        boolean isOn = true;

        returnList.add(new UserModel("Test User A","9999", "","222", true, true));

        returnList.add(new UserModel("Test User B","88888", "","22233", false, true));

        for (int i=0; i<5; i++) {
            UserModel user = new UserModel(nameString + " " + String.valueOf(i), String.valueOf(i * 100 + initChips),
                    String.valueOf(i) + " dakika once", "111", false, false);

            returnList.add(user);
            if (!isOn) {
                isOn = true;
            } else {
                isOn = false;
            }
        }

        returnList.add(new UserModel("Test User C","9999", "","222", true, true));

        return returnList;
    }

    /**
     * Returns fifteen strings, the prefix followed by 0 through 14.
     */
    private String[] generateText() {
        int textCount = 15;
        String[] texts = new String[textCount];

        String nameString = "Oyuncu";

        for(int i = 0; i < textCount;i++){
            texts[i] = nameString + " " + String.valueOf(i);
        }

        return texts;
    }

    private void addRandomizeButton(){
        Button buttonDefault = new Button(showcase.getSkin());
        buttonDefault.setPosition(300, 350);
        buttonDefault.setSize(50, 50);
        buttonDefault.add("Random");

        buttonDefault.addListener(new InputListener(){
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                return true;
            }
        });

        stage.addActor(buttonDefault);
    }

    /**
     * The panel's background comes from the menu.txt atlas, loaded here first.
     */
     private void addFriendsPanel() {
        List<Vector2> supportedResolutions = new ArrayList<Vector2>();
        supportedResolutions.add(new Vector2(800, 480));
        assets = new Assets();
        assets.initialize(800, 480, supportedResolutions);
        assets.getAssetManager().load("menu.txt", TextureAtlas.class);
        // finishLoading blocks until the atlas is loaded, so it is ready before the panel is built
        // with these assets.
        assets.getAssetManager().finishLoading();

        // The generated list is also kept in the users field.
        users = generateUsers();
        FriendPanelWidget friendPanel = new FriendPanelWidget(users, assets);
        friendPanel.setPosition(450, 50);
        stage.addActor(friendPanel);
    }

    @Override
    public void render(float dt) {
        super.render(dt);
    }

    @Override
    public void dispose() {
        super.dispose();
        // Disposes the asset manager this screen created in addFriendsPanel, after the superclass
        // cleanup.
        assets.getAssetManager().dispose();
    }
}
