/*
 * Draws a GestureModel's points as a coloured polyline inside a padded white box, with an optional
 * text label near the lower-left corner. Model points in the range -1 to 1 are mapped onto the
 * box, and segment colours blend from red towards blue along the stroke, or stay red when the
 * model is rotatable. The padding is borderPadding times the resolution scale, which build or
 * setResolutionScale supplies. The ShapeRenderer is disposed when the widget leaves its stage and
 * rebuilt lazily in draw.
 */
package net.renroria.mobile.goal.core.ui.widget;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;

import java.util.Map;

import net.renroria.libgdx.stagebuilder.core.ICustomWidget;
import net.renroria.libgdx.stagebuilder.core.assets.AssetsInterface;
import net.renroria.libgdx.stagebuilder.core.assets.ResolutionHelper;
import net.renroria.libgdx.stagebuilder.core.services.LocalizationService;
import net.renroria.mobile.goal.core.ui.model.GestureModel;

public class GestureWidget extends WidgetGroup implements ICustomWidget {

    GestureModel model;
    Label label;

    ShapeRenderer shapeRenderer;

    /**
     * Resolution multiplier for the padding; it stays 0 until build or setResolutionScale sets it,
     * and the padding is zero until then.
     */
    float scale;

    /**
     * Kept so a label created later, in build, starts with the text already set by setText.
     */
    String text = "";

    float borderPadding = 10f;

    public GestureWidget(GestureModel model, BitmapFont font) {
        super();
        this.model = model;
        this.shapeRenderer = new ShapeRenderer();
        if (font != null) initLabel(font);
    }

    public GestureModel getModel() {
        return model;
    }

    private void initLabel(BitmapFont font) {
        Label.LabelStyle style = new Label.LabelStyle(font, Color.BLACK);
        label = new Label(text, style);
        this.addActor(label);
    }

    public GestureWidget(BitmapFont font) {
        this(null, font);
    }

    public GestureWidget() {
        this(null, null);
    }

	@Override
	public void draw(Batch batch, float parentAlpha) {
        // Without a model nothing is drawn, not even the background or the label.
        if (model == null) return;

        if (shapeRenderer == null) shapeRenderer = new ShapeRenderer();

        // For example, borderPadding 10 at scale 1.5 gives 15: the white box is inset by 15 on
        // every side.
        float padding = borderPadding * scale;

        // The batch must be stopped while the ShapeRenderer draws and restarted afterwards for the
        // label.
        batch.end();

        shapeRenderer.identity();
        shapeRenderer.setProjectionMatrix(batch.getProjectionMatrix());
        shapeRenderer.setTransformMatrix(batch.getTransformMatrix());

        shapeRenderer.setColor(Color.WHITE);
        shapeRenderer.begin(ShapeRenderer.ShapeType.Filled);
        shapeRenderer.rect(this.getX() + padding, this.getY() + padding, this.getWidth() - 2 * padding, this.getHeight() - 2 * padding);
        shapeRenderer.end();

        Color startColor = Color.RED;
        Color endColor = Color.BLUE;

        if (model.getRotatable()) {
            endColor = startColor;
        }

        shapeRenderer.begin(ShapeRenderer.ShapeType.Line);
        for (int i = 0; i < model.points.size() - 1; i++) {

            // The fraction is i divided by the point count, so the last segment never reaches the
            // full end colour; with 5 points the four segments use 0, 0.2, 0.4 and 0.6.
            Color color = mixColors(startColor, endColor, (float)i * 1.0f / model.points.size());

            shapeRenderer.setColor(color);
            // Maps each coordinate from -1..1 onto the box inset by twice the padding; with width
            // 200 and padding 10, x = -1 goes to getX()+20, x = 0 to getX()+100 and x = 1 to
            // getX()+180.
            shapeRenderer.line(
                    (this.getX() + (model.points.get(i).x + 1) / 2 * (getWidth() - padding * 4) + padding * 2),
                    (this.getY() + (model.points.get(i).y + 1) / 2 * (getHeight() - padding * 4) + padding * 2),
                    (this.getX() + (model.points.get(i + 1).x + 1) / 2 * (getWidth() - padding * 4) + padding * 2),
                    (this.getY() + (model.points.get(i + 1).y + 1) / 2 * (getHeight() - padding * 4) + padding * 2)
            );
        }
        shapeRenderer.end();

        if (label != null) {
            // The label is a child, so these are local coordinates inside the padded border.
            label.setX(padding * 1.4f);
            label.setY(padding * 1.4f);
        }

        batch.begin();

        // Draws the children, that is the label, on top of the shapes.
        super.draw(batch, parentAlpha);
	}

    /**
     * Linear blend in which f = 0 gives c1 and f = 1 gives c2; for example, red and blue at f =
     * 0.25 give (0.75, 0, 0.25), always fully opaque.
     */
    public Color mixColors(Color c1, Color c2, float f) {
        f = 1 - f;
        float r = c1.r * f + c2.r * (1 - f);
        float g = c1.g * f + c2.g * (1 - f);
        float b = c1.b * f + c2.b * (1 - f);
        return new Color(r, g, b, 1f);
    }

	public void setModel(GestureModel model) {
		this.model = model;
	}

    @Override
    protected void setStage(Stage stage) {
        super.setStage(stage);
        if (stage == null && shapeRenderer != null) {
            shapeRenderer.dispose();
            shapeRenderer = null;
        }
    }

    @Override
    public void setBounds(float x, float y, float width, float height) {
        super.setBounds(x, y, width, height);
    }

    @Override
	public void build(Map<String, String> attributes, AssetsInterface assets, ResolutionHelper resolutionHelper, LocalizationService l) {
		float x, y, width, height;
        scale = resolutionHelper.getPositionMultiplier();

		x = Float.valueOf(attributes.get("x")) * scale;
		y = Float.valueOf(attributes.get("y")) * scale;
		width = Float.valueOf(attributes.get("width")) * scale;
		height = Float.valueOf(attributes.get("height")) * scale;

        // A label from the font attribute is created here in addition to any label the constructor
        // made.
        if (attributes.containsKey("font")) {
            BitmapFont font = assets.getFont(attributes.get("font"));
            initLabel(font);
        }

        this.setBounds(x, y, width, height);
	}

    public void setResolutionScale(float scale) {
        this.scale = scale;
    }

    public void setText(String text) {
        this.text = text;
        if (label != null) label.setText(text);
    }

    public void setPadding(float padding) {
        this.borderPadding = padding;
    }

    public interface HideListener {
        public void hided(GestureWidget widget);
    }
}
