/*
 * The two callbacks every state implements. GoalStateMachine.applyState calls process when it
 * enters a state; processEnd is empty in every state shown.
 */
package net.renroria.mobile.goal.core.statemachine;

import net.renroria.mobile.goal.core.model.GoalGameModel;

public interface StateInterface {

	void process(GoalGameModel goalGameModel, UIContext uIContext);

	void processEnd(GoalGameModel goalGameModel, UIContext uIContext);

}
