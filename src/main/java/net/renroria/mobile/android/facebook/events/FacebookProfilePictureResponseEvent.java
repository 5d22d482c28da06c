/*
 * Event that pairs a downloaded profile-picture Pixmap with its user id. The constructor does not
 * set target, so it stays null until setTarget is called.
 */
package net.renroria.mobile.android.facebook.events;

import com.badlogic.gdx.graphics.Pixmap;

public class FacebookProfilePictureResponseEvent {
	Pixmap picture;
	String userId;
	private String target;
	  
	public FacebookProfilePictureResponseEvent(String userId, Pixmap picture) {
		this.userId = userId;
		this.picture = picture;
	}
	
	public Pixmap getProfilePicture() {
		return picture;
	}
	
	public String getUserId() {
		return userId;
	}
		
	public String getTarget() {
		return target;
	}
	
	public void setTarget(String target) {
		this.target = target;
	}
}
