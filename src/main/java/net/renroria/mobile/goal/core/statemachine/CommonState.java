/*
 * Base for every game state: it holds the state's own type, the type of the state that follows it,
 * and the machine it belongs to. Subclass constructors set both types. GoalStateMachine calls
 * setStateMachine when it registers the state. The setters are public, and addStateAfter uses them
 * to rewire a registered state's next state.
 */
package net.renroria.mobile.goal.core.statemachine;

public abstract class CommonState implements StateInterface {
	private GoalStateType stateType;
	private GoalStateType nextState;
	private GoalStateMachine goalStateMachine;

	public void setStateMachine(GoalStateMachine goalStateMachine) {
		this.goalStateMachine = goalStateMachine;
	}

	protected GoalStateMachine getStateMachine() {
		return goalStateMachine;
	}

	public void setStateType(GoalStateType stateType) {
		this.stateType = stateType;
	}

	protected GoalStateType getStateType() {
		return stateType;
	}

	public void setNextState(GoalStateType nextState) {
		this.nextState = nextState;
	}

	protected GoalStateType getNextState() {
		return nextState;
	}

}
