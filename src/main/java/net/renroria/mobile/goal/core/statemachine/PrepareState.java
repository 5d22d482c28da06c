/*
 * A PREPARE state that only notifies the goalkeeper of its type, with no parameters. The machine
 * moves on when onStateEnd is called on it.
 */
package net.renroria.mobile.goal.core.statemachine;

import net.renroria.mobile.goal.core.model.GoalGameModel;

public class PrepareState extends CommonState {

	public PrepareState(GoalStateType nextState) {
		setStateType(GoalStateType.PREPARE);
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
