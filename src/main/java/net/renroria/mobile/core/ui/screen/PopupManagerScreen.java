/*
 * Shows two popups built from the same XML layout through a PopupManager, each opened and closed
 * by its own pair of buttons. The constructor runs the base init, then addTableFromXml loads one
 * asset group, builds a StageBuilder over it and asks the manager for both popups. It then places
 * four text buttons and finds them again by name to attach click handlers. The handlers only call
 * show or hide on the manager. dispose releases the asset manager that this screen's Assets
 * created.
 */
package net.renroria.mobile.core.ui.screen;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import java.util.ArrayList;
import java.util.List;

import net.renroria.libgdx.stagebuilder.core.assets.Assets;
import net.renroria.libgdx.stagebuilder.core.assets.ResolutionHelper;
import net.renroria.libgdx.stagebuilder.core.assets.StageBuilderFileHandleResolver;
import net.renroria.libgdx.stagebuilder.core.builder.StageBuilder;
import net.renroria.libgdx.stagebuilder.core.services.LocalizationService;
import net.renroria.mobile.core.showcase.PeakShowcase;
import net.renroria.mobile.core.ui.popup.Popup;
import net.renroria.mobile.core.ui.popup.PopupManager;

public class PopupManagerScreen extends RootScreen {

    /**
     * Both come from the manager in addTableFromXml; popup1 is shown and hidden by the first two
     * buttons, popup2 by the last two.
     */
    private Popup popup1, popup2;
    private PopupManager manager;
    private Assets assets;
    private Button soundButton;
    private Button cipalButton;
    private Button settingsButton;
    private Button profileButton;

    public PopupManagerScreen(final PeakShowcase showcase) {
        headerText = " - Popup Manager";
        // headerText is assigned before init, so it is already set when init runs.
        super.init(showcase);

        this.showcase = showcase;
        addTableFromXml();
    }

    private void addTableFromXml() {
        List<Vector2> supportedResolutions = new ArrayList<Vector2>();
        supportedResolutions.add(new Vector2(800, 480));

        // The supported resolution list and the helper both use 800x480, the same size folder that
        // the popup XML path below names.
        ResolutionHelper resolutionHelper = new ResolutionHelper(800, 480,
                800, 480, 800);

        assets = new Assets(new StageBuilderFileHandleResolver(800,
                supportedResolutions), resolutionHelper);

        // Every asset below is registered under this one group key, so a single loadAssetsSync
        // call loads them all together.
        String popupScreen = "PopupScreen";
        assets.addAssetConfiguration(popupScreen, "101Menu.txt",
                TextureAtlas.class);
        assets.addAssetConfiguration(popupScreen, "user_avatar.png",
                Texture.class);
        assets.addAssetConfiguration(popupScreen, "uiskin.json", Skin.class);
        assets.addAssetConfiguration(popupScreen, "default.fnt",
                BitmapFont.class);
        assets.addAssetConfiguration(popupScreen, "verdana.fnt",
                BitmapFont.class);

        // Must run before the StageBuilder is created, because it is given these assets and every
        // popup is built from XML through it.
        assets.loadAssetsSync(popupScreen);

        // Returns each key unchanged and ignores params, so any text key in the popup XML appears
        // on screen exactly as written; a key "title" shows as "title".
        StageBuilder stageBuilder = new StageBuilder(assets, resolutionHelper,
                new LocalizationService() {

                    @Override
                    public String getString(String key) {

                        return key;
                    }

                    @Override
                    public String getString(String key, Object... params) {
                        return key;
                    }
                });

        manager =new PopupManager(stageBuilder);
        // The action type is set on the manager rather than passed to get, so it is set again
        // before each get; swapping a setActionType with the get after it changes which type is in
        // force when that popup is requested.
        manager.setActionType(Popup.ActionType.SCALE_ACTION);
        popup1 = manager.get(stage,"images/800x480/test_popup.xml",false,true,3);
        manager.setActionType(Popup.ActionType.MOVE_ACTION);
        popup2 = manager.get(stage,"images/800x480/test_popup.xml",false,false,0);

        // The buttons sit in one row at y 40, at x 20, 210, 400 and 590, 190 apart; their names
        // are the lookup keys used just below.
        addButton("soundButton", "Show scale popup", 20);
        addButton("cipalButton", "Hide scale popup", 210);
        addButton("settingsButton", "Show move popup", 400);
        addButton("profileButton", "Hide move popup", 590);

        // findActor returns the first actor under the root with this name, or null; the cast and
        // addListener then fail if the name differs from the one given to addButton.
        soundButton = (Button)stage.getRoot().findActor("soundButton");
        soundButton.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {

                manager.show(popup1);

                super.clicked(event, x, y);
            }
        });
        cipalButton = (Button)stage.getRoot().findActor("cipalButton");
        cipalButton.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                manager.hide(popup1);

                super.clicked(event, x, y);
            }
        });
        settingsButton = (Button)stage.getRoot().findActor("settingsButton");
        settingsButton.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                manager.show(popup2);
                super.clicked(event, x, y);
            }
        });
        profileButton = (Button)stage.getRoot().findActor("profileButton");
        profileButton.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                manager.hide(popup2);
                super.clicked(event, x, y);
            }
        });
    }

    /**
     * Puts a text button with this name on the stage, where addTableFromXml looks it up.
     */
    private void addButton(String name, String text, float x) {
        // Reads showcase, which the constructor assigns before calling addTableFromXml.
        TextButton button = new TextButton(text, showcase.getSkin());
        button.setName(name);
        button.setPosition(x, 40);
        stage.addActor(button);
    }

    @Override
    public void render(float dt) {
        // Adds nothing to RootScreen's render.
        super.render(dt);
    }

    @Override
    public void dispose() {
        super.dispose();
        // Runs after the base dispose and releases the asset manager held by assets, which this
        // screen created in addTableFromXml.
        assets.getAssetMAnager().dispose();
    }
}
