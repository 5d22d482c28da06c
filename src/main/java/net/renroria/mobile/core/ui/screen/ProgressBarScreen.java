/*
 * Shows two progress bars drawn from one loading-bar atlas, each with a label beside it. One bar
 * is infinite; the other is fed a rising counter on every frame. The constructor loads the atlas
 * and font under a group named after the class, adds a background image, builds and places both
 * widgets with this screen as their listener, and adds them together with the labels. render
 * pushes the counter into the progressive bar until that bar reports completion; progressCompleted
 * only logs.
 */
package net.renroria.mobile.core.ui.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

import java.util.ArrayList;
import java.util.List;

import net.renroria.libgdx.stagebuilder.core.assets.Assets;
import net.renroria.libgdx.stagebuilder.core.assets.ResolutionHelper;
import net.renroria.libgdx.stagebuilder.core.assets.StageBuilderFileHandleResolver;
import net.renroria.mobile.core.showcase.PeakShowcase;
import net.renroria.mobile.core.ui.widget.ProgressBarWidget;

public class ProgressBarScreen extends RootScreen implements ProgressBarWidget.ProgressBarWidgetListener {
    private Assets assets;
    private ProgressBarWidget progressBarInfinite;
    private ProgressBarWidget progressBarProgressive;
    /**
     * The counter fed to the progressive bar rises by one per rendered frame, so the fill speed
     * depends on the frame rate.
     */
    private int progress = 0;
    private Label progressiveLabel, infiniteLabel;

    public ProgressBarScreen(PeakShowcase showcase) {
        headerText = " - ProgressBar";

        super.init(showcase);

        this.showcase = showcase;

        List<Vector2> supportedResolutions = new ArrayList<Vector2>();
        supportedResolutions.add(new Vector2(800, 480));


        // Built for the device's current width instead of a fixed 800.
        StageBuilderFileHandleResolver stageBuilderFileHandleResolver = new StageBuilderFileHandleResolver(Gdx.graphics.getWidth(), supportedResolutions);
        ResolutionHelper resolutionHelper = new ResolutionHelper(800f, 400f, 800f, 480f, 800f);

        this.assets = new Assets(stageBuilderFileHandleResolver, resolutionHelper);
        // getClass().getSimpleName() gives "ProgressBarScreen", the group key shared by all three
        // calls.
        this.assets.addAssetConfiguration(getClass().getSimpleName(), "LoadingBar.atlas", TextureAtlas.class);
        this.assets.addAssetConfiguration(getClass().getSimpleName(), "default.fnt", BitmapFont.class);
        this.assets.loadAssetsSync(getClass().getSimpleName());


        // Added first, so it is drawn beneath every actor added after it.
        stage.addActor(new Image(loadTexture("images/800x480/BG.png")));
        // Uses the same frames, atlas and assets as the progressive bar; this one also gets the
        // INFINITE type and extra arguments.
        this.progressBarInfinite = new ProgressBarWidget("introLoading01", "introLoading02", "LoadingBar.atlas",
                assets, resolutionHelper, 3, 3, net.renroria.mobile.core.ui.widget.ProgressBarWidget.ProgressType.INFINITE, 3f, 3,
                stage.getWidth(), stage.getHeight());
        progressBarInfinite.initialize(stage);
        progressBarInfinite.setPosition(450, 100);
        // Both bars share this screen as their listener, so progressCompleted cannot tell which
        // bar finished.
        progressBarInfinite.setListener(this);

        this.progressBarProgressive = new ProgressBarWidget("introLoading01", "introLoading02", "LoadingBar.atlas",
                assets, resolutionHelper, 3, 3, stage.getWidth(), stage.getHeight());
        progressBarProgressive.initialize(stage);
        progressBarProgressive.setPosition(450, 200);
        progressBarProgressive.setListener(this);

        // One style, the loaded default.fnt in black, is shared by both labels.
        Label.LabelStyle labelStyle = new Label.LabelStyle(assets.getFont("default.fnt"), Color.BLACK);
        progressiveLabel = new Label("Progressive ProgressBar : ", labelStyle);
        // Each label sits at x 130, 10 below its bar's y: 190 for the bar at 200, and 90 for the
        // bar at 100.
        progressiveLabel.setPosition(130, 190);
        infiniteLabel = new Label("Infinite ProgressBar : ", labelStyle);
        infiniteLabel.setPosition(130, 90);

        stage.addActor(progressBarInfinite);
        stage.addActor(progressBarProgressive);
        stage.addActor(progressiveLabel);
        stage.addActor(infiniteLabel);
    }

    @Override
    public void render(float dt) {
        super.render(dt);
        // Stops feeding the bar once it reports completion, so progress stops growing after that.
        if (progressBarProgressive != null && !progressBarProgressive.isProgressCompleted()) {
            System.out.println(progress);
            // The post-increment passes the current value and then raises it: the first frame
            // sends 0, the second sends 1, and so on.
            progressBarProgressive.update(progress++);
        }
    }

    @Override
    public void dispose() {
        super.dispose();
        // Releases the asset manager behind assets after the base screen's own cleanup.
        assets.getAssetMAnager().dispose();
    }

    @Override
    public void progressCompleted() {
        System.out.println("Loading completed!");
    }
}
