/*
 * Builds a scene2d popup from a centred Dialog background, optional accept and cancel buttons
 * pinned to the dialog's edges, and a wrapped, centred message label, all held as children of this
 * one group. Either the Builder constructor (fonts and atlas regions fetched from Assets) or the
 * texture and Skin constructor creates the actors, and both then call initialize to cache the
 * dialog's edges and place the buttons. show makes the group visible and queues a start action.
 * hideWithAnimation queues an end action followed by resetAction, which hides the group and
 * restores its scale, position and alpha. draw dims the screen through a ShapeRenderer made in
 * setStage, and close removes the children and disposes that renderer.
 */
package net.renroria.mobile.core.ui.widget;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer.ShapeType;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.ui.Window.WindowStyle;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;

import net.renroria.libgdx.stagebuilder.core.assets.Assets;

/**
 * Show and hide animations change this group's own scale, position and colour alpha, so every
 * child actor moves and fades together.
 */
public class PopupWidget extends WidgetGroup {
	
	/**
	 * Read by animateEnd; CUSTOM plays the action stored through setEndAnimation.
	 */
	public enum EndAnimationType {
		SCALE,
		TO_LEFT,
		TO_RIGHT,
		FADE,
		JUMP,
		CUSTOM
	}
	
	/**
	 * Read by animateStart; CUSTOM plays the action stored through setStartAnimation.
	 */
	public enum StartAnimationType {
		SCALE,
		FROM_LEFT,
		FROM_RIGHT,
		FADE,
		FALL,
		CUSTOM
	}
	
	/**
	 * Read by calculateButtonOverlay; ABSOLUTE keeps the button's current x and y and ignores the
	 * horizontal rule.
	 */
	public enum ButtonVerticalOverlay {
		BORDER_MIDDLE,
		BORDER_TOP,
		BORDER_BOTTOM,
		BORDER_UP_MIDDLE,
		BORDER_DOWN_MIDDLE,
		ABSOLUTE
	};
	
	/**
	 * Both choices centre the button on a dialog side edge, so half the button hangs outside the
	 * dialog.
	 */
	public enum ButtonHorizontalOverlay {
		LEFT,
		RIGHT
	};
	
	private Dialog dialog;
	private Button cancelButton, acceptButton;
	private Label messageLabel;

	private StartAnimationType startAnimationType = StartAnimationType.SCALE;
	private EndAnimationType endAnimationType = EndAnimationType.SCALE;
	/**
	 * showAction and hideAction are rebuilt on every show and hide; startAnimation and
	 * endAnimation are only read for CUSTOM; resetAction is made once per constructor.
	 */
	private Action showAction, resetAction, hideAction, startAnimation, endAnimation;
	private ButtonVerticalOverlay cancelVOverlay = ButtonVerticalOverlay.ABSOLUTE,
							      acceptVOverlay = ButtonVerticalOverlay.ABSOLUTE;
	private ButtonHorizontalOverlay cancelHOverlay = ButtonHorizontalOverlay.LEFT,
							     	acceptHOverlay = ButtonHorizontalOverlay.RIGHT;
	private ShapeRenderer shapeRenderer;
	/**
	 * The five dialog values are cached by initialize in this group's local coordinates and go
	 * stale if the dialog later moves or resizes. A backGroundAlpha below 1 turns on the dim pass
	 * in draw.
	 */
	private float dialogTop, dialogBottom, dialogLeft, dialogRight, dialogMiddle,
				  backGroundAlpha = 1,
				  labelPaddingLeft = 0, labelPaddingRight = 0, labelPaddingTop = 0, labelPaddingBottom = 0;
	private String message, atlas;
	private boolean labelShadow = false;
	private Color labelShadowColor = Color.BLACK;
	private Color labelFontColor = Color.WHITE;
	/**
	 * Screen size centres the dialog, sizes a modal group, bounds the dim rectangle and sets the
	 * off-screen start and end points of the move animations.
	 */
	private int screenWidth, screenHeight;
	private Assets assets;
	private String labelFont;
	private boolean isModal;
	
	/**
	 * Buttons default to BORDER_MIDDLE here. The two colours stay null until their setters run,
	 * and those setters turn a null argument into black or white.
	 */
	public static class Builder {
		private ButtonHorizontalOverlay acceptButtonHOverlay = ButtonHorizontalOverlay.RIGHT;
		private ButtonVerticalOverlay acceptButtonVOverlay = ButtonVerticalOverlay.BORDER_MIDDLE;
		private ButtonHorizontalOverlay cancelButtonHOverlay = ButtonHorizontalOverlay.LEFT;
		private ButtonVerticalOverlay cancelButtonVOverlay = ButtonVerticalOverlay.BORDER_MIDDLE;
		private int screenWidth = 0;
		private int screenHeight = 0;
		private float backGroundAlpha = 1;
		private boolean isModal = true;
		private String atlas = null;
		private Assets assets;
		/**
		 * Region names looked up in the atlas named by atlas; a null up-frame means that button is
		 * never created.
		 */
		private String popupBackgroundFrame = "";
		private String acceptButtonUpFrame = null;
		private String acceptButtonDownFrame = null;
		private String cancelButtonUpFrame = null;
		private String cancelButtonDownFrame = null;
		private String messageText = "";
		private String labelFont;
		private float acceptButtonX = 0,
				      acceptButtonY = 0,
				      cancelButtonX = 0,
				      cancelButtonY = 0;
		private StartAnimationType startAnimationType = StartAnimationType.SCALE;
		private EndAnimationType endAnimationType = EndAnimationType.SCALE;
		private float labelPaddingLeft = 0,
					  labelPaddingRight = 0,
					  labelPaddingTop = 0,
					  labelPaddingBottom = 0;
		private boolean labelShadow = false;
		private Color labelShadowColor, labelFontColor;

		public Builder() {
		}
		
		public PopupWidget.Builder startAnimationType(StartAnimationType startAnimType) {
			this.startAnimationType = startAnimType;
			return this;
		}
		public PopupWidget.Builder endAnimationType(EndAnimationType endAnimType) {
			this.endAnimationType = endAnimType;
			return this;
		}
		public PopupWidget.Builder acceptButtonHOverlay(ButtonHorizontalOverlay acceptButtonHOverlay) {
			this.acceptButtonHOverlay = acceptButtonHOverlay;
			return this;
		}
		public PopupWidget.Builder acceptButtonVOverlay(ButtonVerticalOverlay acceptButtonVOverlay) {
			this.acceptButtonVOverlay = acceptButtonVOverlay;
			return this;
		}
		public PopupWidget.Builder cancelButtonHOverlay(ButtonHorizontalOverlay cancelButtonHOverlay) {
			this.cancelButtonHOverlay = cancelButtonHOverlay;
			return this;
		}
		public PopupWidget.Builder cancelButtonVOverlay(ButtonVerticalOverlay cancelButtonVOverlay) {
			this.cancelButtonVOverlay = cancelButtonVOverlay;
			return this;
		}
		/**
		 * The constructor reads assets, the atlas and the label font straight away, so assets and
		 * atlas must be set before build.
		 */
		public PopupWidget build() {
		    return new PopupWidget(this);
		}
		public PopupWidget.Builder screenWidth(int screenWidth) {
			this.screenWidth  = screenWidth;
			return this;
		}
		public PopupWidget.Builder screenHeight(int screenHeight) {
			this.screenHeight  = screenHeight;
			return this;
		}
		public PopupWidget.Builder backGroundAlpha(float backGroundAlpha) {
			this.backGroundAlpha  = backGroundAlpha;
			return this;
		}
		public PopupWidget.Builder modal(boolean isModal) {
			this.isModal  = isModal;
			return this;
		}
		public PopupWidget.Builder atlas(String atlas) {
			this.atlas  = atlas;
			return this;
		}
		public PopupWidget.Builder assets(Assets assets) {
			this.assets  = assets;
			return this;
		}
		public PopupWidget.Builder popupBackgroundFrame(String popupBackgroundFrame) {
			this.popupBackgroundFrame  = popupBackgroundFrame;
			return this;
		}
		public PopupWidget.Builder acceptButtonUpFrame(String acceptButtonUpFrame) {
			this.acceptButtonUpFrame  = acceptButtonUpFrame;
			return this;
		}
		public PopupWidget.Builder acceptButtonDownFrame(String acceptButtonDownFrame) {
			this.acceptButtonDownFrame  = acceptButtonDownFrame;
			return this;
		}
		public PopupWidget.Builder cancelButtonUpFrame(String cancelButtonUpFrame) {
			this.cancelButtonUpFrame  = cancelButtonUpFrame;
			return this;
		}
		public PopupWidget.Builder cancelButtonDownFrame(String cancelButtonDownFrame) {
			this.cancelButtonDownFrame  = cancelButtonDownFrame;
			return this;
		}
		public PopupWidget.Builder messageText(String messageText) {
			this.messageText  = messageText;
			return this;
		}
		public PopupWidget.Builder acceptButtonX(float xCoord) {
			this.acceptButtonX  = xCoord;
			return this;
		}
		public PopupWidget.Builder acceptButtonY(float yCoord) {
			this.acceptButtonY  = yCoord;
			return this;
		}
		public PopupWidget.Builder cancelButtonX(float xCoord) {
			this.cancelButtonX  = xCoord;
			return this;
		}
		public PopupWidget.Builder cancelButtonY(float yCoord) {
			this.cancelButtonY  = yCoord;
			return this;
		}
		public PopupWidget.Builder labelPadLeft(float left) {
			this.labelPaddingLeft  = left;
			return this;
		}
		public PopupWidget.Builder labelPadRight(float right) {
			this.labelPaddingRight  = right;
			return this;
		}
		public PopupWidget.Builder labelPadTop(float top) {
			this.labelPaddingTop  = top;
			return this;
		}
		public PopupWidget.Builder labelPadBottom(float bottom) {
			this.labelPaddingBottom  = bottom;
			return this;
		}
		public PopupWidget.Builder labelShadow(boolean shadow) {
			this.labelShadow  = shadow;
			return this;
		}
		public PopupWidget.Builder labelShadowColor(Color color) {
			this.labelShadowColor  = color == null ? Color.BLACK : color;
			return this;
		}
		public PopupWidget.Builder labelFontColor(Color color) {
			this.labelFontColor  = color == null ? Color.WHITE : color;
			return this;
		}
		public PopupWidget.Builder labelFont(String font) {
			this.labelFont  = font;
			return this;
		}
	}

	/**
	 * Creates no children and leaves dialog null; setDialog must supply one before initialize or
	 * setModal, which both read it.
	 */
	public PopupWidget() {
	}

	/**
	 * Each texture is wrapped whole. The label is the dialog width minus the accept button width
	 * and is shifted right by half that width: a 400-wide dialog with a 60-wide button gives a
	 * 340-wide label at dialog x + 30. No modal sizing or origin is set, and backGroundAlpha stays
	 * 1, so nothing is dimmed.
	 */
	public PopupWidget(String message, int screenWidth, int screenHeight, Skin skin, Texture backGround, Texture accepButtonUp, Texture acceptButtonDown, Texture cancelButtonUp, Texture cancelButtonDown, ButtonHorizontalOverlay acceptButtonHOverlay, ButtonVerticalOverlay acceptButtonVOverlay, ButtonHorizontalOverlay cancelButtonHOverlay, ButtonVerticalOverlay cancelButtonVOverlay) {
		this.screenWidth = screenWidth;
		this.screenHeight = screenHeight;
		dialog = new Dialog("", skin);
		dialog.setBackground(new TextureRegionDrawable(new TextureRegion(backGround)));
		dialog.setSize(dialog.getBackground().getMinWidth(), dialog.getBackground().getMinHeight());
		// screenWidth / 2 is integer division before the float subtraction; an 800x480 screen and
		// a 400x200 dialog give (200, 140).
		dialog.setPosition(screenWidth / 2 - dialog.getWidth() / 2, screenHeight / 2 - dialog.getHeight() / 2);
		// A disabled dialog is skipped by scene2d hit testing, so touches over it reach the
		// buttons or whatever lies under it.
		dialog.setTouchable(Touchable.disabled);
		
		acceptButton = new Button(new TextureRegionDrawable(new TextureRegion(accepButtonUp)), new TextureRegionDrawable(new TextureRegion(acceptButtonDown)));
		acceptButton.setSize(acceptButton.getStyle().up.getMinWidth(), acceptButton.getStyle().up.getMinHeight());
		cancelButton = new Button(new TextureRegionDrawable(new TextureRegion(cancelButtonUp)), new TextureRegionDrawable(new TextureRegion(cancelButtonDown)));
		cancelButton.setSize(cancelButton.getStyle().up.getMinWidth(), cancelButton.getStyle().up.getMinHeight());
		
		this.message = message;
		messageLabel = new Label(message, skin);
		messageLabel.setSize(dialog.getWidth() - acceptButton.getWidth(), dialog.getHeight());
		messageLabel.setWrap(true);
		messageLabel.setAlignment(Align.center);
		messageLabel.setPosition(dialog.getX() + acceptButton.getWidth() / 2, dialog.getY());
		// Add order is draw order: the dialog first, then both buttons, then the label on top.
		addActor(dialog);
		addActor(acceptButton);
		addActor(cancelButton);
		addActor(messageLabel);
		
		acceptVOverlay = acceptButtonVOverlay;
		acceptHOverlay = acceptButtonHOverlay;
		cancelVOverlay = cancelButtonVOverlay;
		cancelHOverlay = cancelButtonHOverlay;
		
		resetAction = createResetAction();
		
		initialize();
	}
	
	/**
	 * The dialog must exist before setModal, createMessageLabel and initialize, because all three
	 * read its size or position.
	 */
	private PopupWidget(PopupWidget.Builder builder) {
		this.acceptHOverlay = builder.acceptButtonHOverlay;
		this.acceptVOverlay = builder.acceptButtonVOverlay;
		this.cancelHOverlay = builder.cancelButtonHOverlay;
		this.cancelVOverlay = builder.cancelButtonVOverlay;
		this.screenWidth = builder.screenWidth;
		this.screenHeight = builder.screenHeight;
		this.backGroundAlpha = builder.backGroundAlpha;
		this.atlas = builder.atlas;
		this.assets = builder.assets;
		this.message = builder.messageText;
		this.startAnimationType = builder.startAnimationType;
		this.endAnimationType = builder.endAnimationType;
		this.labelPaddingBottom = builder.labelPaddingBottom;
		this.labelPaddingLeft = builder.labelPaddingLeft;
		this.labelPaddingRight = builder.labelPaddingRight;
		this.labelPaddingTop = builder.labelPaddingTop;
		this.labelShadow = builder.labelShadow;
		this.labelShadowColor = builder.labelShadowColor;
		this.labelFontColor = builder.labelFontColor;
		this.labelFont = builder.labelFont;
		this.isModal = builder.isModal;
		
		// The label font also serves as the window title font, with a black title colour; the
		// background is the named atlas region.
		Window.WindowStyle dialogStyle = new WindowStyle(this.assets.getFont(labelFont), Color.BLACK, new TextureRegionDrawable(assets.getTextureAtlas(atlas).findRegion(builder.popupBackgroundFrame)));
		createDialog(dialogStyle);

		// Sizes the group to the whole screen when modal.
		this.setModal(builder.isModal);
		
		// messageText defaults to an empty string, so a label is made unless messageText(null) was
		// passed.
		if (this.message != null) {
			Label.LabelStyle labelStyle = new Label.LabelStyle(this.assets.getFont(this.labelFont), this.labelFontColor);
			createMessageLabel(this.message, labelStyle);
		}
		
		if (builder.acceptButtonUpFrame != null) {
			createAcceptButton(new TextureRegionDrawable(assets.getTextureAtlas(atlas).findRegion(builder.acceptButtonUpFrame)), new TextureRegionDrawable(assets.getTextureAtlas(atlas).findRegion(builder.acceptButtonDownFrame)));
			// initialize overwrites this position unless the vertical overlay is ABSOLUTE.
			acceptButton.setPosition(builder.acceptButtonX, builder.acceptButtonY);
		}
		
		if (builder.cancelButtonUpFrame != null) {
			createCancelButton(new TextureRegionDrawable(assets.getTextureAtlas(atlas).findRegion(builder.cancelButtonUpFrame)), new TextureRegionDrawable(assets.getTextureAtlas(atlas).findRegion(builder.cancelButtonDownFrame)));
			cancelButton.setPosition(builder.cancelButtonX, builder.cancelButtonY);
		}
		
		initialize();
		
		// Runs after the hide animation to restore the widget's default state
		resetAction = createResetAction();
		// Scaling pivots on the group origin, so the SCALE animations grow and shrink around the
		// dialog's centre.
		setOrigin(dialogLeft + dialog.getWidth() / 2, dialogBottom + dialog.getHeight() / 2);
	}
	
	/**
	 * Returns true on its first act call and so finishes in one frame. Restoring scale 1, position
	 * (0, 0) and alpha 1 means the next show starts from a neutral state.
	 */
	private Action createResetAction() {
		return new Action() {
			@Override
			public boolean act(float delta) {
				PopupWidget.this.setVisible(false);
				PopupWidget.this.setScale(1);
				PopupWidget.this.setPosition(0, 0);
				PopupWidget.this.getColor().a = 1;
				return true;
			}
		};
	}
	
	/**
	 * Padding shrinks the label and offsets it: a 400x200 dialog at (200, 140) with left 20, right
	 * 20, top 10 and bottom 30 gives a 360x160 label at (220, 170). A ShadowLabel replaces the
	 * plain Label when labelShadow is set.
	 */
	private void createMessageLabel(String message, Label.LabelStyle labelStyle) {
		this.message = message;
		messageLabel = null;
		if (this.labelShadow) {
			messageLabel = new ShadowLabel(message,  labelStyle, this.labelShadowColor);
		} else {
			messageLabel = new Label(message,  labelStyle);
		}
		messageLabel.setSize(dialog.getWidth() - (labelPaddingLeft + labelPaddingRight), dialog.getHeight() - (labelPaddingBottom + labelPaddingTop));
		messageLabel.setWrap(true);
		messageLabel.setAlignment(Align.center);
		messageLabel.setPosition(dialog.getX() + labelPaddingLeft, dialog.getY() + labelPaddingBottom);
		addActor(messageLabel);
	}
	
	/**
	 * The dialog takes its background's minimum size and is centred on the screen, like the
	 * texture constructor's dialog.
	 */
	private void createDialog(WindowStyle dialogStyle) {
		this.dialog = new Dialog("", dialogStyle);
		dialog.setSize(dialog.getBackground().getMinWidth(), dialog.getBackground().getMinHeight());
		dialog.setPosition(screenWidth / 2 - dialog.getWidth() / 2, screenHeight / 2 - dialog.getHeight() / 2);
		dialog.setTouchable(Touchable.disabled);
		addActor(dialog);
	}
	
	private void createAcceptButton(Drawable upFrame, Drawable downFrame) {
		acceptButton = new Button(upFrame, downFrame);
		acceptButton.setSize(acceptButton.getStyle().up.getMinWidth(), acceptButton.getStyle().up.getMinHeight());
		addActor(acceptButton);
	}
	
	private void createCancelButton(Drawable upFrame, Drawable downFrame) {
		cancelButton = new Button(upFrame, downFrame);
		cancelButton.setSize(cancelButton.getStyle().up.getMinWidth(), cancelButton.getStyle().up.getMinHeight());
		addActor(cancelButton);
	}
	
	/**
	 * Must run again after the dialog moves or an overlay setter changes a value, since those
	 * setters only store the value. Example: a dialog at (200, 140) sized 400x200 gives top 340,
	 * bottom 140, left 200, right 600 and middle 240; a 60-wide RIGHT button gets x = 570.
	 */
	public void initialize() {
		dialogTop = dialog.getY() + dialog.getHeight();
		dialogBottom = dialog.getY();
		dialogLeft = dialog.getX();
		dialogRight = dialog.getX() + dialog.getWidth();
		dialogMiddle = dialogBottom + (dialogTop - dialogBottom) / 2;
		
		float x = 0;
		
		if (acceptButton != null) {
			if (acceptHOverlay == ButtonHorizontalOverlay.LEFT) {
				x = dialogLeft - acceptButton.getWidth() / 2;
			} else if (acceptHOverlay == ButtonHorizontalOverlay.RIGHT) {
				x = dialogRight - acceptButton.getWidth() / 2;
			}
			calculateButtonOverlay(acceptButton, acceptVOverlay, x);
		}
		
		if (cancelButton != null) {
			if (cancelHOverlay == ButtonHorizontalOverlay.LEFT) {
				x = dialogLeft - cancelButton.getWidth() / 2;
			} else if (cancelHOverlay == ButtonHorizontalOverlay.RIGHT) {
				x = dialogRight - cancelButton.getWidth() / 2;
			}
			calculateButtonOverlay(cancelButton, cancelVOverlay, x);
		}
	}
	
	/**
	 * With top 340, middle 240, bottom 140 and a 50-high button: BORDER_MIDDLE puts y at 215,
	 * BORDER_UP_MIDDLE at 265, BORDER_DOWN_MIDDLE at 165, BORDER_TOP at 290 with the button's top
	 * edge on the dialog top, and BORDER_BOTTOM at 140 with its bottom edge on the dialog bottom.
	 */
	private void calculateButtonOverlay(Button button, ButtonVerticalOverlay overlay, float xCoord) {
		float x = xCoord,
			  y;
		float buttonHalfHeight = button.getHeight() / 2;
		
		switch(overlay) {
			case ABSOLUTE:
				y = button.getY();
				x = button.getX();
				break;
			case BORDER_BOTTOM:
				y = dialogBottom;
				break;
			case BORDER_DOWN_MIDDLE:
				y = dialogMiddle - (dialogTop - dialogMiddle) / 2 - buttonHalfHeight;
				break;
			case BORDER_MIDDLE:
				y = dialogMiddle - buttonHalfHeight;
				break;
			case BORDER_TOP:
				y = dialogTop - button.getHeight();
				break;
			case BORDER_UP_MIDDLE:
				y = dialogMiddle + (dialogTop - dialogMiddle) / 2 - buttonHalfHeight;
				break;
			default:
				y = button.getY();
				x = button.getX();
				break;
		}
		
		button.setX(x);
		button.setY(y);
	}

	public Dialog getDialog() {
		return dialog;
	}

	public void setDialog(Dialog dialog) {
		this.dialog = dialog;
	}

	public Button getCancelButton() {
		return cancelButton;
	}

	public void setCancelButton(Button cancelButton) {
		this.cancelButton = cancelButton;
	}

	public Button getAcceptButton() {
		return acceptButton;
	}

	public void setAcceptButton(Button acceptButton) {
		this.acceptButton = acceptButton;
	}
	
	/**
	 * A full-screen size lets scene2d's hit test return this group for any point not over a child,
	 * so touches stop here. The isModal field is not changed, and isModal() keeps reporting the
	 * construction value.
	 */
	public void setModal(boolean isModal) {
		dialog.setModal(isModal);
		if (isModal) {
			this.setSize(this.screenWidth, this.screenHeight);
		}
	}

	public ButtonVerticalOverlay getCancelVOverlay() {
		return cancelVOverlay;
	}

	public void setCancelVOverlay(ButtonVerticalOverlay cancelVOverlay) {
		this.cancelVOverlay = cancelVOverlay;
	}

	public ButtonVerticalOverlay getAcceptVOverlay() {
		return acceptVOverlay;
	}

	public void setAcceptVOverlay(ButtonVerticalOverlay acceptVOverlay) {
		this.acceptVOverlay = acceptVOverlay;
	}

	public ButtonHorizontalOverlay getCancelHOverlay() {
		return cancelHOverlay;
	}

	public void setCancelHOverlay(ButtonHorizontalOverlay cancelHOverlay) {
		this.cancelHOverlay = cancelHOverlay;
	}

	public ButtonHorizontalOverlay getAcceptHOverlay() {
		return acceptHOverlay;
	}

	public void setAcceptHOverlay(ButtonHorizontalOverlay acceptHOverlay) {
		this.acceptHOverlay = acceptHOverlay;
	}

	public String getMessage() {
		return message;
	}

	/**
	 * Only the text changes; the label keeps its size and position, and must already exist.
	 */
	public void setMessage(String message) {
		this.message = message;
		messageLabel.setText(message);
	}
	
	/**
	 * Runs on adding to and removing from a stage; removal keeps the renderer, and only close
	 * disposes it.
	 */
	@Override
	protected void setStage(Stage stage) {
		super.setStage(stage);
		if (stage != null && shapeRenderer == null) {
			// A renderer is made when the widget joins a stage without one. The dim pass in draw and
			// the dispose in close both use it.
			shapeRenderer = new ShapeRenderer();
		}
	}
	
	@Override
	public void draw(Batch batch, float parentAlpha) {
		// The dim pass is skipped while any action runs, so it never shows during show and hide
		// animations. The batch must end before the ShapeRenderer draws and begin again
		// afterwards. The children are then redrawn directly, outside the group transform, which
		// lines up with the first pass only while the group sits at (0, 0) with scale 1, as after
		// a finished start animation or a reset.
		super.draw(batch, parentAlpha);
		// Dim the screen behind the popup, then redraw the popup contents on top
		if (backGroundAlpha < 1 && getActions().size == 0) {
			batch.end();
			Gdx.gl.glEnable(GL20.GL_BLEND);
			Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
			shapeRenderer.setProjectionMatrix(batch.getProjectionMatrix());
			shapeRenderer.begin(ShapeType.Filled);
			shapeRenderer.setColor(0, 0, 0, backGroundAlpha);
			// The rectangle spans (0, 0) to the screen size in the batch's projection, so it
			// covers the view only when the stage units match screen pixels.
			shapeRenderer.rect(0, 0, screenWidth, screenHeight);
			shapeRenderer.end();
			Gdx.gl.glDisable(GL20.GL_BLEND);
			batch.begin();
			dialog.draw(batch, parentAlpha);
			if (acceptButton != null) {
				acceptButton.draw(batch, parentAlpha);
			}
			if (cancelButton != null) {
				cancelButton.draw(batch, parentAlpha);
			}
			
			messageLabel.draw(batch, parentAlpha);
		}
	}
	
	/**
	 * Sets the start state and then adds the action. For FALL on a 480-high screen the group
	 * starts at y 960 and bounces to 0 over 0.7 s; FROM_RIGHT starts at twice the screen width.
	 * Earlier actions still running are not removed.
	 */
	private void animateStart() {
		switch(this.startAnimationType) {
			case SCALE:
				this.setScale(0);
				showAction = Actions.scaleTo(1, 1, 0.25f, Interpolation.elasticOut);
				break;
			case FADE:
				this.setColor(Color.CLEAR);
				showAction = Actions.fadeIn(0.5f);
				break;
			case FALL:
				this.setPosition(0, screenHeight * 2);
				showAction = Actions.moveTo(0,  0,  0.7f,  Interpolation.bounceOut);
				break;
			case FROM_LEFT:
				this.setPosition(-screenWidth, 0);
				showAction = Actions.moveTo(0,  0,  0.5f,  Interpolation.swingOut);
				break;
			case FROM_RIGHT:
				this.setPosition(screenWidth * 2, 0);
				showAction = Actions.moveTo(0,  0,  0.5f,  Interpolation.swingOut);
				break;
			case CUSTOM:
				showAction = startAnimation;
				break;
		}
		
		this.addAction(showAction);
	}
	
	/**
	 * Wrapping the hide in a sequence with resetAction makes the widget invisible and neutral only
	 * after the hide ends. SCALE takes 0.1 s, FADE 0.2 s and the moves 0.5 s; JUMP moves up to
	 * twice the screen height.
	 */
	private void animateEnd() {
		switch(this.endAnimationType) {
			case SCALE:
				hideAction = Actions.scaleTo(0,  0,  0.1f);
				break;
			case FADE:
				hideAction = Actions.fadeOut(0.2f);
				break;
			case TO_LEFT:
				hideAction = Actions.moveTo(-screenWidth, 0, 0.5f, Interpolation.swingIn);
				break;
			case TO_RIGHT:
				hideAction = Actions.moveTo(screenWidth * 2, 0, 0.5f, Interpolation.swingIn);
				break;
			case JUMP:
				hideAction = Actions.moveTo(0, screenHeight * 2, 0.5f, Interpolation.swingIn);
				break;
			case CUSTOM:
				hideAction = endAnimation;
				break;
		}
		
		
		this.addAction(Actions.sequence(hideAction, resetAction));
	}
	
	/**
	 * Actor.clear also drops each child's actions and listeners. The group itself stays on its
	 * stage, hidden. With shapeRenderer set to null, a new renderer is made only when setStage
	 * runs again with a stage.
	 */
	public void close() {
		this.setVisible(false);
		dialog.remove();
		if (acceptButton != null) {
			acceptButton.remove();
			acceptButton.clear();
		}
		if (cancelButton != null) {
			cancelButton.remove();
			cancelButton.clear();
		}
		messageLabel.remove();
		dialog.clear();
		messageLabel.clear();
		shapeRenderer.dispose();
		shapeRenderer = null;
	}
	
	/**
	 * Only hides the group: no animation runs and no reset happens, so scale, position and alpha
	 * stay as they are.
	 */
	public void hide() {
		this.setVisible(false);
	}
	
	public void hideWithAnimation() {
		animateEnd();
	}
	
	/**
	 * Made visible first so the start animation is seen from its first frame.
	 */
	public void show() {
		this.setVisible(true);
		animateStart();
	}

	public float getBackGroundAlpha() {
		return backGroundAlpha;
	}

	/**
	 * Takes effect on the next draw; values of 1 or more turn the dim pass off.
	 */
	public void setBackGroundAlpha(float backGroundAlpha) {
		this.backGroundAlpha = backGroundAlpha;
	}

	public String getAtlas() {
		return atlas;
	}

	public void setAtlas(String atlas) {
		this.atlas = atlas;
	}

	public Assets getAssets() {
		return assets;
	}

	public void setAssets(Assets assets) {
		this.assets = assets;
	}

	public Action getStartAnimation() {
		return startAnimation;
	}

	/**
	 * Played only when startAnimationType is CUSTOM.
	 */
	public void setStartAnimation(Action startAnimation) {
		this.startAnimation = startAnimation;
	}

	public Action getEndAnimation() {
		return endAnimation;
	}

	/**
	 * Played only when endAnimationType is CUSTOM, before resetAction.
	 */
	public void setEndAnimation(Action endAnimation) {
		this.endAnimation = endAnimation;
	}

	public boolean isModal() {
		return isModal;
	}
}
