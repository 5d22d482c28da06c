/*
 * Requests never reach the network here: each is answered under the SocialServer lock from its
 * in-memory users, scores, achievements, app requests and feed, while the SDK sends them to the
 * Graph API.
 */
package com.facebook;

import android.os.Bundle;

import com.facebook.FacebookRequestError.Category;
import com.facebook.model.GraphObject;
import com.facebook.model.GraphUser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import standin.social.SocialServer;

/**
 * Stand-in for a Facebook SDK 3 Graph request, answered from the in-memory standin.social.SocialServer. Paths:
 * "me"; "me/friends" (the friends who have a Parse user, "installed"); "me/invitable_friends" (the others,
 * up to "limit", each with a picture); "{user}/scores" GET and POST "score"; "{user}/achievements" GET, POST and
 * DELETE "achievement"; "me/feed" POST; "{request id}" GET and DELETE. Writes to a user's edges need the
 * publish_actions permission, and every request an open session.
 */
public class Request {
    /** Where the Graph API is reached, as the setting facebook.graph.url names it; a user's picture lies under it. */
    private static final String GRAPH_URL = System.getProperty("facebook.graph.url", "http://graph.facebook.com");

    private final Session session;
    private final String graphPath;
    private final Bundle parameters;
    private final HttpMethod httpMethod;
    private Callback callback;

    public Request(Session session, String graphPath, Bundle parameters, HttpMethod httpMethod) {
        this(session, graphPath, parameters, httpMethod, null);
    }

    public Request(Session session, String graphPath, Bundle parameters, HttpMethod httpMethod, Callback callback) {
        this.session = session;
        this.graphPath = graphPath;
        this.parameters = parameters != null ? parameters : new Bundle();
        this.httpMethod = httpMethod;
        this.callback = callback;
    }

    public static Request newMeRequest(Session session, final GraphUserCallback callback) {
        return new Request(session, "me", null, HttpMethod.GET, new Callback() {
            @Override
            public void onCompleted(Response response) {
                GraphObject user = response.getGraphObject();
                callback.onCompleted(user != null ? new GraphUser(user.getInnerJSONObject()) : null, response);
            }
        });
    }

    public static Request newMyFriendsRequest(Session session, final GraphUserListCallback callback) {
        return new Request(session, "me/friends", null, HttpMethod.GET, new Callback() {
            @Override
            public void onCompleted(Response response) {
                List<GraphUser> users = null;
                if (response.getGraphObject() != null) {
                    users = new ArrayList<GraphUser>();
                    JSONArray data = response.getGraphObject().getInnerJSONObject().optJSONArray("data");
                    for (int i = 0; i < data.length(); i++) {
                        users.add(new GraphUser(data.optJSONObject(i)));
                    }
                }
                callback.onCompleted(users, response);
            }
        });
    }

    /**
     * Each request is answered on the calling thread before this returns, and only the callbacks
     * are posted through SocialServer.post. The SDK instead sends the whole batch from a
     * background thread.
     */
    public static RequestAsyncTask executeBatchAsync(Request... requests) {
        return new RequestAsyncTask(requests).execute();
    }

    public Bundle getParameters() {
        return parameters;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public RequestAsyncTask executeAsync() {
        return executeBatchAsync(this);
    }

    /** Answers at once; the callback runs on this thread. */
    public Response executeAndWait() {
        Response response = answer();
        complete(response);
        return response;
    }

    void complete(Response response) {
        if (callback != null) {
            callback.onCompleted(response);
        }
    }

    Response answer() {
        SocialServer server = SocialServer.get();
        synchronized (server) {
            try {
                return graph(server);
            } catch (JSONException e) {
                return error(Category.OTHER, e.toString());
            }
        }
    }

    private Response graph(SocialServer server) throws JSONException {
        if (session == null || !session.isOpened()) {
            return error(Category.AUTHENTICATION_REOPEN_SESSION, "An open session is required");
        }
        if (graphPath == null) {
            return error(Category.OTHER, "Unsupported " + httpMethod + " request: no path");
        }
        String[] path = graphPath.split("/");
        String meId = server.facebookMe.getString("id");
        String userId = "me".equals(path[0]) ? meId : path[0];
        String edge = path.length > 1 ? path[1] : "";
        boolean get = httpMethod == HttpMethod.GET;
        if (!get && !edge.isEmpty() && !session.getPermissions().contains("publish_actions")) {
            return error(Category.PERMISSION, "Requires extended permission: publish_actions");
        }
        JSONArray data = new JSONArray();
        if ("me".equals(graphPath) && get) {
            return answer(new JSONObject(server.facebookMe.toString()));
        } else if (edge.isEmpty() && server.appRequests.containsKey(graphPath)) {
            if (get) {
                return answer(new JSONObject(server.appRequests.get(graphPath).toString()));
            } else if (httpMethod == HttpMethod.DELETE) {
                server.appRequests.remove(graphPath);
                return answer(new JSONObject().put("success", true));
            }
        } else if ("friends".equals(edge) && get) {
            for (JSONObject friend : server.facebookFriends) {
                if (server.findUserByFacebookId(friend.getString("id")) != null) {
                    data.put(new JSONObject(friend.toString()).put("installed", true));
                }
            }
            return answer(new JSONObject().put("data", data));
        } else if ("invitable_friends".equals(edge) && get) {
            int limit = Integer.parseInt(parameters.getString("limit", "25"));
            for (JSONObject friend : server.facebookFriends) {
                String id = friend.getString("id");
                if (data.length() < limit && server.findUserByFacebookId(id) == null) {
                    JSONObject picture = new JSONObject().put("data",
                            new JSONObject().put("url", GRAPH_URL + "/" + id + "/picture"));
                    data.put(new JSONObject().put("id", id).put("name", friend.optString("name"))
                            .put("picture", friend.has("picture") ? friend.get("picture") : picture));
                }
            }
            return answer(new JSONObject().put("data", data));
        } else if ("scores".equals(edge)) {
            if (get) {
                if (server.facebookScores.containsKey(userId)) {
                    data.put(new JSONObject().put("score", server.facebookScores.get(userId))
                            .put("user", new JSONObject().put("id", userId)));
                }
                return answer(new JSONObject().put("data", data));
            } else if (httpMethod == HttpMethod.POST) {
                server.facebookScores.put(userId, Integer.parseInt(String.valueOf(parameters.get("score"))));
                return answer(new JSONObject().put("success", true));
            }
        } else if ("achievements".equals(edge)) {
            List<String> achievements = server.facebookAchievements.get(userId);
            if (achievements == null) {
                achievements = new ArrayList<String>();
                server.facebookAchievements.put(userId, achievements);
            }
            if (get) {
                for (String url : achievements) {
                    JSONObject achievement = new JSONObject().put("id", url).put("title", url).put("url", url);
                    data.put(new JSONObject().put("data", new JSONObject().put("achievement", achievement)));
                }
                return answer(new JSONObject().put("data", data));
            }
            String url = parameters.getString("achievement");
            achievements.remove(url);
            if (httpMethod == HttpMethod.POST) {
                achievements.add(url);
            }
            return answer(new JSONObject().put("success", true));
        } else if ("feed".equals(edge) && httpMethod == HttpMethod.POST) {
            JSONObject post = new JSONObject().put("id", userId + "_" + server.newId());
            for (String key : parameters.keySet()) {
                post.put(key, String.valueOf(parameters.get(key)));
            }
            server.feed.add(post);
            return answer(new JSONObject().put("id", post.getString("id")));
        }
        return error(Category.OTHER, "Unsupported " + httpMethod + " request: " + graphPath);
    }

    private static Response answer(JSONObject json) {
        return new Response(new GraphObject(json), null);
    }

    private static Response error(Category category, String message) {
        return new Response(null, new FacebookRequestError(category, message));
    }

    public interface Callback {
        void onCompleted(Response response);
    }

    public interface GraphUserCallback {
        void onCompleted(GraphUser user, Response response);
    }

    public interface GraphUserListCallback {
        void onCompleted(List<GraphUser> users, Response response);
    }
}
