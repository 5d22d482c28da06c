package net.renroria.mobile.goal.core.model;

/**
 * One life sent, or one life asked for, between two Facebook users.
 */
public class LifeTransferDataModel {

    /**
     * The names are sent to the server and build localisation keys ("inbox_LIFE",
     * "notification_REQUEST"), so they must not change.
     */
    public enum LifeTransferType {
        LIFE, REQUEST
    }

    private String senderName;
    private String fromFacebookId;
    private String toFacebookId;
    private LifeTransferType type;
    private long time;

    public LifeTransferDataModel(String senderName, String fromFacebookId, String toFacebookId, LifeTransferType type, long time) {
        this.senderName = senderName;
        this.fromFacebookId = fromFacebookId;
        this.toFacebookId = toFacebookId;
        this.type = type;
        this.time = time;
    }

    public String getSenderName() {
        return senderName;
    }

    public String getFromFacebookId() {
        return fromFacebookId;
    }

    public String getToFacebookId() {
        return toFacebookId;
    }

    public LifeTransferType getType() {
        return type;
    }

    public long getTime() {
        return time;
    }

    @Override
    public String toString() {
        return "LifeTransferDataModel [senderName=" + senderName + ", fromFacebookId=" + fromFacebookId
                + ", toFacebookId=" + toFacebookId + ", type=" + type + ", time=" + time + "]";
    }
}
