/*
 * An IRON_BREAK state that hands control to the goalkeeper only when the goal count is exactly
 * five. Otherwise it ends itself at once.
 */
package net.renroria.mobile.goal.core.statemachine;

import net.renroria.mobile.goal.core.model.GoalGameModel;

public class IronBreakerState extends CommonState {

	public IronBreakerState(GoalStateType nextState) {
		setStateType(GoalStateType.IRON_BREAK);
		setNextState(nextState);
	}

	private static final int IRON_BREAK_GOAL_LIMIT = 5;

	@Override
	public void process(GoalGameModel goalGameModel, UIContext uIContext) {
		// Example: a goal count of 4 or 6 skips the goalkeeper and calls onStateEnd synchronously,
		// so the machine enters the next state inside this same process call.
		if (goalGameModel.getGoalCount() == IRON_BREAK_GOAL_LIMIT) {
			goalGameModel.getGoalKeeper().onState(getStateType(), null);
		} else {
			getStateMachine().onStateEnd(getStateType());
		}
	}

	@Override
	public void processEnd(GoalGameModel goalGameModel, UIContext uIContext) {

	}
}
