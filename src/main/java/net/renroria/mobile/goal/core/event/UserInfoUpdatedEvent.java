/*
 * Holds no data and, unlike the CommonEvent subclasses, declares no superclass.
 */
package net.renroria.mobile.goal.core.event;

public class UserInfoUpdatedEvent {
}
