/*
 * A TIMEOUT state that only notifies the goalkeeper of its type, with no parameters. The machine
 * moves on when onStateEnd is called on it.
 */
package net.renroria.mobile.goal.core.statemachine;

import net.renroria.mobile.goal.core.model.GoalGameModel;

public class TimeoutState extends CommonState {
	public TimeoutState(GoalStateType nextState) {
		setStateType(GoalStateType.TIMEOUT);
		setNextState(nextState);
	}

	@Override
	public void process(GoalGameModel goalGameModel, UIContext uIContext) {
		goalGameModel.getGoalKeeper().onState(getStateType(), null);
	}

	@Override
	public void processEnd(GoalGameModel goalGameModel, UIContext uIContext) {

	}
}
