/*
 * Immutable event reporting a failed Google+ login, with a flag telling whether a sign-in error
 * occurred.
 */
package net.renroria.mobile.android.googleplus.events;

public class GooglePlusLoginFailedEvent {

    private boolean hasSignInError;

    public GooglePlusLoginFailedEvent(boolean hasSignInError) {
        this.hasSignInError = hasSignInError;
    }

    public boolean hasSignInError() {
        return hasSignInError;
    }
}
