/*
 * Mutable holder for a player's display data: a name, chips and last-seen value kept as strings, a
 * player id, and flags for being in a table and being online. The constructor sets every field,
 * and each one has a getter and setter. Nothing checks or converts the values, so callers format
 * them beforehand.
 */
package net.renroria.mobile.core.ui.layout.table;

public class UserModel {

    private String name;
    private String chips;
    private String lastSeen;
    private String playerId;
    private boolean isInTable;
    private boolean isOnline;

    /**
     * Arguments are stored as given, nulls included; the two flags come last, in-table before
     * online.
     */
    public UserModel(String name, String chips, String lastSeen, String playerId, boolean isInTable, boolean isOnline) {
        this.name = name;
        this.chips = chips;
        this.lastSeen = lastSeen;
        this.playerId = playerId;
        this.isInTable = isInTable;
        this.isOnline = isOnline;
    }

    public boolean isOnline() {
        return isOnline;
    }

    public void setOnline(boolean isOnline) {
        this.isOnline = isOnline;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getChips() {
        return chips;
    }

    public void setChips(String chips) {
        this.chips = chips;
    }

    public boolean isInTable() {
        return isInTable;
    }

    public void setInTable(boolean isInTable) {
        this.isInTable = isInTable;
    }

    public String getPlayerId() {
        return playerId;
    }

    public void setPlayerId(String playerId) {
        this.playerId = playerId;
    }

    public String getLastSeen() {
        return lastSeen;
    }

    public void setLastSeen(String lastSeen) {
        this.lastSeen = lastSeen;
    }
}
