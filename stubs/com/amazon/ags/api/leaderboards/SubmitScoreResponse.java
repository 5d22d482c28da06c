// Stand-in for Amazon GameCircle's score submit result (com.amazon.ags.api.leaderboards.SubmitScoreResponse).
package com.amazon.ags.api.leaderboards;

public final class SubmitScoreResponse {

    private final String error;

    /**
     * error is null on success.
     */
    public SubmitScoreResponse(String error) {
        this.error = error;
    }

    public boolean isError() {
        return error != null;
    }

    public String getError() {
        return error;
    }
}
