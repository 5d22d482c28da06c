/*
 * Holds the app's C2D_MESSAGE permission name as a string constant.
 */
package net.renroria.mobile.goalgame.android;

public final class Manifest {
  public static final class permission {

    public static final String C2D_MESSAGE = "net.renroria.mobile.goalgame.android.permission.C2D_MESSAGE";
  };
};
