/*
 * Abstraction over sending a libgdx HTTP request to a response listener.
 */
package net.renroria.mobile.android.util.http;

import com.badlogic.gdx.Net;

public interface AsyncHttpInterface {

    void sendHttpRequest(Net.HttpRequest httpRequest, Net.HttpResponseListener httpResponseListener);
}
