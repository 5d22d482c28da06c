/*
 * Dagger binding that constructs IabFactoryImpl from seven dependencies. attach resolves a binding
 * for each constructor parameter by fully qualified class name, and getDependencies lists those
 * seven as dependencies. get then pulls a value from each binding to call the constructor. attach
 * has to run before get, because the binding fields stay null until then.
 */
package net.renroria.mobile.android.inappbilling;

import com.squareup.otto.Bus;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

import net.renroria.mobile.android.apptracking.KontagentGamingLibHelper;
import net.renroria.mobile.android.buildinfo.ApplicationBuildInterface;
import net.renroria.mobile.android.inappbilling.verify.PurchaseVerifierInterface;
import net.renroria.mobile.android.log.Logger;
import net.renroria.mobile.android.log.session.SessionLogger;
import net.renroria.mobile.android.net.HttpRequestHelper;

/**
 * A manager to resolve {@link net.renroria.mobile.android.inappbilling.IabFactoryImpl} instances.
 */
public final class IabFactoryImpl$$InjectAdapter extends Binding<IabFactoryImpl> implements Provider<IabFactoryImpl> {
  /**
   * One binding per constructor parameter, each filled by attach.
   */
  private Binding<Bus> bus;
  private Binding<Logger> logger;
  private Binding<PurchaseVerifierInterface> purchaseVerifier;
  private Binding<SessionLogger> sessionLogger;
  private Binding<ApplicationBuildInterface> buildInterface;
  private Binding<KontagentGamingLibHelper> kontagentGamingLibHelper;
  private Binding<HttpRequestHelper> httpRequestHelper;

  public IabFactoryImpl$$InjectAdapter() {
    // Not a singleton, so each get call builds a new factory; the class argument records which
    // type requires these bindings.
    super("net.renroria.mobile.android.inappbilling.IabFactoryImpl", "members/net.renroria.mobile.android.inappbilling.IabFactoryImpl", false, net.renroria.mobile.android.inappbilling.IabFactoryImpl.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    // Each lookup names IabFactoryImpl as the requester, so a missing binding is reported against
    // that class.
    bus = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", net.renroria.mobile.android.inappbilling.IabFactoryImpl.class);
    logger = (Binding<Logger>) linker.requestBinding("net.renroria.mobile.android.log.Logger", net.renroria.mobile.android.inappbilling.IabFactoryImpl.class);
    purchaseVerifier = (Binding<PurchaseVerifierInterface>) linker.requestBinding("net.renroria.mobile.android.inappbilling.verify.PurchaseVerifierInterface", net.renroria.mobile.android.inappbilling.IabFactoryImpl.class);
    sessionLogger = (Binding<SessionLogger>) linker.requestBinding("net.renroria.mobile.android.log.session.SessionLogger", net.renroria.mobile.android.inappbilling.IabFactoryImpl.class);
    buildInterface = (Binding<ApplicationBuildInterface>) linker.requestBinding("net.renroria.mobile.android.buildinfo.ApplicationBuildInterface", net.renroria.mobile.android.inappbilling.IabFactoryImpl.class);
    kontagentGamingLibHelper = (Binding<KontagentGamingLibHelper>) linker.requestBinding("net.renroria.mobile.android.apptracking.KontagentGamingLibHelper", net.renroria.mobile.android.inappbilling.IabFactoryImpl.class);
    httpRequestHelper = (Binding<HttpRequestHelper>) linker.requestBinding("net.renroria.mobile.android.net.HttpRequestHelper", net.renroria.mobile.android.inappbilling.IabFactoryImpl.class);
  }

  /**
   * Used internally retrieve dependent bindings.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // All seven go into getBindings and none into injectMembersBindings, because the factory
    // receives everything through its constructor.
    getBindings.add(bus);
    getBindings.add(logger);
    getBindings.add(purchaseVerifier);
    getBindings.add(sessionLogger);
    getBindings.add(buildInterface);
    getBindings.add(kontagentGamingLibHelper);
    getBindings.add(httpRequestHelper);
  }

  @Override
  public IabFactoryImpl get() {
    // The argument order mirrors the constructor's parameter list exactly. If that constructor
    // changes, this call and the fields above have to change with it.
    IabFactoryImpl result = new IabFactoryImpl(bus.get(), logger.get(), purchaseVerifier.get(), sessionLogger.get(), buildInterface.get(), kontagentGamingLibHelper.get(), httpRequestHelper.get());
    return result;
  }

}
