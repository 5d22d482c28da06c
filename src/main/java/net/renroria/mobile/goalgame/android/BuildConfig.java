package net.renroria.mobile.goalgame.android;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
