/*
 * Empty CommonEvent subclass; its type alone tells it apart.
 */
package net.renroria.mobile.goal.core.event;

public class MagicEvent extends CommonEvent {
}
