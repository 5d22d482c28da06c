/*
 * Runs the game's states as a cycle. Each registered state names its next state, and the machine
 * walks that chain starting from the beginning state. applyState looks up a state, records it as
 * current, tells the listener and calls its process. Because the machine registers itself as the
 * goalkeeper's phase listener in setGoalGameModel, the goalkeeper's onStateEnd calls advance it to
 * the next state. Coming back to the beginning state counts as a completed cycle. Before start,
 * the game model, listener, UI context and beginning state must be set and the states added.
 */
package net.renroria.mobile.goal.core.statemachine;

import java.util.HashMap;
import java.util.Map;

import net.renroria.mobile.goal.core.goalkeeper.GoalKeeper;
import net.renroria.mobile.goal.core.model.GoalGameModel;

public class GoalStateMachine implements GoalKeeper.GoalKeeperPhaseListener {
	/**
	 * Keyed by each state's own type, so adding a second state of the same type replaces the first
	 * one.
	 */
	private Map<GoalStateType, CommonState> stateMap = new HashMap<GoalStateType, CommonState>();
	private GoalStateMachineListener listener;

	public interface GoalStateMachineListener {
		void onStateStarted(GoalStateType stateType);

		void onStateCompleted(GoalStateType stateType);

		void onCycleCompleted();
	}

	private GoalGameModel goalGameModel;

	private GoalStateType currentStateType;

	/** The state each cycle of this state machine starts with */
	private GoalStateType beginningStateType;

	private UIContext uIContext;

	/**
	 * Cleared by stop. While it is false, applyState does nothing, which halts the chain of
	 * transitions.
	 */
	private boolean active;

	public void start() {
		// Every start begins again from the beginning state, wherever an earlier run stopped.
		currentStateType = beginningStateType;
		active = true;
		applyState(currentStateType);
	}

	public void stop() {
		active = false;
	}
	
	public boolean isActive() {
		return active;
	}

	public void applyState(GoalStateType activeState) {
		if (isActive()) {
			CommonState commonState = stateMap.get(activeState);
			// currentStateType and the listener are updated before process runs. This order
			// matters because process may end the state at once: IronBreakerState calls onStateEnd
			// inside process, and onStateEnd reads currentStateType.
			currentStateType = activeState;
			listener.onStateStarted(activeState);
			commonState.process(goalGameModel, uIContext);
		}
	}

	public void applyNext() {
		// onStateEnd ignores the goalkeeper state passed here and advances from currentStateType.
		onStateEnd(goalGameModel.getGoalKeeper().getCurrentState());
	}

	public void resetCycleManually() {
		// Only fires the cycle-completed callback. The current state and the chain are left
		// unchanged.
		listener.onCycleCompleted();
	}

	@Override
	public void onStateEnd(GoalStateType endedState) {
		// The ended state is taken from currentStateType, not from endedState. After stop, this
		// still notifies the listener, but applyState then enters nothing.
		CommonState commonState = stateMap.get(currentStateType);
		listener.onStateCompleted(currentStateType);
		// Example: with the chain PREPARE → SHOOT → PREPARE and PREPARE as the beginning, ending
		// SHOOT calls onStateCompleted(SHOOT), then onCycleCompleted, then starts PREPARE.
		if (commonState.getNextState().equals(beginningStateType)) {
			listener.onCycleCompleted();
		}
		applyState(commonState.getNextState());
	}

	/**
	 * Registers a state with this state machine. Its next state is left as it is.
	 * 
	 * @param goalGamestate
	 */
	public void addState(CommonState goalGamestate) {
		stateMap.put(goalGamestate.getStateType(), goalGamestate);
		goalGamestate.setStateMachine(this);
	}

	/***
	 * Adds a new phase after afterStateType. The added state keeps its own next state; if that is the beginning state, the added state becomes the beginning state.
	 * 
	 * @param goalGamestate
	 * @param afterStateType
	 */
	public void addStateAfter(CommonState goalGamestate, GoalStateType afterStateType) {

		// afterStateType must already be registered, or afterState is null and the next line
		// throws. The old next state of afterState is overwritten, not handed to the new state.
		// For example, with A→B, adding C (built with next B) after A gives A→C→B.
		CommonState afterState = stateMap.get(afterStateType);
		afterState.setNextState(goalGamestate.getStateType());
		stateMap.put(goalGamestate.getStateType(), goalGamestate);
		goalGamestate.setStateMachine(this);

		updateBeginningStateTypeIfRequired(goalGamestate);
	}

	private void updateBeginningStateTypeIfRequired(CommonState goalGamestate) {
		// Example: if PREPARE is the beginning and the added state's next is PREPARE, the added
		// state becomes the beginning, so start and cycle detection now begin from it.
		if (goalGamestate.getNextState().equals(beginningStateType)) {
			beginningStateType = goalGamestate.getStateType();
		}
	}

	public void setGoalGameModel(GoalGameModel goalGameModel) {
		this.goalGameModel = goalGameModel;
		// Registers this machine as the goalkeeper's phase listener, so the goalkeeper's
		// onStateEnd calls drive transitions. The model must already return a goalkeeper.
		this.goalGameModel.getGoalKeeper().setListener(this);
	}

	public void setuIContext(UIContext uIContext) {
		this.uIContext = uIContext;
	}

	public void setListener(GoalStateMachineListener listener) {
		this.listener = listener;
	}

	public void setBeginningStateType(GoalStateType beginningStateType) {
		this.beginningStateType = beginningStateType;
	}
	
	public GoalStateType getState(){
		return currentStateType;
	}
}
