/*
 * Mediates the match screen, which it builds directly instead of through the factory, and feeds
 * gameplay events to event tracking. When the screen is shown, it stops lobby music and hooks a
 * listener onto each active booster to count uses and report the first tutorial enablement once.
 * Booster tried/not-tried reporting pairs up through boosterTriedEventSent: sendBoosterTriedEvent
 * sets it, and sendBoosterNotTriedEventIfNecessary reads it and then clears it, so the order of
 * those two calls decides what gets cached.
 */
package net.renroria.mobile.goal.core.ui.mediator;

import com.badlogic.gdx.Screen;

import java.util.List;
import java.util.Map;

import net.renroria.mobile.goal.core.GoalGame;
import net.renroria.mobile.goal.core.booster.Booster;
import net.renroria.mobile.goal.core.eventtracking.BoosterData;
import net.renroria.mobile.goal.core.ui.view.GameScreen;

public class GameScreenMediator extends RootMediator {
    private boolean boosterEnabledEventSent = false;
    private boolean boosterTriedEventSent = false;
    private int numberOfUsedBoosters;

    public GameScreenMediator(GoalGame goalGame) {
        super(goalGame);
    }

    @Override
    public Screen createScreen(Map<String, Object> parameter) {
        screen = new GameScreen(goalGame, this, parameter);
        return screen;
    }

    public GameScreen gameScreen() {
        return (GameScreen) screen;
    }

    @Override
    public void onScreenShow() {
        super.onScreenShow();

        goalGame.getAudioManager().stopLobbyMusic();

        List<Booster> activeBoosters = goalGame.getBoosterManager().getActiveBoosters();
        for (Booster booster : activeBoosters) {
            // Each listener counts every enablement, but the tutorial event goes out only once,
            // because nothing in this class resets boosterEnabledEventSent.
            booster.setBoosterListener(new Booster.BoosterListener() {
                @Override
                public void onBoosterEnabled(Booster booster) {
                    incrementUsedBoosterCount();

                    if (gameScreen().isTutorial() && !boosterEnabledEventSent) {
                        sendBoosterEnabledInTutorialEvent();
                        boosterEnabledEventSent = true;
                    }
                }
            });
        }
    }

    /**
     * The out-of-lives event fires whenever the count after consuming is zero or below, so it
     * repeats on each later call at zero.
     */
    public void consumeALife() {
        goalGame.getLifeManager().consumeLife();
        if (goalGame.getLifeManager().getLifeCount() <= 0) {
            goalGame.getEventTrackingInterface().onOutOfLives();
        }
    }

    @Override
    public void onScreenHide() {
        super.onScreenHide();
    }

    /**
     * Caches a not-tried record only when no tried event came since the last call and the booster
     * exists but is disabled. For example, after sendBoosterTriedEvent the next call caches
     * nothing and only re-arms the flag.
     */
    public void sendBoosterNotTriedEventIfNecessary(final Booster currentBooster) {
        if (!boosterTriedEventSent && currentBooster != null && currentBooster.isEnabled() == false) {
            goalGame.getEventTrackingInterface().cacheBoosterData(new BoosterData(currentBooster.getType(), false, false));
        }
        // Cleared whatever the outcome, so each call starts a fresh tried/not-tried window for the
        // next booster.
        boosterTriedEventSent = false;
    }

    public void sendLevelStartEvent(boolean challenged) {
        goalGame.getEventTrackingInterface().onLevelStart(challenged);
    }

    public void sendOfferPopupCanceledEvent() {
        goalGame.getEventTrackingInterface().onOfferPopup(true);
    }

    public void sendOfferPopupAcceptedEvent() {
        goalGame.getEventTrackingInterface().onOfferPopup(false);
    }

    public void sendQuitGameEvent(int remainingTime) {
        goalGame.getEventTrackingInterface().onQuitGame(remainingTime);
    }

    public void sendFirstGoalInTutorialEvent() {
        goalGame.getEventTrackingInterface().onFirstGoalInTutorial();
    }

    public void sendFirstGoalWithSkillPointsInTutorialEvent() {
        goalGame.getEventTrackingInterface().onFirstGoalWithSkillPointsInTutorial();
    }

    public void sendBoosterEnabledInTutorialEvent() {
        goalGame.getEventTrackingInterface().onBoosterEnabledInTutorial();
    }

    public void sendBoosterTriedEvent(int boosterType, boolean success) {
        goalGame.getEventTrackingInterface().cacheBoosterData(new BoosterData(boosterType, true, success));
        boosterTriedEventSent = true;
    }

    private int getBoosterType(final Booster booster) {
        return booster == null ? 0 : booster.isEnabled() ? booster.getType() : booster.getType() * -1;
    }

    public void incrementUsedBoosterCount() {
        numberOfUsedBoosters++;
    }

    public int getNumberOfUsedBoosters() {
        return numberOfUsedBoosters;
    }

}
