/*
 * Checks the sign-in lifecycle of AndroidGooglePlus under Robolectric. The test instance
 * subscribes itself to an Otto bus and records every GooglePlusLoginSuccessEvent, so the count of
 * recorded logins shows whether a step signed in again. onStart alone does not sign in, but an
 * explicit signIn does. After that, each onStop drops the session and each onStart restores it and
 * posts another login, until signOut ends this.
 */
package net.renroria.mobile.android.googleplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;
import com.squareup.otto.ThreadEnforcer;

import java.util.ArrayList;
import java.util.List;

import net.renroria.mobile.android.googleplus.events.GooglePlusLoginSuccessEvent;
import net.renroria.mobile.android.log.AndroidLogger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GameHelperTest {

    /**
     * Filled by onLogin during bus posts. Otto delivers a post on the posting thread, so the size
     * can be asserted right after each call.
     */
    private final List<GooglePlusLoginSuccessEvent> logins = new ArrayList<GooglePlusLoginSuccessEvent>();

    @Subscribe
    public void onLogin(GooglePlusLoginSuccessEvent event) {
        logins.add(event);
    }

    @Test
    public void signsInWhenAskedAndAgainOnStartUntilSignedOut() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Bus bus = new Bus(ThreadEnforcer.ANY);
        bus.register(this);
        AndroidGooglePlus googlePlus = new AndroidGooglePlus(bus, new AndroidLogger());
        googlePlus.initialize(activity);

        googlePlus.onStart();
        assertFalse(googlePlus.isSignedIn());

        googlePlus.signIn();
        assertTrue(googlePlus.isSignedIn());
        assertEquals(1, logins.size());
        // The login event carries the id of the player that the games client reports as current.
        assertEquals(googlePlus.getGamesClient().getCurrentPlayer().getPlayerId(), logins.get(0).getUserId());

        googlePlus.onStop();
        assertFalse(googlePlus.isSignedIn());
        googlePlus.onStart();
        assertTrue(googlePlus.isSignedIn());
        assertEquals(2, logins.size());

        googlePlus.signOut();
        assertFalse(googlePlus.isSignedIn());
        googlePlus.onStart();
        assertFalse(googlePlus.isSignedIn());
        // Still 2: the onStart after signOut neither signed in nor posted a login.
        assertEquals(2, logins.size());
    }
}
