/*
 * Runs the game's social features end to end against a SocialServer seeded from social-seed.json.
 * The features are friend leaderboards, Facebook requests, asking friends for lives, the inbox,
 * Google Play games sign-in, progress sync, the friend-passed popup, and push and challenge links
 * that open a given screen. Each test starts a GameDriver, taps actors by name, and uses until to
 * poll for state that the server or the UI reaches a few frames later. It then reads the server's
 * collections (appRequests, inbox, feed, facebookScores, users) to check what the game sent. The
 * private helpers turn the stage's actor tree into rows and label texts, and filter server records
 * by the recipient's Facebook id.
 */
package net.renroria.mobile.goalgame.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.amazon.device.iap.PurchasingService;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.renroria.mobile.goal.core.GoalGame;
import net.renroria.mobile.goal.core.ui.view.AskForFriendsScreen;
import net.renroria.mobile.goal.core.ui.view.GameResultScreen;
import net.renroria.mobile.goal.core.ui.view.GameScreen;
import net.renroria.mobile.goal.core.ui.view.InboxScreen;
import net.renroria.mobile.goal.core.ui.view.LeaderboardScreen;
import net.renroria.mobile.goal.core.ui.view.LeagueScreen;
import net.renroria.mobile.goal.core.ui.view.MenuScreen;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

import standin.social.SocialServer;

/**
 * The social jobs through GoalGameActivity, the Facebook, Parse and Google stand-ins seeded from social-seed.json:
 * the player "Local" (Facebook 100001, a cached Facebook token) with friends Ann and Bob, who play, and Carl, who
 * doesn't; scores on the first two goalkeepers (Ann passed the player on the second), a life request from Ann and a
 * life from Bob, and a challenge request from Ann.
 */
@RunWith(RobolectricTestRunner.class)
public class SocialJobsTest {

    @Before
    public void seed() {
        // The seed path is set before reset, so the fresh server is built from social-seed.json.
        // getResource resolves the file next to this class on the test classpath.
        System.setProperty(SocialServer.SEED_PROPERTY, getClass().getResource("social-seed.json").getPath());
        SocialServer.reset();
    }

    @After
    public void unseed() {
        // Restores normal time scale, the Amazon store state and the server, so no test's changes
        // leak into the next test in the same JVM.
        GoalGame.setTimeScale(1);
        PurchasingService.reset();
        // Cleared before reset, so the server left behind carries no seed.
        System.clearProperty(SocialServer.SEED_PROPERTY);
        SocialServer.reset();
    }

    /** G10: the Facebook login at the start brings the friends; score, story, challenge, invitation, achievement. */
    @Test
    public void facebookLoginBringsFriendsAndSendsScoreStoryChallengeAndAchievement() throws Exception {
        GameDriver driver = startOnMenu();
        openLeaderboardOfFirstGoalkeeper(driver);
        // Four rows: the player and three friends, including the one who doesn't play.
        driver.until(() -> rows(driver).size() == 4);
        // Ordered by score, highest first. The top friend has 20 and the player 12 on this
        // goalkeeper, as the leaderboard test reads; the friend who doesn't play is last.
        assertEquals("Ann", label(rows(driver).get(0), "playerName"));
        assertEquals("Local", label(rows(driver).get(1), "playerName"));
        assertEquals("Bob", label(rows(driver).get(2), "playerName"));
        assertEquals("Carl", label(rows(driver).get(3), "playerName"));
        // 17 matches the '17 pts.' the menu shows after sync, posted as the Facebook score of the
        // player's id 100001.
        driver.until(() -> Integer.valueOf(17).equals(SocialServer.get().facebookScores.get("100001")));

        // Row 1 is the player's own row. Its share button posts one story to the feed, described
        // by the player's 12.
        driver.tap(rows(driver).get(1).findActor("shareButton"));
        driver.until(() -> SocialServer.get().feed.size() == 1);
        assertTrue(SocialServer.get().feed.get(0).getString("description").startsWith("I scored 12 against "));

        // Row 2 is the friend 100003. The challenge request carries league and level as JSON in
        // its data string, both 1 for the first goalkeeper of the first league.
        driver.tap(rows(driver).get(2).findActor("challengeButton"));
        driver.until(() -> requestsTo("100003").size() == 1);
        JSONObject data = new JSONObject(requestsTo("100003").get(0).getString("data"));
        assertEquals(1, data.getInt("league"));
        assertEquals(1, data.getInt("level"));

        // Counted before the invitation, so the wait below can tell that the invitation added at
        // least one achievement.
        int achievements = SocialServer.get().facebookAchievements.get("100001").size();
        // Row 3 is the friend who doesn't play (100004), so that row has an invite button rather
        // than a challenge button.
        driver.tap(rows(driver).get(3).findActor("inviteButton"));
        driver.until(() -> requestsTo("100004").size() == 1);
        driver.until(() -> SocialServer.get().facebookAchievements.get("100001").size() > achievements);
    }

    /** G10: a challenge opened from its Facebook deep link starts that goalkeeper's match. */
    @Test
    public void challengeDeepLinkStartsThatGoalkeepersMatch() {
        // Marks the tutorial as played, so the start skips it and the deep link alone decides the
        // first screen.
        GameDriver.tutorialPlayed();
        GameDriver driver = GameDriver.start(new Intent(Intent.ACTION_VIEW,
                Uri.parse("goalgame://challenge?request_ids=900001")));
        show(driver, GameScreen.class);
        // The seeded request 900001 leads to the goalkeeper whose id is 2.
        assertEquals(2, driver.game.getGoalGameModel().getSelectedLeague().getSelectedGoalKeeper().getId());
        // Once the challenge is taken up, the request leaves the server's appRequests.
        driver.until(() -> !SocialServer.get().appRequests.containsKey("900001"));
    }

    /** G10: a challenge deep link whose request is unknown or gone leads on to the menu. */
    @Test
    public void challengeDeepLinkOfAnUnknownRequestGoesOnToTheMenu() {
        GameDriver.tutorialPlayed();
        // The seed has no request 999999, so the start falls back to the menu.
        GameDriver driver = GameDriver.start(new Intent(Intent.ACTION_VIEW,
                Uri.parse("goalgame://challenge?request_ids=999999")));
        show(driver, MenuScreen.class);
    }

    /** G11: ask for friends: search, select all, life requests to players, invitations to the others, the wait. */
    @Test
    public void askForFriendsSendsLifeRequestsAndInvitationsUntilTheWait() throws Exception {
        GameDriver driver = startOnMenu();
        driver.tap("inboxButton");
        show(driver, InboxScreen.class);
        driver.tap("askButton");
        show(driver, AskForFriendsScreen.class);
        // All three friends are listed before any search.
        driver.until(() -> names(driver, "friendListWidget").size() == 3);

        driver.tap("searchTextBox");
        // 'bo' matches 'Bob Jones' even though that name starts with an upper-case B, so the
        // filter ignores case; the other two names contain no 'bo'.
        driver.type("bo");
        assertEquals(List.of("Bob Jones"), names(driver, "friendListWidget"));
        // Select all only covers the rows the filter shows, so a single life request goes out, to
        // 100003.
        driver.tap("selectAllCheckBox");
        driver.tap("sendButton");
        driver.until(() -> inbox("100003").size() == 1);
        assertEquals("REQUEST", inbox("100003").get(0).getString("type"));
        // The asked friend leaves the list, and the filter no longer applies, so the other two
        // friends show.
        driver.until(() -> names(driver, "friendListWidget").equals(List.of("Ann Smith", "Carl White")));

        driver.tap("selectAllCheckBox");
        driver.tap("sendButton");
        // The second send splits by whether the friend plays. 100002 gets a life request in the
        // server's inbox, while 100004 only gets a Facebook app request, with nothing in the
        // inbox.
        driver.until(() -> inbox("100002").size() == 1);
        driver.until(() -> requestsTo("100004").size() == 1);
        assertTrue(inbox("100004").isEmpty());

        // Once every friend has been asked, the list empties and the wait label shows.
        driver.until(() -> driver.isShown("waitForAskLabel"));
        assertEquals("You can ask again in 5 hours 59 minutes.", ((Label) driver.find("waitForAskLabel")).getText().toString());
        assertTrue(names(driver, "friendListWidget").isEmpty());
    }

    /** G12: the inbox: send a life back, accept a life, buy more (from the Amazon store here), ask. */
    @Test
    public void inboxSendsALifeBackAcceptsALifeBuysAndAsks() throws Exception {
        // The Amazon manufacturer makes the game use the Amazon store, whose price reads 'USD
        // 0.99' below.
        ShadowBuild.setManufacturer("Amazon");
        GameDriver driver = startOnMenu();
        // Waits for hasPeakUser before opening the inbox, because the inbox rows come from the
        // server.
        driver.until(() -> driver.game.getSocialMessenger().hasPeakUser());
        driver.tap("inboxButton");
        show(driver, InboxScreen.class);
        // The seed holds one life request and one life sent, so there are two rows.
        driver.until(() -> rows(driver, "inboxListWidget").size() == 2);
        Group request = rows(driver, "inboxListWidget").get(0);
        assertEquals("Ann Smith asks you for a life.", label(request, "messageText"));
        assertEquals("Bob Jones sent you a life.", label(rows(driver, "inboxListWidget").get(1), "messageText"));
        int lives = driver.game.getLifeManager().getLifeCount();

        // Sending a life back answers the request. 100002 gets a LIFE row, and the request's row
        // leaves the list.
        driver.tap(request.findActor("sendButton"));
        driver.until(() -> inbox("100002").size() == 1);
        assertEquals("LIFE", inbox("100002").get(0).getString("type"));
        driver.until(() -> rows(driver, "inboxListWidget").size() == 1);
        // Accepting the life empties the player's server inbox (100001) and adds exactly one life.
        driver.tap(rows(driver, "inboxListWidget").get(0).findActor("acceptButton"));
        driver.until(() -> inbox("100001").isEmpty());
        assertEquals(lives + 1, driver.game.getLifeManager().getLifeCount());
        assertTrue(rows(driver, "inboxListWidget").isEmpty());

        // Store prices are read only after the purchase service has initialized.
        driver.until(driver.game::isPurchaseServiceInitialized);
        driver.tap("buyMoreButton");
        assertEquals("USD 0.99", ((TextButton) driver.settled("buy10")).getText().toString());
        // Back closes the buy popup; gone waits until its pack button has left the stage.
        driver.back();
        driver.gone("buy10");
        driver.tap("askButton");
        show(driver, AskForFriendsScreen.class);
    }

    /** G13: the leaderboard of a goalkeeper: the friends' table, ask a friend for a life, the inbox. */
    @Test
    public void leaderboardShowsFriendsAndAsksForALife() throws Exception {
        GameDriver driver = startOnMenu();
        driver.until(() -> driver.game.getSocialMessenger().hasPeakUser());
        openLeaderboardOfFirstGoalkeeper(driver);
        driver.until(() -> rows(driver).size() == 4);
        // The header label shows the player's best here, 12; the top friend has 20 and, as a
        // friend who plays, shows an ask button.
        assertEquals("12", ((Label) driver.find("highScoreLabel")).getText().toString());
        assertEquals("20", label(rows(driver).get(0), "highScoreLabel"));
        assertTrue(rows(driver).get(0).findActor("askButton").isVisible());

        // Asking sends a REQUEST row to 100002, after which the row's ask button is hidden.
        driver.tap(rows(driver).get(0).findActor("askButton"));
        driver.until(() -> inbox("100002").size() == 1);
        assertEquals("REQUEST", inbox("100002").get(0).getString("type"));
        assertFalse(rows(driver).get(0).findActor("askButton").isVisible());

        driver.tap("inboxButton");
        show(driver, InboxScreen.class);
    }

    /** G14: Google Play games sign-in, its screens, the score sent on a new global high score and the rank. */
    @Test
    public void googlePlayGamesSignInScreensScoreAndRank() {
        // With no cached Facebook token, the menu offers the Google Play games connect button and
        // the leaderboard shows a Facebook login panel.
        SocialServer.get().facebookTokenCached = false;
        GameDriver driver = startOnMenu();
        driver.tap("leaderBoardConnect");
        driver.find("leaderBoardGroup");
        // The position reads '-' before any rank is known.
        assertEquals("-", ((Label) driver.find("leaderBoardPosition")).getText().toString());
        driver.tap("achievementButton");
        // The game starts these screens by intent action, and Robolectric records them rather than
        // opening them.
        assertEquals("com.google.android.gms.games.SHOW_ACHIEVEMENTS",
                shadowOf(driver.device.activity()).getNextStartedActivity().getAction());
        driver.tap("leaderBoardGroup");
        Intent leaderboard = shadowOf(driver.device.activity()).getNextStartedActivity();
        assertEquals("com.google.android.gms.games.SHOW_LEADERBOARD", leaderboard.getAction());
        assertEquals("CgkI88OiqOYMEAIQUA", leaderboard.getStringExtra("leaderboardId"));

        openLeaderboardOfFirstGoalkeeper(driver);
        // The login panel can appear in either of two groups; the test taps the Facebook button of
        // whichever one is shown.
        driver.until(() -> driver.isShown("facebookLoginGroup1") || driver.isShown("facebookLoginGroup2"));
        Group panel = (Group) driver.find(driver.isShown("facebookLoginGroup1") ? "facebookLoginGroup1" : "facebookLoginGroup2");
        driver.tap(panel.findActor("facebookButton"));
        driver.until(() -> rows(driver).size() == 3);
        driver.tap("leagueButton");
        show(driver, LeagueScreen.class);
        driver.tap("homeButton");
        show(driver, MenuScreen.class);
        // Back on the menu, the test waits for the rank to read 1.
        driver.until(() -> "1".equals(((Label) driver.find("leaderBoardPosition")).getText().toString()));
    }

    /** G15: sync brings progress, lives and boosters; the friend who passed the player shows in a popup. */
    @Test
    public void syncBringsProgressLivesBoostersAndTheFriendPassedPopup() throws Exception {
        GameDriver driver = startOnMenu();
        // Sync brings the server's progress: 17 points, level 3, and life icons shown up to life_3
        // but not life_4.
        driver.until(() -> "17 pts.".equals(((Label) driver.find("playerScore")).getText().toString()));
        assertEquals("3", ((Label) driver.find("playerLevel")).getText().toString());
        assertTrue(driver.isShown("life_3"));
        assertFalse(driver.isShown("life_4"));
        assertTrue(driver.game.getBoosterManager().isSyncCompleted());
        assertTrue(driver.game.getProgressManager().isAchieved("CgkI88OiqOYMEAIQZQ"));

        driver.tap("leagueBadge");
        show(driver, LeagueScreen.class);
        // The goalkeeper buttons are named by index as strings, so '1' is the second goalkeeper;
        // its unlockedGroup is the part that is tapped.
        Actor secondGoalkeeper = ((Group) ((Group) driver.find("goalKeeperButtons")).findActor("1")).findActor("unlockedGroup");
        // The warning image marks a goalkeeper where a friend passed the player. Both it and the
        // group must be visible before the tap.
        driver.until(() -> secondGoalkeeper.isVisible() && ((Group) secondGoalkeeper).findActor("warningImage").isVisible());
        driver.tap(secondGoalkeeper);
        // The popup names the friend and their score of 9 on this goalkeeper.
        assertEquals("Ann", ((Label) driver.find("friendName")).getText().toString());
        assertEquals("9", ((Label) driver.find("friendScore")).getText().toString());
        driver.tap(((Group) driver.settled("friendPassedPopup")).findActor("closeButton"));
        driver.until(() -> "100001".equals(SocialServer.get().users.get("LocalPeak1").scores.get("1844").passedFriendFBId));
    }

    /** G15: play from the friend-passed popup with no lives; once the popups are closed, a life that comes starts no match. */
    @Test
    public void aLifeAfterTheNoLivesPopupsAreClosedStartsNoMatch() {
        // Zero lives on the server, so after sync the player has no life.
        SocialServer.get().users.get("LocalPeak1").lifeCount = 0;
        GameDriver driver = startOnMenu();
        driver.until(() -> !driver.game.getLifeManager().hasLife());
        driver.tap("leagueBadge");
        show(driver, LeagueScreen.class);
        Actor secondGoalkeeper = ((Group) ((Group) driver.find("goalKeeperButtons")).findActor("1")).findActor("unlockedGroup");
        driver.until(() -> secondGoalkeeper.isVisible() && ((Group) secondGoalkeeper).findActor("warningImage").isVisible());
        driver.tap(secondGoalkeeper);
        // Play with no lives opens the no-lives popup over the friend-passed popup, so they are
        // closed in reverse order.
        driver.tap(((Group) driver.settled("friendPassedPopup")).findActor("playButton"));
        driver.tap(((Group) driver.settled("noMoreLivesPopup")).findActor("closeButton"));
        driver.tap(((Group) driver.settled("friendPassedPopup")).findActor("closeButton"));
        driver.gone("friendPassedPopup");

        // A life arriving after both popups closed; if the earlier play request were still
        // pending, the home button would not lead to the menu.
        driver.onGame(() -> driver.game.getLifeManager().addLifes(1));
        driver.tap("homeButton");
        show(driver, MenuScreen.class);
    }

    /** G15: a match that only equals the player's best on a goalkeeper passes no friend there. */
    @Test
    public void aMatchEqualToTheBestPassesNoFriend() {
        // The player's best on the first goalkeeper (1843) is set to 697, the score the result
        // screen is expected to show after the match.
        SocialServer.get().users.get("LocalPeak1").scores.get("1843").score = 697;
        GameDriver driver = startOnMenu();
        driver.until(driver.game.getProgressManager()::isSyncCompleted);
        driver.playFromMenu(0);
        driver.playOut(6, 5, 50);
        assertEquals(697, driver.screen(GameResultScreen.class).getHighScore());
        // Waits for the friends' table before reading the pass record, so the server has been sent
        // the match's result by then.
        driver.until(() -> rows(driver).size() == 4);
        assertEquals("100003", SocialServer.get().users.get("BobPeak1").scores.get("1843").passedFriendFBId);
    }

    /** G19: pushes for a life request (opens the inbox) and for a friend passing the player (opens that goalkeeper). */
    @Test
    public void pushNotificationsOpenTheInboxAndThePassedGoalkeeper() throws Exception {
        // A first run creates the player's server user, and finishing it lets each push below
        // start a fresh run.
        GameDriver first = startOnMenu();
        first.until(() -> first.game.getSocialMessenger().hasPeakUser());
        first.device.finish();

        // push sends the broadcast the way the push service does, with the JSON in the
        // com.parse.Data extra, and returns the intent the notification would open.
        Intent tapped = push("net.renroria.mobile.goalgame.android.LIFE_REQUEST", new JSONObject()
                .put("messageTitle", "Lives").put("messageText", "Ann asks you for a life.")
                .put("life_request_sender", "Ann").put("life_request_type", "REQUEST"), "Ann asks you for a life.");
        // Starting with the tapped intent goes straight to the inbox.
        GameDriver second = GameDriver.start(tapped);
        show(second, InboxScreen.class);
        second.until(() -> rows(second, "inboxListWidget").size() == 2);
        second.device.finish();

        JSONObject passed = new JSONObject()
                .put("messageTitle", "Your friend passed you").put("messageText", "Ann passed you")
                .put("leaderboardId", "1844").put("username", "Ann").put("goalkeeper", "Keeper");
        // The notification text is built from username and goalkeeper rather than messageText,
        // which is why it differs from 'Ann passed you'.
        tapped = push("net.renroria.mobile.goalgame.android.FRIEND_PASSED", passed, "Ann passed your score against Keeper!");
        GameDriver third = GameDriver.start(tapped);
        show(third, LeagueScreen.class);
        assertEquals("Ann", ((Label) third.find("friendName")).getText().toString());

        // Two passes in a row: each notification opens its own goalkeeper.
        Context context = RuntimeEnvironment.getApplication();
        NotificationManager notifications = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Cleared so the set below holds only the two notifications from this loop.
        notifications.cancelAll();
        for (String leaderboardId : new String[] {"1844", "1843"}) {
            context.sendBroadcast(new Intent("net.renroria.mobile.goalgame.android.FRIEND_PASSED")
                    .putExtra("com.parse.Data", passed.put("leaderboardId", leaderboardId).toString()));
        }
        shadowOf(Looper.getMainLooper()).idle();
        Set<String> opened = new HashSet<String>();
        for (Notification shown : shadowOf(notifications).getAllNotifications()) {
            Intent[] intents = shadowOf(shown.contentIntent).getSavedIntents();
            // Of the saved intents, the last is the activity that ends up on top when they are
            // launched together.
            opened.add(intents[intents.length - 1].getStringExtra("leaderboardId"));
        }
        // Both ids appear, so each notification kept its own intent rather than sharing or
        // replacing the other's.
        assertEquals(Set.of("1844", "1843"), opened);
    }

    /** Sends the push as the push service does, and gives the intent its notification opens, checking its text. */
    private static Intent push(String action, JSONObject data, String text) {
        Context context = RuntimeEnvironment.getApplication();
        NotificationManager notifications = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Cleared first, so the single notification found is the one this broadcast made.
        notifications.cancelAll();
        context.sendBroadcast(new Intent(action).putExtra("com.parse.Data", data.toString()));
        // Idling the main looper delivers the broadcast, whose receiver posts the notification.
        shadowOf(Looper.getMainLooper()).idle();
        List<Notification> shown = shadowOf(notifications).getAllNotifications();
        assertEquals(1, shown.size());
        assertEquals(text, shown.get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        Intent[] intents = shadowOf(shown.get(0).contentIntent).getSavedIntents();
        // Tapped, the notification goes, and with it its PendingIntent.
        shown.get(0).contentIntent.cancel();
        // The last saved intent is the activity that opens on top.
        return intents[intents.length - 1];
    }

    /**
     * Used by every test in this class that starts on the menu; it lets three more frames pass
     * before the test goes on.
     */
    private static GameDriver startOnMenu() {
        GameDriver driver = GameDriver.startOnMenu();
        driver.device.frames(3);
        return driver;
    }

    /** Waits for the screen, and for the loading widget of the switch to go. */
    private static void show(GameDriver driver, Class<? extends Screen> screen) {
        driver.screen(screen);
        driver.device.frames(3);
    }

    private static void openLeaderboardOfFirstGoalkeeper(GameDriver driver) {
        driver.tap("leagueBadge");
        show(driver, LeagueScreen.class);
        // Goalkeeper '0' is the first; its unlockedGroup opens that goalkeeper's leaderboard once
        // visible.
        Actor firstGoalkeeper = ((Group) ((Group) driver.find("goalKeeperButtons")).findActor("0")).findActor("unlockedGroup");
        driver.until(firstGoalkeeper::isVisible);
        driver.tap(firstGoalkeeper);
        show(driver, LeaderboardScreen.class);
    }

    /** The rows of the friends' table on the leaderboard screen. */
    private static List<Group> rows(GameDriver driver) {
        List<Group> rows = new ArrayList<Group>();
        // Empty while the leaderboards group is missing or hidden, so until(size == n) keeps
        // polling during the screen switch.
        Group leaderboards = driver.stage().getRoot().findActor("leaderboards");
        if (leaderboards != null && leaderboards.isVisible()) {
            // Walks each table to its Table panes and their rows, keeping a row only when its
            // othersGroup or winnerGroup shows; rows with neither shown are not counted.
            for (Actor table : leaderboards.getChildren()) {
                for (Actor pane : ((Group) table).getChildren()) {
                    if (pane instanceof Table) {
                        for (Actor row : ((Table) pane).getChildren()) {
                            if (((Group) row).findActor("othersGroup").isVisible() || ((Group) row).findActor("winnerGroup").isVisible()) {
                                rows.add((Group) row);
                            }
                        }
                    }
                }
            }
        }
        return rows;
    }

    private static List<Group> rows(GameDriver driver, String list) {
        List<Group> rows = new ArrayList<Group>();
        // Keeps the visible children in child order; a row hidden after being answered drops out,
        // which the size waits rely on.
        for (Actor row : ((Group) driver.find(list)).getChildren()) {
            if (row.isVisible()) {
                rows.add((Group) row);
            }
        }
        return rows;
    }

    private static List<String> names(GameDriver driver, String list) {
        List<String> names = new ArrayList<String>();
        // Names in row order, so the List.of comparisons in the ask test depend on that order.
        for (Group row : rows(driver, list)) {
            names.add(label(row, "name"));
        }
        return names;
    }

    private static String label(Group row, String name) {
        return ((Label) row.findActor(name)).getText().toString();
    }

    /** The Facebook app requests sent to the given user. */
    private static List<JSONObject> requestsTo(String to) {
        List<JSONObject> requests = new ArrayList<JSONObject>();
        SocialServer server = SocialServer.get();
        // Iterates under the server's monitor, since until polls this while the game may still be
        // sending requests.
        synchronized (server) {
            for (JSONObject request : server.appRequests.values()) {
                // Matches on the first id of the request's to array only.
                if (to.equals(request.optJSONArray("to").optString(0))) {
                    requests.add(request);
                }
            }
        }
        return requests;
    }

    /** The server's life requests and lives sent to the given Facebook user. */
    private static List<JSONObject> inbox(String to) {
        List<JSONObject> rows = new ArrayList<JSONObject>();
        SocialServer server = SocialServer.get();
        // Same lock as requestsTo, for the inbox list.
        synchronized (server) {
            for (JSONObject row : server.inbox) {
                // The row's to field must equal the given id exactly.
                if (row.optString("to").equals(to)) {
                    rows.add(row);
                }
            }
        }
        return rows;
    }
}
