/*
 * An Image that clips its drawing to a fraction of its bounds and can ease that fraction toward a
 * target value. act moves visiblePercentage toward percentage, and draw turns it into a clip
 * rectangle that is pushed on libGDX's ScissorStack. build sets the texture region and the bounds
 * from stage-builder attributes scaled by the ResolutionHelper.
 */
package net.renroria.mobile.goal.core.ui.widget;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ScissorStack;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import java.util.Map;

import net.renroria.libgdx.stagebuilder.core.ICustomWidget;
import net.renroria.libgdx.stagebuilder.core.assets.AssetsInterface;
import net.renroria.libgdx.stagebuilder.core.assets.ResolutionHelper;
import net.renroria.libgdx.stagebuilder.core.services.LocalizationService;

public class ScissorImage extends Image implements ICustomWidget {
    /**
     * Chooses which edge the visible strip is anchored to; draw reads it every frame.
     */
    ScissorType scissorType = ScissorType.FROM_TOP;
    Rectangle scissors = new Rectangle();
    /**
     * percentage is the target fraction from 0 to 1, and visiblePercentage is the fraction
     * actually drawn. A value of 0 or below draws nothing.
     */
    private float percentage = 0;
    private float visiblePercentage = 0;
    private boolean isAnimated = true;
    /**
     * Fraction per second the visible part may move, so a full 0-to-1 sweep takes half a second.
     */
    private float animateSpeed = 2;
    
    public void setPercentage(float percentage) {
    	this.percentage = percentage;
    }
    
    @Override
    public void act(float delta) {
        super.act(delta);
        if(isAnimated) {
        	// Steps by d each frame and snaps once within d of the target. With percentage 0.5,
        	// delta 0.1 and speed 2, d is 0.2 and the value goes 0, 0.2, 0.4, 0.5.
        	float d =  delta * animateSpeed;
	        if(visiblePercentage < (percentage - d))
	        	visiblePercentage += d;
	        else if(visiblePercentage > (percentage + d))
	        	visiblePercentage -= d;
	        else
	        	visiblePercentage = percentage; 
        }
        else {
        	visiblePercentage = percentage;
        }
    }
    
    @Override
    public void draw(Batch batch, float alpha) {
    	// Flushing first draws the sprites already queued in the batch without the scissor that
    	// this image is about to push.
    	batch.flush();

        if(visiblePercentage > 0) {
	        Rectangle clipBounds = new Rectangle(getX(), getY(), getWidth(), getHeight());
	        
	        if(scissorType == ScissorType.FROM_BOTTOM) {
	        	clipBounds.height = getHeight() * visiblePercentage;
	        	// Keeps the top strip: with height 100 and fraction 0.25 the rectangle is 25 high
	        	// and starts at y + 75, in scene2d's y-up coordinates. FROM_TOP leaves y alone and
	        	// keeps the bottom strip.
	        	clipBounds.y = getY() + getHeight() - clipBounds.height;
	        }
	        else if(scissorType == ScissorType.FROM_TOP) {
	        	clipBounds.height = getHeight() * visiblePercentage;
	        }
	        else if(scissorType == ScissorType.FROM_LEFT) {
	        	clipBounds.width = getWidth() * visiblePercentage;
	        	// Keeps the right-hand strip. FROM_RIGHT leaves x alone and keeps the left-hand
	        	// strip.
	        	clipBounds.x = getX() + getWidth() - clipBounds.width;
	        }
	        else if(scissorType == ScissorType.FROM_RIGHT) {
	        	clipBounds.width = getWidth() * visiblePercentage;
	        }
	        // Projects the local rectangle through the stage camera and the batch transform into
	        // screen pixels. The result goes into the reused scissors field.
	        ScissorStack.calculateScissors(getStage().getCamera(), 0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight(), batch.getTransformMatrix(), clipBounds, scissors);
	        // pushScissors returns false for an empty area, and then nothing is drawn. The second
	        // flush renders the image while the scissor is still active, before it is popped.
	        if (ScissorStack.pushScissors(scissors)) {
	        	super.draw(batch, alpha);
	        	batch.flush();
	        	ScissorStack.popScissors();
	        }
        }
    }
    
    public void setScissorType(ScissorType type) {
    	this.scissorType = type;
    }
    
    @Override
    public void build(Map<String, String> attributes, AssetsInterface assets, ResolutionHelper rh, LocalizationService localizationService) {
    	
        // The x, y, width and height attributes must all be present. y, width and height must
        // parse as integers, because Integer.valueOf throws on a string such as "1.5".
        float x = Float.valueOf(attributes.get("x")) * rh.getPositionMultiplier();
        float y = Integer.valueOf(attributes.get("y")) * rh.getPositionMultiplier();
        float w = Integer.valueOf(attributes.get("width")) * rh.getSizeMultiplier();
        float h = Integer.valueOf(attributes.get("height")) * rh.getSizeMultiplier();
        
        if (attributes.get("visible") != null) {
            setVisible(Boolean.valueOf(attributes.get("visible")));
        }
        setDrawable(new TextureRegionDrawable(assets.getTextureAtlas(attributes.get("atlas")).findRegion(attributes.get("frame"))));
        setBounds(x, y, w, h);
    }
    
    public enum ScissorType {
    	FROM_BOTTOM,
    	FROM_TOP,
    	FROM_RIGHT,
    	FROM_LEFT
    }
}
