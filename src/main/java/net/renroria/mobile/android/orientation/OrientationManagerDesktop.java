/*
 * Implements each orientation request as a no-op, so sensor, landscape and portrait change
 * nothing.
 */
package net.renroria.mobile.android.orientation;

public class OrientationManagerDesktop implements OrientationManagerInterface {
    @Override
    public void sensor() {
    }

    @Override
    public void landscape() {
    }

    @Override
    public void portrait() {
    }
}
