/*
 * Routes the game's sound effects and background music through a libGDX AssetManager, keyed by
 * asset path and gated by SettingsModel.isSoundOn(). The object is built with settings and a
 * logger, and initialize must then supply the asset manager; until that happens, sound effects and
 * stops only log an error. Short effects go through the private playSound overloads, which fetch a
 * Sound and either play it once or loop it. Music goes through playMusic and stopMusic, which keep
 * at most one Music in activeMusic. The three playing flags remember which long-running track is
 * meant to be active, and resumeAllSound uses the rocket flag to restart the looped rocket sound.
 */
package net.renroria.mobile.goal.core.audio;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;

import net.renroria.mobile.android.log.Logger;
import net.renroria.mobile.goal.core.model.SettingsModel;

public class AudioManager {
    /**
     * True only after playLobbyMusic actually started the lobby track; it shares the single
     * activeMusic slot with game noise.
     */
    private boolean lobbyMusicIsPlaying = false;

    /**
     * Set as soon as playGameNoise runs and cleared by stopGameNoise; it guards against restarting
     * the stadium loop.
     */
    private boolean gameNoiseIsPlaying = false;

    /**
     * Survives stopAllSound, so resumeAllSound can restart the rocket loop afterwards.
     */
    private boolean rocketIsPlaying = false;

    private SettingsModel settings;

    private AssetManager assetManager;
    /**
     * The one Music currently started by playMusic, or null; stopMusic stops whichever track this
     * holds.
     */
    private Music activeMusic;
    private Logger log;

    /**
     * Assets are not available yet; initialize must be called before any sound can play.
     */
    public AudioManager(SettingsModel settings, Logger log) {
        this.settings = settings;
        this.log = log;
    }

    /**
     * Until this runs, playSound and stopSound log "not initialized", and playMusic fails inside
     * its catch block.
     */
    public void initialize(AssetManager assetManager) {
        this.assetManager = assetManager;
    }

    private boolean playSound(String sourceName) {
        return playSound(sourceName, false);
    }

    /**
     * Returns false without logging when sound is off, so callers can tell a muted request apart
     * from one that was attempted. A looped Sound keeps running until stopSound is called for the
     * same path.
     */
    private boolean playSound(String sourceName, boolean isLoop) {
        boolean played = false;
        if (assetManager == null) {
            log.e("Audio Manager not initialized.");
        } else if (settings.isSoundOn()) {
            try {
                Sound sound = assetManager.get(sourceName, Sound.class);
                if (isLoop) {
                    sound.loop();
                } else {
                    sound.play();
                }
            } catch (Throwable ex) {
                log.e("Sound couldn't be played : ", ex);
            }
            // Reached whenever sound is on, including the case where get or play threw and was
            // logged above.
            played = true;
        }
        return played;
    }

    /**
     * Ignores isSoundOn, so a looped sound can still be stopped after the user mutes.
     * AssetManager.get throws when the path is not loaded, and that case is only logged as a
     * warning here.
     */
    private void stopSound(String sourceName) {
        if (assetManager == null) {
            log.e("Audio Manager not initialized.");
        } else {
            try {
                Sound sound = assetManager.get(sourceName, Sound.class);
                sound.stop();
            } catch (Exception e) {
                log.w("Sound couldn't be stopped : ");
            }
        }
    }

    /**
     * Stops only these eight paths; any other effect that is still playing is left alone. It does
     * not touch the flags or activeMusic.
     */
    public void stopAllSound() {
        stopSound("audio/sound/GG_321_COUNTER.mp3");
        stopSound("audio/sound/GG__BASLAMA_DUDUGU.mp3");
        stopSound("audio/sound/GG__TARAFTAR_GOLSEVINCI.mp3");
        stopSound("audio/sound/GG__TARAFTAR_GOL_KACIRMA.mp3");
        stopSound("audio/sound/GG__TOTEM_ALEVLISUTCEK.mp3");
        stopSound("audio/sound/GG__MAC_BASLAMA_SEYIRCI_ALKIS.mp3");
        stopSound("audio/sound/GG__ROCKET.mp3");
        stopSound("audio/sound/GG__ROCKET_SEVINME_FULL.mp3");
    }

    /**
     * Only the rocket loop is restored here; music and the other effects are not restarted.
     */
    public void resumeAllSound() {
        if (rocketIsPlaying) {
            playRocket();
        }
    }


    /**
     * Returns false only when sound is off. Otherwise it returns true, even if loading or playing
     * failed and was logged.
     */
    private boolean playMusic(String sourceName, boolean isLoop) {
        if (!settings.isSoundOn()) {
            return false;
        }
        try {
            // Stopping first keeps at most one music track playing. If the lookup below throws,
            // the old track has still been stopped and activeMusic stays null.
            stopMusic();
            Music music = assetManager.get(sourceName, Music.class);
            music.setLooping(isLoop);
            music.play();
            // Stored only after play() returned, so a failed start leaves no stale reference.
            activeMusic = music;
        } catch (Throwable ex) {
            log.e("Music couldn't played : ", ex);
        }
        return true;
    }

    private void stopMusic() {
        if (activeMusic != null) {
            activeMusic.stop();
        }
        activeMusic = null;
    }

    /**
     * Returns true without restarting when the lobby track is already flagged as playing. When
     * sound is off, the flag stays false, so a later call tries again.
     */
    public boolean playLobbyMusic() {
        boolean played = true;
        if (!lobbyMusicIsPlaying) {
            played = playMusic("audio/sound/bring_it.mp3", true);
            lobbyMusicIsPlaying = played;
        }
        return played;
    }

    /**
     * stopMusic stops whatever activeMusic holds, which is the lobby track only if no other music
     * replaced it since.
     */
    public void stopLobbyMusic() {
        if (lobbyMusicIsPlaying) {
            lobbyMusicIsPlaying = false;
            stopMusic();
        }
    }

    /**
     * Like the other one-shot effect methods below, this returns playSound's result: false when
     * sound is off or before initialize.
     */
    public boolean playButtonSound() {
        return playSound("audio/sound/GG__BUTON.mp3");
    }

    public boolean playStartWhistle() {
        return playSound("audio/sound/GG__BASLAMA_DUDUGU.mp3");
    }

    public boolean playGameNoise() {
        boolean played = true;
        if (!gameNoiseIsPlaying) {
            // The flag is set before playing, so repeat calls return true without restarting until
            // stopGameNoise clears it.
            gameNoiseIsPlaying = true;
            played = playMusic("audio/sound/GG__STADYUM_LOOP.mp3", true);
        }
        return played;
    }

    public void stopGameNoise() {
        if (gameNoiseIsPlaying) {
            gameNoiseIsPlaying = false;
            stopMusic();
        }
    }

    public boolean playAchievementUnlockedSound() {
        return playSound("audio/sound/GG__GOREV_BASARILDI.mp3");
    }

    public boolean playGoalNetSound() {
        return playSound("audio/sound/GG__GOL_AG_SESI.mp3");
    }

    public boolean playGoalBarHitSound() {
        return playSound("audio/sound/GG__KALE_DIREGI.mp3");
    }

    public boolean playBoosterReady() {
        return playSound("audio/sound/GG__TOTEM_DOLDU.mp3");
    }

    public boolean playShotBallWithFireballBooster() {
        return playSound("audio/sound/GG__TOTEM_ALEVLISUTCEK.mp3");
    }

    public boolean playShotTennisBallBooster() {
        return playSound("audio/sound/GG__TOTEM_TENIS_HIT.mp3");
    }

    public boolean playBullsEyeBoosterHit() {
        return playSound("audio/sound/GG__TOTEM_HEDEFVUR.mp3");
    }

    public boolean playMessageSent() {
        return playSound("audio/sound/GG__MESAJ_GONDERILDI.mp3");
    }

    public boolean playMessageNotSent() {
        return playSound("audio/sound/GG__MESAJ_GONDERILEMEDI.mp3");
    }

    public boolean playLifePurchase() {
        return playSound("audio/sound/GG__SATIN_ALMA.mp3");
    }

    public boolean playFinalWhistle() {
        return playSound("audio/sound/GG__MAC_BITIS_ZILI.mp3");
    }

    public boolean playGoal() {
        return playSound("audio/sound/GG__TARAFTAR_GOLSEVINCI.mp3");
    }

    public boolean playLightOn() {
        return playSound("audio/sound/GG__AMY_ISIKAC.mp3");
    }

    public boolean playLightOff() {
        return playSound("audio/sound/GG__AMY_ISIKKAPA.mp3");
    }

    public boolean playLazerGun() {
        return playSound("audio/sound/GG__PUTNIK_LASER_TEKLI.mp3");
    }

    public boolean playLazerSeriesGun() {
        return playSound("audio/sound/GG__PUTNIK_LASER_COKLU.mp3");
    }

    public boolean playPutnikBackground() {
        return playSound("audio/sound/GG__PUTNIK_SES_LOOP.mp3");
    }

    public boolean playNinja() {
        return playSound("audio/sound/GG__NINJA_KILIC.mp3");
    }

    public boolean playKiss() {
        return playSound("audio/sound/GG__AMY_OPUCUK.mp3");
    }

    public boolean playCalculatePoint() {
        return playSound("audio/sound/GG__COUNTER_PUAN_HESAPLAMA.mp3");
    }


    public boolean playShotBall() {
        return playSound("audio/sound/GG__SUT.mp3");
    }

    public boolean playKeepBall() {
        return playSound("audio/sound/GG__KURTARIS.mp3");
    }

    public boolean playStars() {
        return playSound("audio/sound/GG__YILDIZ_KAZANDI.mp3");
    }

    public boolean playHoot() {
        return playSound("audio/sound/GG__TARAFTAR_GOL_KACIRMA.mp3");
    }

    public boolean playOpenUmbrella() {
        return playSound("audio/sound/GG__GENTLEMAN_SEMSIYEACKAPA.mp3");
    }

    public boolean playSword() {
        return playSound("audio/sound/GG__GLADIATOR_KILIC.mp3");
    }

    public boolean playShield() {
        return playSound("audio/sound/GG__GLADIATOR_KALKANLA_TOPKURTAR.mp3");
    }

    public boolean playMagic() {
        return playSound("audio/sound/GG__MANDRAKE_MAGIC.mp3");
    }

    public boolean playMagicLarger() {
        return playSound("audio/sound/GG__MANDRAKE_KALE_BUYUT.mp3");
    }

    public boolean playMagicSmaller() {
        return playSound("audio/sound/GG__MANDRAKE_KALE DARALT.mp3");
    }

    public boolean playThrowBrick() {
        return playSound("audio/sound/GG__MARIO_CAMKIRILMASI.mp3");
    }

    public boolean playBrick() {
        return playSound("audio/sound/GG__MARIO_DUVAR_DIZME_TEK.mp3");
    }

    public boolean playMinerOut() {
        return playSound("audio/sound/GG__MINER_YERDEN_CIKIS.mp3");
    }

    public boolean playMinerIn() {
        return playSound("audio/sound/GG_MINER_YERE_GIRIS.mp3");
    }

    public boolean playRobotHand() {
        return playSound("audio/sound/GG__ROBOT KOL UZATMA.mp3");
    }

    public boolean playRocketHappy() {
        return playSound("audio/sound/GG__ROCKET_SEVINME_FULL.mp3");
    }

    /**
     * The flag is raised before the sound-on check, so resumeAllSound will retry the loop even if
     * this call was muted.
     */
    public boolean playRocket() {
        rocketIsPlaying = true;
        return playSound("audio/sound/GG__ROCKET.mp3", true);
    }

    /**
     * Clearing the flag keeps a later resumeAllSound from restarting the loop.
     */
    public void stopRocket() {
        rocketIsPlaying = false;
        stopSound("audio/sound/GG__ROCKET.mp3");
    }

    public boolean playHitTree() {
        return playSound("audio/sound/GG__SANTA_AGAC_TOP_SEKME.mp3");
    }

    public boolean playSantaHappy() {
        return playSound("audio/sound/GG__SANTA_GULME.mp3");
    }

    public boolean playHitCar() {
        return playSound("audio/sound/GG__DONDURMA_ARABASI_TOPCARPMA.mp3");
    }

    public boolean playNBAGameStart() {
        return playSound("audio/sound/GG__NBA_COURT_SOUND.mp3");
    }

    public boolean playVictoryInFriends() {
        return playSound("audio/sound/GG__ARKADASI_GECME.mp3");
    }

    public boolean playBrokeChain() {
        return playSound("audio/sound/GG__GLADIATOR_ZINCIR_KIRMA.mp3");
    }

    /**
     * Because && short-circuits, the applause is not attempted when the counter call returns false
     * (sound off or not initialized).
     */
    public boolean playCounter() {
        return playSound("audio/sound/GG_321_COUNTER.mp3") && playSound("audio/sound/GG__MAC_BASLAMA_SEYIRCI_ALKIS.mp3");
    }

    public boolean playPirataStart() {
        return playSound("audio/sound/gg_pirata_kale_kucultme-GAIN_01-03.mp3");
    }

    public boolean playScratch() {
        return playSound("audio/sound/GG_SCRATCH.mp3");
    }
}
