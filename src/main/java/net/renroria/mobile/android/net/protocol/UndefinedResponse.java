package net.renroria.mobile.android.net.protocol;

import org.json.JSONObject;

/**
 * A received message of no known type.
 */
public class UndefinedResponse extends Response {
    public static final int TYPE = -1;

    @Override
    public int getType() {
        return TYPE;
    }

    @Override
    public void deserialize(JSONObject reply) {
    }
}
