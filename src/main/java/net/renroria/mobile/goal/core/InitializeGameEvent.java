package net.renroria.mobile.goal.core;

/**
 * Posted on the global bus when the game is created, before its first screen. Carries no data.
 */
public class InitializeGameEvent {
}
