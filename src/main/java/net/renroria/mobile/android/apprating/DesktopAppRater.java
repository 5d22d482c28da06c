package net.renroria.mobile.android.apprating;

/**
 * No-op AppRatingInterface for desktop builds that ignores configuration, counting, dialog
 * display, re-enabling and resets. Nothing is stored, and no dialog or network call is ever made.
 */
public class DesktopAppRater implements AppRatingInterface {

    /* (non-Javadoc)
     * @see net.renroria.mobile.android.apprating.AppRatingInterface#setConfiguration(net.renroria.mobile.android.apprating.AppRaterConfig)
     */
    @Override
    public void setConfiguration(AppRaterConfig config) {
    }

    /* (non-Javadoc)
     * @see net.renroria.mobile.android.apprating.AppRatingInterface#incrementCounter()
     */
    @Override
    public void incrementCounter() {
    }

    /* (non-Javadoc)
     * @see net.renroria.mobile.android.apprating.AppRatingInterface#incrementCounter(int)
     */
    @Override
    public void incrementCounter(int amount) {
    }

    /* (non-Javadoc)
     * @see net.renroria.mobile.android.apprating.AppRatingInterface#displayRatingDialogIfNecessary()
     */
    @Override
    public void displayRatingDialogIfNecessary() {

    }

    /* (non-Javadoc)
     * @see net.renroria.mobile.android.apprating.AppRatingInterface#hasCancelledBefore()
     */
    @Override
    public boolean hasCancelledBefore() {
        // Nothing is recorded, so this always reports that the user has not cancelled, and callers
        // that branch on it take the not-cancelled path.
        return false;
    }

    /* (non-Javadoc)
     * @see net.renroria.mobile.android.apprating.AppRatingInterface#reenableAppRating()
     */
    @Override
    public void reenableAppRating() {

    }

    /* (non-Javadoc)
     * @see net.renroria.mobile.android.apprating.AppRatingInterface#resetCounter()
     */
    @Override
    public void resetCounter() {

    }
}
