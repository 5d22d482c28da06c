package net.renroria.mobile.android.apprating;

/**
 * In AndroidAppRater, setConfiguration must precede every other call, because each stored value is
 * keyed by the config's user id.
 */
public interface AppRatingInterface {
    
    /**
     * Being an interface field, TAG is implicitly public, static and final.
     */
    static final String TAG = AppRatingInterface.class.getSimpleName();

    /**
     * Set configuration settings about AppRating.
     * @param config information about listener, url and threshold.
     */
    public abstract void setConfiguration(AppRaterConfig config);

    /**
     * Increment counter by 1 unit to show dialog later.
     */
    public abstract void incrementCounter();

    /**
     * Increment counter by given amount to show dialog later.
     */
    public abstract void incrementCounter(int amount);

    /**
     * Display rating dialog if rating threshold has reached and user didn't rate yet.
     */
    public abstract void displayRatingDialogIfNecessary();
    
    /**
     * Returns <code>true</code> if user has cancelled rating dialog before.
     */
    boolean hasCancelledBefore();

    /**
     * Re-enable rating by resetting rating variables in preferences.
     */
    public abstract void reenableAppRating();
    
    /**
     * Reset the counter.
     */
    void resetCounter();

}
