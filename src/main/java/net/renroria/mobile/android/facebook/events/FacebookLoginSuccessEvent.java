/*
 * Event holding the result of a successful Facebook login: the logged-in user, that user's friends
 * as FacebookUser objects, and a separate list of friends who can be invited. The fields are
 * final, but both lists are stored as the references passed in, not as copies.
 */
package net.renroria.mobile.android.facebook.events;

import java.util.List;

import net.renroria.mobile.android.common.model.FacebookUser;
import net.renroria.mobile.android.facebook.InvitableFacebookFriend;

public class FacebookLoginSuccessEvent {
	
	private final FacebookUser me;
	private final List<FacebookUser> friends;
	private final List<InvitableFacebookFriend> invitableFacebookFriends;
	
	public FacebookLoginSuccessEvent(FacebookUser me, List<FacebookUser> friends, List<InvitableFacebookFriend> invitableFriends) {
		this.me = me;
		this.friends = friends;
		this.invitableFacebookFriends = invitableFriends;
	}
	public FacebookUser getMe() {
		return me;
	}
	public List<FacebookUser> getFriends() {
		return friends;
	}
	public List<InvitableFacebookFriend> getInvitableFacebookFriends() {
		return invitableFacebookFriends;
	}
}
