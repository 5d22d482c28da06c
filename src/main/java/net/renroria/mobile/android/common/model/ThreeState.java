package net.renroria.mobile.android.common.model;

/**
 * A result that may not be known yet: TRUE, FALSE, or UNKNOWN while it is still pending.
 */
public enum ThreeState {
    TRUE, FALSE, UNKNOWN
}
