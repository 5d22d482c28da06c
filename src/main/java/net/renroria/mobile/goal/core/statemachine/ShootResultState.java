/*
 * A SHOOT_RESULT state that tells the goalkeeper whether the ball scored, as "true" or "false"
 * under the key isGoal.
 */
package net.renroria.mobile.goal.core.statemachine;

import java.util.HashMap;
import java.util.Map;

import net.renroria.mobile.goal.core.model.GoalGameModel;

public class ShootResultState extends CommonState {

	/**
	 * This one map instance is refilled and passed on every process call.
	 */
	private Map<String, String> paramsMap = new HashMap<String, String>();

	public ShootResultState(GoalStateType nextState) {
		setStateType(GoalStateType.SHOOT_RESULT);
		setNextState(nextState);
	}

	@Override
	public void process(GoalGameModel goalGameModel, UIContext uIContext) {
		paramsMap.put("isGoal", String.valueOf(goalGameModel.getBall().isGoal()));
		goalGameModel.getGoalKeeper().onState(getStateType(), paramsMap);
	}

	@Override
	public void processEnd(GoalGameModel goalGameModel, UIContext uIContext) {

	}

}
