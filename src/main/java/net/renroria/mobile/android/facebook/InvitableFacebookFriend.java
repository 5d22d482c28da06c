package net.renroria.mobile.android.facebook;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A friend who doesn't have the application yet, from the me/invitable_friends response. The id
 * of such a friend is an invite token, which is only good for sending an app request.
 */
public class InvitableFacebookFriend {
    private final String inviteToken;
    private final String name;
    private final String profilePictureUrl;

    public InvitableFacebookFriend(String inviteToken, String name, String profilePictureUrl) {
        this.inviteToken = inviteToken;
        this.name = name;
        this.profilePictureUrl = profilePictureUrl;
    }

    /**
     * Reads the "data" array of the response, each entry shaped like
     * {"id":token,"name":name,"picture":{"data":{"url":url}}}; a missing picture gives a null url.
     * The limit follows the not-installed friends rule: -1 gives none, 0 gives all, a positive
     * value caps the count.
     */
    public static List<InvitableFacebookFriend> buildFriendList(JSONArray data, int limit) throws JSONException {
        List<InvitableFacebookFriend> friends = new ArrayList<InvitableFacebookFriend>();
        int count = limit == 0 || limit > data.length() ? data.length() : limit;
        for (int i = 0; i < count; i++) {
            JSONObject friend = data.getJSONObject(i);
            JSONObject picture = friend.optJSONObject("picture");
            JSONObject pictureData = picture == null ? null : picture.optJSONObject("data");
            friends.add(new InvitableFacebookFriend(friend.getString("id"), friend.getString("name"),
                    pictureData == null ? null : pictureData.optString("url", null)));
        }
        return friends;
    }

    public String getInviteToken() {
        return inviteToken;
    }

    public String getName() {
        return name;
    }

    public String getProfilePictureUrl() {
        return profilePictureUrl;
    }
}
