/*
 * Dagger binding that builds a FraudControl through its constructor. attach looks up the Logger,
 * KontagentGamingLibHelper and HttpRequestHelper bindings by their fully qualified class names.
 * getDependencies reports the same three so the graph can be checked, and get asks each binding
 * for a value to construct the instance, so attach must run before get.
 */
package net.renroria.mobile.android.inappbilling;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

import net.renroria.mobile.android.apptracking.KontagentGamingLibHelper;
import net.renroria.mobile.android.log.Logger;
import net.renroria.mobile.android.net.HttpRequestHelper;

/**
 * A manager to resolve {@link FraudControl} instances.
 */
public final class FraudControl$$InjectAdapter extends Binding<FraudControl> implements Provider<FraudControl> {
  private Binding<Logger> logger;
  private Binding<KontagentGamingLibHelper> kontagentGamingLibHelper;
  private Binding<HttpRequestHelper> httpRequestHelper;

  public FraudControl$$InjectAdapter() {
    // The false flag marks the binding as not singleton, so every get call creates a new
    // FraudControl. No field injection is declared: getDependencies leaves injectMembersBindings
    // untouched.
    super("net.renroria.mobile.android.inappbilling.FraudControl", "members/net.renroria.mobile.android.inappbilling.FraudControl", false, net.renroria.mobile.android.inappbilling.FraudControl.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    logger = (Binding<Logger>) linker.requestBinding("net.renroria.mobile.android.log.Logger", net.renroria.mobile.android.inappbilling.FraudControl.class);
    kontagentGamingLibHelper = (Binding<KontagentGamingLibHelper>) linker.requestBinding("net.renroria.mobile.android.apptracking.KontagentGamingLibHelper", net.renroria.mobile.android.inappbilling.FraudControl.class);
    httpRequestHelper = (Binding<HttpRequestHelper>) linker.requestBinding("net.renroria.mobile.android.net.HttpRequestHelper", net.renroria.mobile.android.inappbilling.FraudControl.class);
  }

  /**
   * Used internally retrieve dependent bindings.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    getBindings.add(logger);
    getBindings.add(kontagentGamingLibHelper);
    getBindings.add(httpRequestHelper);
  }

  @Override
  public FraudControl get() {
    // Argument order must match the FraudControl constructor: logger, then tracking helper, then
    // HTTP helper.
    FraudControl result = new FraudControl(logger.get(), kontagentGamingLibHelper.get(), httpRequestHelper.get());
    return result;
  }

}
