/*
 * Supplies AndroidAmazonAdNetwork instances to the Dagger object graph. attach resolves bindings
 * for the Logger and ApplicationBuildInterface, getDependencies reports both so the graph can
 * check them, and get builds a new instance from their current values. attach must run before get,
 * because both fields stay null until then.
 */
package net.renroria.mobile.android.amazon.ads;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

import net.renroria.mobile.android.buildinfo.ApplicationBuildInterface;
import net.renroria.mobile.android.log.Logger;

/**
 * A binding for {@link AndroidAmazonAdNetwork}.
 */
public final class AndroidAmazonAdNetwork$$InjectAdapter extends Binding<AndroidAmazonAdNetwork> implements Provider<AndroidAmazonAdNetwork> {
  private Binding<Logger> log;
  private Binding<ApplicationBuildInterface> buildInterface;

  public AndroidAmazonAdNetwork$$InjectAdapter() {
    // Registers the provided key and the members-injection key for the class. The false argument
    // marks the binding as not a singleton, so each get call creates a fresh object.
    super("net.renroria.mobile.android.amazon.ads.AndroidAmazonAdNetwork", "members/net.renroria.mobile.android.amazon.ads.AndroidAmazonAdNetwork", false, AndroidAmazonAdNetwork.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @SuppressWarnings("unchecked")
  @Override public void attach(Linker linker) {
    log = (Binding<Logger>)linker.requestBinding("net.renroria.mobile.android.log.Logger", AndroidAmazonAdNetwork.class);
    buildInterface = (Binding<ApplicationBuildInterface>)linker.requestBinding("net.renroria.mobile.android.buildinfo.ApplicationBuildInterface", AndroidAmazonAdNetwork.class);
  }

  /**
   * Used internally to collect dependencies to the object graph for traversal.
   */
  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    getBindings.add(log);
    getBindings.add(buildInterface);
  }

  @Override public AndroidAmazonAdNetwork get() {
    AndroidAmazonAdNetwork result = new AndroidAmazonAdNetwork(log.get(), buildInterface.get());
    return result;
  }

}
