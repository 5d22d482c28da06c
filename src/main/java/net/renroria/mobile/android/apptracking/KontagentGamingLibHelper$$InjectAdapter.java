/*
 * Supplies KontagentGamingLibHelper instances to a Dagger object graph. attach looks up the Logger
 * and KontagentInterface bindings, getDependencies reports them to the linker, and get calls the
 * constructor with their current values. attach must run before get, because get dereferences the
 * fields that attach fills.
 */
package net.renroria.mobile.android.apptracking;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

import net.renroria.mobile.android.log.Logger;

public final class KontagentGamingLibHelper$$InjectAdapter extends Binding<KontagentGamingLibHelper> implements Provider<KontagentGamingLibHelper> {
  private Binding<Logger> logger;
  private Binding<KontagentInterface> kontagent;

  public KontagentGamingLibHelper$$InjectAdapter() {
    // The false flag marks the binding as not a singleton, so each get call builds a new helper.
    super("net.renroria.mobile.android.apptracking.KontagentGamingLibHelper", "members/net.renroria.mobile.android.apptracking.KontagentGamingLibHelper", false, KontagentGamingLibHelper.class);
  }
  @Override public void attach(Linker linker) {
    logger = (Binding<Logger>) linker.requestBinding("net.renroria.mobile.android.log.Logger", KontagentGamingLibHelper.class);
    kontagent = (Binding<KontagentInterface>) linker.requestBinding("net.renroria.mobile.android.apptracking.KontagentInterface", KontagentGamingLibHelper.class);
  }
  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    getBindings.add(logger);
    getBindings.add(kontagent);
  }
  @Override public KontagentGamingLibHelper get() {
    // Arguments are passed in the constructor's order: logger first, then kontagent.
    KontagentGamingLibHelper result = new KontagentGamingLibHelper(logger.get(), kontagent.get());
    return result;
  }
}
