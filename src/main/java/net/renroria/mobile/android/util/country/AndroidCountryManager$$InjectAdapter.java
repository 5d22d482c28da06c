package net.renroria.mobile.android.util.country;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

import net.renroria.mobile.android.common.util.PreferencesInterface;
import net.renroria.mobile.android.log.Logger;
import net.renroria.mobile.android.net.HttpRequestInterface;

/**
 * A binding for {@code net.renroria.mobile.android.util.country.AndroidCountryManager}
 */
public final class AndroidCountryManager$$InjectAdapter extends Binding<AndroidCountryManager> implements Provider<AndroidCountryManager> {
  private Binding<Logger> log;
  private Binding<PreferencesInterface> preferences;
  private Binding<HttpRequestInterface> httpInterface;

  public AndroidCountryManager$$InjectAdapter() {
    // Arguments are the provide key, the members key, singleton false, and the requesting class.
    // Because singleton is false, instances are not cached here.
    super("net.renroria.mobile.android.util.country.AndroidCountryManager", "members/net.renroria.mobile.android.util.country.AndroidCountryManager", false, AndroidCountryManager.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
    @SuppressWarnings("unchecked")
    @Override public void attach(Linker linker) {
    // Each request is keyed by the dependency's fully qualified name and attributed to
    // AndroidCountryManager when reporting missing bindings.
    log = (Binding<Logger>) linker.requestBinding("net.renroria.mobile.android.log.Logger", AndroidCountryManager.class);
    preferences = (Binding<PreferencesInterface>) linker.requestBinding("net.renroria.mobile.android.common.util.PreferencesInterface", AndroidCountryManager.class);
    httpInterface = (Binding<HttpRequestInterface>) linker.requestBinding("net.renroria.mobile.android.net.HttpRequestInterface", AndroidCountryManager.class);
  }

  /**
   * Used internally retrieve binding's dependencies at run time
   * according to their dependency graph.
   */
  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Reports all three constructor dependencies so the graph validates them before get() is
    // called.
    getBindings.add(log);
    getBindings.add(preferences);
    getBindings.add(httpInterface);
  }

  /**
   * This method will be called by Dagger when an instance of
   * {@code net.renroria.mobile.android.util.country.AndroidCountryManager} needs to be injected.
   */
  @Override public AndroidCountryManager get() {
    // Requires attach to have run first. Arguments follow the constructor order.
    AndroidCountryManager result = new AndroidCountryManager(log.get(), preferences.get(), httpInterface.get());
    return result;
  }
}
