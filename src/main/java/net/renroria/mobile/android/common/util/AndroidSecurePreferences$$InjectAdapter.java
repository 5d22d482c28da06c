/*
 * Dagger binding that lets the object graph build AndroidSecurePreferences. attach looks up the
 * Logger binding by its key, getDependencies reports it so the graph can link it, and get() builds
 * a new instance around the resolved Logger each time. attach must run before get, or logger is
 * still null.
 */
package net.renroria.mobile.android.common.util;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

import net.renroria.mobile.android.log.Logger;

public final class AndroidSecurePreferences$$InjectAdapter extends Binding<AndroidSecurePreferences> implements Provider<AndroidSecurePreferences> {
  private Binding<Logger> logger;

  public AndroidSecurePreferences$$InjectAdapter() {
    // Arguments: provide key, members-injection key, not a singleton, and the class that requires
    // the binding; false means every get() returns a new object.
    super("net.renroria.mobile.android.common.util.AndroidSecurePreferences", "members/net.renroria.mobile.android.common.util.AndroidSecurePreferences", false, AndroidSecurePreferences.class);
  }
  @Override
  public void attach(Linker linker) {
    logger = (Binding<Logger>) linker.requestBinding("net.renroria.mobile.android.log.Logger", AndroidSecurePreferences.class);
  }
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    getBindings.add(logger);
  }
  @Override
  public AndroidSecurePreferences get() {
    AndroidSecurePreferences result = new AndroidSecurePreferences(logger.get());
    return result;
  }
}
