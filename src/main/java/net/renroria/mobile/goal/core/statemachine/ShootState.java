/*
 * A SHOOT state that gathers the data for one shot and hands it to the goalkeeper as a string map.
 * The data covers the goalkeeper's position, target and animation hand offsets, its shifts, the
 * goal rectangle's y, width and height, and the ball's travel time and hit layer. Every value goes
 * through String.valueOf, so numbers arrive as decimal text and the receiver must parse them back.
 */
package net.renroria.mobile.goal.core.statemachine;

import java.util.HashMap;
import java.util.Map;

import net.renroria.mobile.goal.core.goalkeeper.GoalKeeperModel;
import net.renroria.mobile.goal.core.model.GoalGameModel;

public class ShootState extends CommonState {

	/**
	 * This map is reused across calls. Every key is overwritten on each process, and the
	 * goalkeeper always receives this same instance.
	 */
	private Map<String, String> paramsMap = new HashMap<String, String>();

	public ShootState(GoalStateType nextState) {
		setStateType(GoalStateType.SHOOT);
		setNextState(nextState);
	}

	@Override
	public void process(GoalGameModel goalGameModel, UIContext uIContext) {
		GoalKeeperModel keeperModel = goalGameModel.getGoalKeeperModel();
		paramsMap.put("goalKeeperCurrentX", String.valueOf(keeperModel.getGoalKeeperX()));
		paramsMap.put("goalKeeperCurrentY", String.valueOf(keeperModel.getGoalKeeperY()));
		paramsMap.put("goalKeeperToX", String.valueOf(keeperModel.getGoalKeeperToX()));
		paramsMap.put("goalKeeperLowAnimHandBodyDiffX", String.valueOf(keeperModel.getLowAnimHandBodyDiffX()));
		paramsMap.put("goalKeeperLowAnimHandGroundDiffY", String.valueOf(keeperModel.getLowAnimHandGroundDiffY()));
		paramsMap.put("goalKeeperHighAnimHandBodyDiffX", String.valueOf(keeperModel.getHighAnimHandBodyDiffX()));
		paramsMap.put("goalKeeperHighAnimHandGroundDiffY", String.valueOf(keeperModel.getHighAnimHandGroundDiffY()));
		paramsMap.put("goalKeeperVerticalShift", String.valueOf(keeperModel.getVerticalShift()));
		// Reads the same model as keeperModel, since both come from getGoalKeeperModel.
		paramsMap.put("goalKeeperHorizontalShift", String.valueOf(goalGameModel.getGoalKeeperModel().getHorizontalShift()));
		paramsMap.put("goalKeeperToY", String.valueOf(keeperModel.getGoalKeeperToY()));
		paramsMap.put("goalY", String.valueOf(goalGameModel.getGoalModel().getGoalRectangle().y));
		paramsMap.put("goalWidth", String.valueOf(goalGameModel.getGoalModel().getGoalRectangle().width));
		paramsMap.put("goalHeight", String.valueOf(goalGameModel.getGoalModel().getGoalRectangle().height));
		paramsMap.put("ballToGoalDuration", String.valueOf(goalGameModel.getBall().getTimeToReachTheGoal()));
		// The hit layer is sent as the text of whatever getHitLayer returns.
		paramsMap.put("hitType", String.valueOf(goalGameModel.getBall().getHitLayer()));
		goalGameModel.getGoalKeeper().onState(getStateType(), paramsMap);
	}

	@Override
	public void processEnd(GoalGameModel goalGameModel, UIContext uIContext) {

	}

}
