/*
 * Edits the gesture templates used for recognition. Each drawing from DrawingWidget is scored
 * against every stored gesture, and the closest match is shown. Stored gestures appear as rows in
 * a scroll pane. gestures and gestureWidgets are parallel lists indexed together: added, removed
 * and labelled in step. Changes are only kept when the save button writes each gesture as JSON
 * under the external gestures folder, and loading reads that folder back.
 */
package net.renroria.mobile.goal.core.ui.view;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.StreamUtils;
import com.google.gson.Gson;

import java.io.Reader;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.renroria.libgdx.stagebuilder.core.AbstractGame;
import net.renroria.mobile.goal.core.GoalGame;
import net.renroria.mobile.goal.core.ui.mediator.RootMediator;
import net.renroria.mobile.goal.core.ui.model.GestureFileModel;
import net.renroria.mobile.goal.core.ui.model.GestureModel;
import net.renroria.mobile.goal.core.ui.widget.DrawingWidget;
import net.renroria.mobile.goal.core.ui.widget.GestureWidget;

public class EditGestureScreen extends RootScreen implements DrawingWidget.DrawingWidgetListener {
    GoalGame game;
    DrawingWidget drawingWidget;
    GestureModel lastDrawnModel;
    GestureWidget lastDrawnModelWidget;
    List<GestureModel> gestures;
    List<GestureWidget> gestureWidgets;
    GestureWidget closestWidget;
    GestureModel closestModel;
    TextButton addToGestures;
    TextButton saveGestures;
    Group gestureWidgetContainer;
    Table container;
    Table table;
    ScrollPane scroll;
    Gson gson;

    public EditGestureScreen(AbstractGame game, RootMediator parent, Map<String, Object> parameters) {
        super(game, parent, parameters);
        this.game = (GoalGame) game;
        // init runs in the constructor, so the stage actors it looks up must already exist at that
        // point.
        init();
    }

    public void init() {
        gson = new Gson();
        drawingWidget = (DrawingWidget) findActor("drawingWidget");
        lastDrawnModelWidget = (GestureWidget) findActor("lastDrawnModelWidget");
        closestWidget = (GestureWidget) findActor("closestWidget");

        drawingWidget.setListener(this);

        gestureWidgetContainer = (Group) findActor("container");

        table = new Table();
        container = new Table();
        scroll = new ScrollPane(table);
        // The scroll pane sits in a table sized to the "container" placeholder group, so the list
        // scrolls inside that area.
        container.setBounds(0, 0, gestureWidgetContainer.getWidth(), gestureWidgetContainer.getHeight());
        container.add(scroll).fill().expand().left();
        gestureWidgetContainer.addActor(container);
        scroll.layout();

        addToGestures = findTextButton("addToGestures");
        addToGestures.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                addDrawnGesture();
            }
        });

        saveGestures = findTextButton("saveGestures");
        saveGestures.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                saveGesturesToFile();
            }
        });


        loadGestures();

        findActor("back").addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                handleBackButton();
            }
        });

        findImage("emptyBack").setColor(Color.valueOf("000000"));
    }

    /**
     * Moves the last drawing into the stored list. It then clears the preview, the closest-match
     * view and the per-row distance labels, since those scores belonged to the drawing just added.
     * The save button appears to signal unsaved changes.
     */
    private void addDrawnGesture() {
        if(lastDrawnModel != null) {
            addToGestures.setVisible(false);
            addGesture(lastDrawnModel);
            lastDrawnModelWidget.setModel(null);
            lastDrawnModel = null;
            closestModel = null;
            closestWidget.setModel(null);

            for (int i = 0; i < gestures.size(); i++) {
                gestureWidgets.get(i).setText("");
            }

            saveGestures.setVisible(true);
        }
    }

    /**
     * Deletes every existing file in the external gestures folder first, so gestures removed in
     * the editor do not survive a save. Each gesture is then written as JSON to
     * gestures/<name>.txt, with its points as an array plus its rotatable flag.
     */
    private void saveGesturesToFile() {
        FileHandle [] gestureFileList = Gdx.files.external("gestures").list();
        for(FileHandle gestureFile : gestureFileList) {
            gestureFile.writeString("", false);
            gestureFile.delete();
            gestureFile.file().delete();
        }

        for(GestureModel g : gestures) {
            FileHandle output = Gdx.files.external("gestures/" + g.getName() + ".txt");
            GestureFileModel gestureFileModel = new GestureFileModel(g.getRotatable(), g.points.toArray(new Vector2[g.points.size()]));
            output.writeString(gson.toJson(gestureFileModel, GestureFileModel.class), false);
        }

        saveGestures.setVisible(false);
    }

    private void loadGestures() {
        gestures = new ArrayList<GestureModel>();
        gestureWidgets = new ArrayList<GestureWidget>();

        FileHandle [] gestureFileList = Gdx.files.external("gestures").list();
        // Falls back through the internal locations in turn. Only the first non-empty folder is
        // read, and folders are never merged.
        if (gestureFileList.length == 0) gestureFileList = Gdx.files.internal("gestures").list();
        if (gestureFileList.length == 0) gestureFileList = Gdx.files.internal("assets/gestures").list();
        if (gestureFileList.length == 0) gestureFileList = Gdx.files.internal("desktop/assets/gestures").list();

        for (FileHandle gestureFile : gestureFileList) {
            Reader reader = gestureFile.reader();
            GestureFileModel fileModel;
            try {
                fileModel = gson.fromJson(reader, GestureFileModel.class);
            } finally {
                // The reader is closed even if parsing throws. Files that parse to null, such as
                // empty files, are skipped below.
                StreamUtils.closeQuietly(reader);
            }
            if (fileModel != null) {
                final GestureModel newGesture = GestureModel.createFromFileModel(fileModel);
                // The gesture's name is the file name without its extension, for example
                // "circle.txt" becomes "circle". Saving writes it back under the same name.
                newGesture.setName(gestureFile.nameWithoutExtension());
                addGesture(newGesture);
            }
        }
    }

    private void addGesture(final GestureModel model) {
        final GestureWidget gestureWidget = new GestureWidget(model, game.getAssetsInterface().getFont("26pt_medium.fnt"));
        // Each row reuses the preview widget's size, so stored gestures render at the same scale
        // as the drawing preview.
        gestureWidget.setSize(lastDrawnModelWidget.getWidth(), lastDrawnModelWidget.getHeight());
        gestureWidget.setResolutionScale(game.getResolutionHelper().getPositionMultiplier());
        table.add(gestureWidget).width(lastDrawnModelWidget.getWidth()).height(lastDrawnModelWidget.getHeight());
        table.row();
        gestures.add(model);
        gestureWidgets.add(gestureWidget);

        // A double click removes the gesture, a single click toggles its rotatable flag.
        gestureWidget.addListener(new ClickListener() {
            public long lastClick;

            @Override
            public void clicked(InputEvent event, float x, float y) {
                // lastClick starts at 0, so a first click always toggles. A second click less than
                // 500 getTimeMS units after the last one removes the gesture, even though the
                // first click has already flipped its rotatable flag. For example, clicks at 1000
                // and 1300 flip the flag and then remove the row.
                if (GoalGame.getTimeMS() - lastClick < 500) {
                    gestures.remove(model);
                    gestureWidgets.remove(gestureWidget);
                    table.removeActor(gestureWidget);
                    table.row();
                } else {
                    model.setRotatable(!model.getRotatable());
                }
                lastClick = GoalGame.getTimeMS();
                saveGestures.setVisible(true);
            }
        });
    }


    @Override
    public void show() {
        super.show();
    }

    @Override
    public boolean handleBackButton() {
        // Always leaves for the menu without saving, so unsaved edits are lost.
        game.switchScreen(GoalGame.ScreenType.MENU);
        return true;
    }

    @Override
    public void onStageReloaded() {

    }

    @Override
    public void newDrawing(List<Vector2> points) {
        closestWidget.setModel(null);
        lastDrawnModelWidget.setModel(null);
        addToGestures.setVisible(false);

        if (points.size() >= 5) {
            addToGestures.setVisible(true);
            lastDrawnModel = GestureModel.createFromPointList(points);
            float closestDistance = Float.MAX_VALUE;
            int closestIndex = -1;

            for (int i = 0; i < gestures.size(); i++) {
                GestureModel g = gestures.get(i);
                // compareTo returns a distance, where smaller means closer. Each stored row shows
                // its own score to two decimals.
                float distance = g.compareTo(lastDrawnModel);
                gestureWidgets.get(i).setText(String.format("%.2f", distance));

                // A strict comparison means ties keep the earlier gesture. For example, distances
                // 42.1, 17.5 and 17.5 pick index 1.
                if (distance < closestDistance) {
                    closestIndex = i;
                    closestDistance = distance;
                }
            }

            // A best match is only shown when its distance is under 30. For example, 17.5 is
            // displayed as "17.50", while 31 leaves the closest view empty.
            if (closestIndex != -1 && closestDistance < 30) {
                closestModel = gestures.get(closestIndex);
                closestWidget.setModel(closestModel);
                closestWidget.setText(String.format("%.2f", closestDistance));
            }

            lastDrawnModelWidget.setModel(lastDrawnModel);
        }
    }
}
