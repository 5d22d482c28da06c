/*
 * Keeps at most one popup on screen plus a first-in, first-out queue of popups waiting their turn,
 * and builds popups from layout files through the shared StageBuilder. Callers get a popup from
 * one of the get methods and pass it to show, which displays it or queues it. The hide methods
 * clear the active slot and at once show the next queued popup. Priority display pushes the
 * current popup back into the queue instead of waiting. The stored screen size and animation type
 * go to every popup builder, and an orientation change rebuilds the active popup and every queued
 * one.
 */
package net.renroria.mobile.core.ui.popup;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;

import net.renroria.libgdx.stagebuilder.core.builder.StageBuilder;

/**
 * Central controller for all popups. Gets and shows popups as needed.
 */
public class PopupManager {
	/**
	 * The popup on screen, or null when the slot is free; the show paths set it and the hide paths
	 * clear it.
	 */
	private Popup activePopup;
	private Popup nextPopup;
	/**
	 * Waiting popups in arrival order; showWithPriority casts this to LinkedList to insert at the
	 * front, so it must stay a LinkedList.
	 */
	private Queue<Popup> popupQueue = new LinkedList<Popup>();
	
	/**
	 * Handed to every popup built afterwards; popups that already exist keep their animation.
	 */
	private Popup.ActionType actionType = Popup.ActionType.MOVE_ACTION;
	/**
	 * Single-instance popups cached by layout file name by get when singleInstance is true.
	 */
	private Map<String, Popup> singleInstancePopups = new HashMap<String, Popup>();
	private StageBuilder stageBuilder;
    /**
     * Read from the resolution helper here and replaced in onOrientationChanged.
     */
    private float screenWidth;
    private float screenHeight;

    public PopupManager(StageBuilder stageBuilder) {
        this.stageBuilder = stageBuilder;
        this.screenWidth = stageBuilder.getResolutionHelper().getScreenWidth();
        this.screenHeight = stageBuilder.getResolutionHelper().getScreenHeight();
    }
    
    /**
     * Skips null and any popup already queued (contains uses equals), so a popup never waits
     * twice.
     */
    private void addPopupToQueue(Popup popup) {
        if (null != popup && !popupQueue.contains(popup)) {
            popupQueue.add(popup);
        }
    }

    /**
     * Checks the active popup first, then walks the queue from its head; the first name match
     * wins, and the result is null if none matches.
     */
    public Popup getPopupByName(String name) {
        Popup tmp = null;
        if (null != activePopup && activePopup.getName().equals(name)) {
            return activePopup;
        } else {
            for (Popup popup : popupQueue) {
                if (popup.getName().equals(name)) {
                    return popup;
                }
            }
        }
        return tmp;
    }

    /**
     * Does not check for an active popup, so each caller runs it only when activePopup is null.
     */
    private void showNextPopup() {
        if (!popupQueue.isEmpty()) {
            nextPopup = popupQueue.poll();
            showPopup(nextPopup);

        }
    }

    private void showPopup(Popup popup) {
        popup.show();
        activePopup = popup;
    }

    private void showSuddenly(Popup popup) {
        this.activePopup = popup;
        activePopup.showWithoutAnimation();
    }

    /**
     * A different active popup sends this one to the back of the queue; the same active popup is
     * shown again; with nothing active and nothing queued it shows now; with nothing active but a
     * non-empty queue it is appended and the head shows first. Example: no active popup, queue
     * [A], show(B) puts A on screen and leaves [B].
     */
    public void show(Popup popup) {
        if (null != activePopup) {
            if (!activePopup.equals(popup)) {
                addPopupToQueue(popup);
            } else {
                activePopup.show();
            }
        } else if (popupQueue.isEmpty()) {
            showPopup(popup);
        } else {
            addPopupToQueue(popup);
            showNextPopup();
        }
    }
    
    // priority stuff
    
    public void showWithPriority(Popup popup) {
        showWithPriority(popup, false);
    }
    
    public void showWithPrioritySuddenly(Popup popup) {
        showWithPriority(popup, true);
    }

    /**
     * The displaced popup is dropped if single-instance, goes to the front if it had priority,
     * otherwise to the back. Example: active P with priority, queue [X]; showWithPriority(Q) gives
     * active Q and queue [P, X]. Flagging Q as priority means a later priority call returns it to
     * the front.
     */
    public void showWithPriority(Popup popup, boolean isSuddenly) {
        // If there is an active popup, hide it and show this one.
        if (null != activePopup) {
            Popup p = hideSuddenly(activePopup);
            if (null != p && !p.isSingleInstance()) {
                if (p.isPriority()) {
                    // if we stole the show from another priority popup,
                    // then put it in the front of the queue.
                    ((LinkedList<Popup>) popupQueue).addFirst(p);
                } else {
                    // otherwise, just add it to the queue.
                    popupQueue.add(p);
                }
            }
        }
        
        popup.setPriority(true);
        if (isSuddenly) {
            showSuddenly(popup);
        } else {
            showPopup(popup);
        }
    }
   
    /**
     * Returns the popup only when it was active, otherwise null; it leaves the slot empty without
     * polling the queue, which continueQueue does later.
     */
    @Deprecated
    public Popup hideSuddenly(Popup popup) {
        // If this is the active popup, hide it immediately.
        if (null != activePopup && activePopup.equals(popup)) {
            activePopup.hide();
            activePopup = null;
            return popup;
        }
        return null;
    }
    
    public void continueQueue() {
        // Show the next queued popup only when no popup is active.
        if (activePopup == null) {
            showNextPopup();
        }
    }

    /**
     * Hides a popup. Popup could be active, queued or could be a popup can be in neither place.
     * Hide means try hide specified popup and return
     * @param popup popup to close.
     */
    public boolean hide(Popup popup) {
        return hide(popup, null);
    }

    /** Removes all popups regardless of state. **/
    public void hideAll() {
        // The active popup animates out, while queued popups are discarded without ever showing.
        if (null != activePopup) {
        	activePopup.hideWithAnimation();
            activePopup = null;
        }
        popupQueue.clear();
    }


    /** Removes all popups without animation regardless of state. **/
    public void hideAllSuddenly() {
        if (null != activePopup) {
        	activePopup.hide();
            activePopup = null;
        }
        popupQueue.clear();
    }

    /**
     * True for an active or queued popup, false for null or one in neither place. The next queued
     * popup shows at once, without waiting for the exit animation or the runnable.
     */
    public boolean hide(Popup popup, Runnable animationFinishedRunnable) {
    	boolean result = false;
    	if (null != popup) {
    		if (popup.equals(activePopup)) {
    			popup.hideWithAnimation(animationFinishedRunnable);
    			activePopup = null;
    			showNextPopup();
    			result = true;
    			
    		} else if (popupQueue.remove(popup)) {
    			// Popup was in the queue. Trust the remove result...
    			result = true;
    		}
    	}
        return result;
    }
    
	/**
	 * Same as hide, except the active popup vanishes without animation.
	 */
	public boolean hideSuddenlyAndShowNext(Popup popup) {
		boolean result = false;
    	if (null != popup) {
    		if (popup.equals(activePopup)) {
    			popup.hide();
    			activePopup = null;
    			showNextPopup();
    			result = true;
    			
    		} else if (popupQueue.remove(popup)) {
    			// Popup was in the queue. Trust the remove result...
    			result = true;
    		}
    	}
        return result;
	}

    /**
     * With singleInstance true, a cached popup for the file is returned as is, whatever the other
     * arguments say. A failed build returns null and caches nothing. The flag set here is what
     * lets showWithPriority skip requeueing.
     */
    public Popup get(Stage stage, String popupFileName, boolean isModal, boolean isAutoClose, boolean singleInstance, int timerSec) {
    	Popup popup = null;
        if (singleInstance) {
            popup = singleInstancePopups.get(popupFileName);
        }
        if (null == popup) {
            popup = get(stage, popupFileName, isModal, isAutoClose, timerSec);
            if (null == popup) {
                return null;
            }
            if (singleInstance) {
                singleInstancePopups.put(popupFileName, popup);
            }
        }
        popup.setSingleInstance(singleInstance);
        return popup;
    }
    
    /**
     * Any exception from building the group or the popup is printed and null is returned.
     */
    public Popup get(Stage stage, String popupFileName, boolean isModal, boolean isAutoClose, int timerSec) {
    	Popup popup = null;
    	Group group = null;
    	
        try {
        	group = stageBuilder.buildGroup(popupFileName);
        	
        	popup = new Popup.Builder()
        	.visual(group)
        	.filename(popupFileName)
        	.animation(actionType)
        	.modal(isModal)
        	.autoClose(isAutoClose, timerSec)
        	.screenWidth(screenWidth)
        	.screenHeight(screenHeight)
        	.manager(this)
        	.stage(stage)
        	.build();
        	
        } catch (Exception e) {
        	e.printStackTrace();
        }
        
        return popup;
    }
    
    public Popup get(Stage stage, String popupFileName, boolean isModal, boolean isAutoClose, int timerSec, PopupBuilder popupBuilder) {
    	Popup popup = null;
    	Group group = null;
    	
        try {
        	group = stageBuilder.buildGroup(popupFileName);
        	
        	popup = new Popup.Builder()
        	.visual(group)
        	.filename(popupFileName)
        	.animation(actionType)
        	.modal(isModal)
        	.autoClose(isAutoClose, timerSec)
        	.screenWidth(screenWidth)
        	.screenHeight(screenHeight)
        	.manager(this)
        	.stage(stage)
        	.popupBuilder(popupBuilder)
        	.build();
        	
        } catch (Exception e) {
        	e.printStackTrace();
        }
        
        return popup;
    }
    
    /**
     * No file name is recorded and exceptions are not caught, unlike the file-based overloads.
     */
    public Popup get(Stage stage, WidgetGroup visual, boolean isModal, boolean isAutoClose, int timerSec) {
    	Popup newPopup = new Popup.Builder()
    	.visual(visual)
    	.animation(actionType)
    	.modal(isModal)
    	.autoClose(isAutoClose, timerSec)
    	.screenWidth(screenWidth)
    	.screenHeight(screenHeight)
    	.manager(this)
    	.stage(stage)
    	.build();
    	
    	return newPopup;
    }
    
    /**
     * Each queued popup is rebuilt from its own builder with a fresh visual, the new size and the
     * given stage, and takes over the old listener. A failed rebuild is logged and that popup
     * drops out, while the rest keep their order.
     */
    public void onOrientationChanged(Stage stage, int screenWidth, int screenHeight) {
    	
    	// set new screen size then rebuild and replace all existing popups in the queue with new ones.
    	this.screenWidth = screenWidth;
    	this.screenHeight = screenHeight;
    	
    	if (!popupQueue.isEmpty()) {
    		Popup oldPopup;
    		Popup newPopup;
    		Group group;
    		
    		List<Popup> newPopups = new ArrayList<Popup>();
    		Iterator<Popup> popups = popupQueue.iterator();
    		
    		while(popups.hasNext()) {
        		oldPopup = popups.next();
        		
        		try {
                	group = stageBuilder.buildGroup(oldPopup.getFilename());
                	newPopup = oldPopup.getBuilder()
            		.screenWidth(screenWidth)
            		.screenHeight(screenHeight)
            		.visual(group)
            		.stage(stage)
            		.build();

                	newPopup.setListener(oldPopup.getListener());
                	oldPopup.removeListener();
                	
                	newPopups.add(newPopup);
                	
                } catch (Exception exc) {
                	Gdx.app.error("PopupManager", "Cannot create popup : " + oldPopup.getFilename() + " " + exc);
                }
        	}
    		
    		popupQueue.clear();
    		popupQueue.addAll(newPopups);
    	}
    	
    	// Rebuild the active popup for the new screen size and show it again without animation.
    	if (null != activePopup) {
            try {
        		Group group = stageBuilder.buildGroup(activePopup.getFilename());
        		
        		PopupListener popupListener = activePopup.getListener();
        		activePopup.removeListener();
        		
        		// If building throws, the error is logged and the old popup stays in the slot.
        		activePopup = activePopup.getBuilder()
        		.screenWidth(screenWidth)
        		.screenHeight(screenHeight)
        		.visual(group)
        		.stage(stage)
        		.build();
        		
        		activePopup.setListener(popupListener);
        		activePopup.showWithoutAnimation();
            } catch (Exception exc) {
            	Gdx.app.error("PopupManager", "Cannot create popup : " + activePopup.getFilename() + " " + exc);
            }
    	}
    }

    /**
     * Only screen size and animation type are compared, never popups or queue, and hashCode uses
     * the same three fields.
     */
    @Override
	public boolean equals(Object obj) { // just compare screen resolutions and animation types.
    	boolean result = true;
    	
    	if (obj != this) {
    		if (obj instanceof PopupManager) {
        		PopupManager manager = (PopupManager)obj;
        		
        		if (manager.screenHeight != screenHeight || manager.screenWidth != screenWidth 
        				|| !manager.actionType.equals(actionType)) {
        			result = false;
        		}
        	} else {
        		result = false;
        	}
    	}
    	
    	return result;
    }
    
    @Override
    public int hashCode() { // just hash screen resolutions and animation type
    	int prime = 31;
    	int result = 17;
    	
    	result = prime * result + Float.floatToIntBits(screenHeight);
    	result = prime * result + Float.floatToIntBits(screenWidth);
    	result = prime * result + actionType.hashCode();
    	
    	return result;
    }

    /**
     * Modal popups ignore back; a non-modal one is hidden with animation and the queue advances.
     */
    public void handleBackButton() {
        if (null != activePopup && !activePopup.isModal()) {
            hide(activePopup);
        }
    }

    public int getQueueSize() {
        return popupQueue.size();
    }

	public Popup.ActionType getActionType() {
		return actionType;
	}

	public void setActionType(Popup.ActionType actionType) {
		this.actionType = actionType;
	}

    public Popup getActivePopup() {
        return activePopup;
    }

    /**
     * Only the active popup gets frame time; queued popups are not updated while they wait.
     */
    public void update(float delta) {
        Popup popup = getActivePopup();
        if (popup != null) {
            popup.update(delta);
        }
    }
}
