/*
 * Holds one user's display name, chip count as text, user id, invite flag and level for a
 * table-invite list; every instance starts uninvited, and all fields can be changed later through
 * setters.
 */
package net.renroria.mobile.core.ui.model;

public class TableInviteUserModel {
    private String name;
    private String chips;
    private String userId;
    private boolean isInvited;
    private int level;

    public TableInviteUserModel(String name, String chips, String userId, int memberLevel){
        this.name = name;
        this.chips = chips;
        this.userId = userId;
        this.isInvited = false;
        this.level = memberLevel;
    }

    /**
     * Level is not set here, so it keeps the int default of 0 and getLevel returns 0 unless
     * setLevel is called.
     */
    public TableInviteUserModel(String name, String chips, String userId){
        this.name = name;
        this.chips = chips;
        this.userId = userId;
        this.isInvited = false;
    }

    public String getName() {
        return name;
    }

    public String getChips() {
        return chips;
    }

    public String getUserId() {
        return userId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setChips(String chips) {
        this.chips = chips;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public boolean isInvited() {
        return isInvited;
    }

    public void setInvited(boolean isInvited) {
        this.isInvited = isInvited;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }
}
