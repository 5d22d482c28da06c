package net.renroria.mobile.goalgame.android.social;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import net.renroria.mobile.goal.core.social.WebInterface;

public class WebInterfaceAndroid implements WebInterface {
    private static final String FACEBOOK_PAGE_URL = "https://www.facebook.com/";

    private Context context;

    /**
     * initialize must run before the pages are opened, because it sets the context that starts
     * the browser.
     */
    public void initialize(Context context) {
        this.context = context;
    }

    @Override
    public void openFacebookPage(String pageId) {
        openWebPage(FACEBOOK_PAGE_URL + pageId);
    }

    @Override
    public void openWebPage(String url) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
