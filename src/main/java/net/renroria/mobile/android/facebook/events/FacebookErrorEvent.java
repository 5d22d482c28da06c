/*
 * Event object that carries a Facebook error to its listeners: the message text, whether the user
 * should be told, and an int id for a message about what the user should do. toString prints all
 * three fields.
 */
package net.renroria.mobile.android.facebook.events;

public class FacebookErrorEvent {
	String errorMessage;
	boolean shouldNotifyUser;
	int userActionMessageId;
	
	/**
	 * The messageId argument is stored as userActionMessageId, which is the value
	 * userActionMessageId() returns.
	 */
	public FacebookErrorEvent(String errorMessage, boolean shouldNotifyUser, int messageId) {
		this.errorMessage = errorMessage;
		this.shouldNotifyUser = shouldNotifyUser;
		this.userActionMessageId = messageId;
	}
	 
	public String getErrorMessage() {
		return errorMessage;
	}
	
	public boolean shouldNotifyUser() {
		return shouldNotifyUser;
	}
	
	public int userActionMessageId() {
		return userActionMessageId;
	}

	@Override
	public String toString() {
		return "FacebookErrorEvent [errorMessage=" + errorMessage + ", shouldNotifyUser=" + shouldNotifyUser + ", userActionMessageId=" + userActionMessageId + "]";
	}
	
	
}
