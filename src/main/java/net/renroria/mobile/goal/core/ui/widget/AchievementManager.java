/*
 * Queues achievement alerts and plays them one at a time as a banner that slides up and fades. The
 * constructor builds a single alert group from XML and places it using the resolution multipliers
 * and the game-area offset. It then hides the group and attaches itself to the stage root. Each
 * act() frame polls the queue while idle. The animation's first and last run actions clear and
 * then restore the idle flag, so each following alert waits until the current one ends.
 */
package net.renroria.mobile.goal.core.ui.widget;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import java.util.LinkedList;
import java.util.Queue;

import net.renroria.libgdx.stagebuilder.core.builder.StageBuilder;
import net.renroria.mobile.goal.core.GoalGame;

public class AchievementManager extends WidgetGroup {

    /**
     * Layout values in design units, multiplied by the position multiplier; with multiplier 1 the
     * alert starts at 1000, rises to 1050 and leaves at 1100.
     */
    private static final float X_POS = 12;
    private static final float Y_POS = 1050;
    private static final float Y_SHIFT = 50;

    private Group achievementAlert;
    private float yPosition;
    private float xPosition;
    private GoalGame goalGame;
    private float yShift;
    /**
     * Static, so alerts added through any instance share one queue and are shown by whichever
     * instance polls first.
     */
    private static Queue<AchievementDisplayModel> achievementQueue = new LinkedList<AchievementDisplayModel>();

    private boolean idle = true;

    public AchievementManager(final GoalGame goalGame, StageBuilder stageBuilder, Stage stage) {
        this.goalGame = goalGame;
        try {
            setY(goalGame.getResolutionHelper().getGameAreaPosition().y);
            achievementAlert = stageBuilder.buildGroup("AchievementAlert.xml");
            achievementAlert.setName("achievementAlert");

            yPosition = Y_POS * goalGame.getResolutionHelper().getPositionMultiplier();
            xPosition = X_POS * goalGame.getResolutionHelper().getPositionMultiplier();
            yShift = Y_SHIFT * goalGame.getResolutionHelper().getPositionMultiplier();
            achievementAlert.setX(xPosition + goalGame.getResolutionHelper().getGameAreaPosition().x);
            achievementAlert.setY(yPosition + goalGame.getResolutionHelper().getGameAreaPosition().y);
            // Fully transparent until an alert fades it in.
            achievementAlert.setColor(1, 1, 1, 0);

            achievementAlert.setTouchable(Touchable.disabled);
        } catch (Exception e) {
        }
        addActor(achievementAlert);
        stage.getRoot().addActor(this);
    }

    @Override
    public void act(float delta) {
        // Child actions run first, so an alert started on the previous frame has already set idle
        // to false before the queue is checked again.
        super.act(delta);

        if (achievementQueue.size() > 0 && idle) {
            showAchievementAnimation(achievementQueue.poll());
        }
    }

    private void showAchievementAnimation(AchievementDisplayModel achievementDisplayModel) {
        // A null entry added through displayAchievement() is polled and dropped without showing
        // anything.
        if (achievementDisplayModel != null) {
            ((Label) (achievementAlert.findActor("achievementHeader"))).setText(achievementDisplayModel.getAchievementHeader());
            ((Label) (achievementAlert.findActor("achievementDescription"))).setText(achievementDisplayModel.getAchievementDescription());

            TextureRegion iconRegion = goalGame.getAssets().getTextureAtlas("Achievement.atlas").findRegion(achievementDisplayModel.getAchievementIcon());
            ((Image) (achievementAlert.findActor("achievementIcon"))).setDrawable(new TextureRegionDrawable(iconRegion));

            // Starts one shift below the resting position; the moveTo targets below are computed
            // from this Y when the sequence is built.
            achievementAlert.setY(yPosition - yShift);

            // Each alert takes about 3 seconds: 0.5 in, 2 held, 0.5 out.
            achievementAlert.addAction(Actions.sequence(
                    Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            idle = false;
                            goalGame.getAudioManager().playAchievementUnlockedSound();
                        }
                    }),
                    Actions.parallel(
                            Actions.moveTo(achievementAlert.getX(), achievementAlert.getY() + yShift, 0.5f),
                            Actions.alpha(1, 0.5f)
                    ),
                    Actions.delay(2f),
                    Actions.parallel(
                            Actions.moveTo(achievementAlert.getX(), achievementAlert.getY() + (yShift * 2), 0.5f),
                            Actions.alpha(0, 0.5f)
                    ),
                    Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            idle = true;
                        }
                    })
            ));
        }
    }

    public void displayAchievement(AchievementDisplayModel achievement) {
        // Only enqueues; the alert appears on a later act() once earlier alerts have finished.
        achievementQueue.add(achievement);
    }
}
