/*
 * Dagger binding that builds AndroidAppInfo from a single Logger dependency. attach resolves the
 * Logger binding through the linker, getDependencies reports it for linking, and get constructs a
 * new AndroidAppInfo with the resolved Logger.
 */
package net.renroria.mobile.android.appinfo;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

import net.renroria.mobile.android.log.Logger;

/**
 * A binding for net.renroria.mobile.android.appinfo.AndroidAppInfo members.
 */
public final class AndroidAppInfo$$InjectAdapter
    extends Binding<AndroidAppInfo>
    implements Provider<AndroidAppInfo> {
  private Binding<Logger> log;

  public AndroidAppInfo$$InjectAdapter() {
    // false marks the binding as unscoped, so each get returns a separate instance that needs its
    // own init call.
    super("net.renroria.mobile.android.appinfo.AndroidAppInfo", "members/net.renroria.mobile.android.appinfo.AndroidAppInfo", false, AndroidAppInfo.class);
  }

  @SuppressWarnings("unchecked")
  @Override
  public void attach(Linker linker) {
    log = (Binding<Logger>) linker.requestBinding("net.renroria.mobile.android.log.Logger", AndroidAppInfo.class);
  }

  @SuppressWarnings("unchecked")
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    getBindings.add(log);
  }

  @Override
  public AndroidAppInfo get() {
    AndroidAppInfo result = new AndroidAppInfo(log.get());
    return result;
  }
}
