/*
 * Reports a failed life count update along with the life change that was being applied. That value
 * can be replaced later through setLifeChange.
 */
package net.renroria.mobile.goal.core.social.event;

public class LifeCountUpdateFailedEvent  {
    
    private int lifeChange;

    public LifeCountUpdateFailedEvent(int lifeChange) {
        this.lifeChange = lifeChange;
    }

    public int getLifeChange() {
        return lifeChange;
    }

    public void setLifeChange(int lifeChange) {
        this.lifeChange = lifeChange;
    }
}
