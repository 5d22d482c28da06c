package com.parse;

import standin.social.SocialServer;

/**
 * Stand-in for a Parse query. The server holds one class, PeakUser (the game's users, by peakId); its objects carry
 * userName, facebookId and googlePlusId. Anything else is not found.
 */
public class ParseQuery<T extends ParseObject> {
    private final String className;

    private ParseQuery(String className) {
        this.className = className;
    }

    public static <T extends ParseObject> ParseQuery<T> getQuery(String className) {
        return new ParseQuery<T>(className);
    }

    @SuppressWarnings("unchecked")
    public void getInBackground(String objectId, final GetCallback<T> callback) {
        ParseObject found = null;
        SocialServer server = SocialServer.get();
        synchronized (server) {
            SocialServer.User user = "PeakUser".equals(className) ? server.users.get(objectId) : null;
            if (user != null) {
                // A fresh copy of the user's fields: unlike Parse, changes made to it never reach
                // the stored user.
                found = new ParseObject(className, user.peakId);
                found.put("userName", user.userName);
                found.put("facebookId", user.facebookId);
                found.put("googlePlusId", user.googlePlusId);
            }
        }
        final T object = (T) found;
        final ParseException error = found != null ? null
                : new ParseException(ParseException.OBJECT_NOT_FOUND, "no results found for query");
        SocialServer.post(new Runnable() {
            @Override
            public void run() {
                callback.done(object, error);
            }
        });
    }
}
