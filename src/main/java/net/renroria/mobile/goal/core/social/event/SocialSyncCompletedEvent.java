/*
 * Signals that a social sync finished. It carries no data.
 */
package net.renroria.mobile.goal.core.social.event;

public class SocialSyncCompletedEvent {
}
