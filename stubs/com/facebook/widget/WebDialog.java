/*
 * The SDK's dialog loads a web page and completes only when the user sends or cancels, while this
 * one never waits for the user and cannot be cancelled.
 */
package com.facebook.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.facebook.FacebookException;
import com.facebook.Session;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import standin.social.SocialServer;

/**
 * Stand-in for the Facebook SDK 3 web dialog. The "apprequests" dialog sends the request to the ids in "to" (with
 * "message" and "data") as if the user pressed send: the request is stored in standin.social.SocialServer, and the
 * listener hears, later on the main looper, a Bundle with "request" (its id) and "to[0]", "to[1]"... With no "to"
 * nobody was chosen, and the Bundle is empty. Other dialogs and a closed session complete with an error.
 */
public class WebDialog extends Dialog {
    private final Session session;
    private final String action;
    private final Bundle parameters;
    private final OnCompleteListener listener;

    private WebDialog(Context context, Session session, String action, Bundle parameters, OnCompleteListener listener) {
        super(context);
        this.session = session;
        this.action = action;
        this.parameters = parameters;
        this.listener = listener;
    }

    @Override
    public void show() {
        super.show();
        SocialServer.post(new Runnable() {
            @Override
            public void run() {
                complete();
            }
        });
    }

    private void complete() {
        Bundle values = null;
        FacebookException error = null;
        if (session == null || !session.isOpened()) {
            error = new FacebookException("An open session is required");
        } else if (!"apprequests".equals(action)) {
            // The SDK's dialog also opens other actions, such as feed.
            error = new FacebookException("Unsupported dialog: " + action);
        } else {
            try {
                values = sendRequest();
            } catch (JSONException e) {
                error = new FacebookException(e.toString());
            }
        }
        dismiss();
        if (listener != null) {
            listener.onComplete(values, error);
        }
    }

    private Bundle sendRequest() throws JSONException {
        Bundle values = new Bundle();
        String to = parameters.getString("to");
        // Without "to" nobody is asked and no error is given, whereas the SDK's dialog lets the
        // user pick recipients.
        if (to == null || to.isEmpty()) {
            return values;
        }
        String[] ids = to.split(",");
        SocialServer server = SocialServer.get();
        synchronized (server) {
            String requestId = server.newId();
            JSONObject from = new JSONObject().put("id", server.facebookMe.getString("id"))
                    .put("name", server.facebookMe.optString("name"));
            JSONObject request = new JSONObject().put("id", requestId).put("from", from).put("to", new JSONArray())
                    .put("message", parameters.getString("message")).putOpt("data", parameters.getString("data"));
            values.putString("request", requestId);
            for (int i = 0; i < ids.length; i++) {
                request.getJSONArray("to").put(ids[i]);
                values.putString("to[" + i + "]", ids[i]);
            }
            server.appRequests.put(requestId, request);
        }
        return values;
    }

    public interface OnCompleteListener {
        void onComplete(Bundle values, FacebookException error);
    }

    public static class Builder {
        private final Context context;
        private final Session session;
        private final String action;
        private final Bundle parameters;
        private OnCompleteListener listener;

        public Builder(Context context, Session session, String action, Bundle parameters) {
            this.context = context;
            this.session = session;
            this.action = action;
            this.parameters = parameters;
        }

        public Builder setOnCompleteListener(OnCompleteListener listener) {
            this.listener = listener;
            return this;
        }

        public WebDialog build() {
            return new WebDialog(context, session, action, parameters, listener);
        }
    }
}
