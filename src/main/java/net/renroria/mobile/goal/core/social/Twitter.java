/*
 * Twitter actions: posting a tweet, opening the page, checking availability.
 */
package net.renroria.mobile.goal.core.social;

public interface Twitter {
    void sendTweet(String message);
    void openTwitterPage();
    boolean isTwitterAvailable();
}
