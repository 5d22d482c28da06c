package standin.social;

import android.os.Handler;
import android.os.Looper;

import com.facebook.Session;
import com.parse.ParseInstallation;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the game's online services: the in-memory state behind the Parse stand-in (com.parse, the game
 * server with its cloud functions) and the Facebook SDK stand-in (com.facebook, the Graph API and its sign-in).
 * Nothing goes over the network. A Facebook friend counts as having installed the game when a Parse user has
 * their Facebook id.
 * <p>
 * The state starts empty (with a Facebook user "100001" named "Local Player", not signed in) or from the JSON
 * file named by the system property {@value #SEED_PROPERTY}, read when the state is first used and again after
 * {@link #reset()}. Every part is optional:
 * <pre>
 * {
 *   "facebook": {
 *     "me": {"id": "100001", "name": "Local Player", "first_name": "Local"},   // the user who signs in
 *     "signedIn": true,                                    // a token is cached: the session opens without asking
 *     "friends": [{"id": "100002", "name": "Ann Smith", "picture": {"data": {"url": "..."}}}],
 *     "scores": {"100002": 1200},                          // Facebook score by user id
 *     "achievements": {"100002": ["http://host/ach1"]},    // achievement URLs by user id
 *     "requests": [{"id": "900001", "from": {"id": "100002", "name": "Ann Smith"}, "to": ["100001"],
 *                   "message": "Beat me", "data": "{\"league\":1,\"level\":2}"}]   // app requests, answered as given
 *   },
 *   "parse": {
 *     "users": [{"peakId": "AnnPeakId1", "facebookId": "100002", "userName": "Ann", "googlePlusId": "",
 *                "lifeCount": 5, "ratedTheGame": false, "payer": false, "hasGoldenBoot": false,
 *                "boosters": ["FIRE_BALL"],
 *                "scores": [{"leaderboardId": "CgkI...", "score": 1500, "star": 3,
 *                            "passedFriendFBId": "100001", "passedFriendName": "Local"}]}],  // passed: default self
 *     "inbox": [{"from": "100002", "to": "100001", "type": "REQUEST", "time": 1700000000000}],
 *     "configuration": {"name": "value"}
 *   }
 * }
 * </pre>
 * The Facebook user and friends take any Graph user fields ("picture" is optional). Hold this object's lock
 * while using the fields.
 */
public final class SocialServer {
    public static final String SEED_PROPERTY = "standin.seed";

    private static SocialServer instance;

    /** PeakUser rows by peakId (their objectId). */
    public final Map<String, User> users = new LinkedHashMap<String, User>();
    /** Life requests and sent lives, rows {from, to, type, time}. */
    public final List<JSONObject> inbox = new ArrayList<JSONObject>();
    /** Configuration sent with the sync data. */
    public final Map<String, String> configuration = new LinkedHashMap<String, String>();
    /**
     * Purchases set as verified by a test's own call: purchase data (the token sent to verifyIAB_Android) to SKU.
     * Nothing else is ever verified.
     */
    public final Map<String, String> verifiedPurchases = new HashMap<String, String>();
    /** Verified tokens already answered once; a second verification is a restore. */
    public final Set<String> usedPurchaseTokens = new LinkedHashSet<String>();
    public ParseInstallation installation;

    public JSONObject facebookMe;
    public final List<JSONObject> facebookFriends = new ArrayList<JSONObject>();
    /** True once a session has opened, until its token is cleared; a new session then opens without asking. */
    public boolean facebookTokenCached;
    public Session activeSession;
    public final Map<String, Integer> facebookScores = new HashMap<String, Integer>();
    public final Map<String, List<String>> facebookAchievements = new HashMap<String, List<String>>();
    /** App requests by id. */
    public final Map<String, JSONObject> appRequests = new LinkedHashMap<String, JSONObject>();
    /** Posts published to the feed. */
    public final List<JSONObject> feed = new ArrayList<JSONObject>();

    private int nextId = 900100;

    public static synchronized SocialServer get() {
        if (instance == null) {
            instance = new SocialServer();
            String seedFile = System.getProperty(SEED_PROPERTY);
            try {
                instance.load(seedFile == null ? new JSONObject()
                        : new JSONObject(new String(Files.readAllBytes(Paths.get(seedFile)), StandardCharsets.UTF_8)));
            } catch (IOException e) {
                throw new IllegalStateException("Cannot read " + SEED_PROPERTY + " file " + seedFile, e);
            } catch (JSONException e) {
                throw new IllegalStateException("Bad " + SEED_PROPERTY + " file " + seedFile, e);
            }
        }
        return instance;
    }

    /** Drops all state (sessions and installation included); the next use starts again from the seed. */
    public static synchronized void reset() {
        instance = null;
    }

    /** Delivers a callback as the SDKs do: later, on the main looper. */
    public static void post(Runnable callback) {
        new Handler(Looper.getMainLooper()).post(callback);
    }

    /** Sets a purchase as verified, so verifyIAB_Android accepts the given purchase data for the SKU. */
    public synchronized void setPurchaseVerified(String purchaseData, String sku) {
        verifiedPurchases.put(purchaseData, sku);
    }

    public synchronized String newId() {
        return String.valueOf(nextId++);
    }

    public User addUser(String peakId) {
        User user = new User(peakId);
        users.put(peakId, user);
        return user;
    }

    public User findUserByFacebookId(String facebookId) {
        for (User user : users.values()) {
            if (user.facebookId.equals(facebookId)) {
                return user;
            }
        }
        return null;
    }

    private void load(JSONObject seed) throws JSONException {
        JSONObject facebook = object(seed, "facebook");
        facebookMe = facebook.has("me") ? facebook.getJSONObject("me")
                : new JSONObject().put("id", "100001").put("name", "Local Player");
        facebookTokenCached = facebook.optBoolean("signedIn");
        JSONArray friends = array(facebook, "friends");
        for (int i = 0; i < friends.length(); i++) {
            facebookFriends.add(friends.getJSONObject(i));
        }
        JSONObject scores = object(facebook, "scores");
        for (Iterator<String> ids = scores.keys(); ids.hasNext(); ) {
            String id = ids.next();
            facebookScores.put(id, scores.getInt(id));
        }
        JSONObject achievements = object(facebook, "achievements");
        for (Iterator<String> ids = achievements.keys(); ids.hasNext(); ) {
            String id = ids.next();
            facebookAchievements.put(id, strings(achievements.getJSONArray(id)));
        }
        JSONArray requests = array(facebook, "requests");
        for (int i = 0; i < requests.length(); i++) {
            appRequests.put(requests.getJSONObject(i).getString("id"), requests.getJSONObject(i));
        }

        JSONObject parse = object(seed, "parse");
        JSONArray seedUsers = array(parse, "users");
        for (int i = 0; i < seedUsers.length(); i++) {
            JSONObject seedUser = seedUsers.getJSONObject(i);
            User user = addUser(seedUser.getString("peakId"));
            user.facebookId = seedUser.optString("facebookId");
            user.userName = seedUser.optString("userName");
            user.googlePlusId = seedUser.optString("googlePlusId");
            user.lifeCount = seedUser.optInt("lifeCount");
            user.ratedTheGame = seedUser.optBoolean("ratedTheGame");
            user.payer = seedUser.optBoolean("payer");
            user.hasGoldenBoot = seedUser.optBoolean("hasGoldenBoot");
            user.boosters.addAll(strings(array(seedUser, "boosters")));
            JSONArray userScores = array(seedUser, "scores");
            for (int j = 0; j < userScores.length(); j++) {
                JSONObject seedScore = userScores.getJSONObject(j);
                Score score = user.score(seedScore.getString("leaderboardId"));
                score.score = seedScore.optLong("score");
                score.star = seedScore.optInt("star");
                score.passedFriendFBId = seedScore.optString("passedFriendFBId", score.passedFriendFBId);
                score.passedFriendName = seedScore.optString("passedFriendName", score.passedFriendName);
            }
        }
        JSONArray seedInbox = array(parse, "inbox");
        for (int i = 0; i < seedInbox.length(); i++) {
            inbox.add(seedInbox.getJSONObject(i));
        }
        JSONObject seedConfiguration = object(parse, "configuration");
        for (Iterator<String> names = seedConfiguration.keys(); names.hasNext(); ) {
            String name = names.next();
            configuration.put(name, seedConfiguration.getString(name));
        }
    }

    private static JSONObject object(JSONObject parent, String key) {
        JSONObject object = parent.optJSONObject(key);
        return object != null ? object : new JSONObject();
    }

    private static JSONArray array(JSONObject parent, String key) {
        JSONArray array = parent.optJSONArray(key);
        return array != null ? array : new JSONArray();
    }

    private static List<String> strings(JSONArray array) throws JSONException {
        List<String> strings = new ArrayList<String>();
        for (int i = 0; i < array.length(); i++) {
            strings.add(array.getString(i));
        }
        return strings;
    }

    /** A PeakUser row. */
    public static final class User {
        public final String peakId;
        public String facebookId = "";
        public String userName = "";
        public String googlePlusId = "";
        public int lifeCount;
        public boolean ratedTheGame;
        public boolean payer;
        public boolean hasGoldenBoot;
        public final Set<String> boosters = new LinkedHashSet<String>();
        /** Best score by leaderboard id. */
        public final Map<String, Score> scores = new LinkedHashMap<String, Score>();

        User(String peakId) {
            this.peakId = peakId;
        }

        /** The user's row for the leaderboard, made empty (passed by nobody but the user) when missing. */
        public Score score(String leaderboardId) {
            Score score = scores.get(leaderboardId);
            if (score == null) {
                score = new Score();
                score.passedFriendFBId = facebookId;
                score.passedFriendName = userName;
                scores.put(leaderboardId, score);
            }
            return score;
        }
    }

    /** A user's best score on one leaderboard, and the friend who last passed it (the user when nobody). */
    public static final class Score {
        public long score;
        public int star;
        public String passedFriendFBId;
        public String passedFriendName;
    }

    /** Ids for new Parse objects, ten letters and digits like the real ones. */
    public static String newObjectId() {
        return UUID.randomUUID().toString().replace("-", "").substring(0, 10);
    }
}
