/*
 * Dagger binding that builds AndroidFacebook through its injected constructor. attach looks up the
 * Bus, Logger and KontagentGamingLibHelper bindings, getDependencies reports them to the graph,
 * and get builds an instance from their values.
 */
package net.renroria.mobile.android.facebook;

import com.squareup.otto.Bus;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

import net.renroria.mobile.android.apptracking.KontagentGamingLibHelper;
import net.renroria.mobile.android.log.Logger;

public final class AndroidFacebook$$InjectAdapter extends Binding<AndroidFacebook> implements Provider<AndroidFacebook> {
  private Binding<Bus> bus;
  private Binding<Logger> logger;
  private Binding<KontagentGamingLibHelper> kontagentGamingLibHelper;

  public AndroidFacebook$$InjectAdapter() {
    // Uses the fully qualified class name as the provide key and the "members/" form as the
    // members key. False marks the binding as not singleton, so each get call builds a new object.
    super("net.renroria.mobile.android.facebook.AndroidFacebook", "members/net.renroria.mobile.android.facebook.AndroidFacebook", false, AndroidFacebook.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    // Each binding is requested by the dependency's fully qualified type name.
    // AndroidFacebook.class is passed as the type that needs it.
    bus = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", AndroidFacebook.class);
    logger = (Binding<Logger>) linker.requestBinding("net.renroria.mobile.android.log.Logger", AndroidFacebook.class);
    kontagentGamingLibHelper = (Binding<KontagentGamingLibHelper>) linker.requestBinding("net.renroria.mobile.android.apptracking.KontagentGamingLibHelper", AndroidFacebook.class);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Only constructor dependencies are listed; no members are injected separately.
    getBindings.add(bus);
    getBindings.add(logger);
    getBindings.add(kontagentGamingLibHelper);
  }

  @Override
  public AndroidFacebook get() {
    // attach must have run first, because the three binding fields stay null until then.
    AndroidFacebook result = new AndroidFacebook(bus.get(), logger.get(), kontagentGamingLibHelper.get());
    return result;
  }

}
