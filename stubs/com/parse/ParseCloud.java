package com.parse;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import standin.social.SocialServer;
import standin.social.SocialServer.Score;
import standin.social.SocialServer.User;

/**
 * Stand-in for Parse Cloud Code: the game server's cloud functions, answered from the in-memory
 * standin.social.SocialServer. Each answer is a JSON string; an unknown user or function, or bad parameters, give a
 * ParseException with code SCRIPT_ERROR. The work is done at the call; the callback comes later on the main looper.
 */
public class ParseCloud {

    @SuppressWarnings("unchecked")
    public static <T> void callFunctionInBackground(String name, Map<String, ?> params, final FunctionCallback<T> callback) {
        String result = null;
        ParseException error = null;
        SocialServer server = SocialServer.get();
        synchronized (server) {
            try {
                result = call(server, name, params);
            } catch (ParseException e) {
                error = e;
            } catch (Exception e) {
                error = new ParseException(ParseException.SCRIPT_ERROR, String.valueOf(e));
            }
        }
        // Unchecked cast: the answer is a String, or null on error, so a callback typed other than
        // String fails only where it uses the result; the Parse SDK instead decodes a function's
        // JSON result into maps, lists and plain values.
        final T answer = (T) result;
        final ParseException exception = error;
        SocialServer.post(new Runnable() {
            @Override
            public void run() {
                callback.done(answer, exception);
            }
        });
    }

    private static String call(SocialServer server, String name, Map<String, ?> params) throws ParseException, JSONException {
        if ("authenticateFacebookUser".equals(name)) {
            String facebookId = (String) params.get("facebookId");
            User user = server.findUserByFacebookId(facebookId);
            boolean newUser = user == null;
            if (newUser) {
                user = server.addUser(SocialServer.newObjectId());
                user.facebookId = facebookId;
                user.lifeCount = ((Number) params.get("lifeCount")).intValue();
            }
            user.userName = (String) params.get("userName");
            String secondaryId = (String) params.get("secondaryId");
            if (secondaryId != null && !secondaryId.isEmpty()) {
                user.googlePlusId = secondaryId;
            }
            user.ratedTheGame |= Boolean.TRUE.equals(params.get("ratedTheGame"));
            return new JSONObject().put("peakId", user.peakId).put("newUser", newUser).put("payer", user.payer).toString();
        } else if ("authenticateSecondaryAccount".equals(name)) {
            User user = user(server, params);
            String secondaryId = (String) params.get("secondaryId");
            boolean alreadyUpdated = secondaryId.equals(user.googlePlusId);
            user.googlePlusId = secondaryId;
            return new JSONObject().put("alreadyUpdated", alreadyUpdated).toString();
        } else if ("submitScore".equals(name)) {
            Score score = user(server, params).score((String) params.get("leaderboardId"));
            score.score = Math.max(score.score, ((Number) params.get("score")).longValue());
            score.star = Math.max(score.star, ((Number) params.get("star")).intValue());
            return new JSONObject().put("score", score.score).put("star", score.star).toString();
        } else if ("retrieveFacebookFriendScores".equals(name)) {
            String leaderboardId = (String) params.get("leaderboardId");
            JSONArray resultList = new JSONArray();
            for (String facebookId : strings(params, "facebookFriendList")) {
                User friend = server.findUserByFacebookId(facebookId);
                Score score = friend != null ? friend.scores.get(leaderboardId) : null;
                if (score != null) {
                    resultList.put(new JSONObject().put("facebookId", facebookId).put("userName", friend.userName)
                            .put("score", score.score).put("star", score.star));
                }
            }
            return new JSONObject().put("leaderboardId", leaderboardId).put("resultList", resultList).toString();
        } else if ("retrieveBulkLeaderBoardDataForMe".equals(name)) {
            User user = user(server, params);
            JSONArray resultList = new JSONArray();
            JSONArray passedFriendList = new JSONArray();
            for (String leaderboardId : strings(params, "leaderboardIdList")) {
                Score score = user.scores.get(leaderboardId);
                if (score == null) {
                    continue;
                }
                resultList.put(new JSONObject().put("leaderboardId", leaderboardId).put("score", score.score)
                        .put("star", score.star).put("pasedFriendFBId", score.passedFriendFBId)
                        .put("pasedFriendName", score.passedFriendName));
                User passer = score.passedFriendFBId.equals(user.facebookId) ? null
                        : server.findUserByFacebookId(score.passedFriendFBId);
                Score passerScore = passer != null ? passer.scores.get(leaderboardId) : null;
                if (passerScore != null) {
                    passedFriendList.put(new JSONObject().put("facebookId", passer.facebookId)
                            .put("userName", score.passedFriendName).put("leaderboardId", leaderboardId)
                            .put("score", passerScore.score).put("star", passerScore.star));
                }
            }
            return new JSONObject().put("resultList", resultList).put("passedFriendList", passedFriendList).toString();
        } else if ("updateFriendPassedInfo".equals(name)) {
            User user = user(server, params);
            String leaderboardId = (String) params.get("leaderboardId");
            for (String facebookId : strings(params, "facebookFriendList")) {
                User friend = server.findUserByFacebookId(facebookId);
                Score score = friend != null ? friend.scores.get(leaderboardId) : null;
                if (score != null) {
                    score.passedFriendFBId = user.facebookId;
                    score.passedFriendName = (String) params.get("username");
                }
            }
            return "{}";
        } else if ("removeFriendPassedInfo".equals(name)) {
            User user = user(server, params);
            Score score = user.scores.get(params.get("leaderboardId"));
            if (score != null) {
                score.passedFriendFBId = user.facebookId;
                score.passedFriendName = user.userName;
            }
            return "{}";
        } else if ("getSyncData".equals(name)) {
            String peakId = (String) params.get("peakId");
            // A guest (no peakId yet) gets the configuration with empty data.
            User user = peakId == null || peakId.isEmpty() ? null : user(server, params);
            JSONArray leaderboardData = new JSONArray();
            JSONArray boosterData = new JSONArray();
            if (user != null) {
                for (Map.Entry<String, Score> entry : user.scores.entrySet()) {
                    leaderboardData.put(new JSONObject().put("leaderboardId", entry.getKey())
                            .put("score", entry.getValue().score).put("star", entry.getValue().star));
                }
                boosterData = new JSONArray(user.boosters);
            }
            JSONArray configuration = new JSONArray();
            for (Map.Entry<String, String> entry : server.configuration.entrySet()) {
                configuration.put(new JSONObject().put("name", entry.getKey()).put("value", entry.getValue()));
            }
            JSONObject syncModel = new JSONObject().put("leaderboardData", leaderboardData).put("boosterData", boosterData)
                    .put("configuration", configuration).put("lifeCount", user != null ? user.lifeCount : 0)
                    .put("hasGoldenBoot", user != null && user.hasGoldenBoot);
            return new JSONObject().put("syncModel", syncModel).toString();
        } else if ("updateSyncData".equals(name)) {
            User user = user(server, params);
            JSONObject syncModel = new JSONObject((String) params.get("syncModel"));
            user.lifeCount = syncModel.getInt("lifeCount");
            JSONArray leaderboardData = syncModel.getJSONArray("leaderboardDataModelList");
            for (int i = 0; i < leaderboardData.length(); i++) {
                JSONObject data = leaderboardData.getJSONObject(i);
                Score score = user.score(data.getString("leaderboardId"));
                score.score = Math.max(score.score, data.getLong("score"));
                score.star = Math.max(score.star, data.getInt("star"));
            }
            JSONArray boosterData = syncModel.getJSONArray("boosterDataList");
            for (int i = 0; i < boosterData.length(); i++) {
                user.boosters.add(boosterData.getString(i));
            }
            return "{}";
        } else if ("incrementLifeCountByOne".equals(name)) {
            return lifeCount(user(server, params), 1);
        } else if ("decrementLifeCountByOne".equals(name)) {
            return lifeCount(user(server, params), -1);
        } else if ("giveFiveLivesForFiveStars".equals(name)) {
            User user = user(server, params);
            user.ratedTheGame = true;
            return lifeCount(user, 5);
        } else if ("unlockBooster".equals(name)) {
            user(server, params).boosters.add((String) params.get("boosterId"));
            return "{}";
        } else if ("sendLifeRequest".equals(name)) {
            server.inbox.add(inboxRow(params, (String) params.get("to")));
            return "{}";
        } else if ("sendBulkLifeRequest".equals(name)) {
            for (String to : strings(params, "tos")) {
                server.inbox.add(inboxRow(params, to));
            }
            return "{}";
        } else if ("deleteLifeRequest".equals(name)) {
            for (int i = 0; i < server.inbox.size(); i++) {
                JSONObject row = server.inbox.get(i);
                if (row.getString("from").equals(params.get("from")) && row.getString("to").equals(params.get("to"))
                        && row.getString("type").equals(params.get("type"))
                        && row.getLong("time") == ((Number) params.get("time")).longValue()) {
                    server.inbox.remove(i);
                    break;
                }
            }
            return "{}";
        } else if ("retrieveMyInboxData".equals(name)) {
            JSONArray inboxList = new JSONArray();
            for (JSONObject row : server.inbox) {
                if (row.getString("to").equals(params.get("facebookId"))) {
                    inboxList.put(row);
                }
            }
            return new JSONObject().put("inboxList", inboxList).toString();
        } else if ("verifyIAB_Android".equals(name)) {
            // Only a purchase that a test set as verified passes; errorCode 2 means rejected.
            String token = (String) params.get("token");
            String sku = server.verifiedPurchases.get(token);
            if (sku == null) {
                throw new ParseException(ParseException.SCRIPT_ERROR, new JSONObject().put("errorCode", 2).toString());
            }
            User user = server.users.get(params.get("peakId"));
            if (user != null) {
                user.payer = true;
            }
            boolean restore = !server.usedPurchaseTokens.add(token);
            return new JSONObject().put("sku", sku).put("isRestore", restore).toString();
        }
        throw new ParseException(ParseException.SCRIPT_ERROR, "Invalid function: " + name);
    }

    /** The user named by the "peakId" parameter. */
    private static User user(SocialServer server, Map<String, ?> params) throws ParseException {
        User user = server.users.get(params.get("peakId"));
        if (user == null) {
            throw new ParseException(ParseException.SCRIPT_ERROR, "PeakUser not found: " + params.get("peakId"));
        }
        return user;
    }

    private static String lifeCount(User user, int change) throws JSONException {
        user.lifeCount += change;
        return new JSONObject().put("lifeCount", user.lifeCount).toString();
    }

    private static JSONObject inboxRow(Map<String, ?> params, String to) throws JSONException {
        return new JSONObject().put("from", params.get("from")).put("to", to).put("type", params.get("type"))
                .put("time", ((Number) params.get("time")).longValue());
    }

    @SuppressWarnings("unchecked")
    private static List<String> strings(Map<String, ?> params, String key) {
        return (List<String>) params.get(key);
    }
}
