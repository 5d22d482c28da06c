/*
 * Registers the fonts, atlases, textures, music and sounds that each screen needs with an
 * AssetsInterface. Assets are grouped under a key, which is either one shared common key or a
 * screen class's simple name. The constructor registers the fixed groups at once and builds a
 * table that maps league and goalkeeper id pairs to extra sound files. Screens whose content
 * depends on a league or goalkeeper are registered later through public methods. Each of these
 * first removes the screen's old group, then re-adds its base assets plus spine atlases named from
 * the ids, and game screen setup also pulls that pair's sounds from the table.
 */
package net.renroria.mobile.goal.core.util;

import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.renroria.libgdx.stagebuilder.core.assets.AssetsInterface;
import net.renroria.mobile.goal.core.ui.view.AskForFriendsScreen;
import net.renroria.mobile.goal.core.ui.view.EditGoalKeeperScreen;
import net.renroria.mobile.goal.core.ui.view.GameResultScreen;
import net.renroria.mobile.goal.core.ui.view.GameScreen;
import net.renroria.mobile.goal.core.ui.view.HelpScreen;
import net.renroria.mobile.goal.core.ui.view.InboxScreen;
import net.renroria.mobile.goal.core.ui.view.LeaderboardScreen;
import net.renroria.mobile.goal.core.ui.view.LeagueScreen;
import net.renroria.mobile.goal.core.ui.view.MenuScreen;

/**
 * Asset paths are passed to the AssetsInterface as they are: atlases and fonts are bare file
 * names, while audio paths carry the audio/sound/ prefix inline.
 */
public class GoalAssetConfig {
    /**
     * Group key for assets shared across screens. Screen groups use getSimpleName() of a screen
     * class instead, so a screen class with this exact simple name would share this group.
     */
    public static final String COMMON_ASSET_KEY = "CommonAssets";

    public static final String COMMON_ATLAS = "Common.atlas";
    public static final String POPUP_ATLAS = "Popup.atlas";
    public static final String ACHIEVEMENT_ATLAS = "Achievement.atlas";

    public static final String FONT_26_BOLD = "26pt_bold.fnt";
    public static final String FONT_26_MEDIUM = "26pt_medium.fnt";
    public static final String FONT_26_GREEN = "26pt_green.fnt";

    public static final String FONT_48_BOLD = "48pt_bold.fnt";
    public static final String FONT_48_REGULAR = "48pt_regular.fnt";

    public static final String FONT_48_MAROON_STROKE_BOLD = "48pt_maroon_stroke.fnt";
    public static final String FONT_48_BLACK_STROKE_BOLD = "48pt_black_stroke.fnt";
    public static final String FONT_48_BLACK_WHITE_SHADOW_BOLD = "48pt_black_white_shadow.fnt";

    public static final String SWIPE_GRADIENT_IMAGE = "gradient.png";

    /**
     * Registered as Music, which libGDX streams, as is GAME_NOISE in the game group. Every other
     * audio path registered in this class goes in as Sound.
     */
    public static final String MUSIC = "audio/sound/bring_it.mp3";
    public static final String BUTTON = "audio/sound/GG__BUTON.mp3";
    public static final String MESSAGE_SENT = "audio/sound/GG__MESAJ_GONDERILDI.mp3";
    public static final String MESSAGE_NOT_SENT = "audio/sound/GG__MESAJ_GONDERILEMEDI.mp3";
    public static final String LIFE_PURCHASE = "audio/sound/GG__SATIN_ALMA.mp3";
    public static final String POINT_COUNTING = "audio/sound/GG__COUNTER_PUAN_HESAPLAMA.mp3";
    public static final String STARS = "audio/sound/GG__YILDIZ_KAZANDI.mp3";
    public static final String ACHIEVEMENT_UNLOCKED = "audio/sound/GG__GOREV_BASARILDI.mp3";

    public static final String MENU_SCREEN_ATLAS = "MenuScreen.atlas";
    public static final String HELP_SCREEN_ATLAS = "HelpScreen.atlas";
    public static final String INBOX_SCREEN_ATLAS = "InboxScreen.atlas";
    public static final String ASK_FOR_FRIENDS_SCREEN_ATLAS = "AskForFriendsScreen.atlas";
    public static final String LEAGUE_SCREEN_ATLAS = "LeagueScreen.atlas";
    public static final String GAME_SCREEN_ATLAS = "GameScreen.atlas";
    public static final String EDIT_GOAL_KEEPER_SCREEN_ATLAS = "EditGoalKeeperScreen.atlas";

    public static final String GAME_RESULT_SCREEN_ATLAS = "GameResultScreen.atlas";

    public static final String GAME_NOISE = "audio/sound/GG__STADYUM_LOOP.mp3";
    public static final String COUNTER_SOUND = "audio/sound/GG_321_COUNTER.mp3";
    public static final String COUNT_DOWN_WHISTLE = "audio/sound/GG__BASLAMA_DUDUGU.mp3";
    public static final String FINAL_WHISTLE = "audio/sound/GG__MAC_BITIS_ZILI.mp3";
    public static final String STARTING_GAME = "audio/sound/GG__MAC_BASLAMA_SEYIRCI_ALKIS.mp3";
    public static final String GOAL = "audio/sound/GG__TARAFTAR_GOLSEVINCI.mp3";
    public static final String HOOT = "audio/sound/GG__TARAFTAR_GOL_KACIRMA.mp3";
    public static final String KEEP_BALL = "audio/sound/GG__KURTARIS.mp3";
    public static final String SHOT_BALL = "audio/sound/GG__SUT.mp3";
    public static final String GOAL_BAR_HIT = "audio/sound/GG__KALE_DIREGI.mp3";
    public static final String GOAL_NET_SOUND = "audio/sound/GG__GOL_AG_SESI.mp3";
    public static final String BOOSTER_READY = "audio/sound/GG__TOTEM_DOLDU.mp3";
    public static final String BOOSTER_FIREBALL_KICK = "audio/sound/GG__TOTEM_ALEVLISUTCEK.mp3";
    public static final String BOOSTER_TENNISBALL_KICK = "audio/sound/GG__TOTEM_TENIS_HIT.mp3";
    public static final String BOOSTER_BULLSEYE_HIT = "audio/sound/GG__TOTEM_HEDEFVUR.mp3";
    public static final String VICTORY_IN_FRIENDS = "audio/sound/GG__ARKADASI_GECME.mp3";
    public static final String KISS_SOUND = "audio/sound/GG__AMY_OPUCUK.mp3";
    public static final String LIGHT_OFF = "audio/sound/GG__AMY_ISIKKAPA.mp3";
    public static final String LIGHT_ON = "audio/sound/GG__AMY_ISIKAC.mp3";
    public static final String BRICK_SOUND = "audio/sound/GG__MARIO_DUVAR_DIZME_TEK.mp3";
    public static final String SANTA_HAPPY_SOUND = "audio/sound/GG__SANTA_GULME.mp3";
    public static final String HIT_TREE_SOUND = "audio/sound/GG__SANTA_AGAC_TOP_SEKME.mp3";
    public static final String ROBOT_HAND_SOUND = "audio/sound/GG__ROBOT KOL UZATMA.mp3";
    private static final String SOUND_PATH = "audio/sound/";
    public static final String HIT_CAR_SOUND = "audio/sound/GG__DONDURMA_ARABASI_TOPCARPMA.mp3";
    public static final String BROKE_CHAIN = "audio/sound/GG__GLADIATOR_ZINCIR_KIRMA.mp3";
    public static final String UMBRELLA_SOUND = "audio/sound/GG__GENTLEMAN_SEMSIYEACKAPA.mp3";
    public static final String NINJA_SOUND = "audio/sound/GG__NINJA_KILIC.mp3";
    public static final String SWORD_SOUND = "audio/sound/GG__GLADIATOR_KILIC.mp3";
    public static final String SHEILD_SOUND = "audio/sound/GG__GLADIATOR_KALKANLA_TOPKURTAR.mp3";
    public static final String SCRATCH_SOUND = "audio/sound/GG_SCRATCH.mp3";
    public static final String ROCKET_SOUND = "audio/sound/GG__ROCKET.mp3";
    public static final String ROCKET_HAPPY_SOUND = "audio/sound/GG__ROCKET_SEVINME_FULL.mp3";
    public static final String THROW_BRICK_SOUND = "audio/sound/GG__MARIO_CAMKIRILMASI.mp3";
    public static final String MAGIC_SOUND = "audio/sound/GG__MANDRAKE_MAGIC.mp3";
    public static final String MAGIC_LARGER_SOUND = "audio/sound/GG__MANDRAKE_KALE_BUYUT.mp3";
    public static final String MAGIC_SMALLER_SOUND = "audio/sound/GG__MANDRAKE_KALE DARALT.mp3";
    public static final String NBA_COURT_SOUND = "audio/sound/GG__NBA_COURT_SOUND.mp3";
    public static final String PUTNIK_BACKGROUND_SOUND = "audio/sound/GG__PUTNIK_SES_LOOP.mp3";
    public static final String LASER_GUN_SOUND = "audio/sound/GG__PUTNIK_LASER_TEKLI.mp3";
    public static final String LASER_SERIES_GUN_SOUND = "audio/sound/GG__PUTNIK_LASER_COKLU.mp3";
    public static final String MINER_OUT_SOUND = "audio/sound/GG__MINER_YERDEN_CIKIS.mp3";
    public static final String MINER_IN_SOUND = "audio/sound/GG_MINER_YERE_GIRIS.mp3";
    public static final String PIRATA_GOAL_START = "audio/sound/gg_pirata_kale_kucultme-GAIN_01-03.mp3";


    /**
     * Goalkeeper ids that are combined with a league id to form sound table keys and spine atlas
     * names. Values repeat, e.g. TONY and AMY are both 3. In league 1 their sounds therefore land
     * in one list under key 1_3 (LIGHT_OFF, LIGHT_ON, KISS_SOUND), and a game with goalkeeper 3 in
     * league 1 gets all three.
     */
    private static final int GOALKEEPER_JOE = 1;
    private static final int GOALKEEPER_TONY = 3;
    private static final int GOALKEEPER_AMY = 3;
    private static final int GOALKEEPER_ROCKET = 5;
    private static final int GOALKEEPER_DENIS = 4;
    private static final int GOALKEEPER_SANTA = 6;
    private static final int GOALKEEPER_MARIO = 8;
    private static final int GOALKEEPER_VAMPIRELLA = 8;
    private static final int GOALKEEPER_IVAN = 7;
    private static final int GOALKEEPER_MARIO2 = 7;
    private static final int GOALKEEPER_ROBOT = 9;
    private static final int GOALKEEPER_MINER = 9;
    private static final int GOALKEEPER_GLADIATOR = 10;
    private static final int GOALKEEPER_SKELETOR = 10;
    private static final int GOALKEEPER_PUTNIK = 11;
    private static final int GOALKEEPER_NINJA = 11;
    private static final int GOALKEEPER_YENICERI = 6;
    private static final int GOALKEEPER_PIRATA = 12;
    private static final int GOALKEEPER_GENTLEMAN = 12;
    private static final int GOALKEEPER_MANDRAKE = 12;
    private static final int GOALKEEPER_PUTNIK_MOR = 9;

    /**
     * Registry that every method here adds groups to or removes groups from; this class keeps no
     * loaded assets itself.
     */
    private final AssetsInterface assets;
    /**
     * Maps a league_goalkeeper key such as 2_11 to its sound paths. Only
     * initializeGoalKeeperSounds writes to it, during construction; afterwards it is only read by
     * the game screen setup.
     */
    private Map<String, List<String>> goalkeeperSounds = new HashMap<String, List<String>>();


    /**
     * Registers the groups that do not depend on ids right away; the league, game, leaderboard and
     * result groups wait for their id-based methods. The sound table is built last in the
     * constructor, so it is complete before any caller can reach initializeGameScreenAssets(int,
     * int).
     */
    public GoalAssetConfig(AssetsInterface assets) {
        this.assets = assets;
        initializeCommonAssets();
        initializeMenuScreenAssets();
        initializeHelpScreenAssets();
        initializeInboxScreenAssets();
        initializeAskFriendsScreenAssets();

        initializeDebugAssets();
        initializeGoalKeeperSounds();
    }

    /**
     * Registers the goalkeeper editing screen's atlas as its own group, keyed like the other
     * screens.
     */
    private void initializeDebugAssets() {
        assets.addAssetConfiguration(EditGoalKeeperScreen.class.getSimpleName(), EDIT_GOAL_KEEPER_SCREEN_ATLAS, TextureAtlas.class);
    }

    /**
     * Fills the shared group with eight fonts, three atlases, one streamed music track and seven
     * sounds. None of these depend on league or goalkeeper, so this group is never removed or
     * rebuilt here.
     */
    private void initializeCommonAssets() {
        assets.addAssetConfiguration(COMMON_ASSET_KEY, FONT_26_BOLD, BitmapFont.class);
        assets.addAssetConfiguration(COMMON_ASSET_KEY, FONT_26_MEDIUM, BitmapFont.class);
        assets.addAssetConfiguration(COMMON_ASSET_KEY, FONT_26_GREEN, BitmapFont.class);
        assets.addAssetConfiguration(COMMON_ASSET_KEY, FONT_48_BOLD, BitmapFont.class);
        assets.addAssetConfiguration(COMMON_ASSET_KEY, FONT_48_REGULAR, BitmapFont.class);
        assets.addAssetConfiguration(COMMON_ASSET_KEY, FONT_48_MAROON_STROKE_BOLD, BitmapFont.class);
        assets.addAssetConfiguration(COMMON_ASSET_KEY, FONT_48_BLACK_STROKE_BOLD, BitmapFont.class);
        assets.addAssetConfiguration(COMMON_ASSET_KEY, FONT_48_BLACK_WHITE_SHADOW_BOLD, BitmapFont.class);

        assets.addAssetConfiguration(COMMON_ASSET_KEY, POPUP_ATLAS, TextureAtlas.class);
        assets.addAssetConfiguration(COMMON_ASSET_KEY, COMMON_ATLAS, TextureAtlas.class);
        assets.addAssetConfiguration(COMMON_ASSET_KEY, ACHIEVEMENT_ATLAS, TextureAtlas.class);

        assets.addAssetConfiguration(COMMON_ASSET_KEY, MUSIC, Music.class);
        assets.addAssetConfiguration(COMMON_ASSET_KEY, BUTTON, Sound.class);
        assets.addAssetConfiguration(COMMON_ASSET_KEY, MESSAGE_SENT, Sound.class);
        assets.addAssetConfiguration(COMMON_ASSET_KEY, MESSAGE_NOT_SENT, Sound.class);
        assets.addAssetConfiguration(COMMON_ASSET_KEY, LIFE_PURCHASE, Sound.class);
        assets.addAssetConfiguration(COMMON_ASSET_KEY, POINT_COUNTING, Sound.class);
        assets.addAssetConfiguration(COMMON_ASSET_KEY, STARS, Sound.class);
        assets.addAssetConfiguration(COMMON_ASSET_KEY, ACHIEVEMENT_UNLOCKED, Sound.class);


    }

    /**
     * Each one-atlas screen keys its group on its class's simple name, so renaming a screen class
     * changes the key its group is stored under.
     */
    private void initializeMenuScreenAssets() {
        assets.addAssetConfiguration(MenuScreen.class.getSimpleName(), MENU_SCREEN_ATLAS, TextureAtlas.class);
    }

    private void initializeHelpScreenAssets() {
        assets.addAssetConfiguration(HelpScreen.class.getSimpleName(), HELP_SCREEN_ATLAS, TextureAtlas.class);
    }

    private void initializeInboxScreenAssets() {
        assets.addAssetConfiguration(InboxScreen.class.getSimpleName(), INBOX_SCREEN_ATLAS, TextureAtlas.class);
    }

    private void initializeAskFriendsScreenAssets() {
        assets.addAssetConfiguration(AskForFriendsScreen.class.getSimpleName(), ASK_FOR_FRIENDS_SCREEN_ATLAS, TextureAtlas.class);
    }

    /**
     * Adds the game screen's base set: its atlas, the stadium loop as Music, fourteen sounds and
     * the swipe gradient as a Texture. It does not clear the group first; the two-argument
     * overload removes the group and then calls this, so nothing from an earlier game setup is
     * left over.
     */
    public void initializeGameScreenAssets() {
        assets.addAssetConfiguration(GameScreen.class.getSimpleName(), GAME_SCREEN_ATLAS, TextureAtlas.class);
        assets.addAssetConfiguration(GameScreen.class.getSimpleName(), GAME_NOISE, Music.class);
        assets.addAssetConfiguration(GameScreen.class.getSimpleName(), COUNT_DOWN_WHISTLE, Sound.class);
        assets.addAssetConfiguration(GameScreen.class.getSimpleName(), GOAL, Sound.class);
        assets.addAssetConfiguration(GameScreen.class.getSimpleName(), HOOT, Sound.class);
        assets.addAssetConfiguration(GameScreen.class.getSimpleName(), FINAL_WHISTLE, Sound.class);
        assets.addAssetConfiguration(GameScreen.class.getSimpleName(), KEEP_BALL, Sound.class);
        assets.addAssetConfiguration(GameScreen.class.getSimpleName(), SHOT_BALL, Sound.class);
        assets.addAssetConfiguration(GameScreen.class.getSimpleName(), GOAL_BAR_HIT, Sound.class);
        assets.addAssetConfiguration(GameScreen.class.getSimpleName(), GOAL_NET_SOUND, Sound.class);
        assets.addAssetConfiguration(GameScreen.class.getSimpleName(), BOOSTER_READY, Sound.class);
        assets.addAssetConfiguration(GameScreen.class.getSimpleName(), COUNTER_SOUND, Sound.class);
        assets.addAssetConfiguration(GameScreen.class.getSimpleName(), BOOSTER_FIREBALL_KICK, Sound.class);
        assets.addAssetConfiguration(GameScreen.class.getSimpleName(), BOOSTER_TENNISBALL_KICK, Sound.class);
        assets.addAssetConfiguration(GameScreen.class.getSimpleName(), STARTING_GAME, Sound.class);
        assets.addAssetConfiguration(GameScreen.class.getSimpleName(), BOOSTER_BULLSEYE_HIT, Sound.class);
        assets.addAssetConfiguration(GameScreen.class.getSimpleName(), SWIPE_GRADIENT_IMAGE, Texture.class);
    }

    /**
     * Adds only the league atlas and does not clear the group; the public overload removes the
     * group before calling it.
     */
    private void initializeLeagueScreenAssets() {
        assets.addAssetConfiguration(LeagueScreen.class.getSimpleName(), LEAGUE_SCREEN_ATLAS, TextureAtlas.class);
    }

    /**
     * Rebuilds the league group from the league atlas plus spine atlases for goalkeeper ids 1
     * through 12. For leagueId 2 the loop adds spine/2_1.atlas up to spine/2_12.atlas, thirteen
     * atlases in all. The upper bound 12 matches the largest goalkeeper id among the constants
     * above and is the same for every league.
     */
    public void initializeLeagueScreenAssets(int leagueId) {
        // Removing first drops the previous league's atlases, so switching from league 1 to league
        // 2 leaves no spine/1_x entries in the group.
        assets.removeAssetConfiguration(LeagueScreen.class.getSimpleName());
        initializeLeagueScreenAssets();
        for (int i = 1; i <= 12; i++) {
            assets.addAssetConfiguration(LeagueScreen.class.getSimpleName(), getSpineAtlasFileName(leagueId, i), TextureAtlas.class);
        }
    }

    /**
     * Rebuilds the game group for one league and goalkeeper: the base set, then that goalkeeper's
     * spine atlas, then any extra sounds from the table.
     */
    public void initializeGameScreenAssets(int leagueId, int goalkeeperId) {
        assets.removeAssetConfiguration(GameScreen.class.getSimpleName());
        initializeGameScreenAssets();
        assets.addAssetConfiguration(GameScreen.class.getSimpleName(), getSpineAtlasFileName(leagueId, goalkeeperId), TextureAtlas.class);

        // A pair with no entry returns null and gets only the base set and the atlas. For example,
        // league 1 with goalkeeper 1 has no key 1_1, while league 3 with goalkeeper 1 adds
        // HIT_CAR_SOUND.
        List<String> sounds = goalkeeperSounds.get(goalkeeperKey(leagueId, goalkeeperId));
        if (sounds != null) {
            for (String sound : sounds) {
                assets.addAssetConfiguration(GameScreen.class.getSimpleName(), sound, Sound.class);
            }
        }
    }

    /**
     * The leaderboard and result screens both use GAME_RESULT_SCREEN_ATLAS but keep separate
     * groups. Each group is rebuilt from scratch with the chosen goalkeeper's spine atlas.
     */
    public void initializeLeaderboardScreenAssets(int leagueId, int goalkeeperId) {
        assets.removeAssetConfiguration(LeaderboardScreen.class.getSimpleName());
        assets.addAssetConfiguration(LeaderboardScreen.class.getSimpleName(), GAME_RESULT_SCREEN_ATLAS, TextureAtlas.class);
        assets.addAssetConfiguration(LeaderboardScreen.class.getSimpleName(), getSpineAtlasFileName(leagueId, goalkeeperId), TextureAtlas.class);

    }

    /**
     * Same contents as the leaderboard group plus VICTORY_IN_FRIENDS as a Sound; removing first
     * keeps the previous goalkeeper's atlas out.
     */
    public void initializeGameResultScreenAssets(int leagueId, int goalkeeperId) {
        assets.removeAssetConfiguration(GameResultScreen.class.getSimpleName());
        assets.addAssetConfiguration(GameResultScreen.class.getSimpleName(), GAME_RESULT_SCREEN_ATLAS, TextureAtlas.class);
        assets.addAssetConfiguration(GameResultScreen.class.getSimpleName(), getSpineAtlasFileName(leagueId, goalkeeperId), TextureAtlas.class);
        assets.addAssetConfiguration(GameResultScreen.class.getSimpleName(),VICTORY_IN_FRIENDS, Sound.class);
    }


    /**
     * Each call appends, so a key's list keeps insertion order, and a sound added twice to one key
     * would be stored twice. One sound may sit under several keys: NINJA_SOUND goes under 1_11,
     * 4_10 and 4_6, and the Putnik laser and loop sounds go under both 2_11 and 4_9. Within each
     * league the other names resolve to distinct ids; the only key shared by two names is 1_3.
     */
    private void initializeGoalKeeperSounds() {

        addGoalkeeperSound(1, GOALKEEPER_TONY, LIGHT_OFF);
        addGoalkeeperSound(1, GOALKEEPER_TONY, LIGHT_ON);
        addGoalkeeperSound(1, GOALKEEPER_AMY, KISS_SOUND);

        addGoalkeeperSound(1, GOALKEEPER_MANDRAKE, UMBRELLA_SOUND);
        addGoalkeeperSound(1, GOALKEEPER_NINJA, NINJA_SOUND);

        addGoalkeeperSound(2, GOALKEEPER_PUTNIK, LASER_GUN_SOUND);
        addGoalkeeperSound(2, GOALKEEPER_PUTNIK, LASER_SERIES_GUN_SOUND);
        addGoalkeeperSound(2, GOALKEEPER_PUTNIK, PUTNIK_BACKGROUND_SOUND);


        addGoalkeeperSound(2, GOALKEEPER_MARIO, THROW_BRICK_SOUND);
        addGoalkeeperSound(2, GOALKEEPER_MINER, MINER_OUT_SOUND);
        addGoalkeeperSound(2, GOALKEEPER_MINER, MINER_IN_SOUND);
        addGoalkeeperSound(2, GOALKEEPER_GLADIATOR, SWORD_SOUND);
        addGoalkeeperSound(2, GOALKEEPER_GLADIATOR, SHEILD_SOUND);
        addGoalkeeperSound(2, GOALKEEPER_SANTA, HIT_TREE_SOUND);
        addGoalkeeperSound(2, GOALKEEPER_SANTA, SANTA_HAPPY_SOUND);
        addGoalkeeperSound(2, GOALKEEPER_IVAN, BROKE_CHAIN);
        addGoalkeeperSound(2, GOALKEEPER_TONY, SCRATCH_SOUND);
        addGoalkeeperSound(2, GOALKEEPER_PIRATA, PIRATA_GOAL_START);

        addGoalkeeperSound(3, GOALKEEPER_JOE, HIT_CAR_SOUND);
        addGoalkeeperSound(3, GOALKEEPER_MANDRAKE, MAGIC_SOUND);
        addGoalkeeperSound(3, GOALKEEPER_MANDRAKE, MAGIC_LARGER_SOUND);
        addGoalkeeperSound(3, GOALKEEPER_MANDRAKE, MAGIC_SMALLER_SOUND);
        addGoalkeeperSound(3, GOALKEEPER_ROBOT, ROBOT_HAND_SOUND);
        addGoalkeeperSound(3, GOALKEEPER_DENIS, NBA_COURT_SOUND);
        addGoalkeeperSound(3, GOALKEEPER_MARIO2, BRICK_SOUND);
        addGoalkeeperSound(3, GOALKEEPER_ROCKET, ROCKET_HAPPY_SOUND);
        addGoalkeeperSound(3, GOALKEEPER_ROCKET, ROCKET_SOUND);

        addGoalkeeperSound(4, GOALKEEPER_VAMPIRELLA, KISS_SOUND);
        addGoalkeeperSound(4, GOALKEEPER_GLADIATOR, NINJA_SOUND);
        addGoalkeeperSound(4, GOALKEEPER_PUTNIK_MOR, LASER_GUN_SOUND);
        addGoalkeeperSound(4, GOALKEEPER_PUTNIK_MOR, LASER_SERIES_GUN_SOUND);
        addGoalkeeperSound(4, GOALKEEPER_PUTNIK_MOR, PUTNIK_BACKGROUND_SOUND);
        addGoalkeeperSound(4, GOALKEEPER_YENICERI, NINJA_SOUND);

    }

    /**
     * Creates a list the first time a key is seen and stores it in the map before adding, so later
     * calls with the same key append to that list. The initial capacity of five is enough, since
     * no key here gets more than three sounds.
     */
    private void addGoalkeeperSound(int league, int goalkeeper, String sound) {
        String key = goalkeeperKey(league, goalkeeper);
        List<String> sounds = goalkeeperSounds.get(key);
        if (sounds == null) {
            sounds = new ArrayList<String>(5);
            goalkeeperSounds.put(key, sounds);
        }
        sounds.add(sound);
    }

    /**
     * Builds the spine atlas path from both ids; e.g. league 3 and goalkeeper 5 give
     * spine/3_5.atlas. The league, game, leaderboard and result groups all take their spine atlas
     * names from here.
     */
    public String getSpineAtlasFileName(int leagueId, int goalkeeperId) {
        return "spine/" + leagueId + "_" + goalkeeperId + ".atlas";
    }

    /**
     * Gives the same league_goalkeeper form as the atlas name, without the folder or extension;
     * e.g. 4 and 9 give 4_9. Both the table fill and the game screen lookup call this method, so
     * their keys match.
     */
    private String goalkeeperKey(int league, int goalkeeper) {
        StringBuilder sb = new StringBuilder();
        sb.append(league).append("_").append(goalkeeper);
        return sb.toString();
    }
}
