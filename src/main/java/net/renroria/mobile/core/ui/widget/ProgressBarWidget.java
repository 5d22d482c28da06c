/*
 * Draws a horizontal progress bar from two atlas images: a bar that slides right beneath a
 * background frame. A scissor rectangle clips drawing to the frame's bounds. In progressive mode
 * the bar follows the last value passed to update, from 0 to 100. In infinite mode elapsed time
 * moves it, looping every completionDuration seconds. initialize must run before draw or
 * setPosition, since it loads the images, stores the stage and builds the clip bounds.
 */
package net.renroria.mobile.core.ui.widget;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Widget;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.badlogic.gdx.scenes.scene2d.utils.ScissorStack;

import net.renroria.libgdx.stagebuilder.core.assets.AssetsInterface;
import net.renroria.libgdx.stagebuilder.core.assets.ResolutionHelper;

public class ProgressBarWidget extends WidgetGroup {

    private Widget backWidget;
    private Widget barWidget;
    /**
     * In infinite mode draw overwrites this from elapsed time.
     */
    private int progress = 0;
    private final int endOfProgress = 100;

    /**
     * Pixels the bar moves per percent.
     */
    private float stepPixel = 0;
    /**
     * Bar x at 0 percent, set by configurePositions.
     */
    private float startPositionOfBar = 0f;

    private boolean progressCompleted = false;
    private ProgressBarWidgetListener listener;
    private Rectangle bounds, scissor;
    private Stage stage;

    private float completionDuration = 2f;
    private float progressTime = 0f;

    private ProgressType type = ProgressType.PROGRESSIVE;
    private String backFrame;
    private String barFrame;
    private String atlasName;
    private AssetsInterface assets;
    private ResolutionHelper resolutionHelper;
    private int barPaddingLeft;
    private int barPaddingRight;
    private float screenWidth;
    private float screenHeight;
    /**
     * Moves the clip's left edge right; only initialize applies it, and the first constructor
     * leaves it at zero.
     */
    private int scissorPaddingLeft;

    public ProgressBarWidget(String backFrame, String barFrame, String atlasName, AssetsInterface assets, ResolutionHelper resolutionHelper, int barPaddingLeft, int barPaddingRight, float screenWidth, float screenHeight){
        this.backFrame = backFrame;
        this.barFrame = barFrame;
        this.atlasName = atlasName;
        this.assets = assets;
        this.resolutionHelper = resolutionHelper;
        this.barPaddingLeft = barPaddingLeft;
        this.barPaddingRight = barPaddingRight;
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
    }

    public ProgressBarWidget(String backFrame, String barFrame, String atlasName, AssetsInterface assets, ResolutionHelper resolutionHelper, int barPaddingLeft, int barPaddingRight, ProgressType type, float completionDuration, int scissorPaddingLeft, float screenWidth, float screenHeight) {
        this.backFrame = backFrame;
        this.barFrame = barFrame;
        this.atlasName = atlasName;
        this.assets = assets;
        this.resolutionHelper = resolutionHelper;
        this.barPaddingLeft = barPaddingLeft;
        this.barPaddingRight = barPaddingRight;
        this.type = type;
        this.completionDuration = completionDuration;
        this.scissorPaddingLeft = scissorPaddingLeft;
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
    }

    /**
     * Centers on the screen unless both x and y are non-zero. The step spreads the frame width
     * minus both paddings over 100: width 200 with paddings 10 and 10 gives 1.8. The bar is added
     * first so the frame draws over it.
     */
    public void initialize(Stage stage){
        this.stage = stage;

        TextureAtlas textureAtlas =  assets.getTextureAtlas(atlasName);
        backWidget = new Image(textureAtlas.findRegion(backFrame));
        barWidget = new Image(textureAtlas.findRegion(barFrame));

        if(getX() != 0 && getY() !=0){
            configurePositions(getX(), getY());
        }else{
            configurePositions(screenWidth / 2, screenHeight / 2);
        }

        stepPixel = (backWidget.getWidth() - (barPaddingLeft +barPaddingRight))/ (float) endOfProgress;

        addActor(barWidget);
        addActor(backWidget);

        bounds = new Rectangle(backWidget.getX() + scissorPaddingLeft,backWidget.getY(),backWidget.getWidth(),backWidget.getHeight());
        scissor = new Rectangle();
    }

    /**
     * Completion fires only on exactly 100, and again on each such call; values above 100 skip it,
     * and the flag is not cleared here.
     */
    public void update(int progress){
        this.progress =  progress;

        if(progress == endOfProgress){
            progressCompleted = true;
            if(listener != null){
                listener.progressCompleted();
            }
        }

    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // Projects the bounds through the camera and the batch transform into a screen scissor;
        // flushing first keeps earlier batched draws outside the clip. pushScissors returns false
        // for an empty area, and then nothing is drawn.
        ScissorStack.calculateScissors(stage.getCamera(), 0f, 0f, screenWidth, screenHeight, batch.getTransformMatrix(), bounds, scissor);
        batch.flush();

        if(ScissorStack.pushScissors(scissor)){
            drawChildren(batch,parentAlpha );
            // The children are drawn while the clip is still on.
            batch.flush();
            ScissorStack.popScissors();
        }

        // The bar moves after drawing, so it shows next frame. Above 100 it stops moving.
        if(type == ProgressType.PROGRESSIVE){
            if(progress <= endOfProgress){
                barWidget.setX(startPositionOfBar + (progress) * (stepPixel));
                System.out.println(Gdx.graphics.getDeltaTime());
            }
        } else {
            progressTime += Gdx.graphics.getDeltaTime();
            // Percent of the duration elapsed: 0.5 s of 2 s gives 25. At 100 the bar returns to
            // its start and the timer restarts.
            progress = (int) ((progressTime * endOfProgress) / completionDuration);
            barWidget.setX((startPositionOfBar + (progress) * (stepPixel)));
            if (progress >= endOfProgress) {
                progress = 0;
                progressTime = 0f;
                barWidget.setX(startPositionOfBar);
            }
        }
    }

    /**
     * Centers the frame on (x, y) and puts the bar just left of it, so only barPaddingLeft
     * overlaps. At 100 percent the bar's right edge then sits barPaddingRight inside the frame's
     * right edge.
     */
    private void configurePositions(float x, float y){
        backWidget.setPosition(x - backWidget.getWidth()/2, y - backWidget.getHeight()/2);
        barWidget.setPosition(backWidget.getX() - barWidget.getWidth() + barPaddingLeft, y - barWidget.getHeight()/2);
        startPositionOfBar = barWidget.getX();
    }

    @Override
    public void setPosition(float x, float y) {
        configurePositions(x,y);
        bounds = new Rectangle(backWidget.getX(), backWidget.getY(), backWidget.getWidth(), backWidget.getHeight());
    }

    public boolean isProgressCompleted() {
        return progressCompleted;
    }

    public void setProgressCompleted(boolean progressCompleted) {
        this.progressCompleted = progressCompleted;
    }

    public ProgressBarWidgetListener getListener() {
        return listener;
    }

    public void setListener(ProgressBarWidgetListener listener) {
        this.listener = listener;
    }

    public Widget getBackWidget() {
        return backWidget;
    }

    public void setBackWidget(Widget backWidget) {
        this.backWidget = backWidget;
    }

    public Widget getBarWidget() {
        return barWidget;
    }

    public void setBarWidget(Widget barWidget) {
        this.barWidget = barWidget;
    }

    public interface ProgressBarWidgetListener {
        public void progressCompleted();
    }

    public enum  ProgressType {
        PROGRESSIVE,
        INFINITE
    }
}
