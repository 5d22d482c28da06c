/*
 * Contract for opening a Facebook page by id or a URL.
 */
package net.renroria.mobile.goal.core.social;

public interface WebInterface {
    public void openFacebookPage(String pageId);

    public void openWebPage(String url);
}
