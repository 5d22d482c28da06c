package net.renroria.mobile.android.orientation;

/**
 * Sets the screen orientation: following the sensor, or fixed to landscape or portrait.
 */
public interface OrientationManagerInterface {

    void sensor();

    void landscape();

    void portrait();
}
