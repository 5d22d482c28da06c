/*
 * Collects player and session fields through setters and serialises them into a single JSON string
 * for tracking. Callers set whichever fields they have and then call toJsonString. That method
 * maps each field to a fixed snake_case key, nests the level data and the purchase payload when
 * they are present, and returns an empty string if building the JSON throws.
 */
package net.renroria.mobile.goal.core.eventtracking;

import net.renroria.mobile.android.inappbilling.events.PurchaseSuccessEvent;

import org.json.JSONObject;

public class EventData {
    private String appVersion;
    private String deviceId;
    private String peakId;
    private String facebookId;
    private String googlePlusId;
    private String appleId;
    private int lives;
    private int level;
    private int stars;
    private boolean isPayer;
    private boolean hasGoldenBoot;
    private boolean isRestartedGame;
    private LevelData levelData;
    /**
     * Has a setter but no getter, so it is read only when toJsonString embeds its JSON payload.
     */
    private PurchaseSuccessEvent purchaseSuccessEvent;

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getPeakId() {
        return peakId;
    }

    public void setPeakId(String peakId) {
        this.peakId = peakId;
    }

    public String getFacebookId() {
        return facebookId;
    }

    public void setFacebookId(String facebookId) {
        this.facebookId = facebookId;
    }

    public String getGooglePlusId() {
        return googlePlusId;
    }

    public void setGooglePlusId(String googlePlusId) {
        this.googlePlusId = googlePlusId;
    }

    public String getAppleId() {
        return appleId;
    }

    public void setAppleId(String appleId) {
        this.appleId = appleId;
    }

    public int getLives() {
        return lives;
    }

    public void setLives(int lives) {
        this.lives = lives;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getStars() {
        return stars;
    }

    public void setStars(int stars) {
        this.stars = stars;
    }

    public boolean isPayer() {
        return isPayer;
    }

    public void setPayer(boolean isPayer) {
        this.isPayer = isPayer;
    }

    public boolean isHasGoldenBoot() {
        return hasGoldenBoot;
    }

    public void setHasGoldenBoot(boolean hasGoldenBoot) {
        this.hasGoldenBoot = hasGoldenBoot;
    }

    public boolean isRestartedGame() {
        return isRestartedGame;
    }

    public void setRestartedGame(boolean isRestartedGame) {
        this.isRestartedGame = isRestartedGame;
    }

    public LevelData getLevelData() {
        return levelData;
    }

    public void setLevelData(LevelData levelData) {
        this.levelData = levelData;
    }

    public void setPurchaseSuccessEvent(PurchaseSuccessEvent purchaseSuccessEvent) {
        this.purchaseSuccessEvent = purchaseSuccessEvent;
    }

    /**
     * Builds a new JSONObject on each call, so the result reflects the fields as they are at that
     * moment.
     */
    public String toJsonString() {
        JSONObject jsonObject;
        // Stays empty when any exception occurs, so callers receive "" rather than partial JSON.
        String data = "";
        try {
            jsonObject = new JSONObject();
            // In org.json, putting a null value removes the key, so unset string ids are left out
            // of the output. The int and boolean fields are always written, with unset ones as 0
            // or false. level and stars are written under "max_level_played" and
            // "max_stars_earned".
            jsonObject.put("build", appVersion)
                    .put("device_id", deviceId)
                    .put("peak_id", peakId)
                    .put("fb_id", facebookId)
                    .put("google_id", googlePlusId)
                    .put("apple_id", appleId)
                    .put("lives", lives)
                    .put("max_level_played", level)
                    .put("max_stars_earned", stars)
                    .put("is_payer", isPayer)
                    .put("has_golden_boot", hasGoldenBoot)
                    .put("restart_game", isRestartedGame);
            // The nested "level" object is added only when setLevelData supplied a non-null value.
            if( levelData != null) {
                jsonObject.put("level", levelData.toJSONObject());
            }
            if (purchaseSuccessEvent != null && purchaseSuccessEvent.getJson() != null) {
                // The purchase JSON text is parsed into an object so that it nests as structured
                // JSON rather than as a quoted string. Malformed text throws here, and the catch
                // then turns the whole result into "".
                JSONObject purchaseObject = new JSONObject(purchaseSuccessEvent.getJson());
                jsonObject.put("purchase", purchaseObject);
            }
            data = jsonObject.toString();
        } catch(Exception e) {

        }

        return data;
    }
}
