/*
 * A DEFAULT state that only notifies the goalkeeper of its type, with no parameters. It never ends
 * itself; the machine moves on only when onStateEnd is called on it.
 */
package net.renroria.mobile.goal.core.statemachine;

import net.renroria.mobile.goal.core.model.GoalGameModel;

public class DefaultState extends CommonState {

	public DefaultState(GoalStateType nextState) {
		setStateType(GoalStateType.DEFAULT);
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
