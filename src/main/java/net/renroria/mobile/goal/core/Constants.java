package net.renroria.mobile.goal.core;

import net.renroria.mobile.goal.core.progress.LifeManager;

/**
 * Game-wide constants: the platform switch, the four leagues, goal geometry, fan regions and the
 * in-app purchase items.
 */
public class Constants {

    /**
     * True only in iOS builds, which use Game Center and restore purchases on their own.
     */
    public static final boolean IOS = false;

    /**
     * Localisation keys of the league names, in league id order 1 to 4.
     */
    public static final String[] LEAGUE_NAMES = {"league_name_1", "league_name_2", "league_name_3", "league_name_4"};

    /**
     * Total stars needed to open each league, matching the star counts at which AchievementManager
     * unlocks the league achievements. The fifth entry is the "coming soon" slot, read when the
     * last keeper of the last league asks for the next league; no star total reaches it (48
     * keepers with 3 stars each give 144).
     */
    public static final int[] LEAGUE_MIN_LEVEL = {0, 24, 48, 72, 145};

    /**
     * Region names in MenuScreen.atlas.
     */
    public static final String[] LEAGUE_BADGES = {"league_badge_1", "league_badge_2", "league_badge_3", "league_badge_4"};

    /**
     * Hex colours for Color.valueOf, tinting the league screen background.
     */
    public static final String[] LEAGUE_BACKGROUNDS = {"00c6ff", "2eb82e", "ff8c1a", "b3001b"};

    /**
     * One entry per league plus the "coming soon" slot after the last league.
     */
    public static final boolean[] LEAGUE_VISIBLE = {true, true, true, true, true};

    /**
     * Safe circle radius at the 768x1280 layout; GoalModel scales it by the size multiplier.
     */
    public static final float SAFE_CIRCLE_RADIUS = 30f;

    /**
     * Region sequence prefixes in GameScreen.atlas. Each also needs a name + "_sitting" region.
     */
    public static final String[] FANS = {"fans/fan_1", "fans/fan_2"};

    public static final String FACEBOOK_SHARE_TARGET_URL = "http://app.example/";

    /**
     * Platform tag sent to the game server and with feedback.
     */
    public static String getApplicationType() {
        return "android";
    }

    /**
     * In-app purchase items. Only GOLDEN_BOOT is non-consumable, so it can be restored.
     */
    public enum SKU_TYPE {
        LIFE_10("life_10", true, 10),
        LIFE_30("life_30", true, 30),
        LIFE_50("life_50", true, 50),
        GOLDEN_BOOT("golden_boot", false, LifeManager.GOLDEN_BOOT_LIFE_COUNT),
        /**
         * Gives extra time in the running match, not lives.
         */
        LAST_SECOND("last_second", true, 0);

        private String sku;
        private boolean consumable;
        private int lifeCount;

        SKU_TYPE(String sku, boolean consumable, int lifeCount) {
            this.sku = sku;
            this.consumable = consumable;
            this.lifeCount = lifeCount;
        }

        public String getSku() {
            return sku;
        }

        public boolean isConsumable() {
            return consumable;
        }

        public int getLifeCount() {
            return lifeCount;
        }

        /**
         * Returns null for an unknown SKU.
         */
        public static SKU_TYPE get(String sku) {
            for (SKU_TYPE type : values()) {
                if (type.sku.equals(sku)) {
                    return type;
                }
            }
            return null;
        }
    }
}
