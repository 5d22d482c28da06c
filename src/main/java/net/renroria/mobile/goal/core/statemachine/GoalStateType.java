/*
 * The state types a CommonState can take. The machine keys each registered state by one of them.
 */
package net.renroria.mobile.goal.core.statemachine;

public enum GoalStateType {
	PREPARE,
	READY_TO_SHOOT,
	SHOOT,
	SCRIPTED_SHOOT,
	SHOOT_RESULT,
	OVER,
	TIMEOUT,
	IRON_BREAK,
	DEFAULT
}
