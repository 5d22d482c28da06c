/*
 * An OVER state that passes the goalkeeper with the goalkeeper's horizontal distance to its base
 * and the goal width, both as strings, when it notifies the goalkeeper.
 */
package net.renroria.mobile.goal.core.statemachine;

import java.util.HashMap;
import java.util.Map;

import net.renroria.mobile.goal.core.model.GoalGameModel;

public class OverState extends CommonState {

	/**
	 * This map is reused across calls. Each process overwrites the same two keys, and the
	 * goalkeeper receives this same map instance every time.
	 */
	private Map<String, String> paramsMap = new HashMap<String, String>();

	public OverState(GoalStateType nextState) {
		setStateType(GoalStateType.OVER);
		setNextState(nextState);
	}

	@Override
	public void process(GoalGameModel goalGameModel, UIContext uIContext) {
		paramsMap.put("diffX", String.valueOf(goalGameModel.getGoalKeeper().getXDistanceToBase()));
		paramsMap.put("goalWidth", String.valueOf(goalGameModel.getGoalModel().getGoalRectangle().width));
		goalGameModel.getGoalKeeper().onState(getStateType(), paramsMap);
	}

	@Override
	public void processEnd(GoalGameModel goalGameModel, UIContext uIContext) {

	}
}
