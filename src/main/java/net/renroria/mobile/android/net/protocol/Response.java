package net.renroria.mobile.android.net.protocol;

import org.json.JSONObject;

/**
 * A message received from the server.
 */
public abstract class Response {

    public abstract int getType();

    public abstract void deserialize(JSONObject reply);
}
