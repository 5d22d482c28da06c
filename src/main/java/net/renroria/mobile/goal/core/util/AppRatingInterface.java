/*
 * A single-method contract that lets core code ask for the app store page to be opened.
 */
package net.renroria.mobile.goal.core.util;

public interface AppRatingInterface {

    void openAppStore();

}
