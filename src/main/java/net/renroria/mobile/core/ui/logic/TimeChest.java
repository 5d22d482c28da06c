/*
 * Immutable pair of a countdown duration and a gold amount; TimeChestManager reads the duration as
 * seconds.
 */
package net.renroria.mobile.core.ui.logic;

public class TimeChest {
    private int time;
    private int gold;

    public TimeChest(int time, int gold) {
        this.time = time;
        this.gold = gold;
    }

    public int getTime() {
        return time;
    }

    public int getGold() {
        return gold;
    }
}
