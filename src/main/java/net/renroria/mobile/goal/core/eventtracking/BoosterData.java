/*
 * Mutable holder for one booster record: an integer type plus two flags. The constructor sets all
 * three fields, and setters allow later changes. EventTrackingInterface.cacheBoosterData accepts
 * instances of it.
 */
package net.renroria.mobile.goal.core.eventtracking;

/**
 * Holds booster data
 */
public class BoosterData {
    /**
     * A plain int, not an enum, so any value is accepted without checks.
     */
    private int boosterType;
    private boolean tried;
    private boolean success;

    /**
     * Sets booster event data
     */
    public BoosterData(int boosterType, boolean tried, boolean success) {
        this.boosterType = boosterType;
        this.tried = tried;
        this.success = success;
    }

    public int getBoosterType() {
        return boosterType;
    }

    public void setBoosterType(int boosterType) {
        this.boosterType = boosterType;
    }

    public boolean isTried() {
        return tried;
    }

    public void setTried(boolean tried) {
        this.tried = tried;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
