/*
 * Dagger binding for DesktopPreferences. attach resolves the Logger binding by its key,
 * getDependencies exposes it for linking, and get() constructs a new DesktopPreferences around the
 * resolved Logger on each call. attach must come first.
 */
package net.renroria.mobile.android.common.util;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

import net.renroria.mobile.android.log.Logger;

public final class DesktopPreferences$$InjectAdapter extends Binding<DesktopPreferences> implements Provider<DesktopPreferences> {
  private Binding<Logger> logger;

  public DesktopPreferences$$InjectAdapter() {
    // The false argument marks the binding as non-singleton, so each get() creates a new instance.
    super("net.renroria.mobile.android.common.util.DesktopPreferences", "members/net.renroria.mobile.android.common.util.DesktopPreferences", false, DesktopPreferences.class);
  }
  @Override
  public void attach(Linker linker) {
    logger = (Binding<Logger>) linker.requestBinding("net.renroria.mobile.android.log.Logger", DesktopPreferences.class);
  }
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    getBindings.add(logger);
  }
  @Override
  public DesktopPreferences get() {
    DesktopPreferences result = new DesktopPreferences(logger.get());
    return result;
  }
}
