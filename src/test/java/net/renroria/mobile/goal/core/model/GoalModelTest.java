package net.renroria.mobile.goal.core.model;

import static org.junit.Assert.assertEquals;

import com.badlogic.gdx.math.Circle;
import com.badlogic.gdx.math.Rectangle;

import net.renroria.libgdx.stagebuilder.core.assets.ResolutionHelper;
import net.renroria.mobile.goal.core.ball.layer.HitType;
import net.renroria.mobile.goal.core.goalkeeper.GoalKeeperModel;

import org.json.JSONObject;
import org.junit.Test;

/**
 * The kick's outcome as GameScreen decides it: the keeper's safe zones and static objects are read
 * from the keeper JSON and tested against the goal and net rectangles of the game screen.
 */
public class GoalModelTest {

    private static final String KEEPER = "{league:1, level:1, stateMap:[], screenUpdaterMap:[], animations:[], startState:'PREPARE',"
            + " safeZoneList:[{xRatio:0.1, yRatio:0.1, widthRatio:0.15, heightRatio:0.4, safeCircleCount:1}],"
            + " staticObjectsMap:[{name:'box', shift_x:0, shift_y:0, x:0.7, y:0, rand_x:0, rand_y:0,"
            + " hitRects:[{hit_x:0, hit_y:0, hit_w:0.1, hit_h:0.3}]}]}";

    private final Rectangle netRectangle = new Rectangle(104, 640, 560, 183);
    private final Rectangle goalRectangle = new Rectangle(88, 640, 592, 199);

    private GoalModel loadGoal(String keeperJson) throws Exception {
        ResolutionHelper resolutionHelper = new ResolutionHelper(768, 1280, 768, 1280, 768);
        GoalKeeperModel keeper = GoalKeeperModel.buildGoalKeeper(new JSONObject(keeperJson), resolutionHelper);
        keeper.refreshStaticObjects(netRectangle);
        GoalModel goalModel = new GoalModel(resolutionHelper, keeper.getSafeZoneList(), goalRectangle, netRectangle);
        goalModel.generateSafeRectangles();
        goalModel.generateSafeZoneCircles(42);
        return goalModel;
    }

    @Test
    public void outcomeFollowsWhereTheBallCrossesTheGoalLine() throws Exception {
        GoalModel goalModel = loadGoal(KEEPER);

        // The keeper's zone spans x 160..244, y 658..731; its one circle lies inside it.
        assertEquals(HitType.GOAL_KEEPER, goalModel.getHitLayer(202, 694, 10));
        // The static object is placed at 0.7 of the net: x 468..524, y 640..695.
        assertEquals(HitType.STATIC_OBJECT, goalModel.getHitLayer(496, 660, 10));
        assertEquals(HitType.NET, goalModel.getHitLayer(600, 780, 10));
        assertEquals(HitType.BAR, goalModel.getHitLayer(95, 700, 10));
        assertEquals(HitType.OUT, goalModel.getHitLayer(50, 700, 10));
    }

    @Test
    public void shrunkSafeCirclesLetTheBallPast() throws Exception {
        GoalModel goalModel = loadGoal(KEEPER);
        // The static object's zone comes first in the list; the keeper's own zone holds the circle.
        Circle circle = goalModel.getSafeZoneList().get(1).getSafeCircles().get(0);
        assertEquals(30f, circle.radius, 0.001f);
        float x = circle.x + circle.radius + 5;

        assertEquals(HitType.GOAL_KEEPER, goalModel.getHitLayer(x, circle.y, 10));
        // The fire ball booster shrinks the circles to 0.4 of their size.
        goalModel.setSafeZoneCircleScale(0.4f);
        assertEquals(HitType.NET, goalModel.getHitLayer(x, circle.y, 10));
    }

    @Test
    public void aZoneTooSmallForItsCirclesLeavesLaterZonesTheirs() throws Exception {
        // Its 200x183 splits into 4x3 parts 50 wide, narrower than a circle.
        GoalModel goalModel = loadGoal(KEEPER.replace("safeZoneList:[", "safeZoneList:[{xRatio:0, yRatio:0, widthRatio:0.357, heightRatio:1, safeCircleCount:10}, "));

        assertEquals(0, goalModel.getSafeZoneList().get(1).getSafeCircles().size());
        assertEquals(1, goalModel.getSafeZoneList().get(2).getSafeCircles().size());
    }
}
