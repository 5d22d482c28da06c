/*
 * Holds the signed-in player's profile: display name, IDs for Facebook, Google+ and Game Center,
 * friend lists, rank, score and purchase flags. An empty ID string means that network is not
 * logged in, and the last-login account type picks which ID getPrimaryUserID returns. The logout
 * handlers clear one network's data and then either fall back to the other network or reset the
 * profile to its defaults.
 */
package net.renroria.mobile.goal.core.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.renroria.mobile.android.util.TextUtils;
import net.renroria.mobile.goal.core.social.SocialAccountType;

public class UserModel {

    private String displayName;
    private String peakId;
    private String facebookId;
    private String googlePlusId;
    private String appleGameCenterId;
    private List<String> facebookFriendUIDList;
    private List<FriendModel> facebookFriendList;
    private String googleImageUri;
    private String googleHighResImageUri;
    private SocialAccountType lastLoginAccountType;

    private long globalRank;
    private long globalScore;
    private boolean isPayer;
    private String gameCenterId;
    private boolean restoreGoldenBoot;

    /**
     * Starts with empty ID strings so that the login checks, which compare with an empty string,
     * read as logged out, and with immutable empty lists for the friend data.
     */
    public UserModel() {
        displayName = "Player";
        peakId = "";
        facebookId = "";
        facebookFriendUIDList = Collections.emptyList();
        facebookFriendList = Collections.emptyList();
        googlePlusId = "";
        gameCenterId = "";
        restoreGoldenBoot = false;
    }


    public String getFacebookID() {
        return facebookId;
    }
    public String getGooglePlusID(){ return googlePlusId; }
    public String getPrimaryUserID() {
        // Returns the ID of the last-login network, or "0" for any other type including null, as
        // left by resetUser.
        return  ( getSocialAccountType() == SocialAccountType.FACEBOOK ) ? facebookId : ( ( getSocialAccountType() == SocialAccountType.GOOGLE_PLUS ) ? googlePlusId : "0" );
    }

    public boolean isFacebookLogin() {
        return !facebookId.equals("");
    }
    public boolean isGoogleLogin(){
        return !googlePlusId.equals("");
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setFacebookID(String facebookID) {
        this.facebookId = facebookID;
    }
    public void setGooglePlusID(String googlePlusID){ this.googlePlusId = googlePlusID; }

    public List<String> getFacebookFriendUIDList() {
        return facebookFriendUIDList;
    }
    public void setFacebookFriendUIDList(ArrayList<String> friends) {
        // Stores the given list itself, so the clear in handleFacebookLogout empties the caller's
        // list as well.
        this.facebookFriendUIDList = friends;
    }

    public void setGoogleImageUri(String googleImageUri){ this.googleImageUri = googleImageUri; }
    public void setGoogleHighResImageUri( String googleHighResImageUri ) { this.googleHighResImageUri = googleHighResImageUri; }

    public String getGoogleImageUri(){ return googleImageUri; }
    public String getGoogleHighResImageUri(){ return googleHighResImageUri; }

    public SocialAccountType getSocialAccountType(){ return lastLoginAccountType; }
    public void setLastLoginAccountType( SocialAccountType accountType ){ lastLoginAccountType = accountType; }

    /**
     * Image URIs are nulled rather than emptied; falling back to Facebook keeps the name and rank,
     * while having no network left resets them.
     */
    public void handleGooglePlusLogout() {
        googlePlusId = "";
        googleImageUri = null;
        googleHighResImageUri = null;
        if( isFacebookLogin() ){
            setLastLoginAccountType( SocialAccountType.FACEBOOK );
        }else{
            resetUser();
        }
    }

    public void handleFacebookLogout() {
        facebookId = "";
        // The check matters because setFacebookFriendUIDList may have stored null.
        if(facebookFriendUIDList != null){
            facebookFriendUIDList.clear();
        }
        if( isGoogleLogin() ){
            setLastLoginAccountType( SocialAccountType.GOOGLE_PLUS );
        }else{
            resetUser();
        }
    }

    /**
     * Only account type, rank and name are reset; score, payer flag, friend lists and peak ID are
     * kept.
     */
    private void resetUser(){
        setLastLoginAccountType(null);
        setGlobalRank(0);
        setDisplayName("Player");
    }

    public List<FriendModel> getFacebookFriendList() {
        return facebookFriendList;
    }

    public List<FriendModel> getFacebookFriendList(int itemsPerPage, int pageIndex ) {
        // Both bounds are clamped to the list size, so a page past the end is empty: with 25
        // friends and 10 per page, page 2 gives indexes 20 to 25 (5 items) and page 3 gives 25 to
        // 25. The result is a view backed by facebookFriendList.
        int fromIndex = Math.min( facebookFriendList.size(), pageIndex * itemsPerPage );
        int toIndex = Math.min( facebookFriendList.size(), fromIndex + itemsPerPage );
        return facebookFriendList.subList( fromIndex, toIndex );
    }

    public void setFacebookFriendList(List<FriendModel> facebookGameFriends) {
        this.facebookFriendList = facebookGameFriends;
    }

    public void setDisplayName(String facebookName) {
        this.displayName = facebookName;
    }

    public boolean hasFacebookFriendUIDList() {
        return facebookFriendUIDList != null && !facebookFriendUIDList.isEmpty();
    }

    public long getGlobalRank() {
        return globalRank;
    }

    public void setGlobalRank(long globalRank) {
        this.globalRank = globalRank;
    }

    public long getGlobalScore() {
        return globalScore;
    }

    public void setGlobalScore(long globalScore) {
        this.globalScore = globalScore;
    }

    public String getFriendName(String fromFacebookId) {
        // Linear search by Facebook ID; returns the first match's name, or null when no friend has
        // that ID.
        for (FriendModel facebookFriend : facebookFriendList) {
            if (facebookFriend.getId().equals( fromFacebookId ) ) {
                return facebookFriend.getName();
            }
        }
        return null;
    }

    public boolean hasGooglePlusId() {
        return !TextUtils.isNullOrEmpty(googlePlusId);
    }

    public boolean hasAppleGameCenterId() {
        return !TextUtils.isNullOrEmpty( appleGameCenterId );
    }

    public boolean hasFacebookId() {
        return !TextUtils.isNullOrEmpty( facebookId );
    }

    public boolean hasPeakId() {
        return !TextUtils.isNullOrEmpty( peakId );
    }

    public String getPeakId() {
        return peakId;
    }

    public void setPeakId(String peakId) {
        this.peakId = peakId;
    }

    public boolean isPayer() {
        return isPayer;
    }

    public void setPayer( boolean isPayer ) {
        this.isPayer = isPayer;
    }

    /**
     * A Game Center login does not count here; only the Facebook and Google+ IDs are checked.
     */
    public boolean hasNoSocialAccount(){
        return !isFacebookLogin() && !isGoogleLogin();
    }
    public boolean hasFriends() {
        return facebookFriendList!=null && facebookFriendList.size()>0;
    }

    public boolean isGameCenterLogin() {
        return !gameCenterId.equals("");
    }

    public String getGameCenterID() {
        return gameCenterId;
    }

    public void setGameCenterID(String gameCenterId) {
        this.gameCenterId = gameCenterId;
    }

    /**
     * Clears the flag raised by setRestoreGoldenBoot, so hasRestoreGoldenBoot reports false until
     * it is set again.
     */
    public void restorePurchaseCompleted() {
        restoreGoldenBoot = false;
    }

    public boolean hasRestoreGoldenBoot(){
        return restoreGoldenBoot;
    }

    public void setRestoreGoldenBoot(boolean restoreGoldenBoot) {
        this.restoreGoldenBoot = restoreGoldenBoot;
    }
}
