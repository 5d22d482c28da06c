/*
 * Event that reports a published story and carries the post id it received.
 */
package net.renroria.mobile.android.facebook.events;

public class FacebookPublishStorySuccessEvent {
	private String postId;

	public FacebookPublishStorySuccessEvent(String postId) {
		this.postId = postId;
	}

	public String getPostId() {
		return postId;
	}
	
}
