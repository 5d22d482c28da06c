package com.facebook;

import standin.social.SocialServer;

/**
 * Stand-in for the Facebook SDK 3 task that runs Graph requests: they are answered when executed, and their
 * callbacks come later on the main looper.
 */
public class RequestAsyncTask {
    private final Request[] requests;

    public RequestAsyncTask(Request... requests) {
        this.requests = requests;
    }

    public RequestAsyncTask execute() {
        for (final Request request : requests) {
            final Response response = request.answer();
            SocialServer.post(new Runnable() {
                @Override
                public void run() {
                    request.complete(response);
                }
            });
        }
        return this;
    }
}
