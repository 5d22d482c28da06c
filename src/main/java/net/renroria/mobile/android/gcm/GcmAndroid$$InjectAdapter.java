/*
 * Dagger binding that builds GcmAndroid through its @Inject constructor. attach asks the linker
 * for the Logger, PreferencesInterface and ApplicationBuildInterface bindings by their class-name
 * keys. getDependencies reports those bindings as needed by get, not by member injection. get then
 * passes each binding's current instance to the constructor. attach must run before get, because
 * the binding fields start out null.
 */
package net.renroria.mobile.android.gcm;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

import net.renroria.mobile.android.buildinfo.ApplicationBuildInterface;
import net.renroria.mobile.android.common.util.PreferencesInterface;
import net.renroria.mobile.android.log.Logger;

/**
 * A binding with constructor {@code @Inject} annotations.
 *
 */
public final class GcmAndroid$$InjectAdapter extends Binding<GcmAndroid>
    implements Provider<GcmAndroid> {
  private Binding<ApplicationBuildInterface> buildInterface;
  private Binding<Logger> logger;
  private Binding<PreferencesInterface> preferencesInterface;

  public GcmAndroid$$InjectAdapter() {
    // Uses the class name as the provider key and the name prefixed with members/ as the members
    // key. false marks this binding as not a singleton, so each get builds a new GcmAndroid.
    super("net.renroria.mobile.android.gcm.GcmAndroid", "members/net.renroria.mobile.android.gcm.GcmAndroid", false, GcmAndroid.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override public void attach(Linker linker) {
    logger = (Binding<Logger>) linker.requestBinding("net.renroria.mobile.android.log.Logger", GcmAndroid.class);
    preferencesInterface = (Binding<PreferencesInterface>) linker.requestBinding("net.renroria.mobile.android.common.util.PreferencesInterface", GcmAndroid.class);
    buildInterface = (Binding<ApplicationBuildInterface>) linker.requestBinding("net.renroria.mobile.android.buildinfo.ApplicationBuildInterface", GcmAndroid.class);
  }

  /**
   * Used internally gather all dependencies of the given binding.
   */
  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    getBindings.add(logger);
    getBindings.add(preferencesInterface);
    getBindings.add(buildInterface);
  }

  @Override public GcmAndroid get() {
    // The arguments must follow the constructor's parameter order: logger, then preferences, then
    // build info.
    GcmAndroid result = new GcmAndroid(logger.get(), preferencesInterface.get(), buildInterface.get());
    return result;
  }

}
