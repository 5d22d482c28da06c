/*
 * Edits the safe-zone rectangles of goalkeepers and the star goal thresholds. The keeper list
 * comes from internal data files, and selectKeeper loads one keeper into a GoalModel. An external
 * file at the same relative path replaces the keeper's safe zones when it exists and is not empty.
 * Buttons and four sliders change the selected SafeZoneModel, and each change runs through
 * refreshSafeLists. That method regenerates rectangles and circles, passes them to the
 * SafeZoneDrawable that a stage actor draws, and hides saving while zones overlap. Save and send
 * write the zone list as JSON to the external path, and reset deletes it and reloads the keeper.
 */
package net.renroria.mobile.goal.core.ui.view;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Slider;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;

import net.renroria.libgdx.stagebuilder.core.AbstractGame;
import net.renroria.mobile.goal.core.GoalGame;
import net.renroria.mobile.goal.core.goalkeeper.GoalKeeperModel;
import net.renroria.mobile.goal.core.model.GoalModel;
import net.renroria.mobile.goal.core.model.SafeZoneModel;
import net.renroria.mobile.goal.core.render.Drawable;
import net.renroria.mobile.goal.core.render.drawable.SafeZoneDrawable;
import net.renroria.mobile.goal.core.ui.mediator.RootMediator;

import org.json.JSONException;
import org.json.JSONObject;

public class EditGoalKeeperScreen extends RootScreen {

    /**
     * Seed given to generateSafeZoneCircles. It stays fixed while the user edits, so the circle
     * layout only changes when the geometry changes or when randomize draws a new seed.
     */
    private long seed;
    private Random r;

    /**
     * Index into goalModel's safe zone list. It is kept in step with selectedModel and with the
     * drawable's highlighted zone.
     */
    private int selectedModelIndex = 0;
    private int keeperIndex = 0;
    private GoalGame game;
    /**
     * One drawable shared by the stage actor and every refresh, so updates to it show on the next
     * frame.
     */
    private SafeZoneDrawable safeZoneDrawable;
    private ShapeRenderer shapeRenderer;
    private GoalModel goalModel;
    private Actor goal;
    private Slider sliderX;
    private Slider sliderY;
    private Slider sliderW;
    private Slider sliderH;
    private SafeZoneModel selectedModel;

    /**
     * Screen-space goal area that both the drawable and each GoalModel are built from.
     */
    private Rectangle goalRect;
    private Image head;
    /**
     * Atlas that backs the head image. This screen owns it and disposes it when a new keeper loads
     * or when the screen is disposed.
     */
    private TextureAtlas headAtlas;
    private Gson gson;
    /**
     * Relative paths of the form "data/<name>_GK.json". Each path is read internally for the
     * keeper definition and externally for the saved zone override.
     */
    private List<String> gkList;
    /**
     * Working copies of the star thresholds. Every star button writes its value back to the
     * settings model.
     */
    private int goalFor1Star;
    private int goalFor2Star;
    private int goalFor3Star;

    /**
     * The head image joins the stage before init, because init calls selectKeeper, which sets the
     * image's drawable and position.
     */
    public EditGoalKeeperScreen(AbstractGame game, RootMediator rootMediator, Map<String, Object> data) {
        super(game, rootMediator, data);
        this.game = (GoalGame) game;
        head = new Image();
        stage.addActor(head);
        init();
    }

    public void init() {
        r = new Random();
        seed = r.nextLong();

        gson = new Gson();
        loadGoalKeepers();

        goal = findActor("goal");
        // Design coordinates scaled to the screen. With both multipliers at 1, the rect starts at
        // 87,952 past the game area origin and measures 560 by 183. With multipliers of 2, offset
        // and size double.
        goalRect = new Rectangle(game.getResolutionHelper().getGameAreaPosition().x + 87 * game.getResolutionHelper().getPositionMultiplier(), game.getResolutionHelper().getGameAreaPosition().y + 952 * game.getResolutionHelper().getPositionMultiplier(), 560 * game.getResolutionHelper().getSizeMultiplier(), 183 * game.getResolutionHelper().getSizeMultiplier());

        shapeRenderer = new ShapeRenderer();
        // goalRect is passed for both rectangle arguments, here and in the GoalModel that
        // selectKeeper builds.
        safeZoneDrawable = new SafeZoneDrawable(shapeRenderer, goalRect, goalRect);

        // Wraps the drawable so the stage draws the zones each frame, placed at the goal actor's
        // position.
        DrawableActor actor = new DrawableActor(safeZoneDrawable);
        actor.setPosition(goal.getX(), goal.getY());
        stage.addActor(actor);

        findButton("selectPrev").addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Stops at the first zone, so pressing at index 0 does nothing.
                if (selectedModelIndex > 0) {
                    selectedModelIndex--;
                    safeZoneDrawable.setSelectedSafeZone(selectedModelIndex);
                    setSelectedSafeModel(goalModel.getSafeZoneList().get(selectedModelIndex));
                }
            }
        });
        findButton("selectNext").addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Stops at the last zone of the current list.
                if (selectedModelIndex < goalModel.getSafeZoneList().size() - 1) {
                    selectedModelIndex++;
                    safeZoneDrawable.setSelectedSafeZone(selectedModelIndex);
                    setSelectedSafeModel(goalModel.getSafeZoneList().get(selectedModelIndex));
                }
            }
        });

        findButton("keeperPrev").addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (keeperIndex > 0) {
                    keeperIndex--;
                    // selectKeeper reloads the whole keeper and moves the zone selection back to
                    // 0.
                    selectKeeper(keeperIndex);
                }
            }
        });
        findButton("keeperNext").addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Stops at the last keeper path in gkList.
                if (keeperIndex < gkList.size() - 1) {
                    keeperIndex++;
                    selectKeeper(keeperIndex);
                }
            }
        });


        sliderX = (Slider) findActor("sliderX");
        sliderX.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Returning true makes this listener receive the touchDragged events of the drag
                // that follows.
                return true;
            }

            @Override
            public void touchDragged(InputEvent event, float x, float y, int pointer) {
                selectedModel.setXRatio(sliderX.getValue());
                // Passing the dragged slider leaves its own range and value alone during the drag.
                // The other three get new ranges, so moving X to 0.5 limits the width slider to
                // 0.5.
                updateSliders(sliderX);
                refreshSafeLists();
            }
        });
        sliderY = (Slider) findActor("sliderY");
        sliderY.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                return true;
            }

            @Override
            public void touchDragged(InputEvent event, float x, float y, int pointer) {
                selectedModel.setYRatio(sliderY.getValue());
                updateSliders(sliderY);
                refreshSafeLists();
            }
        });
        sliderW = (Slider) findActor("sliderW");
        sliderW.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                return true;
            }

            @Override
            public void touchDragged(InputEvent event, float x, float y, int pointer) {
                selectedModel.setWidthRatio(sliderW.getValue());
                updateSliders(sliderW);
                refreshSafeLists();
            }
        });
        sliderH = (Slider) findActor("sliderH");
        sliderH.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                return true;
            }

            @Override
            public void touchDragged(InputEvent event, float x, float y, int pointer) {
                selectedModel.setHeightRatio(sliderH.getValue());
                updateSliders(sliderH);
                refreshSafeLists();
            }
        });

        findButton("increaseCircle").addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // No upper limit on the circles per rectangle.
                selectedModel.setSafeCircleCount(selectedModel.getSafeCircleCount() + 1);
                findLabel("circleCount").setText("Total Circle : " + selectedModel.getSafeCircleCount());
                refreshSafeLists();
            }
        });
        findButton("decreaseCircle").addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Keeps at least one circle per rectangle.
                if (selectedModel.getSafeCircleCount() != 1) {
                    selectedModel.setSafeCircleCount(selectedModel.getSafeCircleCount() - 1);
                    findLabel("circleCount").setText("Total Circle : " + selectedModel.getSafeCircleCount());
                    refreshSafeLists();
                }
            }
        });

        findButton("randomize").addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Only the circle placement changes, because rectangles come from the unchanged
                // ratios.
                seed = r.nextLong();
                refreshSafeLists();
            }
        });

        findButton("addNewRectangle").addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // The new zone spans x 0.4 to 0.6 and y 0.3 to 0.7. If it overlaps an existing
                // zone, refreshSafeLists hides save and send until the zones are moved apart.
                SafeZoneModel safeZoneModel = new SafeZoneModel();
                safeZoneModel.setSafeCircleCount(1);
                safeZoneModel.setXRatio(0.4f);
                safeZoneModel.setYRatio(0.30f);
                safeZoneModel.setWidthRatio(0.20f);
                safeZoneModel.setHeightRatio(0.40f);
                goalModel.addSafeZoneModel(safeZoneModel);
                refreshSafeLists();
                // The new zone is the last in the list and becomes the selected one.
                selectedModelIndex = goalModel.getSafeZoneList().size() - 1;
                safeZoneDrawable.setSelectedSafeZone(selectedModelIndex);
                setSelectedSafeModel(goalModel.getSafeZoneList().get(selectedModelIndex));
            }
        });

        findButton("removeCurrentSafeZone").addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // At least one zone always remains, because the selection code reads index 0 or
                // the last index.
                if (goalModel.getSafeZoneList().size() > 1) {
                    goalModel.removeSafeZoneModel(selectedModel);
                    refreshSafeLists();
                    // After removal, the selection moves to the last remaining zone rather than a
                    // neighbour.
                    selectedModelIndex = goalModel.getSafeZoneList().size() - 1;
                    safeZoneDrawable.setSelectedSafeZone(selectedModelIndex);
                    setSelectedSafeModel(goalModel.getSafeZoneList().get(selectedModelIndex));
                }
            }
        });

        findButton("save").addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {

                // The external path matches the one selectKeeper checks first, so the saved zones
                // override the keeper's built-in ones on the next load. The array form matches the
                // fromJson call there, and false overwrites the file.
                String filepath = gkList.get(keeperIndex);
                FileHandle fh = Gdx.files.external(filepath);
                fh.writeString(gson.toJson(goalModel.getSafeZoneList().toArray(), SafeZoneModel[].class), false);
            }
        });
        
        findButton("reset").addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                String filepath = gkList.get(keeperIndex);
                FileHandle fh = Gdx.files.external(filepath);
                
                // Clear the external override so the internal keeper data is used again
                if (fh.exists()) {
                    // If deletion fails, the file is emptied instead, and selectKeeper ignores an
                    // empty file the same way as a missing one.
                    if (!fh.delete()) {
                        fh.writeString("", false);
                    }
                }  
                
                // Reloads so the internal zones replace the edited ones on screen.
                selectKeeper(keeperIndex);
            }
        });
        
        findButton("sendMail").addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {

                String filepath = gkList.get(keeperIndex);
                FileHandle fh = Gdx.files.external(filepath);
                // Saves exactly as the save button does, then hands the same JSON text and the
                // written file to the mail interface.
                String data = gson.toJson(goalModel.getSafeZoneList().toArray(), SafeZoneModel[].class);
                fh.writeString(data, false);
                game.getMailInterface().sendMail("Goal Model File", data, "goalmodels@mail.example", fh.file());
            }
        });

        findButton("back").addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                game.switchScreen(GoalGame.ScreenType.MENU);
            }
        });

        // gkList must hold at least one path here. This call creates goalModel, which
        // refreshTotalCircleCount at the end of init reads.
        selectKeeper(keeperIndex);


        // Thresholds start from the settings model, and each button below writes its change
        // straight back to it.
        goalFor3Star = goalGame.getSettingsModel().getGoalCountForThreeStar();
        goalFor2Star = goalGame.getSettingsModel().getGoalCountForTwoStar();
        goalFor1Star = goalGame.getSettingsModel().getGoalCountForOneStar();
        findButton("starOneInc").addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // One-star stays at least one below two-star. With values 4 and 5, pressing keeps
                // 4.
                if (goalFor1Star < goalFor2Star - 1) {
                    goalFor1Star++;
                }
                goalGame.getSettingsModel().setGoalCountForOneStar(goalFor1Star);
                refreshStarLabels();
            }
        });
        findButton("starOneDec").addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // One-star never drops below 1.
                if (goalFor1Star > 1) {
                    goalFor1Star--;
                }

                goalGame.getSettingsModel().setGoalCountForOneStar(goalFor1Star);
                refreshStarLabels();
            }
        });


        findButton("starTwoInc").addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Two-star stays at least one below three-star.
                if (goalFor2Star < goalFor3Star - 1) {
                    goalFor2Star++;
                }
                goalGame.getSettingsModel().setGoalCountForTwoStar(goalFor2Star);
                refreshStarLabels();
            }
        });
        findButton("starTwoDec").addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Two-star stays at least one above one-star. With values 3 and 4, pressing keeps
                // 4.
                if (goalFor2Star > goalFor1Star + 1) {
                    goalFor2Star--;
                }
                goalGame.getSettingsModel().setGoalCountForTwoStar(goalFor2Star);
                refreshStarLabels();
            }
        });


        findButton("starThreeInc").addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Three-star has no upper bound, so it is the only threshold that can always grow.
                goalFor3Star++;

                goalGame.getSettingsModel().setGoalCountForThreeStar(goalFor3Star);
                refreshStarLabels();
            }
        });
        findButton("starThreeDec").addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Three-star stays at least one above two-star.
                if (goalFor3Star > goalFor2Star + 1) {
                    goalFor3Star--;
                }
                goalGame.getSettingsModel().setGoalCountForThreeStar(goalFor3Star);
                refreshStarLabels();
            }
        });

        refreshStarLabels();

        findImage("emptyBack").setColor(Color.valueOf("000000"));
        // Sets the total label once at startup, because the refresh at the end of refreshSafeLists
        // only runs when no zones overlap.
        refreshTotalCircleCount();
    }

    private void refreshStarLabels() {
        findLabel("starOneScore").setText("Goal for 1 stars\n" + goalFor1Star);
        findLabel("starTwoScore").setText("Goal for 2 stars\n" + goalFor2Star);
        findLabel("starThreeScore").setText("Goal for 3 stars\n" + goalFor3Star);
    }

    /**
     * Loads keeper index. It reads any external zone override first, then parses the internal
     * keeper JSON with org.json and builds a GoalKeeperModel. It loads that keeper's atlas for the
     * head image, then builds a new GoalModel from the keeper's zones, swapping in the override
     * when present. Finally it selects zone 0, which must exist.
     */
    private void selectKeeper(int index) {
        String path = gkList.get(index);

        FileHandle fh = Gdx.files.external(path);

        // An external file, if present and non-empty, overrides the keeper's safe zones
        List<SafeZoneModel> list = null;
        if (fh.exists()) {
            String fileData = fh.readString();
            if (fileData.length() > 0) {
                list = new ArrayList<SafeZoneModel>();
                // Parses the JSON array written by save and sendMail into a mutable list.
                SafeZoneModel[] arr = gson.fromJson(fileData, SafeZoneModel[].class);
                for (SafeZoneModel safeZoneModel : arr) {
                    list.add(safeZoneModel);
                }
            }
        }

        String jsonString = Gdx.files.internal(path).readString();
        JSONObject JSONKeeperModel;
        try {
            JSONKeeperModel = new JSONObject(jsonString);
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }

        GoalKeeperModel goalKeeper = GoalKeeperModel.buildGoalKeeper(JSONKeeperModel, game.getResolutionHelper());

        // The atlas file name is built from the keeper's league and level. The old atlas is
        // disposed only after this one loads, just before the head's drawable moves to it.
        TextureAtlas atlas = new TextureAtlas(Gdx.files.internal("images/768x1280/spine/" + goalKeeper.getLeague() + "_" + goalKeeper.getLevel() + ".atlas"));
        if (headAtlas != null) {
            headAtlas.dispose();
        }
        headAtlas = atlas;
        TextureAtlas.AtlasRegion reg = atlas.findRegion("kafa_gulen");
        head.setDrawable(new TextureRegionDrawable(reg));
        head.setSize(head.getDrawable().getMinWidth(), head.getDrawable().getMinHeight());
        // A centred origin makes the -90 degree turn for rotated atlas regions pivot in place, so
        // packed-rotated heads still appear upright.
        head.setOrigin(head.getWidth() / 2, head.getHeight() / 2);
        if (reg.rotate) {
            head.setRotation(-90);
        } else {
            head.setRotation(0);
        }
        // Places the head at the goal's left edge, raised by the goal actor's height plus half the
        // head's height.
        head.setPosition(goalRect.getX(), goalRect.getY() + goal.getHeight() + head.getHeight() / 2);

        goalModel = new GoalModel(game.getResolutionHelper(), goalKeeper.getSafeZoneList(), goalRect, goalRect);
        if (list != null) {
            // The override replaces the keeper's zones after the GoalModel is built from them.
            goalModel.setSafeZoneList(list);
        }
        selectedModelIndex = 0;
        safeZoneDrawable.setSelectedSafeZone(selectedModelIndex);
        setSelectedSafeModel(goalModel.getSafeZoneList().get(selectedModelIndex));
        findLabel("keeperIndex").setText(gkList.get(index));
    }

    /**
     * Finds keeper files. It lists "data", then "assets/data", then "./desktop/assets/data",
     * stopping at the first non-empty listing. If all three are empty, it reads a comma-separated
     * index file. For example, "x_GK.json, y_GK.json" becomes "data/x_GK.json" and
     * "data/y_GK.json" after trimming.
     */
    private void loadGoalKeepers() {
        gkList = new ArrayList<String>();

        FileHandle[] list = Gdx.files.internal("data").list();

        if (list.length == 0) {
            list = Gdx.files.internal("assets/data").list();
        }

        if (list.length == 0) {
            list = Gdx.files.internal("./desktop/assets/data").list();
        }

        if (list.length > 0) {
            for (FileHandle fileHandle : list) {
                log.d("GK file name : " + fileHandle.toString());
                fillGkList(fileHandle);
            }
        } else {
            // Directory listing unavailable, fall back to the comma separated index file
            String gkFiles = Gdx.files.internal("data/goalKeeperJsons").readString();

            String[] gkFileNameArray = gkFiles.split(",");

            for (String gkFileName : gkFileNameArray) {
                String tempFileName = "data/" + gkFileName.trim();
                log.d("gkFileName : " + tempFileName);
                FileHandle gkFileHandle = Gdx.files.internal(tempFileName);
                log.d("GK file name : " + gkFileHandle.toString());
                fillGkList(gkFileHandle);
            }
        }

    }

    private void fillGkList(FileHandle fileHandle) {
        // Only names ending in "_GK.json" are kept. The stored path always starts with "data/",
        // whichever directory the listing came from.
        if (fileHandle.name().endsWith("_GK.json")) {
            gkList.add("data/" + fileHandle.name());
        }
    }

    /**
     * Assigns the field first, because updateSliders and refreshSafeLists both read selectedModel.
     */
    private void setSelectedSafeModel(SafeZoneModel selectedModel) {
        this.selectedModel = selectedModel;
        updateSliders(null);
        refreshSafeLists();
        findLabel("circleCount").setText("Total Circle : " + selectedModel.getSafeCircleCount());
        findLabel("selectedIndex").setText("Rectangle " + (selectedModelIndex + 1));
    }

    /**
     * Resyncs every slider except the one passed in, and null resyncs all four. Ranges keep x plus
     * width and y plus height at or below 1: width 0.2 caps X at 0.8, and X 0.4 caps the width at
     * 0.6. The step of 0.01 sets the precision.
     */
    private void updateSliders(Slider slider) {
        if (slider != sliderX) {
            sliderX.setStepSize(0.01f);
            sliderX.setRange(0f, 1f - selectedModel.getWidthRatio());
            sliderX.setValue(selectedModel.getXRatio());
        }

        if (slider != sliderY) {
            sliderY.setStepSize(0.01f);
            sliderY.setRange(0f, 1f - selectedModel.getHeightRatio());
            sliderY.setValue(selectedModel.getYRatio());
        }

        if (slider != sliderW) {
            sliderW.setStepSize(0.01f);
            sliderW.setRange(0f, 1f - selectedModel.getXRatio());
            sliderW.setValue(selectedModel.getWidthRatio());
        }

        if (slider != sliderH) {
            sliderH.setStepSize(0.01f);
            sliderH.setRange(0f, 1f - selectedModel.getYRatio());
            sliderH.setValue(selectedModel.getHeightRatio());
        }
    }

    /**
     * Rebuilds the rectangles before the circles, with the fixed seed so circles stay put between
     * edits. It then checks overlap on the ratio rectangles rather than on screen rectangles.
     */
    private void refreshSafeLists() {
        goalModel.generateSafeRectangles();
        goalModel.generateSafeZoneCircles(seed);
        safeZoneDrawable.updateSafeRectangles(goalModel.getSafeZoneRectangleList());
        safeZoneDrawable.updateSafeZones(goalModel.getSafeZoneList());

        // Saving is only allowed while no two safe zones overlap
        for (int i = 1; i < goalModel.getSafeZoneList().size(); i++) {
            for (int j = 0; j < i; j++) {

                SafeZoneModel s1 = goalModel.getSafeZoneList().get(i);
                SafeZoneModel s2 = goalModel.getSafeZoneList().get(j);
                Rectangle r1 = new Rectangle(s1.getXRatio(), s1.getYRatio(), s1.getWidthRatio(), s1.getHeightRatio());
                Rectangle r2 = new Rectangle(s2.getXRatio(), s2.getYRatio(), s2.getWidthRatio(), s2.getHeightRatio());

                // Rectangle.overlaps uses strict comparisons, so zones that only touch are
                // allowed, such as 0.4 to 0.6 beside 0.6 to 0.8.
                if (r1.overlaps(r2))
                {
                    findActor("save").setVisible(false);
                    findActor("sendMail").setVisible(false);
                    return;
                }

            }
        }

        findActor("save").setVisible(true);
        findActor("sendMail").setVisible(true);

        refreshTotalCircleCount();
    }

    /**
     * Sums circle counts over all zones. Zones with 2 and 3 circles show 5.
     */
    private void refreshTotalCircleCount() {
        int count = 0;
        for (int i = 0; i < goalModel.getSafeZoneList().size(); i++) {
            count += goalModel.getSafeZoneList().get(i).getSafeCircleCount();
        }
        findLabel("totalCircleCount").setText("" + count);
    }

    @Override
    public void onStageReloaded() {
    }

    @Override
    public void show() {
        super.show();
    }

    /**
     * Acts like the back button and reports the key as handled.
     */
    @Override
    public boolean handleBackButton() {
        game.switchScreen(GoalGame.ScreenType.MENU);
        return true;
    }

    /**
     * Releases the renderer and the current atlas, the resources this screen created.
     */
    @Override
    public void dispose() {
        super.dispose();
        shapeRenderer.dispose();
        if (headAtlas != null) {
            headAtlas.dispose();
        }
    }

    /**
     * Adapts a render Drawable to a scene2d actor. The cast requires the stage's batch to be a
     * SpriteBatch.
     */
    private class DrawableActor extends Actor {
        Drawable drawable;

        public DrawableActor(Drawable drawable) {
            this.drawable = drawable;
        }

        @Override
        public void draw(Batch batch, float parentAlpha) {
            drawable.draw((SpriteBatch) batch, parentAlpha);
        }
    }
}
