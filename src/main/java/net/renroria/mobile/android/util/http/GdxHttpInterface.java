/*
 * Implements AsyncHttpInterface by passing each request and listener unchanged to Gdx.net, which
 * sends it and calls the listener back.
 */
package net.renroria.mobile.android.util.http;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;

public class GdxHttpInterface implements AsyncHttpInterface {
    @Override
    public void sendHttpRequest(Net.HttpRequest httpRequest, Net.HttpResponseListener httpResponseListener) {
        Gdx.net.sendHttpRequest(httpRequest, httpResponseListener);
    }
}
