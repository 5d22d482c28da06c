package net.renroria.mobile.android.common.uuid;

/**
 * Gives an identifier of the device the application runs on.
 */
public interface UUIdInterface {

	String getDeviceIdentifier();
}
