/*
 * Represents a Facebook friend who either already plays or can be invited, built through one of
 * two factories. The in-game factory copies id, name and first name from a FacebookUser and leaves
 * the profile picture URL null. The invitable factory marks the friend invitable, stores its
 * picture URL and uses the invite token as the id.
 */
package net.renroria.mobile.goal.core.model;

import net.renroria.mobile.android.common.model.FacebookUser;
import net.renroria.mobile.android.facebook.InvitableFacebookFriend;
import net.renroria.mobile.android.util.TextUtils;

/**
 * Model for InGame or Invitable Facebook FriendModels.
 * 
 */
public class FriendModel {
    private String id;
    private String name;
    private String firstName;
    private boolean invitable = false;
    private String profilePictureUrl;

    
    public FriendModel(final String id, final String name, final String firstName) {
        this.id = id;
        this.name = name;
        this.firstName = firstName;
    }

    public static FriendModel createInGameFacebookFriend(final FacebookUser facebookUser) {
        return new FriendModel(facebookUser.getUserId(), facebookUser.getName(), facebookUser.getFirstName());
    }
    
    public static FriendModel createInvitableFriend(final InvitableFacebookFriend invitableFacebookFriend) {
        // The first name is derived from the full name with TextUtils, since only a full name is
        // read from the invitable friend.
        FriendModel invitableFriend = new FriendModel(invitableFacebookFriend.getInviteToken(),
                                                            invitableFacebookFriend.getName(),
                                                            TextUtils.getFirstName(invitableFacebookFriend.getName()));
        invitableFriend.invitable = true;
        invitableFriend.profilePictureUrl = invitableFacebookFriend.getProfilePictureUrl();
        return invitableFriend;
    }

    public String getProfilePictureUrl() {
        return profilePictureUrl;
    }
    
    public String getName() {
        return name;
    }

    public String getId() {
        return id;
    }
    
    public boolean isInvitable() {
        return invitable;
    }
    
    public String getFirstName() {
        return firstName;
    }
}
