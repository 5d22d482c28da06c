package net.renroria.mobile.android.net.protocol;

/**
 * A message to the server, sent as its serialized form.
 */
public interface Request {

    String serialize();
}
