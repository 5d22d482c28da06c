/*
 * Dagger binding that builds DiskCache. attach resolves the ApplicationBuildInterface and Logger
 * bindings, getDependencies lists them, and get passes their values to the constructor. The cache
 * still needs initialize before it does anything.
 */
package net.renroria.mobile.android.image.v2;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

import net.renroria.mobile.android.buildinfo.ApplicationBuildInterface;
import net.renroria.mobile.android.log.Logger;

public final class DiskCache$$InjectAdapter extends Binding<DiskCache> implements Provider<DiskCache> {
  private Binding<ApplicationBuildInterface> buildInterface;
  private Binding<Logger> log;

  public DiskCache$$InjectAdapter() {
    // NOT_SINGLETON gives each get call its own DiskCache, so separate instances would each open
    // the same cache directory.
    super("net.renroria.mobile.android.image.v2.DiskCache", "members/net.renroria.mobile.android.image.v2.DiskCache", NOT_SINGLETON, DiskCache.class);
  }

  @Override
  public void attach(Linker linker) {
    buildInterface = (Binding<ApplicationBuildInterface>) linker.requestBinding("net.renroria.mobile.android.buildinfo.ApplicationBuildInterface", DiskCache.class);
    log = (Binding<Logger>) linker.requestBinding("net.renroria.mobile.android.log.Logger", DiskCache.class);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    getBindings.add(buildInterface);
    // Only constructor dependencies are listed; injectMembersBindings stays empty.
    getBindings.add(log);
  }

  @Override
  public DiskCache get() {
    // Requires attach to have run, since the binding fields start out null.
    DiskCache result = new DiskCache(buildInterface.get(), log.get());
    return result;
  }

}
