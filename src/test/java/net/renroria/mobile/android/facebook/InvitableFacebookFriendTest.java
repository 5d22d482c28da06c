package net.renroria.mobile.android.facebook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InvitableFacebookFriendTest {

    @Test
    public void buildsFriendsFromTheResponseUpToTheLimit() throws Exception {
        JSONArray data = new JSONArray("[{\"id\":\"token1\",\"name\":\"Ann Lee\",\"picture\":{\"data\":{\"url\":\"http://p/1.jpg\"}}},"
                + "{\"id\":\"token2\",\"name\":\"Bob\"},{\"id\":\"token3\",\"name\":\"Cem\"}]");

        List<InvitableFacebookFriend> friends = InvitableFacebookFriend.buildFriendList(data, 2);
        assertEquals(2, friends.size());
        assertEquals("token1", friends.get(0).getInviteToken());
        assertEquals("Ann Lee", friends.get(0).getName());
        assertEquals("http://p/1.jpg", friends.get(0).getProfilePictureUrl());
        assertNull(friends.get(1).getProfilePictureUrl());

        assertEquals(3, InvitableFacebookFriend.buildFriendList(data, 0).size());
        assertTrue(InvitableFacebookFriend.buildFriendList(data, -1).isEmpty());
    }
}
