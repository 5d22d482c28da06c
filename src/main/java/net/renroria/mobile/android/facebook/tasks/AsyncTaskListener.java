/*
 * Callback that receives downloaded profile-picture bytes along with the request's id, size and
 * target.
 */
package net.renroria.mobile.android.facebook.tasks;

public interface AsyncTaskListener {
	
	public abstract void onProfilePictureReceived(String userId, int width, int height, byte[] picture, String target);
}
