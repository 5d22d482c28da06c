package net.renroria.mobile.goal.core.social.model;

/**
 * Has no fields or methods.
 */
public class SyncUpdateModel {
}
