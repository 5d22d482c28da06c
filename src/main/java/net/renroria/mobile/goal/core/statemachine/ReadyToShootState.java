/*
 * A READY_TO_SHOOT state that sends the goalkeeper the keeper model's vertical and horizontal
 * shifts, converted to strings with String.valueOf.
 */
package net.renroria.mobile.goal.core.statemachine;

import java.util.HashMap;
import java.util.Map;

import net.renroria.mobile.goal.core.model.GoalGameModel;

public class ReadyToShootState extends CommonState {

	/**
	 * This map is reused across calls. Both keys are overwritten on each process, so a receiver
	 * that keeps the map sees later values.
	 */
	private Map<String, String> paramsMap = new HashMap<String, String>();

	public ReadyToShootState(GoalStateType nextState) {
		setStateType(GoalStateType.READY_TO_SHOOT);
		setNextState(nextState);
	}

	@Override
	public void process(GoalGameModel goalGameModel, UIContext uIContext) {
		paramsMap.put("goalKeeperVerticalShift", String.valueOf(goalGameModel.getGoalKeeperModel().getVerticalShift()));
		paramsMap.put("goalKeeperHorizontalShift", String.valueOf(goalGameModel.getGoalKeeperModel().getHorizontalShift()));
		goalGameModel.getGoalKeeper().onState(getStateType(), paramsMap);
	}

	@Override
	public void processEnd(GoalGameModel goalGameModel, UIContext uIContext) {

	}
}
