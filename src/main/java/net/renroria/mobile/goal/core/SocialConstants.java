/*
 * Keeps the fixed string IDs of 48 goalkeeper leaderboards and of every achievement, and in load()
 * builds static lookup structures from them. These are LEADERBOARDS in progression order; each
 * league achievement mapped to its twelve leaderboards; each leaderboard mapped to its goalkeeper
 * achievement and display name; each achievement mapped to an icon name; and the standard and
 * incremental achievement lists. load() must run before the lookup methods, because every
 * collection field starts null and the lookups read those fields directly. Position questions
 * (slot, league, next leaderboard) are answered by index arithmetic over LEADERBOARDS, and
 * membership questions by map or list searches. Several lookups return a default name or icon,
 * null or 0 for IDs they do not find, and NO_LEADERBOARD past the last leaderboard. All state is
 * static and shared by every caller, and calling load() again swaps in new collection instances.
 */
package net.renroria.mobile.goal.core;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.renroria.mobile.goal.core.progress.model.AchievementProgressModel;

/**
 * Holds achievement and leaderboard constants, maps and utility functions.
 *
 */
public class SocialConstants {
    public static final String FIRST_AUTHENTICATION = "Vaf23ADF23rvfsdfAS";

    //Leaderboards Ids
    public static final String L1_GK_1 = "1843";
    public static final String L1_GK_2 = "1844";
    public static final String L1_GK_3 = "1845";
    public static final String L1_GK_4 = "1846";
    public static final String L1_GK_5 = "1847";
    public static final String L1_GK_6 = "1848";
    public static final String L1_GK_7 = "1849";
    public static final String L1_GK_8 = "1850";
    public static final String L1_GK_9 = "1851";
    public static final String L1_GK_10 = "1852";
    public static final String L1_GK_11 = "1853";
    public static final String L1_GK_12 = "1854";
    public static final String L2_GK_1 = "2843";
    public static final String L2_GK_2 = "2844";
    public static final String L2_GK_3 = "2845";
    public static final String L2_GK_4 = "2846";
    public static final String L2_GK_5 = "2847";
    public static final String L2_GK_6 = "2848";
    public static final String L2_GK_7 = "2849";
    public static final String L2_GK_8 = "2850";
    public static final String L2_GK_9 = "2851";
    public static final String L2_GK_10 = "2852";
    public static final String L2_GK_11 = "2853";
    public static final String L2_GK_12 = "2854";
    public static final String L3_GK_1 = "3843";
    public static final String L3_GK_2 = "3844";
    public static final String L3_GK_3 = "3845";
    public static final String L3_GK_4 = "3846";
    public static final String L3_GK_5 = "3847";
    public static final String L3_GK_6 = "3848";
    public static final String L3_GK_7 = "3849";
    public static final String L3_GK_8 = "3850";
    public static final String L3_GK_9 = "3851";
    public static final String L3_GK_10 = "3852";
    public static final String L3_GK_11 = "3853";
    public static final String L3_GK_12 = "3854";
    public static final String L4_GK_1 = "4843";
    public static final String L4_GK_2 = "4844";
    public static final String L4_GK_3 = "4845";
    public static final String L4_GK_4 = "4846";
    public static final String L4_GK_5 = "4847";
    public static final String L4_GK_6 = "4848";
    public static final String L4_GK_7 = "4849";
    public static final String L4_GK_8 = "4850";
    public static final String L4_GK_9 = "4851";
    public static final String L4_GK_10 = "4852";
    public static final String L4_GK_11 = "4853";
    public static final String L4_GK_12 = "4854";

    //Leagues
    public static final String MINOR_LEAGUE_NAME = "Minor League";
    public static final String MAJOR_LEAGUE_NAME = "Major League";
    public static final String PREMIERE_LEAGUE_NAME = "Premiere League";
    public static final String CHAMPIONS_LEAGUE_NAME = "Champions League";
    public static final String AVENGERS_LEAGUE_NAME = "Avengers League";
    public static final String GLOBAL_LEADERBOARD = "CgkI88OiqOYMEAIQUA";
    /**
     * Sentinel returned by getNextGoalKeeperLeaderboardId when the given leaderboard is the last
     * entry of LEADERBOARDS. It is not stored in any list or map here, so callers compare against
     * it with equals, as getNextGoalKeeperAchievementdId and hasNextGK do, instead of passing it
     * on to another lookup. A lookup given this value would find nothing and fall back to its
     * default.
     */
    public static final String NO_LEADERBOARD = "NO_LEADERBOARDS";


    //Leaderboards
    public static List<String> LEADERBOARDS;

    //League - Completion Achievement - Leaderboards Map
    public static Map<String, List<String>> LEADERBOARDS_OF_LEAGUES_MAP;

    /**
     * Maps each goalkeeper leaderboard ID to the achievement ID paired with it. It is filled by
     * loadLeaderboardAchievementMap, and findAchievementIdOfLeaderboard,
     * getNextGoalKeeperAchievementdId and isGoalKeeperOrLeagueAchievement read it. The field stays
     * null until load() runs, so any of those calls made earlier throws NullPointerException.
     */
    public static Map<String, String> LEADERBOARD_ACHIEVEMENT_MAP;

    /**
     * Holds every achievement ID that loadAchievements does not build as a progress model, in the
     * order it adds them: league, goalkeeper, named, champion and the paired USED and plain IDs.
     * No ID in this list also appears in INCREMENTAL_ACHIEVEMENTS, so walking both lists visits
     * each achievement once.
     */
    public static List<String> STANDART_ACHIEVEMENTS;

    /**
     * Holds progress models for the achievements that have a numeric target, each created not
     * achieved and with maxProgress set to its target, e.g. ELLI_GOL_ACHIEVEMENT with 50. The
     * entries are mutable objects reached through a shared static list, so a change made through
     * one reader is seen by all others until load() builds new ones.
     */
    public static List<AchievementProgressModel> INCREMENTAL_ACHIEVEMENTS;

    /**
     * Maps each leaderboard ID to a goalkeeper display name; findGoalkeeperNameByLeaderboardId
     * reads it. The same name can appear under more than one leaderboard, so the map cannot be
     * inverted to find a leaderboard from a name.
     */
    public static Map<String, String> LEADERBOARDS_GK_NAMES_MAP;

    /**
     * Maps each achievement ID to an icon resource name; findIconByAchievement reads it. Every
     * *_ACHIEVEMENT constant in this class is a key, including the league and goalkeeper
     * achievements, which are stored with DEFAULT_ACHIEVEMENT_ICON rather than left out.
     */
    public static Map<String, String> ACHIEVEMENT_ICON_MAP;

    /*
     * Constants for achievements and their icons.
     */
    public static final String DEFAULT_GK_NAME = "Goalkeeper";
    /**
     * This icon name serves two roles: it is the fallback in findIconByAchievement and the stored
     * value for the league and goalkeeper achievements. Changing it changes the icon for unknown
     * IDs and for those 52 known ones together.
     */
    public static final String DEFAULT_ACHIEVEMENT_ICON = "41_Default";


    /**
     * These four league achievement IDs are the keys of LEADERBOARDS_OF_LEAGUES_MAP.
     * findLeagueAchievementIdByLeaderboardId returns one of them for any leaderboard of that
     * league, isGoalKeeperOrLeagueAchievement treats them as league achievements, and all four are
     * in STANDART_ACHIEVEMENTS.
     */
    public static final String MINOR_LEAGUE_ACHIEVEMENT = "CgkI88OiqOYMEAIQCA";

    public static final String MAJOR_LEAGUE_ACHIEVEMENT = "CgkI88OiqOYMEAIQCQ";

    public static final String PREMIERE_LEAGUE_ACHIEVEMENT = "CgkI88OiqOYMEAIQCg";

    public static final String CHAMPIONS_LEAGUE_ACHIEVEMENT = "CgkI88OiqOYMEAIQCw";


    /**
     * Each goalkeeper achievement is paired with the L<n>_GK_<k> leaderboard of the same n and k
     * in loadLeaderboardAchievementMap. It is reached from a leaderboard ID through that map,
     * never by string manipulation, so its ID need not follow any pattern.
     */
    public static final String L1_GK1_ACHIEVEMENT = "CgkI88OiqOYMEAIQQw";

    public static final String L1_GK2_ACHIEVEMENT = "CgkI88OiqOYMEAIQRA";

    public static final String L1_GK3_ACHIEVEMENT = "CgkI88OiqOYMEAIQRQ";

    public static final String L1_GK4_ACHIEVEMENT = "CgkI88OiqOYMEAIQRg";

    public static final String L1_GK5_ACHIEVEMENT = "CgkI88OiqOYMEAIQRw";

    public static final String L1_GK6_ACHIEVEMENT = "CgkI88OiqOYMEAIQSA";

    public static final String L1_GK7_ACHIEVEMENT = "CgkI88OiqOYMEAIQSQ";

    public static final String L1_GK8_ACHIEVEMENT = "CgkI88OiqOYMEAIQSg";

    public static final String L1_GK9_ACHIEVEMENT = "CgkI88OiqOYMEAIQSw";

    public static final String L1_GK10_ACHIEVEMENT = "CgkI88OiqOYMEAIQTA";

    public static final String L1_GK11_ACHIEVEMENT = "CgkI88OiqOYMEAIQTQ";

    public static final String L1_GK12_ACHIEVEMENT = "CgkI88OiqOYMEAIQTg";

    public static final String L2_GK1_ACHIEVEMENT = "CgkI88OiqOYMEAIQUQ";

    public static final String L2_GK2_ACHIEVEMENT = "CgkI88OiqOYMEAIQUg";

    public static final String L2_GK3_ACHIEVEMENT = "CgkI88OiqOYMEAIQUw";

    public static final String L2_GK4_ACHIEVEMENT = "CgkI88OiqOYMEAIQVA";

    public static final String L2_GK5_ACHIEVEMENT = "CgkI88OiqOYMEAIQVQ";

    public static final String L2_GK6_ACHIEVEMENT = "CgkI88OiqOYMEAIQVg";

    public static final String L2_GK7_ACHIEVEMENT = "CgkI88OiqOYMEAIQVw";

    public static final String L2_GK8_ACHIEVEMENT = "CgkI88OiqOYMEAIQWA";

    public static final String L2_GK9_ACHIEVEMENT = "CgkI88OiqOYMEAIQWQ";

    public static final String L2_GK10_ACHIEVEMENT = "CgkI88OiqOYMEAIQWg";

    public static final String L2_GK11_ACHIEVEMENT = "CgkI88OiqOYMEAIQWw";

    public static final String L2_GK12_ACHIEVEMENT = "CgkI88OiqOYMEAIQXA";

    public static final String L3_GK1_ACHIEVEMENT = "CgkI88OiqOYMEAIQaw";

    public static final String L3_GK2_ACHIEVEMENT = "CgkI88OiqOYMEAIQbA";

    public static final String L3_GK3_ACHIEVEMENT = "CgkI88OiqOYMEAIQbQ";

    public static final String L3_GK4_ACHIEVEMENT = "CgkI88OiqOYMEAIQbg";

    public static final String L3_GK5_ACHIEVEMENT = "CgkI88OiqOYMEAIQbw";

    public static final String L3_GK6_ACHIEVEMENT = "CgkI88OiqOYMEAIQcA";

    public static final String L3_GK7_ACHIEVEMENT = "CgkI88OiqOYMEAIQcQ";

    public static final String L3_GK8_ACHIEVEMENT = "CgkI88OiqOYMEAIQcg";

    public static final String L3_GK9_ACHIEVEMENT = "CgkI88OiqOYMEAIQcw";

    public static final String L3_GK10_ACHIEVEMENT = "CgkI88OiqOYMEAIQdA";

    public static final String L3_GK11_ACHIEVEMENT = "CgkI88OiqOYMEAIQdQ";

    public static final String L3_GK12_ACHIEVEMENT = "CgkI88OiqOYMEAIQdg";

    public static final String L4_GK1_ACHIEVEMENT = "CgkI88OiqOYMEAIQeA";

    public static final String L4_GK2_ACHIEVEMENT = "CgkI88OiqOYMEAIQeQ";

    public static final String L4_GK3_ACHIEVEMENT = "CgkI88OiqOYMEAIQeg";

    public static final String L4_GK4_ACHIEVEMENT = "CgkI88OiqOYMEAIQew";

    public static final String L4_GK5_ACHIEVEMENT = "CgkI88OiqOYMEAIQfA";

    public static final String L4_GK6_ACHIEVEMENT = "CgkI88OiqOYMEAIQfQ";

    public static final String L4_GK7_ACHIEVEMENT = "CgkI88OiqOYMEAIQfg";

    public static final String L4_GK8_ACHIEVEMENT = "CgkI88OiqOYMEAIQfw";

    public static final String L4_GK9_ACHIEVEMENT = "CgkI88OiqOYMEAIQgAE";

    public static final String L4_GK10_ACHIEVEMENT = "CgkI88OiqOYMEAIQgQE";

    public static final String L4_GK11_ACHIEVEMENT = "CgkI88OiqOYMEAIQggE";

    public static final String L4_GK12_ACHIEVEMENT = "CgkI88OiqOYMEAIQgwE";

    /**
     * From here on each achievement ID has an *_ICON constant beside it holding its icon resource
     * name, and loadAchievementIconMap joins the pairs. A new achievement needs a put there as
     * well; otherwise findIconByAchievement returns DEFAULT_ACHIEVEMENT_ICON for it.
     */
    public static final String DUNDEN_KALMA_ACHIEVEMENT = "CgkI88OiqOYMEAIQDA";
    public static final String DUNDEN_KALMA_ACHIEVEMENT_ICON = "05_Dunden_Kalma";

    public static final String KALDIGIN_YERDEN_ACHIEVEMENT = "CgkI88OiqOYMEAIQGA";
    public static final String KALDIGIN_YERDEN_ACHIEVEMENT_ICON = "06_Kaldigin_Yerden";

    public static final String DORDU_GORDUN_ACHIEVEMENT = "CgkI88OiqOYMEAIQDQ";
    public static final String DORDU_GORDUN_ACHIEVEMENT_ICON = "07_Dordu_Gordun";

    public static final String BESI_DEVIRDIN_ACHIEVEMENT = "CgkI88OiqOYMEAIQDg";
    public static final String BESI_DEVIRDIN_ACHIEVEMENT_ICON = "08_Besi_Devirdin";

    public static final String AKLIN_BURADA_ACHIEVEMENT = "CgkI88OiqOYMEAIQDw";
    public static final String AKLIN_BURADA_ACHIEVEMENT_ICON = "09_Aklin_Burada";

    public static final String HAFTAYI_YEDIN_ACHIEVEMENT = "CgkI88OiqOYMEAIQEA";
    public static final String HAFTAYI_YEDIN_ACHIEVEMENT_ICON = "10_Haftayi_Yedin";

    public static final String SABAH_AKSAM_ACHIEVEMENT = "CgkI88OiqOYMEAIQEQ";
    public static final String SABAH_AKSAM_ACHIEVEMENT_ICON = "11_Sabah_Aksam";

    public static final String OGLENI_DE_BAGLA_ACHIEVEMENT = "CgkI88OiqOYMEAIQEg";
    public static final String OGLENI_DE_BAGLA_ACHIEVEMENT_ICON = "12_ogleni_de_Bagla";

    public static final String MERDIVENE_DIKKAT_ACHIEVEMENT = "CgkI88OiqOYMEAIQEw";
    public static final String MERDIVENE_DIKKAT_ACHIEVEMENT_ICON = "13_Merdivene_Dikkat";

    public static final String GOZUNUN_CAPAGIYLA_ACHIEVEMENT = "CgkI88OiqOYMEAIQFA";
    public static final String GOZUNUN_CAPAGIYLA_ACHIEVEMENT_ICON = "14_Gozunun_Capagiyla";

    public static final String ISTEN_KAYTARMACA_ACHIEVEMENT = "CgkI88OiqOYMEAIQFQ";
    public static final String ISTEN_KAYTARMACA_ACHIEVEMENT_ICON = "15_Isten_Kaytarmaca";

    public static final String MESAI_BITTI_HURRA_ACHIEVEMENT = "CgkI88OiqOYMEAIQFg";
    public static final String MESAI_BITTI_HURRA_ACHIEVEMENT_ICON = "16_mesai_bitti_hurra";

    public static final String UYKU_TUTMAYINCA_ACHIEVEMENT = "CgkI88OiqOYMEAIQFw";
    public static final String UYKU_TUTMAYINCA_ACHIEVEMENT_ICON = "17_uyku_tutmayinca";

    public static final String ASFALT_AGLADI_ACHIEVEMENT = "CgkI88OiqOYMEAIQLg";
    public static final String ASFALT_AGLADI_ACHIEVEMENT_ICON = "18_asfalt_agladi";

    public static final String TESBIH_TANELERI_ACHIEVEMENT = "CgkI88OiqOYMEAIQLw";
    public static final String TESBIH_TANELERI_ACHIEVEMENT_ICON = "19_tesbih_taneleri";

    public static final String BAS_BASA_ACHIEVEMENT = "CgkI88OiqOYMEAIQKg";
    public static final String BAS_BASA_ACHIEVEMENT_ICON = "21_bas_basa";

    /**
     * UCGEN_TAKMA, BESI_BIR_YERDE and GRUP_INDIRIMI are built as incremental models in
     * loadAchievements, with targets 2, 4 and 10. BAS_BASA, just above, is a plain entry of
     * STANDART_ACHIEVEMENTS.
     */
    public static final String UCGEN_TAKMA_ACHIEVEMENT = "CgkI88OiqOYMEAIQKw";
    public static final String UCGEN_TAKMA_ACHIEVEMENT_ICON = "22_ucgen_takma";

    public static final String BESI_BIR_YERDE_ACHIEVEMENT = "CgkI88OiqOYMEAIQLA";
    public static final String BESI_BIR_YERDE_ACHIEVEMENT_ICON = "23_besi_bir_yerde";

    public static final String GRUP_INDIRIMI_ACHIEVEMENT = "CgkI88OiqOYMEAIQLQ";
    public static final String GRUP_INDIRIMI_ACHIEVEMENT_ICON = "24_grup_indirimi";

    /**
     * The goal-count achievements ELLI_GOL through BIN_GOL are incremental, with targets 50, 100,
     * 250, 500 and 1000 set in loadAchievements. They appear only in INCREMENTAL_ACHIEVEMENTS and
     * the icon map, not in STANDART_ACHIEVEMENTS.
     */
    public static final String ELLI_GOL_ACHIEVEMENT = "CgkI88OiqOYMEAIQIQ";
    public static final String ELLI_GOL_ACHIEVEMENT_ICON = "25_50Gol";

    public static final String YUZ_GOL_ACHIEVEMENT = "CgkI88OiqOYMEAIQHA";
    public static final String YUZ_GOL_ACHIEVEMENT_ICON = "26_100Gol";

    public static final String IKIYUZELLI_GOL_ACHIEVEMENT = "CgkI88OiqOYMEAIQHQ";
    public static final String IKIYUZELLI_GOL_ACHIEVEMENT_ICON = "27_250Gol";

    public static final String BESYUZ_GOL_ACHIEVEMENT = "CgkI88OiqOYMEAIQHg";
    public static final String BESYUZ_GOL_ACHIEVEMENT_ICON = "28_500Gol";

    public static final String BIN_GOL_ACHIEVEMENT = "CgkI88OiqOYMEAIQIg";
    public static final String BIN_GOL_ACHIEVEMENT_ICON = "30_1000Gol";

    public static final String DIREKTEN_GOL_ACHIEVEMENT = "CgkI88OiqOYMEAIQGQ";
    public static final String DIREKTEN_GOL_ACHIEVEMENT_ICON = "31_DirektenGol";

    public static final String SON_SANIYE_ACHIEVEMENT = "CgkI88OiqOYMEAIQJw";
    public static final String SON_SANIYE_ACHIEVEMENT_ICON = "29_SonSaniye";

    public static final String OTUZLUK_ACHIEVEMENT = "CgkI88OiqOYMEAIQIw";
    public static final String OTUZLUK_ACHIEVEMENT_ICON = "32_30luk";

    public static final String ATMISLIK_ACHIEVEMENT = "CgkI88OiqOYMEAIQJA";
    public static final String ATMISLIK_ACHIEVEMENT_ICON = "33_60lik";

    public static final String DOKSANLIK_ACHIEVEMENT = "CgkI88OiqOYMEAIQJQ";
    public static final String DOKSANLIK_ACHIEVEMENT_ICON = "34_90lik";

    public static final String YUZLUK_ACHIEVEMENT = "CgkI88OiqOYMEAIQJg";
    public static final String YUZLUK_ACHIEVEMENT_ICON = "35_100luk";

    public static final String ONIKINCI_ADAM_ACHIEVEMENT = "CgkI88OiqOYMEAIQaA";
    public static final String ONIKINCI_ADAM_ACHIEVEMENT_ICON = "36_12ciAdam";

    /**
     * Each *_USED achievement has its own ID but reuses the icon name of the achievement declared
     * just before it, so both IDs resolve to the same picture in findIconByAchievement. Both
     * variants of every pair are plain entries in STANDART_ACHIEVEMENTS.
     */
    public static final String ONIKINCI_ADAM_USED_ACHIEVEMENT = "CgkI88OiqOYMEAIQPA";
    public static final String ONIKINCI_ADAM_USED_ACHIEVEMENT_ICON = "36_12ciAdam";

    public static final String AYAKKABILI_ATIS_ACHIEVEMENT = "CgkI88OiqOYMEAIQZQ";
    public static final String AYAKKABILI_ATIS_ACHIEVEMENT_ICON = "37_Ayakkabili_Atis";

    public static final String AYAKKABILI_ATIS_USED_ACHIEVEMENT = "CgkI88OiqOYMEAIQPQ";
    public static final String AYAKKABILI_ATIS_USED_ACHIEVEMENT_ICON = "37_Ayakkabili_Atis";

    public static final String GOSTERE_GOSTERE_ACHIEVEMENT = "CgkI88OiqOYMEAIQZg";
    public static final String GOSTERE_GOSTERE_ACHIEVEMENT_ICON = "38_Gostere-gostere";

    public static final String GOSTERE_GOSTERE_USED_ACHIEVEMENT = "CgkI88OiqOYMEAIQPg";
    public static final String GOSTERE_GOSTERE_USED_ACHIEVEMENT_ICON = "38_Gostere-gostere";

    public static final String KUCUK_TOP_ACHIEVEMENT = "CgkI88OiqOYMEAIQZw";
    public static final String KUCUK_TOP_ACHIEVEMENT_ICON = "39_KucukTop";

    public static final String KUCUK_TOP_USED_ACHIEVEMENT = "CgkI88OiqOYMEAIQPw";
    public static final String KUCUK_TOP_USED_ACHIEVEMENT_ICON = "39_KucukTop";

    public static final String ATES_TOPU_ACHIEVEMENT = "CgkI88OiqOYMEAIQaQ";
    public static final String ATES_TOPU_ACHIEVEMENT_ICON = "40_AlevliTop";

    public static final String ATES_TOPU_USED_ACHIEVEMENT = "CgkI88OiqOYMEAIQQg";
    public static final String ATES_TOPU_USED_ACHIEVEMENT_ICON = "40_AlevliTop";

    public static final String IKI_KAT_ACHIEVEMENT = "CgkI88OiqOYMEAIQag";
    public static final String IKI_KAT_ACHIEVEMENT_ICON = "42_2x";

    public static final String IKI_KAT_USED_ACHIEVEMENT = "CgkI88OiqOYMEAIQTw";
    public static final String IKI_KAT_USED_ACHIEVEMENT_ICON = "42_2x";

    public static final String ATESLI_ACHIEVEMENT = "CgkI88OiqOYMEAIQOw";
    public static final String ATESLI_ACHIEVEMENT_ICON = "43_Atesli";

    /**
     * ON_YILDIZ, OTUZ_YILDIZ and YUZ_YILDIZ are incremental, with targets 10, 30 and 100 set in
     * loadAchievements.
     */
    public static final String ON_YILDIZ_ACHIEVEMENT = "CgkI88OiqOYMEAIQMA";
    public static final String ON_YILDIZ_ACHIEVEMENT_ICON = "44_10Yildiz";

    public static final String OTUZ_YILDIZ_ACHIEVEMENT = "CgkI88OiqOYMEAIQMQ";
    public static final String OTUZ_YILDIZ_ACHIEVEMENT_ICON = "45_30Yildiz";

    public static final String YUZ_YILDIZ_ACHIEVEMENT = "CgkI88OiqOYMEAIQMg";
    public static final String YUZ_YILDIZ_ACHIEVEMENT_ICON = "46_100Yildiz";

    public static final String BAGLILIK_YEMINI_ACHIEVEMENT = "CgkI88OiqOYMEAIQGg";
    public static final String BAGLILIK_YEMINI_ACHIEVEMENT_ICON = "01_Baglilik_Yemini";

    public static final String DOSTLUK_BAGI_ACHIEVEMENT = "CgkI88OiqOYMEAIQGw";
    public static final String DOSTLUK_BAGI_ACHIEVEMENT_ICON = "02_Dostluk_Bagi";

    public static final String BENI_SEVIYORMUSUN_ACHIEVEMENT = "CgkI88OiqOYMEAIQQA";
    public static final String BENI_SEVIYORMUSUN_ACHIEVEMENT_ICON = "03_Beni_Seviyor_musun";

    public static final String BIR_DAHA_SOYLE_ACHIEVEMENT = "CgkI88OiqOYMEAIQQQ";
    public static final String BIR_DAHA_SOYLE_ACHIEVEMENT_ICON = "04_Bir_Daha_Soyle";

    /**
     * The four champion achievements are separate from the four league achievements above. They
     * are plain standard achievements with their own icons, and isGoalKeeperOrLeagueAchievement
     * returns false for them.
     */
    public static final String MINOR_CHAMPION_ACHIEVEMENT = "CgkI88OiqOYMEAIQNw";
    public static final String MINOR_CHAMPION_ACHIEVEMENT_ICON = "47_Minors-League-Champion";

    public static final String MAJOR_CHAMPION_ACHIEVEMENT = "CgkI88OiqOYMEAIQOA";
    public static final String MAJOR_CHAMPION_ACHIEVEMENT_ICON = "48_Major-League-Champion";

    public static final String PREMIERE_CHAMPION_ACHIEVEMENT = "CgkI88OiqOYMEAIQOQ";
    public static final String PREMIERE_CHAMPION_ACHIEVEMENT_ICON = "49_Premiere-League-Champion";

    public static final String CHAMPIONS_CHAMPION_ACHIEVEMENT = "CgkI88OiqOYMEAIQOg";
    public static final String CHAMPIONS_CHAMPION_ACHIEVEMENT_ICON = "50_Champions-League-Champion";

    public static final String LASER_FOCUS_ACHIEVEMENT = "CgkI88OiqOYMEAIQMw";
    public static final String LASER_FOCUS_ACHIEVEMENT_ICON = "51_Gece_Gorusu";

    public static final String SIYAH_KUSAK_ACHIEVEMENT = "CgkI88OiqOYMEAIQNA";
    public static final String SIYAH_KUSAK_ACHIEVEMENT_ICON = "52_Siyah_kusak";

    public static final String KORKUSUZ_ACHIEVEMENT = "CgkI88OiqOYMEAIQNQ";
    public static final String KORKUSUZ_ACHIEVEMENT_ICON = "53_Korkusuz";

    public static final String MAGIC_SHIELD_ACHIEVEMENT = "CgkI88OiqOYMEAIQNg";
    public static final String MAGIC_SHIELD_ACHIEVEMENT_ICON = "54_Magic-Shield";

    public static final String INTER_GALACTIC_ACHIEVEMENT = "CgkI88OiqOYMEAIQXQ";
    public static final String INTER_GALACTIC_ACHIEVEMENT_ICON = "55_InterGalactic";

    public static final String MERRY_CHRISTMAS_ACHIEVEMENT = "CgkI88OiqOYMEAIQXg";
    public static final String MERRY_CHRISTMAS_ACHIEVEMENT_ICON = "56_MerryChristmas";

    public static final String DEMOLITION_ACHIEVEMENT = "CgkI88OiqOYMEAIQXw";
    public static final String DEMOLITION_ACHIEVEMENT_ICON = "57_Demolition";

    public static final String EMPEROR_ACHIEVEMENT = "CgkI88OiqOYMEAIQYA";
    public static final String EMPEROR_ACHIEVEMENT_ICON = "58_Emperor";

    public static final String SUPERMAN_ACHIEVEMENT = "CgkI88OiqOYMEAIQYQ";
    public static final String SUPERMAN_ACHIEVEMENT_ICON = "59_Superman";

    public static final String ALL_STAR_ACHIEVEMENT = "CgkI88OiqOYMEAIQYg";
    public static final String ALL_STAR_ACHIEVEMENT_ICON = "60_All-Star";

    public static final String HOT_DOG_ACHIEVEMENT = "CgkI88OiqOYMEAIQYw";
    public static final String HOT_DOG_ACHIEVEMENT_ICON = "61_HotDog";

    /**
     * Builds every static collection and must run before any find, get or has method; dundenKalma
     * is the exception because it returns only a constant. No step reads a collection built by
     * another step, so their order here does not affect the result. Each step assigns a new
     * instance to its field, so a caller holding a reference from an earlier load() keeps the old
     * contents.
     */
    public static void load() {
        loadLeaderboards();
        loadAchievements();
        loadLeaderboardsOfLeaguesMap();
        loadLeaderboardAchievementMap();
        loadLeaderboardGoalkeeperNamesMap();
        loadAchievementIconMap();
    }

    /**
     * Fills ACHIEVEMENT_ICON_MAP in three groups: achievements with their own icon, then the USED
     * variants with their base icon, then the league and goalkeeper achievements with
     * DEFAULT_ACHIEVEMENT_ICON. Every key is put exactly once, so no later put replaces an earlier
     * icon. HashMap.put would silently overwrite if a key were added twice, and the later group
     * would win.
     */
    private static void loadAchievementIconMap() {
        ACHIEVEMENT_ICON_MAP = new HashMap<String, String>();

        ACHIEVEMENT_ICON_MAP.put(SocialConstants.DUNDEN_KALMA_ACHIEVEMENT, SocialConstants.DUNDEN_KALMA_ACHIEVEMENT_ICON);
        ACHIEVEMENT_ICON_MAP.put(SocialConstants.KALDIGIN_YERDEN_ACHIEVEMENT, SocialConstants.KALDIGIN_YERDEN_ACHIEVEMENT_ICON);
        ACHIEVEMENT_ICON_MAP.put(SocialConstants.DORDU_GORDUN_ACHIEVEMENT, SocialConstants.DORDU_GORDUN_ACHIEVEMENT_ICON);
        ACHIEVEMENT_ICON_MAP.put(SocialConstants.BESI_DEVIRDIN_ACHIEVEMENT, SocialConstants.BESI_DEVIRDIN_ACHIEVEMENT_ICON);
        ACHIEVEMENT_ICON_MAP.put(SocialConstants.AKLIN_BURADA_ACHIEVEMENT, SocialConstants.AKLIN_BURADA_ACHIEVEMENT_ICON);
        ACHIEVEMENT_ICON_MAP.put(SocialConstants.HAFTAYI_YEDIN_ACHIEVEMENT, SocialConstants.HAFTAYI_YEDIN_ACHIEVEMENT_ICON);
        ACHIEVEMENT_ICON_MAP.put(SocialConstants.SABAH_AKSAM_ACHIEVEMENT, SocialConstants.SABAH_AKSAM_ACHIEVEMENT_ICON);
        ACHIEVEMENT_ICON_MAP.put(SocialConstants.OGLENI_DE_BAGLA_ACHIEVEMENT, SocialConstants.OGLENI_DE_BAGLA_ACHIEVEMENT_ICON);
        ACHIEVEMENT_ICON_MAP.put(SocialConstants.MERDIVENE_DIKKAT_ACHIEVEMENT, SocialConstants.MERDIVENE_DIKKAT_ACHIEVEMENT_ICON);
        ACHIEVEMENT_ICON_MAP.put(SocialConstants.GOZUNUN_CAPAGIYLA_ACHIEVEMENT, SocialConstants.GOZUNUN_CAPAGIYLA_ACHIEVEMENT_ICON);
        ACHIEVEMENT_ICON_MAP.put(SocialConstants.ISTEN_KAYTARMACA_ACHIEVEMENT, SocialConstants.ISTEN_KAYTARMACA_ACHIEVEMENT_ICON);
        ACHIEVEMENT_ICON_MAP.put(SocialConstants.MESAI_BITTI_HURRA_ACHIEVEMENT, SocialConstants.MESAI_BITTI_HURRA_ACHIEVEMENT_ICON);
        ACHIEVEMENT_ICON_MAP.put(SocialConstants.UYKU_TUTMAYINCA_ACHIEVEMENT, SocialConstants.UYKU_TUTMAYINCA_ACHIEVEMENT_ICON);
        ACHIEVEMENT_ICON_MAP.put(SocialConstants.DIREKTEN_GOL_ACHIEVEMENT, SocialConstants.DIREKTEN_GOL_ACHIEVEMENT_ICON);
        ACHIEVEMENT_ICON_MAP.put(SocialConstants.BAGLILIK_YEMINI_ACHIEVEMENT, SocialConstants.BAGLILIK_YEMINI_ACHIEVEMENT_ICON);
        ACHIEVEMENT_ICON_MAP.put(SocialConstants.DOSTLUK_BAGI_ACHIEVEMENT, SocialConstants.DOSTLUK_BAGI_ACHIEVEMENT_ICON);
        ACHIEVEMENT_ICON_MAP.put(SocialConstants.BENI_SEVIYORMUSUN_ACHIEVEMENT, SocialConstants.BENI_SEVIYORMUSUN_ACHIEVEMENT_ICON);
        ACHIEVEMENT_ICON_MAP.put(SocialConstants.BIR_DAHA_SOYLE_ACHIEVEMENT, SocialConstants.BIR_DAHA_SOYLE_ACHIEVEMENT_ICON);
        // The incremental goal, group and star achievements get icons here like any other, even
        // though they live in INCREMENTAL_ACHIEVEMENTS rather than STANDART_ACHIEVEMENTS.
        ACHIEVEMENT_ICON_MAP.put(SocialConstants.ELLI_GOL_ACHIEVEMENT, SocialConstants.ELLI_GOL_ACHIEVEMENT_ICON);
        ACHIEVEMENT_ICON_MAP.put(SocialConstants.YUZ_GOL_ACHIEVEMENT, SocialConstants.YUZ_GOL_ACHIEVEMENT_ICON);
        ACHIEVEMENT_ICON_MAP.put(SocialConstants.IKIYUZELLI_GOL_ACHIEVEMENT, SocialConstants.IKIYUZELLI_GOL_ACHIEVEMENT_ICON);
        ACHIEVEMENT_ICON_MAP.put(SocialConstants.BESYUZ_GOL_ACHIEVEMENT, SocialConstants.BESYUZ_GOL_ACHIEVEMENT_ICON);
        ACHIEVEMENT_ICON_MAP.put(SocialConstants.BIN_GOL_ACHIEVEMENT, SocialConstants.BIN_GOL_ACHIEVEMENT_ICON);
        ACHIEVEMENT_ICON_MAP.put(SocialConstants.ATESLI_ACHIEVEMENT, SocialConstants.ATESLI_ACHIEVEMENT_ICON);
        ACHIEVEMENT_ICON_MAP.put(SocialConstants.OTUZLUK_ACHIEVEMENT, SocialConstants.OTUZLUK_ACHIEVEMENT_ICON);
        ACHIEVEMENT_ICON_MAP.put(SocialConstants.ATMISLIK_ACHIEVEMENT, SocialConstants.ATMISLIK_ACHIEVEMENT_ICON);
        ACHIEVEMENT_ICON_MAP.put(SocialConstants.DOKSANLIK_ACHIEVEMENT, SocialConstants.DOKSANLIK_ACHIEVEMENT_ICON);
        ACHIEVEMENT_ICON_MAP.put(SocialConstants.YUZLUK_ACHIEVEMENT, SocialConstants.YUZLUK_ACHIEVEMENT_ICON);
        ACHIEVEMENT_ICON_MAP.put(SocialConstants.SON_SANIYE_ACHIEVEMENT, SocialConstants.SON_SANIYE_ACHIEVEMENT_ICON);
        ACHIEVEMENT_ICON_MAP.put(SocialConstants.BAS_BASA_ACHIEVEMENT, SocialConstants.BAS_BASA_ACHIEVEMENT_ICON);
        ACHIEVEMENT_ICON_MAP.put(SocialConstants.UCGEN_TAKMA_ACHIEVEMENT, SocialConstants.UCGEN_TAKMA_ACHIEVEMENT_ICON);
        ACHIEVEMENT_ICON_MAP.put(SocialConstants.BESI_BIR_YERDE_ACHIEVEMENT, SocialConstants.BESI_BIR_YERDE_ACHIEVEMENT_ICON);
        ACHIEVEMENT_ICON_MAP.put(SocialConstants.GRUP_INDIRIMI_ACHIEVEMENT, SocialConstants.GRUP_INDIRIMI_ACHIEVEMENT_ICON);
        ACHIEVEMENT_ICON_MAP.put(SocialConstants.ASFALT_AGLADI_ACHIEVEMENT, SocialConstants.ASFALT_AGLADI_ACHIEVEMENT_ICON);
        ACHIEVEMENT_ICON_MAP.put(SocialConstants.TESBIH_TANELERI_ACHIEVEMENT, SocialConstants.TESBIH_TANELERI_ACHIEVEMENT_ICON);
        ACHIEVEMENT_ICON_MAP.put(SocialConstants.ON_YILDIZ_ACHIEVEMENT, SocialConstants.ON_YILDIZ_ACHIEVEMENT_ICON);
        ACHIEVEMENT_ICON_MAP.put(SocialConstants.OTUZ_YILDIZ_ACHIEVEMENT, SocialConstants.OTUZ_YILDIZ_ACHIEVEMENT_ICON);
        ACHIEVEMENT_ICON_MAP.put(SocialConstants.YUZ_YILDIZ_ACHIEVEMENT, SocialConstants.YUZ_YILDIZ_ACHIEVEMENT_ICON);
        ACHIEVEMENT_ICON_MAP.put(SocialConstants.LASER_FOCUS_ACHIEVEMENT, SocialConstants.LASER_FOCUS_ACHIEVEMENT_ICON);
        ACHIEVEMENT_ICON_MAP.put(SocialConstants.SIYAH_KUSAK_ACHIEVEMENT, SocialConstants.SIYAH_KUSAK_ACHIEVEMENT_ICON);
        ACHIEVEMENT_ICON_MAP.put(SocialConstants.KORKUSUZ_ACHIEVEMENT, SocialConstants.KORKUSUZ_ACHIEVEMENT_ICON);
        ACHIEVEMENT_ICON_MAP.put(SocialConstants.MAGIC_SHIELD_ACHIEVEMENT, SocialConstants.MAGIC_SHIELD_ACHIEVEMENT_ICON);
        ACHIEVEMENT_ICON_MAP.put(SocialConstants.INTER_GALACTIC_ACHIEVEMENT, SocialConstants.INTER_GALACTIC_ACHIEVEMENT_ICON);
        ACHIEVEMENT_ICON_MAP.put(SocialConstants.MERRY_CHRISTMAS_ACHIEVEMENT, SocialConstants.MERRY_CHRISTMAS_ACHIEVEMENT_ICON);
        ACHIEVEMENT_ICON_MAP.put(SocialConstants.DEMOLITION_ACHIEVEMENT, SocialConstants.DEMOLITION_ACHIEVEMENT_ICON);
        ACHIEVEMENT_ICON_MAP.put(SocialConstants.EMPEROR_ACHIEVEMENT, SocialConstants.EMPEROR_ACHIEVEMENT_ICON);
        ACHIEVEMENT_ICON_MAP.put(SocialConstants.SUPERMAN_ACHIEVEMENT, SocialConstants.SUPERMAN_ACHIEVEMENT_ICON);
        ACHIEVEMENT_ICON_MAP.put(SocialConstants.ALL_STAR_ACHIEVEMENT, SocialConstants.ALL_STAR_ACHIEVEMENT_ICON);
        ACHIEVEMENT_ICON_MAP.put(SocialConstants.HOT_DOG_ACHIEVEMENT, SocialConstants.HOT_DOG_ACHIEVEMENT_ICON);
        ACHIEVEMENT_ICON_MAP.put(SocialConstants.MINOR_CHAMPION_ACHIEVEMENT, SocialConstants.MINOR_CHAMPION_ACHIEVEMENT_ICON);
        ACHIEVEMENT_ICON_MAP.put(SocialConstants.MAJOR_CHAMPION_ACHIEVEMENT, SocialConstants.MAJOR_CHAMPION_ACHIEVEMENT_ICON);
        ACHIEVEMENT_ICON_MAP.put(SocialConstants.PREMIERE_CHAMPION_ACHIEVEMENT, SocialConstants.PREMIERE_CHAMPION_ACHIEVEMENT_ICON);
        ACHIEVEMENT_ICON_MAP.put(SocialConstants.CHAMPIONS_CHAMPION_ACHIEVEMENT, SocialConstants.CHAMPIONS_CHAMPION_ACHIEVEMENT_ICON);
        ACHIEVEMENT_ICON_MAP.put(SocialConstants.AYAKKABILI_ATIS_ACHIEVEMENT, SocialConstants.AYAKKABILI_ATIS_ACHIEVEMENT_ICON);
        ACHIEVEMENT_ICON_MAP.put(SocialConstants.GOSTERE_GOSTERE_ACHIEVEMENT, SocialConstants.GOSTERE_GOSTERE_ACHIEVEMENT_ICON);
        ACHIEVEMENT_ICON_MAP.put(SocialConstants.KUCUK_TOP_ACHIEVEMENT, SocialConstants.KUCUK_TOP_ACHIEVEMENT_ICON);
        ACHIEVEMENT_ICON_MAP.put(SocialConstants.ONIKINCI_ADAM_ACHIEVEMENT, SocialConstants.ONIKINCI_ADAM_ACHIEVEMENT_ICON);
        ACHIEVEMENT_ICON_MAP.put(SocialConstants.ATES_TOPU_ACHIEVEMENT, SocialConstants.ATES_TOPU_ACHIEVEMENT_ICON);
        ACHIEVEMENT_ICON_MAP.put(SocialConstants.IKI_KAT_ACHIEVEMENT, SocialConstants.IKI_KAT_ACHIEVEMENT_ICON);

        // Each USED variant is stored with the same icon string as its base achievement, so
        // findIconByAchievement gives the same answer for both IDs of a pair.
        ACHIEVEMENT_ICON_MAP.put(SocialConstants.IKI_KAT_USED_ACHIEVEMENT, SocialConstants.IKI_KAT_USED_ACHIEVEMENT_ICON);
        ACHIEVEMENT_ICON_MAP.put(SocialConstants.ONIKINCI_ADAM_USED_ACHIEVEMENT, SocialConstants.ONIKINCI_ADAM_USED_ACHIEVEMENT_ICON);
        ACHIEVEMENT_ICON_MAP.put(SocialConstants.ATES_TOPU_USED_ACHIEVEMENT, SocialConstants.ATES_TOPU_USED_ACHIEVEMENT_ICON);
        ACHIEVEMENT_ICON_MAP.put(SocialConstants.KUCUK_TOP_USED_ACHIEVEMENT, SocialConstants.KUCUK_TOP_USED_ACHIEVEMENT_ICON);
        ACHIEVEMENT_ICON_MAP.put(SocialConstants.AYAKKABILI_ATIS_USED_ACHIEVEMENT, SocialConstants.AYAKKABILI_ATIS_USED_ACHIEVEMENT_ICON);
        ACHIEVEMENT_ICON_MAP.put(SocialConstants.GOSTERE_GOSTERE_USED_ACHIEVEMENT, SocialConstants.GOSTERE_GOSTERE_USED_ACHIEVEMENT_ICON);

        // The league achievements store the default icon explicitly. findIconByAchievement would
        // return the same string without these entries, but with them the map lists every
        // achievement ID the class defines.
        ACHIEVEMENT_ICON_MAP.put(SocialConstants.MINOR_LEAGUE_ACHIEVEMENT, SocialConstants.DEFAULT_ACHIEVEMENT_ICON);
        ACHIEVEMENT_ICON_MAP.put(SocialConstants.MAJOR_LEAGUE_ACHIEVEMENT, SocialConstants.DEFAULT_ACHIEVEMENT_ICON);
        ACHIEVEMENT_ICON_MAP.put(SocialConstants.PREMIERE_LEAGUE_ACHIEVEMENT, SocialConstants.DEFAULT_ACHIEVEMENT_ICON);
        ACHIEVEMENT_ICON_MAP.put(SocialConstants.CHAMPIONS_LEAGUE_ACHIEVEMENT, SocialConstants.DEFAULT_ACHIEVEMENT_ICON);

        // The goalkeeper achievements, twelve per league and 48 in all, likewise store the default
        // icon.
        ACHIEVEMENT_ICON_MAP.put(SocialConstants.L1_GK1_ACHIEVEMENT, SocialConstants.DEFAULT_ACHIEVEMENT_ICON);
        ACHIEVEMENT_ICON_MAP.put(SocialConstants.L1_GK2_ACHIEVEMENT, SocialConstants.DEFAULT_ACHIEVEMENT_ICON);
        ACHIEVEMENT_ICON_MAP.put(SocialConstants.L1_GK3_ACHIEVEMENT, SocialConstants.DEFAULT_ACHIEVEMENT_ICON);
        ACHIEVEMENT_ICON_MAP.put(SocialConstants.L1_GK4_ACHIEVEMENT, SocialConstants.DEFAULT_ACHIEVEMENT_ICON);
        ACHIEVEMENT_ICON_MAP.put(SocialConstants.L1_GK5_ACHIEVEMENT, SocialConstants.DEFAULT_ACHIEVEMENT_ICON);
        ACHIEVEMENT_ICON_MAP.put(SocialConstants.L1_GK6_ACHIEVEMENT, SocialConstants.DEFAULT_ACHIEVEMENT_ICON);
        ACHIEVEMENT_ICON_MAP.put(SocialConstants.L1_GK7_ACHIEVEMENT, SocialConstants.DEFAULT_ACHIEVEMENT_ICON);
        ACHIEVEMENT_ICON_MAP.put(SocialConstants.L1_GK8_ACHIEVEMENT, SocialConstants.DEFAULT_ACHIEVEMENT_ICON);
        ACHIEVEMENT_ICON_MAP.put(SocialConstants.L1_GK9_ACHIEVEMENT, SocialConstants.DEFAULT_ACHIEVEMENT_ICON);
        ACHIEVEMENT_ICON_MAP.put(SocialConstants.L1_GK10_ACHIEVEMENT, SocialConstants.DEFAULT_ACHIEVEMENT_ICON);
        ACHIEVEMENT_ICON_MAP.put(SocialConstants.L1_GK11_ACHIEVEMENT, SocialConstants.DEFAULT_ACHIEVEMENT_ICON);
        ACHIEVEMENT_ICON_MAP.put(SocialConstants.L1_GK12_ACHIEVEMENT, SocialConstants.DEFAULT_ACHIEVEMENT_ICON);

        ACHIEVEMENT_ICON_MAP.put(SocialConstants.L2_GK1_ACHIEVEMENT, SocialConstants.DEFAULT_ACHIEVEMENT_ICON);
        ACHIEVEMENT_ICON_MAP.put(SocialConstants.L2_GK2_ACHIEVEMENT, SocialConstants.DEFAULT_ACHIEVEMENT_ICON);
        ACHIEVEMENT_ICON_MAP.put(SocialConstants.L2_GK3_ACHIEVEMENT, SocialConstants.DEFAULT_ACHIEVEMENT_ICON);
        ACHIEVEMENT_ICON_MAP.put(SocialConstants.L2_GK4_ACHIEVEMENT, SocialConstants.DEFAULT_ACHIEVEMENT_ICON);
        ACHIEVEMENT_ICON_MAP.put(SocialConstants.L2_GK5_ACHIEVEMENT, SocialConstants.DEFAULT_ACHIEVEMENT_ICON);
        ACHIEVEMENT_ICON_MAP.put(SocialConstants.L2_GK6_ACHIEVEMENT, SocialConstants.DEFAULT_ACHIEVEMENT_ICON);
        ACHIEVEMENT_ICON_MAP.put(SocialConstants.L2_GK7_ACHIEVEMENT, SocialConstants.DEFAULT_ACHIEVEMENT_ICON);
        ACHIEVEMENT_ICON_MAP.put(SocialConstants.L2_GK8_ACHIEVEMENT, SocialConstants.DEFAULT_ACHIEVEMENT_ICON);
        ACHIEVEMENT_ICON_MAP.put(SocialConstants.L2_GK9_ACHIEVEMENT, SocialConstants.DEFAULT_ACHIEVEMENT_ICON);
        ACHIEVEMENT_ICON_MAP.put(SocialConstants.L2_GK10_ACHIEVEMENT, SocialConstants.DEFAULT_ACHIEVEMENT_ICON);
        ACHIEVEMENT_ICON_MAP.put(SocialConstants.L2_GK11_ACHIEVEMENT, SocialConstants.DEFAULT_ACHIEVEMENT_ICON);
        ACHIEVEMENT_ICON_MAP.put(SocialConstants.L2_GK12_ACHIEVEMENT, SocialConstants.DEFAULT_ACHIEVEMENT_ICON);

        ACHIEVEMENT_ICON_MAP.put(SocialConstants.L3_GK1_ACHIEVEMENT, SocialConstants.DEFAULT_ACHIEVEMENT_ICON);
        ACHIEVEMENT_ICON_MAP.put(SocialConstants.L3_GK2_ACHIEVEMENT, SocialConstants.DEFAULT_ACHIEVEMENT_ICON);
        ACHIEVEMENT_ICON_MAP.put(SocialConstants.L3_GK3_ACHIEVEMENT, SocialConstants.DEFAULT_ACHIEVEMENT_ICON);
        ACHIEVEMENT_ICON_MAP.put(SocialConstants.L3_GK4_ACHIEVEMENT, SocialConstants.DEFAULT_ACHIEVEMENT_ICON);
        ACHIEVEMENT_ICON_MAP.put(SocialConstants.L3_GK5_ACHIEVEMENT, SocialConstants.DEFAULT_ACHIEVEMENT_ICON);
        ACHIEVEMENT_ICON_MAP.put(SocialConstants.L3_GK6_ACHIEVEMENT, SocialConstants.DEFAULT_ACHIEVEMENT_ICON);
        ACHIEVEMENT_ICON_MAP.put(SocialConstants.L3_GK7_ACHIEVEMENT, SocialConstants.DEFAULT_ACHIEVEMENT_ICON);
        ACHIEVEMENT_ICON_MAP.put(SocialConstants.L3_GK8_ACHIEVEMENT, SocialConstants.DEFAULT_ACHIEVEMENT_ICON);
        ACHIEVEMENT_ICON_MAP.put(SocialConstants.L3_GK9_ACHIEVEMENT, SocialConstants.DEFAULT_ACHIEVEMENT_ICON);
        ACHIEVEMENT_ICON_MAP.put(SocialConstants.L3_GK10_ACHIEVEMENT, SocialConstants.DEFAULT_ACHIEVEMENT_ICON);
        ACHIEVEMENT_ICON_MAP.put(SocialConstants.L3_GK11_ACHIEVEMENT, SocialConstants.DEFAULT_ACHIEVEMENT_ICON);
        ACHIEVEMENT_ICON_MAP.put(SocialConstants.L3_GK12_ACHIEVEMENT, SocialConstants.DEFAULT_ACHIEVEMENT_ICON);

        ACHIEVEMENT_ICON_MAP.put(SocialConstants.L4_GK1_ACHIEVEMENT, SocialConstants.DEFAULT_ACHIEVEMENT_ICON);
        ACHIEVEMENT_ICON_MAP.put(SocialConstants.L4_GK2_ACHIEVEMENT, SocialConstants.DEFAULT_ACHIEVEMENT_ICON);
        ACHIEVEMENT_ICON_MAP.put(SocialConstants.L4_GK3_ACHIEVEMENT, SocialConstants.DEFAULT_ACHIEVEMENT_ICON);
        ACHIEVEMENT_ICON_MAP.put(SocialConstants.L4_GK4_ACHIEVEMENT, SocialConstants.DEFAULT_ACHIEVEMENT_ICON);
        ACHIEVEMENT_ICON_MAP.put(SocialConstants.L4_GK5_ACHIEVEMENT, SocialConstants.DEFAULT_ACHIEVEMENT_ICON);
        ACHIEVEMENT_ICON_MAP.put(SocialConstants.L4_GK6_ACHIEVEMENT, SocialConstants.DEFAULT_ACHIEVEMENT_ICON);
        ACHIEVEMENT_ICON_MAP.put(SocialConstants.L4_GK7_ACHIEVEMENT, SocialConstants.DEFAULT_ACHIEVEMENT_ICON);
        ACHIEVEMENT_ICON_MAP.put(SocialConstants.L4_GK8_ACHIEVEMENT, SocialConstants.DEFAULT_ACHIEVEMENT_ICON);
        ACHIEVEMENT_ICON_MAP.put(SocialConstants.L4_GK9_ACHIEVEMENT, SocialConstants.DEFAULT_ACHIEVEMENT_ICON);
        ACHIEVEMENT_ICON_MAP.put(SocialConstants.L4_GK10_ACHIEVEMENT, SocialConstants.DEFAULT_ACHIEVEMENT_ICON);
        ACHIEVEMENT_ICON_MAP.put(SocialConstants.L4_GK11_ACHIEVEMENT, SocialConstants.DEFAULT_ACHIEVEMENT_ICON);
        ACHIEVEMENT_ICON_MAP.put(SocialConstants.L4_GK12_ACHIEVEMENT, SocialConstants.DEFAULT_ACHIEVEMENT_ICON);
    }

    /**
     * Gives each of the 48 IDs in LEADERBOARDS a display name. A leaderboard missing from this map
     * would fall back to DEFAULT_GK_NAME in findGoalkeeperNameByLeaderboardId rather than fail.
     * Names repeat, across leagues and even within one league, so they work as labels only and
     * never as keys.
     */
    private static void loadLeaderboardGoalkeeperNamesMap() {
        LEADERBOARDS_GK_NAMES_MAP = new HashMap<String, String>();

        LEADERBOARDS_GK_NAMES_MAP.put(SocialConstants.L1_GK_1, "Joe");
        LEADERBOARDS_GK_NAMES_MAP.put(SocialConstants.L1_GK_2, "Chan");
        LEADERBOARDS_GK_NAMES_MAP.put(SocialConstants.L1_GK_3, "Amy");
        LEADERBOARDS_GK_NAMES_MAP.put(SocialConstants.L1_GK_4, "Afro");
        LEADERBOARDS_GK_NAMES_MAP.put(SocialConstants.L1_GK_5, "James");
        LEADERBOARDS_GK_NAMES_MAP.put(SocialConstants.L1_GK_6, "Sadie");
        LEADERBOARDS_GK_NAMES_MAP.put(SocialConstants.L1_GK_7, "Punk");
        LEADERBOARDS_GK_NAMES_MAP.put(SocialConstants.L1_GK_8, "Long John");
        LEADERBOARDS_GK_NAMES_MAP.put(SocialConstants.L1_GK_9, "Peter");
        LEADERBOARDS_GK_NAMES_MAP.put(SocialConstants.L1_GK_10, "Ivan");
        LEADERBOARDS_GK_NAMES_MAP.put(SocialConstants.L1_GK_11, "Ninja");
        LEADERBOARDS_GK_NAMES_MAP.put(SocialConstants.L1_GK_12, "Gentleman");

        LEADERBOARDS_GK_NAMES_MAP.put(SocialConstants.L2_GK_1, "Pirata Mojado");
        LEADERBOARDS_GK_NAMES_MAP.put(SocialConstants.L2_GK_2, "Hans");
        LEADERBOARDS_GK_NAMES_MAP.put(SocialConstants.L2_GK_3, "Tuney Tony");
        LEADERBOARDS_GK_NAMES_MAP.put(SocialConstants.L2_GK_4, "Junior");
        LEADERBOARDS_GK_NAMES_MAP.put(SocialConstants.L2_GK_5, "Billy");
        LEADERBOARDS_GK_NAMES_MAP.put(SocialConstants.L2_GK_6, "Santa");
        LEADERBOARDS_GK_NAMES_MAP.put(SocialConstants.L2_GK_7, "Ivan");
        LEADERBOARDS_GK_NAMES_MAP.put(SocialConstants.L2_GK_8, "Mario");
        LEADERBOARDS_GK_NAMES_MAP.put(SocialConstants.L2_GK_9, "Miner");
        LEADERBOARDS_GK_NAMES_MAP.put(SocialConstants.L2_GK_10, "Gladiator");
        LEADERBOARDS_GK_NAMES_MAP.put(SocialConstants.L2_GK_11, "Putnik");
        LEADERBOARDS_GK_NAMES_MAP.put(SocialConstants.L2_GK_12, "Pirata Mojado");

        LEADERBOARDS_GK_NAMES_MAP.put(SocialConstants.L3_GK_1, "Joe's Hot Dog Stand");
        LEADERBOARDS_GK_NAMES_MAP.put(SocialConstants.L3_GK_2, "Conan");
        LEADERBOARDS_GK_NAMES_MAP.put(SocialConstants.L3_GK_3, "Captain");
        LEADERBOARDS_GK_NAMES_MAP.put(SocialConstants.L3_GK_4, "Dennis");
        LEADERBOARDS_GK_NAMES_MAP.put(SocialConstants.L3_GK_5, "Rocket");
        LEADERBOARDS_GK_NAMES_MAP.put(SocialConstants.L3_GK_6, "Chef");
        LEADERBOARDS_GK_NAMES_MAP.put(SocialConstants.L3_GK_7, "Mario");
        LEADERBOARDS_GK_NAMES_MAP.put(SocialConstants.L3_GK_8, "Dr. X");
        LEADERBOARDS_GK_NAMES_MAP.put(SocialConstants.L3_GK_9, "Robot");
        LEADERBOARDS_GK_NAMES_MAP.put(SocialConstants.L3_GK_10, "Venus");
        LEADERBOARDS_GK_NAMES_MAP.put(SocialConstants.L3_GK_11, "Superguy");
        LEADERBOARDS_GK_NAMES_MAP.put(SocialConstants.L3_GK_12, "Mandrake");

        LEADERBOARDS_GK_NAMES_MAP.put(SocialConstants.L4_GK_1, "Nanny");
        LEADERBOARDS_GK_NAMES_MAP.put(SocialConstants.L4_GK_2, "Tacoman");
        LEADERBOARDS_GK_NAMES_MAP.put(SocialConstants.L4_GK_3, "Madie");
        LEADERBOARDS_GK_NAMES_MAP.put(SocialConstants.L4_GK_4, "Sailor");
        LEADERBOARDS_GK_NAMES_MAP.put(SocialConstants.L4_GK_5, "Montana");
        LEADERBOARDS_GK_NAMES_MAP.put(SocialConstants.L4_GK_6, "Janissary");
        LEADERBOARDS_GK_NAMES_MAP.put(SocialConstants.L4_GK_7, "Yash");
        LEADERBOARDS_GK_NAMES_MAP.put(SocialConstants.L4_GK_8, "Vampirella");
        LEADERBOARDS_GK_NAMES_MAP.put(SocialConstants.L4_GK_9, "Nyks");
        LEADERBOARDS_GK_NAMES_MAP.put(SocialConstants.L4_GK_10, "Skeletor");
        LEADERBOARDS_GK_NAMES_MAP.put(SocialConstants.L4_GK_11, "Comando");
        LEADERBOARDS_GK_NAMES_MAP.put(SocialConstants.L4_GK_12, "Cleopatra");

    }

    /**
     * Pairs each leaderboard with the achievement of the same league and slot, from L1_GK_1 to
     * L1_GK1_ACHIEVEMENT through L4_GK_12 to L4_GK12_ACHIEVEMENT. The keys are exactly the entries
     * of LEADERBOARDS, so findAchievementIdOfLeaderboard returns non-null for every leaderboard
     * getNextGoalKeeperLeaderboardId can return other than NO_LEADERBOARD.
     */
    private static void loadLeaderboardAchievementMap() {
        LEADERBOARD_ACHIEVEMENT_MAP = new HashMap<String, String>();

        LEADERBOARD_ACHIEVEMENT_MAP.put(SocialConstants.L1_GK_1, SocialConstants.L1_GK1_ACHIEVEMENT);
        LEADERBOARD_ACHIEVEMENT_MAP.put(SocialConstants.L1_GK_2, SocialConstants.L1_GK2_ACHIEVEMENT);
        LEADERBOARD_ACHIEVEMENT_MAP.put(SocialConstants.L1_GK_3, SocialConstants.L1_GK3_ACHIEVEMENT);
        LEADERBOARD_ACHIEVEMENT_MAP.put(SocialConstants.L1_GK_4, SocialConstants.L1_GK4_ACHIEVEMENT);
        LEADERBOARD_ACHIEVEMENT_MAP.put(SocialConstants.L1_GK_5, SocialConstants.L1_GK5_ACHIEVEMENT);
        LEADERBOARD_ACHIEVEMENT_MAP.put(SocialConstants.L1_GK_6, SocialConstants.L1_GK6_ACHIEVEMENT);
        LEADERBOARD_ACHIEVEMENT_MAP.put(SocialConstants.L1_GK_7, SocialConstants.L1_GK7_ACHIEVEMENT);
        LEADERBOARD_ACHIEVEMENT_MAP.put(SocialConstants.L1_GK_8, SocialConstants.L1_GK8_ACHIEVEMENT);
        LEADERBOARD_ACHIEVEMENT_MAP.put(SocialConstants.L1_GK_9, SocialConstants.L1_GK9_ACHIEVEMENT);
        LEADERBOARD_ACHIEVEMENT_MAP.put(SocialConstants.L1_GK_10, SocialConstants.L1_GK10_ACHIEVEMENT);
        LEADERBOARD_ACHIEVEMENT_MAP.put(SocialConstants.L1_GK_11, SocialConstants.L1_GK11_ACHIEVEMENT);
        LEADERBOARD_ACHIEVEMENT_MAP.put(SocialConstants.L1_GK_12, SocialConstants.L1_GK12_ACHIEVEMENT);

        // This is the second league's block; keys and values advance together slot by slot, so
        // swapping two lines here would give two goalkeepers each other's achievement.
        LEADERBOARD_ACHIEVEMENT_MAP.put(SocialConstants.L2_GK_1, SocialConstants.L2_GK1_ACHIEVEMENT);
        LEADERBOARD_ACHIEVEMENT_MAP.put(SocialConstants.L2_GK_2, SocialConstants.L2_GK2_ACHIEVEMENT);
        LEADERBOARD_ACHIEVEMENT_MAP.put(SocialConstants.L2_GK_3, SocialConstants.L2_GK3_ACHIEVEMENT);
        LEADERBOARD_ACHIEVEMENT_MAP.put(SocialConstants.L2_GK_4, SocialConstants.L2_GK4_ACHIEVEMENT);
        LEADERBOARD_ACHIEVEMENT_MAP.put(SocialConstants.L2_GK_5, SocialConstants.L2_GK5_ACHIEVEMENT);
        LEADERBOARD_ACHIEVEMENT_MAP.put(SocialConstants.L2_GK_6, SocialConstants.L2_GK6_ACHIEVEMENT);
        LEADERBOARD_ACHIEVEMENT_MAP.put(SocialConstants.L2_GK_7, SocialConstants.L2_GK7_ACHIEVEMENT);
        LEADERBOARD_ACHIEVEMENT_MAP.put(SocialConstants.L2_GK_8, SocialConstants.L2_GK8_ACHIEVEMENT);
        LEADERBOARD_ACHIEVEMENT_MAP.put(SocialConstants.L2_GK_9, SocialConstants.L2_GK9_ACHIEVEMENT);
        LEADERBOARD_ACHIEVEMENT_MAP.put(SocialConstants.L2_GK_10, SocialConstants.L2_GK10_ACHIEVEMENT);
        LEADERBOARD_ACHIEVEMENT_MAP.put(SocialConstants.L2_GK_11, SocialConstants.L2_GK11_ACHIEVEMENT);
        LEADERBOARD_ACHIEVEMENT_MAP.put(SocialConstants.L2_GK_12, SocialConstants.L2_GK12_ACHIEVEMENT);

        LEADERBOARD_ACHIEVEMENT_MAP.put(SocialConstants.L3_GK_1, SocialConstants.L3_GK1_ACHIEVEMENT);
        LEADERBOARD_ACHIEVEMENT_MAP.put(SocialConstants.L3_GK_2, SocialConstants.L3_GK2_ACHIEVEMENT);
        LEADERBOARD_ACHIEVEMENT_MAP.put(SocialConstants.L3_GK_3, SocialConstants.L3_GK3_ACHIEVEMENT);
        LEADERBOARD_ACHIEVEMENT_MAP.put(SocialConstants.L3_GK_4, SocialConstants.L3_GK4_ACHIEVEMENT);
        LEADERBOARD_ACHIEVEMENT_MAP.put(SocialConstants.L3_GK_5, SocialConstants.L3_GK5_ACHIEVEMENT);
        LEADERBOARD_ACHIEVEMENT_MAP.put(SocialConstants.L3_GK_6, SocialConstants.L3_GK6_ACHIEVEMENT);
        LEADERBOARD_ACHIEVEMENT_MAP.put(SocialConstants.L3_GK_7, SocialConstants.L3_GK7_ACHIEVEMENT);
        LEADERBOARD_ACHIEVEMENT_MAP.put(SocialConstants.L3_GK_8, SocialConstants.L3_GK8_ACHIEVEMENT);
        LEADERBOARD_ACHIEVEMENT_MAP.put(SocialConstants.L3_GK_9, SocialConstants.L3_GK9_ACHIEVEMENT);
        LEADERBOARD_ACHIEVEMENT_MAP.put(SocialConstants.L3_GK_10, SocialConstants.L3_GK10_ACHIEVEMENT);
        LEADERBOARD_ACHIEVEMENT_MAP.put(SocialConstants.L3_GK_11, SocialConstants.L3_GK11_ACHIEVEMENT);
        LEADERBOARD_ACHIEVEMENT_MAP.put(SocialConstants.L3_GK_12, SocialConstants.L3_GK12_ACHIEVEMENT);

        LEADERBOARD_ACHIEVEMENT_MAP.put(SocialConstants.L4_GK_1, SocialConstants.L4_GK1_ACHIEVEMENT);
        LEADERBOARD_ACHIEVEMENT_MAP.put(SocialConstants.L4_GK_2, SocialConstants.L4_GK2_ACHIEVEMENT);
        LEADERBOARD_ACHIEVEMENT_MAP.put(SocialConstants.L4_GK_3, SocialConstants.L4_GK3_ACHIEVEMENT);
        LEADERBOARD_ACHIEVEMENT_MAP.put(SocialConstants.L4_GK_4, SocialConstants.L4_GK4_ACHIEVEMENT);
        LEADERBOARD_ACHIEVEMENT_MAP.put(SocialConstants.L4_GK_5, SocialConstants.L4_GK5_ACHIEVEMENT);
        LEADERBOARD_ACHIEVEMENT_MAP.put(SocialConstants.L4_GK_6, SocialConstants.L4_GK6_ACHIEVEMENT);
        LEADERBOARD_ACHIEVEMENT_MAP.put(SocialConstants.L4_GK_7, SocialConstants.L4_GK7_ACHIEVEMENT);
        LEADERBOARD_ACHIEVEMENT_MAP.put(SocialConstants.L4_GK_8, SocialConstants.L4_GK8_ACHIEVEMENT);
        LEADERBOARD_ACHIEVEMENT_MAP.put(SocialConstants.L4_GK_9, SocialConstants.L4_GK9_ACHIEVEMENT);
        LEADERBOARD_ACHIEVEMENT_MAP.put(SocialConstants.L4_GK_10, SocialConstants.L4_GK10_ACHIEVEMENT);
        LEADERBOARD_ACHIEVEMENT_MAP.put(SocialConstants.L4_GK_11, SocialConstants.L4_GK11_ACHIEVEMENT);
        LEADERBOARD_ACHIEVEMENT_MAP.put(SocialConstants.L4_GK_12, SocialConstants.L4_GK12_ACHIEVEMENT);
    }

    /**
     * Creates the map before the four league loaders run, because each loader puts its key into
     * this map and then reads the list back to fill it. Run before this line, a loader would throw
     * NullPointerException. Run again afterwards, it replaces its league's list with a new one.
     */
    private static void loadLeaderboardsOfLeaguesMap() {
        LEADERBOARDS_OF_LEAGUES_MAP = new HashMap<String, List<String>>();
        loadMinorLeague();
        loadMajorLeague();
        loadPremiereLeague();
        loadChampionsLeague();
    }

    /**
     * Registers the twelve L4 leaderboards under CHAMPIONS_LEAGUE_ACHIEVEMENT in slot order. The
     * empty list is put first and fetched back with get, so the adds go into the very instance
     * stored in the map and no second put is needed.
     */
    private static void loadChampionsLeague() {
        LEADERBOARDS_OF_LEAGUES_MAP.put(SocialConstants.CHAMPIONS_LEAGUE_ACHIEVEMENT, new ArrayList<String>());
        List<String> championsLeagueLeaderboards = LEADERBOARDS_OF_LEAGUES_MAP.get(SocialConstants.CHAMPIONS_LEAGUE_ACHIEVEMENT);

        championsLeagueLeaderboards.add(SocialConstants.L4_GK_1);
        championsLeagueLeaderboards.add(SocialConstants.L4_GK_2);
        championsLeagueLeaderboards.add(SocialConstants.L4_GK_3);
        championsLeagueLeaderboards.add(SocialConstants.L4_GK_4);
        championsLeagueLeaderboards.add(SocialConstants.L4_GK_5);
        championsLeagueLeaderboards.add(SocialConstants.L4_GK_6);
        championsLeagueLeaderboards.add(SocialConstants.L4_GK_7);
        championsLeagueLeaderboards.add(SocialConstants.L4_GK_8);
        championsLeagueLeaderboards.add(SocialConstants.L4_GK_9);
        championsLeagueLeaderboards.add(SocialConstants.L4_GK_10);
        championsLeagueLeaderboards.add(SocialConstants.L4_GK_11);
        championsLeagueLeaderboards.add(SocialConstants.L4_GK_12);
    }

    /**
     * Same pattern for PREMIERE_LEAGUE_ACHIEVEMENT with the L3 leaderboards. No leaderboard here
     * appears in another league's list, which lets findLeagueAchievementIdByLeaderboardId stop at
     * its first match.
     */
    private static void loadPremiereLeague() {
        LEADERBOARDS_OF_LEAGUES_MAP.put(SocialConstants.PREMIERE_LEAGUE_ACHIEVEMENT, new ArrayList<String>());
        List<String> premireLeagueLeaderboards = LEADERBOARDS_OF_LEAGUES_MAP.get(SocialConstants.PREMIERE_LEAGUE_ACHIEVEMENT);

        premireLeagueLeaderboards.add(SocialConstants.L3_GK_1);
        premireLeagueLeaderboards.add(SocialConstants.L3_GK_2);
        premireLeagueLeaderboards.add(SocialConstants.L3_GK_3);
        premireLeagueLeaderboards.add(SocialConstants.L3_GK_4);
        premireLeagueLeaderboards.add(SocialConstants.L3_GK_5);
        premireLeagueLeaderboards.add(SocialConstants.L3_GK_6);
        premireLeagueLeaderboards.add(SocialConstants.L3_GK_7);
        premireLeagueLeaderboards.add(SocialConstants.L3_GK_8);
        premireLeagueLeaderboards.add(SocialConstants.L3_GK_9);
        premireLeagueLeaderboards.add(SocialConstants.L3_GK_10);
        premireLeagueLeaderboards.add(SocialConstants.L3_GK_11);
        premireLeagueLeaderboards.add(SocialConstants.L3_GK_12);
    }

    /**
     * Same pattern for MAJOR_LEAGUE_ACHIEVEMENT with the L2 leaderboards, slots 1 to 12 in order.
     */
    private static void loadMajorLeague() {
        LEADERBOARDS_OF_LEAGUES_MAP.put(SocialConstants.MAJOR_LEAGUE_ACHIEVEMENT, new ArrayList<String>());
        List<String> majorLeagueLeaderboards = LEADERBOARDS_OF_LEAGUES_MAP.get(SocialConstants.MAJOR_LEAGUE_ACHIEVEMENT);

        majorLeagueLeaderboards.add(SocialConstants.L2_GK_1);
        majorLeagueLeaderboards.add(SocialConstants.L2_GK_2);
        majorLeagueLeaderboards.add(SocialConstants.L2_GK_3);
        majorLeagueLeaderboards.add(SocialConstants.L2_GK_4);
        majorLeagueLeaderboards.add(SocialConstants.L2_GK_5);
        majorLeagueLeaderboards.add(SocialConstants.L2_GK_6);
        majorLeagueLeaderboards.add(SocialConstants.L2_GK_7);
        majorLeagueLeaderboards.add(SocialConstants.L2_GK_8);
        majorLeagueLeaderboards.add(SocialConstants.L2_GK_9);
        majorLeagueLeaderboards.add(SocialConstants.L2_GK_10);
        majorLeagueLeaderboards.add(SocialConstants.L2_GK_11);
        majorLeagueLeaderboards.add(SocialConstants.L2_GK_12);
    }

    /**
     * Same pattern for MINOR_LEAGUE_ACHIEVEMENT with the L1 leaderboards. These are positions 0 to
     * 11 of LEADERBOARDS, the ones getLeagueIndex reports as league 0.
     */
    private static void loadMinorLeague() {
        LEADERBOARDS_OF_LEAGUES_MAP.put(SocialConstants.MINOR_LEAGUE_ACHIEVEMENT, new ArrayList<String>());
        List<String> minorLeagueLeaderboards = LEADERBOARDS_OF_LEAGUES_MAP.get(SocialConstants.MINOR_LEAGUE_ACHIEVEMENT);

        minorLeagueLeaderboards.add(SocialConstants.L1_GK_1);
        minorLeagueLeaderboards.add(SocialConstants.L1_GK_2);
        minorLeagueLeaderboards.add(SocialConstants.L1_GK_3);
        minorLeagueLeaderboards.add(SocialConstants.L1_GK_4);
        minorLeagueLeaderboards.add(SocialConstants.L1_GK_5);
        minorLeagueLeaderboards.add(SocialConstants.L1_GK_6);
        minorLeagueLeaderboards.add(SocialConstants.L1_GK_7);
        minorLeagueLeaderboards.add(SocialConstants.L1_GK_8);
        minorLeagueLeaderboards.add(SocialConstants.L1_GK_9);
        minorLeagueLeaderboards.add(SocialConstants.L1_GK_10);
        minorLeagueLeaderboards.add(SocialConstants.L1_GK_11);
        minorLeagueLeaderboards.add(SocialConstants.L1_GK_12);
    }

    /**
     * Returns the mapped icon name, or DEFAULT_ACHIEVEMENT_ICON for any ID that is not a key,
     * including null, which HashMap accepts as a lookup key. The league and goalkeeper
     * achievements store the default icon too, so a default result does not tell the caller
     * whether the ID was known.
     */
    public static String findIconByAchievement(String achievementId) {

        if (ACHIEVEMENT_ICON_MAP.containsKey(achievementId))
            return ACHIEVEMENT_ICON_MAP.get(achievementId);

        return DEFAULT_ACHIEVEMENT_ICON;
    }

    /**
     * Looks the leaderboard up in LEADERBOARDS_GK_NAMES_MAP and falls back to DEFAULT_GK_NAME when
     * it is not a key. That covers GLOBAL_LEADERBOARD, NO_LEADERBOARD and null alike, none of
     * which is stored.
     */
    public static String findGoalkeeperNameByLeaderboardId(String leaderboardId) {

        if (LEADERBOARDS_GK_NAMES_MAP.containsKey(leaderboardId))
            return LEADERBOARDS_GK_NAMES_MAP.get(leaderboardId);

        return DEFAULT_GK_NAME;
    }

    /**
     * Scans the four league lists and returns the league achievement whose list contains the
     * leaderboard; e.g. "2845" (L2_GK_3) gives MAJOR_LEAGUE_ACHIEVEMENT. HashMap key order is
     * unspecified, but each leaderboard sits in exactly one list, so the order of the scan never
     * changes the answer. Callers must handle the null returned for unmatched IDs.
     */
    public static String findLeagueAchievementIdByLeaderboardId(String leaderboardId) {
        String leagueAchievementId;
        Set<String> leagueAchievementIdSet = LEADERBOARDS_OF_LEAGUES_MAP.keySet();

        for (Iterator<String> iterator = leagueAchievementIdSet.iterator(); iterator.hasNext(); ) {
            leagueAchievementId = iterator.next();
            // ArrayList.contains compares with equals, so an equal string built elsewhere still
            // matches, and a null argument just finds no element.
            if (LEADERBOARDS_OF_LEAGUES_MAP.get(leagueAchievementId).contains(leaderboardId)) {
                return leagueAchievementId;
            }
        }

        // Reached for GLOBAL_LEADERBOARD, NO_LEADERBOARD, null or any other ID outside the 48
        // league leaderboards.
        return null;
    }

    /**
     * Returns the goalkeeper achievement for a leaderboard, or null when the ID is not a key. The
     * map stores no null values, so a null result always means the leaderboard is unknown.
     */
    public static String findAchievementIdOfLeaderboard(String leaderboardId) {
        if (LEADERBOARD_ACHIEVEMENT_MAP.containsKey(leaderboardId)) {
            return LEADERBOARD_ACHIEVEMENT_MAP.get(leaderboardId);
        } else {
            return null;
        }
    }

    /**
     * The order here is the progression order that other methods rely on.
     * getNextGoalKeeperLeaderboardId takes the following entry, getGoalkeeperIndex uses position %
     * 12 + 1, and getLeagueIndex uses position / 12. That arithmetic holds only while each league
     * adds exactly twelve entries, in slot order, league 1 first. Inserting or moving an entry
     * shifts the slot and league of every entry after it.
     */
    private static void loadLeaderboards() {
        LEADERBOARDS = new ArrayList<String>();

        LEADERBOARDS.add(SocialConstants.L1_GK_1);
        LEADERBOARDS.add(SocialConstants.L1_GK_2);
        LEADERBOARDS.add(SocialConstants.L1_GK_3);
        LEADERBOARDS.add(SocialConstants.L1_GK_4);
        LEADERBOARDS.add(SocialConstants.L1_GK_5);
        LEADERBOARDS.add(SocialConstants.L1_GK_6);
        LEADERBOARDS.add(SocialConstants.L1_GK_7);
        LEADERBOARDS.add(SocialConstants.L1_GK_8);
        LEADERBOARDS.add(SocialConstants.L1_GK_9);
        LEADERBOARDS.add(SocialConstants.L1_GK_10);
        LEADERBOARDS.add(SocialConstants.L1_GK_11);
        LEADERBOARDS.add(SocialConstants.L1_GK_12);

        LEADERBOARDS.add(SocialConstants.L2_GK_1);
        LEADERBOARDS.add(SocialConstants.L2_GK_2);
        LEADERBOARDS.add(SocialConstants.L2_GK_3);
        LEADERBOARDS.add(SocialConstants.L2_GK_4);
        LEADERBOARDS.add(SocialConstants.L2_GK_5);
        LEADERBOARDS.add(SocialConstants.L2_GK_6);
        LEADERBOARDS.add(SocialConstants.L2_GK_7);
        LEADERBOARDS.add(SocialConstants.L2_GK_8);
        LEADERBOARDS.add(SocialConstants.L2_GK_9);
        LEADERBOARDS.add(SocialConstants.L2_GK_10);
        LEADERBOARDS.add(SocialConstants.L2_GK_11);
        LEADERBOARDS.add(SocialConstants.L2_GK_12);

        LEADERBOARDS.add(SocialConstants.L3_GK_1);
        LEADERBOARDS.add(SocialConstants.L3_GK_2);
        LEADERBOARDS.add(SocialConstants.L3_GK_3);
        LEADERBOARDS.add(SocialConstants.L3_GK_4);
        LEADERBOARDS.add(SocialConstants.L3_GK_5);
        LEADERBOARDS.add(SocialConstants.L3_GK_6);
        LEADERBOARDS.add(SocialConstants.L3_GK_7);
        LEADERBOARDS.add(SocialConstants.L3_GK_8);
        LEADERBOARDS.add(SocialConstants.L3_GK_9);
        LEADERBOARDS.add(SocialConstants.L3_GK_10);
        LEADERBOARDS.add(SocialConstants.L3_GK_11);
        LEADERBOARDS.add(SocialConstants.L3_GK_12);

        LEADERBOARDS.add(SocialConstants.L4_GK_1);
        LEADERBOARDS.add(SocialConstants.L4_GK_2);
        LEADERBOARDS.add(SocialConstants.L4_GK_3);
        LEADERBOARDS.add(SocialConstants.L4_GK_4);
        LEADERBOARDS.add(SocialConstants.L4_GK_5);
        LEADERBOARDS.add(SocialConstants.L4_GK_6);
        LEADERBOARDS.add(SocialConstants.L4_GK_7);
        LEADERBOARDS.add(SocialConstants.L4_GK_8);
        LEADERBOARDS.add(SocialConstants.L4_GK_9);
        LEADERBOARDS.add(SocialConstants.L4_GK_10);
        LEADERBOARDS.add(SocialConstants.L4_GK_11);
        LEADERBOARDS.add(SocialConstants.L4_GK_12);

    }

    /**
     * Resolves the leaderboard that follows the given one and returns its goalkeeper achievement,
     * or null when nothing follows. The step crosses league boundaries: for L1_GK_12 ("1854") the
     * next leaderboard is L2_GK_1 ("2843"), so the result is L2_GK1_ACHIEVEMENT. For L4_GK_12 the
     * next ID is NO_LEADERBOARD and the result is null.
     */
    public static String getNextGoalKeeperAchievementdId(String leaderboardId){
        String nextGoalKeeperLeaderboardId = getNextGoalKeeperLeaderboardId(leaderboardId);
        // NO_LEADERBOARD is a constant, so equals is safe to call on it here; every other value
        // returned is an entry of LEADERBOARDS and has a key in LEADERBOARD_ACHIEVEMENT_MAP.
        if(!nextGoalKeeperLeaderboardId.equals(NO_LEADERBOARD)){
            return findAchievementIdOfLeaderboard(nextGoalKeeperLeaderboardId);
        }else{
            return null;
        }
    }

    /**
     * Returns true unless the next-leaderboard search yields NO_LEADERBOARD, which happens for
     * L4_GK_12, the last entry. It reuses getNextGoalKeeperLeaderboardId, so it and
     * getNextGoalKeeperAchievementdId always agree on which IDs have a successor.
     */
    public static boolean hasNextGK(String currentLeaderboardId){
       return !getNextGoalKeeperLeaderboardId(currentLeaderboardId).equals(NO_LEADERBOARD);
    }

    /**
     * Finds the first position whose entry equals the argument, then returns the entry after it,
     * or NO_LEADERBOARD when that position is the last. Example: "1852" (L1_GK_10) sits at index
     * 9; 9 < 47, so the result is index 10, "1853". equals is called on the stored entry, so a
     * null argument does not throw here.
     */
    public static String getNextGoalKeeperLeaderboardId(String leaderboardId){
        int currentIndex = 0;
        for (int i = 0; i < LEADERBOARDS.size(); i++) {
            if(LEADERBOARDS.get(i).equals(leaderboardId)){
                currentIndex = i;
                break;
            }
        }

        // size() - 1 is the last index, 47 after load(); a match there, "4854", leaves no entry to
        // return.
        if(currentIndex < LEADERBOARDS.size()-1){
            return LEADERBOARDS.get(currentIndex+1);
        }
        else{
            return NO_LEADERBOARD;
        }

    }

    /**
     * Builds both achievement lists. Each achievement with a numeric target becomes an
     * AchievementProgressModel in INCREMENTAL_ACHIEVEMENTS; every other achievement constant is
     * added as a plain ID to STANDART_ACHIEVEMENTS. A new achievement added to neither list is
     * absent from both.
     */
    private static void loadAchievements() {

        STANDART_ACHIEVEMENTS = new ArrayList<String>();

        // The four league achievements come first, followed by the 48 goalkeeper achievements in
        // the same league and slot order as LEADERBOARDS.
        STANDART_ACHIEVEMENTS.add(SocialConstants.MINOR_LEAGUE_ACHIEVEMENT);
        STANDART_ACHIEVEMENTS.add(SocialConstants.MAJOR_LEAGUE_ACHIEVEMENT);
        STANDART_ACHIEVEMENTS.add(SocialConstants.PREMIERE_LEAGUE_ACHIEVEMENT);
        STANDART_ACHIEVEMENTS.add(SocialConstants.CHAMPIONS_LEAGUE_ACHIEVEMENT);

        STANDART_ACHIEVEMENTS.add(SocialConstants.L1_GK1_ACHIEVEMENT);
        STANDART_ACHIEVEMENTS.add(SocialConstants.L1_GK2_ACHIEVEMENT);
        STANDART_ACHIEVEMENTS.add(SocialConstants.L1_GK3_ACHIEVEMENT);
        STANDART_ACHIEVEMENTS.add(SocialConstants.L1_GK4_ACHIEVEMENT);
        STANDART_ACHIEVEMENTS.add(SocialConstants.L1_GK5_ACHIEVEMENT);
        STANDART_ACHIEVEMENTS.add(SocialConstants.L1_GK6_ACHIEVEMENT);
        STANDART_ACHIEVEMENTS.add(SocialConstants.L1_GK7_ACHIEVEMENT);
        STANDART_ACHIEVEMENTS.add(SocialConstants.L1_GK8_ACHIEVEMENT);
        STANDART_ACHIEVEMENTS.add(SocialConstants.L1_GK9_ACHIEVEMENT);
        STANDART_ACHIEVEMENTS.add(SocialConstants.L1_GK10_ACHIEVEMENT);
        STANDART_ACHIEVEMENTS.add(SocialConstants.L1_GK11_ACHIEVEMENT);
        STANDART_ACHIEVEMENTS.add(SocialConstants.L1_GK12_ACHIEVEMENT);

        STANDART_ACHIEVEMENTS.add(SocialConstants.L2_GK1_ACHIEVEMENT);
        STANDART_ACHIEVEMENTS.add(SocialConstants.L2_GK2_ACHIEVEMENT);
        STANDART_ACHIEVEMENTS.add(SocialConstants.L2_GK3_ACHIEVEMENT);
        STANDART_ACHIEVEMENTS.add(SocialConstants.L2_GK4_ACHIEVEMENT);
        STANDART_ACHIEVEMENTS.add(SocialConstants.L2_GK5_ACHIEVEMENT);
        STANDART_ACHIEVEMENTS.add(SocialConstants.L2_GK6_ACHIEVEMENT);
        STANDART_ACHIEVEMENTS.add(SocialConstants.L2_GK7_ACHIEVEMENT);
        STANDART_ACHIEVEMENTS.add(SocialConstants.L2_GK8_ACHIEVEMENT);
        STANDART_ACHIEVEMENTS.add(SocialConstants.L2_GK9_ACHIEVEMENT);
        STANDART_ACHIEVEMENTS.add(SocialConstants.L2_GK10_ACHIEVEMENT);
        STANDART_ACHIEVEMENTS.add(SocialConstants.L2_GK11_ACHIEVEMENT);
        STANDART_ACHIEVEMENTS.add(SocialConstants.L2_GK12_ACHIEVEMENT);

        STANDART_ACHIEVEMENTS.add(SocialConstants.L3_GK1_ACHIEVEMENT);
        STANDART_ACHIEVEMENTS.add(SocialConstants.L3_GK2_ACHIEVEMENT);
        STANDART_ACHIEVEMENTS.add(SocialConstants.L3_GK3_ACHIEVEMENT);
        STANDART_ACHIEVEMENTS.add(SocialConstants.L3_GK4_ACHIEVEMENT);
        STANDART_ACHIEVEMENTS.add(SocialConstants.L3_GK5_ACHIEVEMENT);
        STANDART_ACHIEVEMENTS.add(SocialConstants.L3_GK6_ACHIEVEMENT);
        STANDART_ACHIEVEMENTS.add(SocialConstants.L3_GK7_ACHIEVEMENT);
        STANDART_ACHIEVEMENTS.add(SocialConstants.L3_GK8_ACHIEVEMENT);
        STANDART_ACHIEVEMENTS.add(SocialConstants.L3_GK9_ACHIEVEMENT);
        STANDART_ACHIEVEMENTS.add(SocialConstants.L3_GK10_ACHIEVEMENT);
        STANDART_ACHIEVEMENTS.add(SocialConstants.L3_GK11_ACHIEVEMENT);
        STANDART_ACHIEVEMENTS.add(SocialConstants.L3_GK12_ACHIEVEMENT);

        STANDART_ACHIEVEMENTS.add(SocialConstants.L4_GK1_ACHIEVEMENT);
        STANDART_ACHIEVEMENTS.add(SocialConstants.L4_GK2_ACHIEVEMENT);
        STANDART_ACHIEVEMENTS.add(SocialConstants.L4_GK3_ACHIEVEMENT);
        STANDART_ACHIEVEMENTS.add(SocialConstants.L4_GK4_ACHIEVEMENT);
        STANDART_ACHIEVEMENTS.add(SocialConstants.L4_GK5_ACHIEVEMENT);
        STANDART_ACHIEVEMENTS.add(SocialConstants.L4_GK6_ACHIEVEMENT);
        STANDART_ACHIEVEMENTS.add(SocialConstants.L4_GK7_ACHIEVEMENT);
        STANDART_ACHIEVEMENTS.add(SocialConstants.L4_GK8_ACHIEVEMENT);
        STANDART_ACHIEVEMENTS.add(SocialConstants.L4_GK9_ACHIEVEMENT);
        STANDART_ACHIEVEMENTS.add(SocialConstants.L4_GK10_ACHIEVEMENT);
        STANDART_ACHIEVEMENTS.add(SocialConstants.L4_GK11_ACHIEVEMENT);
        STANDART_ACHIEVEMENTS.add(SocialConstants.L4_GK12_ACHIEVEMENT);

        // Named achievements whose icons are set individually in loadAchievementIconMap. The
        // incremental ones that sit among them in the icon map are left out of this list on
        // purpose, since they are added to INCREMENTAL_ACHIEVEMENTS.
        STANDART_ACHIEVEMENTS.add(SocialConstants.DUNDEN_KALMA_ACHIEVEMENT);
        STANDART_ACHIEVEMENTS.add(SocialConstants.KALDIGIN_YERDEN_ACHIEVEMENT);
        STANDART_ACHIEVEMENTS.add(SocialConstants.DORDU_GORDUN_ACHIEVEMENT);
        STANDART_ACHIEVEMENTS.add(SocialConstants.BESI_DEVIRDIN_ACHIEVEMENT);
        STANDART_ACHIEVEMENTS.add(SocialConstants.AKLIN_BURADA_ACHIEVEMENT);
        STANDART_ACHIEVEMENTS.add(SocialConstants.HAFTAYI_YEDIN_ACHIEVEMENT);
        STANDART_ACHIEVEMENTS.add(SocialConstants.SABAH_AKSAM_ACHIEVEMENT);
        STANDART_ACHIEVEMENTS.add(SocialConstants.OGLENI_DE_BAGLA_ACHIEVEMENT);
        STANDART_ACHIEVEMENTS.add(SocialConstants.MERDIVENE_DIKKAT_ACHIEVEMENT);
        STANDART_ACHIEVEMENTS.add(SocialConstants.GOZUNUN_CAPAGIYLA_ACHIEVEMENT);
        STANDART_ACHIEVEMENTS.add(SocialConstants.ISTEN_KAYTARMACA_ACHIEVEMENT);
        STANDART_ACHIEVEMENTS.add(SocialConstants.MESAI_BITTI_HURRA_ACHIEVEMENT);
        STANDART_ACHIEVEMENTS.add(SocialConstants.UYKU_TUTMAYINCA_ACHIEVEMENT);
        STANDART_ACHIEVEMENTS.add(SocialConstants.DIREKTEN_GOL_ACHIEVEMENT);
        STANDART_ACHIEVEMENTS.add(SocialConstants.BAGLILIK_YEMINI_ACHIEVEMENT);
        STANDART_ACHIEVEMENTS.add(SocialConstants.DOSTLUK_BAGI_ACHIEVEMENT);
        STANDART_ACHIEVEMENTS.add(SocialConstants.BENI_SEVIYORMUSUN_ACHIEVEMENT);
        STANDART_ACHIEVEMENTS.add(SocialConstants.BIR_DAHA_SOYLE_ACHIEVEMENT);

        STANDART_ACHIEVEMENTS.add(SocialConstants.ATESLI_ACHIEVEMENT);
        STANDART_ACHIEVEMENTS.add(SocialConstants.OTUZLUK_ACHIEVEMENT);
        STANDART_ACHIEVEMENTS.add(SocialConstants.ATMISLIK_ACHIEVEMENT);
        STANDART_ACHIEVEMENTS.add(SocialConstants.DOKSANLIK_ACHIEVEMENT);
        STANDART_ACHIEVEMENTS.add(SocialConstants.YUZLUK_ACHIEVEMENT);
        STANDART_ACHIEVEMENTS.add(SocialConstants.SON_SANIYE_ACHIEVEMENT);
        STANDART_ACHIEVEMENTS.add(SocialConstants.BAS_BASA_ACHIEVEMENT);

        STANDART_ACHIEVEMENTS.add(SocialConstants.ASFALT_AGLADI_ACHIEVEMENT);
        STANDART_ACHIEVEMENTS.add(SocialConstants.TESBIH_TANELERI_ACHIEVEMENT);
        STANDART_ACHIEVEMENTS.add(SocialConstants.LASER_FOCUS_ACHIEVEMENT);
        STANDART_ACHIEVEMENTS.add(SocialConstants.SIYAH_KUSAK_ACHIEVEMENT);
        STANDART_ACHIEVEMENTS.add(SocialConstants.KORKUSUZ_ACHIEVEMENT);
        STANDART_ACHIEVEMENTS.add(SocialConstants.MAGIC_SHIELD_ACHIEVEMENT);
        STANDART_ACHIEVEMENTS.add(SocialConstants.INTER_GALACTIC_ACHIEVEMENT);

        STANDART_ACHIEVEMENTS.add(SocialConstants.MERRY_CHRISTMAS_ACHIEVEMENT);
        STANDART_ACHIEVEMENTS.add(SocialConstants.DEMOLITION_ACHIEVEMENT);
        STANDART_ACHIEVEMENTS.add(SocialConstants.EMPEROR_ACHIEVEMENT);
        STANDART_ACHIEVEMENTS.add(SocialConstants.SUPERMAN_ACHIEVEMENT);
        STANDART_ACHIEVEMENTS.add(SocialConstants.ALL_STAR_ACHIEVEMENT);
        STANDART_ACHIEVEMENTS.add(SocialConstants.HOT_DOG_ACHIEVEMENT);

        // Champion achievements are standard entries here but fall outside
        // isGoalKeeperOrLeagueAchievement, which checks only league and goalkeeper IDs.
        STANDART_ACHIEVEMENTS.add(SocialConstants.MINOR_CHAMPION_ACHIEVEMENT);
        STANDART_ACHIEVEMENTS.add(SocialConstants.MAJOR_CHAMPION_ACHIEVEMENT);
        STANDART_ACHIEVEMENTS.add(SocialConstants.PREMIERE_CHAMPION_ACHIEVEMENT);
        STANDART_ACHIEVEMENTS.add(SocialConstants.CHAMPIONS_CHAMPION_ACHIEVEMENT);

        // The USED variants and, below, their base achievements are all plain entries; the two IDs
        // of a pair stay separate in this list even though they share an icon.
        STANDART_ACHIEVEMENTS.add(SocialConstants.AYAKKABILI_ATIS_USED_ACHIEVEMENT);
        STANDART_ACHIEVEMENTS.add(SocialConstants.GOSTERE_GOSTERE_USED_ACHIEVEMENT);
        STANDART_ACHIEVEMENTS.add(SocialConstants.KUCUK_TOP_USED_ACHIEVEMENT);
        STANDART_ACHIEVEMENTS.add(SocialConstants.ONIKINCI_ADAM_USED_ACHIEVEMENT);
        STANDART_ACHIEVEMENTS.add(SocialConstants.ATES_TOPU_USED_ACHIEVEMENT);
        STANDART_ACHIEVEMENTS.add(SocialConstants.IKI_KAT_USED_ACHIEVEMENT);

        STANDART_ACHIEVEMENTS.add(SocialConstants.AYAKKABILI_ATIS_ACHIEVEMENT);
        STANDART_ACHIEVEMENTS.add(SocialConstants.GOSTERE_GOSTERE_ACHIEVEMENT);
        STANDART_ACHIEVEMENTS.add(SocialConstants.KUCUK_TOP_ACHIEVEMENT);
        STANDART_ACHIEVEMENTS.add(SocialConstants.ONIKINCI_ADAM_ACHIEVEMENT);
        STANDART_ACHIEVEMENTS.add(SocialConstants.ATES_TOPU_ACHIEVEMENT);
        STANDART_ACHIEVEMENTS.add(SocialConstants.IKI_KAT_ACHIEVEMENT);

        // Each target is the count passed to createIncrementalAchievementModel. Several targets
        // repeat, e.g. GRUP_INDIRIMI and ON_YILDIZ both 10, YUZ_GOL and YUZ_YILDIZ both 100, so a
        // target alone does not identify an achievement; look entries up by achievement ID.
        INCREMENTAL_ACHIEVEMENTS = new ArrayList<AchievementProgressModel>();

        INCREMENTAL_ACHIEVEMENTS.add(createIncrementalAchievementModel(SocialConstants.ELLI_GOL_ACHIEVEMENT, 50));
        INCREMENTAL_ACHIEVEMENTS.add(createIncrementalAchievementModel(SocialConstants.YUZ_GOL_ACHIEVEMENT, 100));
        INCREMENTAL_ACHIEVEMENTS.add(createIncrementalAchievementModel(SocialConstants.IKIYUZELLI_GOL_ACHIEVEMENT, 250));
        INCREMENTAL_ACHIEVEMENTS.add(createIncrementalAchievementModel(SocialConstants.BESYUZ_GOL_ACHIEVEMENT, 500));
        INCREMENTAL_ACHIEVEMENTS.add(createIncrementalAchievementModel(SocialConstants.BIN_GOL_ACHIEVEMENT, 1000));
        // The targets here are small counts (2, 4, 10), unlike the goal-count targets above, but
        // all of them use the same model and fields.
        INCREMENTAL_ACHIEVEMENTS.add(createIncrementalAchievementModel(SocialConstants.UCGEN_TAKMA_ACHIEVEMENT, 2));
        INCREMENTAL_ACHIEVEMENTS.add(createIncrementalAchievementModel(SocialConstants.BESI_BIR_YERDE_ACHIEVEMENT, 4));
        INCREMENTAL_ACHIEVEMENTS.add(createIncrementalAchievementModel(SocialConstants.GRUP_INDIRIMI_ACHIEVEMENT, 10));
        INCREMENTAL_ACHIEVEMENTS.add(createIncrementalAchievementModel(SocialConstants.ON_YILDIZ_ACHIEVEMENT, 10));
        INCREMENTAL_ACHIEVEMENTS.add(createIncrementalAchievementModel(SocialConstants.OTUZ_YILDIZ_ACHIEVEMENT, 30));
        INCREMENTAL_ACHIEVEMENTS.add(createIncrementalAchievementModel(SocialConstants.YUZ_YILDIZ_ACHIEVEMENT, 100));
    }

    /**
     * Returns a new model on each call, so no two list entries share an object. It sets the ID,
     * marks it not achieved and stores stepCount as maxProgress; any other field of
     * AchievementProgressModel keeps whatever its constructor gives it.
     */
    private static AchievementProgressModel createIncrementalAchievementModel(String id, int stepCount) {
        AchievementProgressModel incrementalAchievement = new AchievementProgressModel();
        incrementalAchievement.setAchievementId(id);
        incrementalAchievement.setAchieved(false);
        incrementalAchievement.setMaxProgress(stepCount);
        return incrementalAchievement;
    }

    /**
     * Returns the DUNDEN_KALMA_ACHIEVEMENT constant. It reads no collection, so unlike the lookups
     * it works before load().
     */
    public static String dundenKalma() {
        return SocialConstants.DUNDEN_KALMA_ACHIEVEMENT;
    }

    /**
     * Returns the 1-based slot of the leaderboard within its league, computed from its position in
     * LEADERBOARDS. For example, "2845" (L2_GK_3) is at index 14, and 14 % 12 + 1 = 3, while the
     * last entry at index 47 gives 12. The comparison calls leaderboardId.equals, so a null
     * argument throws NullPointerException.
     */
    public static int getGoalkeeperIndex(String leaderboardId) {
        for (int i = 0; i < LEADERBOARDS.size(); i++) {
            if (leaderboardId.equals(LEADERBOARDS.get(i))) {
                // LEADERBOARDS holds no duplicate IDs, so the first match is also the only one.
                return i % 12 + 1;

            }
        }

        // A leaderboard not in the list gives 0, a value no real slot produces, since found slots
        // run 1 to 12.
        return 0;
    }

    /**
     * Returns the 0-based league of the leaderboard as position / 12 with integer division. Index
     * 11 gives 0, index 14 gives 1 and index 47 gives 3, so this index starts at zero while
     * getGoalkeeperIndex starts at one. As in getGoalkeeperIndex, a null argument throws
     * NullPointerException.
     */
    public static int getLeagueIndex(String leaderboardId) {
        for (int i = 0; i < LEADERBOARDS.size(); i++) {
            if (leaderboardId.equals(LEADERBOARDS.get(i))) {
                return i / 12;

            }
        }

        return 0;
    }

    /**
     * Returns true when the ID is one of the 48 goalkeeper achievements (the values of
     * LEADERBOARD_ACHIEVEMENT_MAP) or one of the four league achievements (the keys of
     * LEADERBOARDS_OF_LEAGUES_MAP). Both checks are linear scans that call equals on the stored
     * IDs, so a null argument returns false rather than throwing.
     */
    public static boolean isGoalKeeperOrLeagueAchievement(String achievementID) {
        for (String goalKeeperAchievementId : LEADERBOARD_ACHIEVEMENT_MAP.values()) {
            if (goalKeeperAchievementId.equals(achievementID)) {
                return true;
            }
        }

        for (String leagueAchievementId : LEADERBOARDS_OF_LEAGUES_MAP.keySet()) {
            if (leagueAchievementId.equals(achievementID)) {
                return true;
            }
        }

        // Reached for every other ID, e.g. a champion achievement, DUNDEN_KALMA_ACHIEVEMENT or an
        // incremental one such as ELLI_GOL_ACHIEVEMENT.
        return false;
    }
}
