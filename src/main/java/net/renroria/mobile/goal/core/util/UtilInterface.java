/*
 * Platform hook for device services, currently vibration for a given duration.
 */
package net.renroria.mobile.goal.core.util;

public interface UtilInterface {
    void vibrate(int durationMillis);
}
