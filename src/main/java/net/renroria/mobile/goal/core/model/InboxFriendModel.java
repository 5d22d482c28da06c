/*
 * An immutable inbox row: the constructor sets all four values once, without null checks, and the
 * getters only read them back.
 */
package net.renroria.mobile.goal.core.model;

/**
 * One inbox row: the friend's name and id, and what the friend sent or asked for.
 */
public class InboxFriendModel {

    private String name;
    private String facebookId;
    /**
     * Uses the LifeTransferDataModel enum: LIFE for a life a friend sent, REQUEST for a life a
     * friend asked for.
     */
    private LifeTransferDataModel.LifeTransferType lifeTransferType;
    /**
     * Kept exactly as the caller passes it; no unit conversion is done here.
     */
    private long time;

    public InboxFriendModel(String name, String facebookId, LifeTransferDataModel.LifeTransferType lifeTransferType, long time) {
        this.name = name;
        this.facebookId = facebookId;
        this.lifeTransferType = lifeTransferType;
        this.time = time;
    }

    public String getName() {
        return name;
    }

    public String getFacebookId() {
        return facebookId;
    }

    public LifeTransferDataModel.LifeTransferType getLifeTransferType() {
        return lifeTransferType;
    }

    public long getTime() {
        return time;
    }
}
