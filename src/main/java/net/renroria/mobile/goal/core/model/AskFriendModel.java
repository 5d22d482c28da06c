/*
 * Name, Facebook id and install flag are fixed at construction. Only the checked flag can change
 * afterwards, and it marks whether the row is selected for sending.
 */
package net.renroria.mobile.goal.core.model;

/**
 * One row of the ask-for-lives friend list. An installed friend gets a life request, any other
 * friend an invitation.
 */
public class AskFriendModel {

    private String name;
    private String facebookId;
    private boolean installedFriend;
    /**
     * Starts false, so every row begins unchecked until setChecked is called.
     */
    private boolean checked;

    public AskFriendModel(String name, String facebookId, boolean installedFriend) {
        this.name = name;
        this.facebookId = facebookId;
        this.installedFriend = installedFriend;
    }

    public String getName() {
        return name;
    }

    public String getFacebookId() {
        return facebookId;
    }

    public boolean isInstalledFriend() {
        return installedFriend;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    /**
     * Prints every field, the checked state included, for logging and debugging.
     */
    @Override
    public String toString() {
        return "AskFriendModel [name=" + name + ", facebookId=" + facebookId + ", installedFriend="
                + installedFriend + ", checked=" + checked + "]";
    }
}
