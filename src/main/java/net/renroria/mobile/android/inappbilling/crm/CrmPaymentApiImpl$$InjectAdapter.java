/*
 * A Dagger binding that builds CrmPaymentApiImpl by constructor injection. attach looks up the
 * Logger and AsyncHttpInterface bindings from the linker, getDependencies reports them so the
 * graph links them first, and get calls the constructor with their current values. attach must run
 * before get, since both fields start as null.
 */
package net.renroria.mobile.android.inappbilling.crm;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

import net.renroria.mobile.android.log.Logger;
import net.renroria.mobile.android.util.http.AsyncHttpInterface;

public final class CrmPaymentApiImpl$$InjectAdapter extends Binding<CrmPaymentApiImpl> implements Provider<CrmPaymentApiImpl> {
  private Binding<Logger> logger;
  private Binding<AsyncHttpInterface> httpInterface;

  public CrmPaymentApiImpl$$InjectAdapter() {
    // The two keys are the provision key and the members-injection key, and false marks the
    // binding as not a singleton, so each get builds a new instance.
    super("net.renroria.mobile.android.inappbilling.crm.CrmPaymentApiImpl", "members/net.renroria.mobile.android.inappbilling.crm.CrmPaymentApiImpl", false, CrmPaymentApiImpl.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    logger = (Binding<Logger>) linker.requestBinding("net.renroria.mobile.android.log.Logger", CrmPaymentApiImpl.class);
    httpInterface = (Binding<AsyncHttpInterface>) linker.requestBinding("net.renroria.mobile.android.util.http.AsyncHttpInterface", CrmPaymentApiImpl.class);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    getBindings.add(logger);
    getBindings.add(httpInterface);
  }

  @Override
  public CrmPaymentApiImpl get() {
    CrmPaymentApiImpl result = new CrmPaymentApiImpl(logger.get(), httpInterface.get());
    return result;
  }

}
