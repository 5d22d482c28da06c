/*
 * Supplies PayerQueryServiceImpl instances to Dagger's object graph. The linker first calls
 * attach, which looks up the bindings for the request helper, the preferences and the logger by
 * their type-name keys. getDependencies then reports those three as needed to build the object,
 * and get asks each binding for its value and passes the values to the constructor. attach has to
 * run before the other two methods, since until then the three fields are null.
 */
package net.renroria.mobile.android.inappbilling.payerquery;

import dagger.internal.Binding;
import dagger.internal.Linker;

import javax.inject.Provider;

/**
 * A {@code Binder} of nodes for use with generated adapters to perform dependency injection.
 */
public final class PayerQueryServiceImpl$$InjectAdapter extends Binding<PayerQueryServiceImpl> implements Provider<PayerQueryServiceImpl> {

    private Binding<net.renroria.mobile.android.net.HttpRequestHelper> httpRequestHelper;
    private Binding<net.renroria.mobile.android.common.util.PreferencesInterface> preferences;
    private Binding<net.renroria.mobile.android.log.Logger> logger;

    public PayerQueryServiceImpl$$InjectAdapter() {
        // The two string arguments are the provide key and the members key for
        // PayerQueryServiceImpl; false marks the binding as not a singleton, and the class is
        // given as the requirer.
        super("net.renroria.mobile.android.inappbilling.payerquery.PayerQueryServiceImpl", "members/net.renroria.mobile.android.inappbilling.payerquery.PayerQueryServiceImpl", false, net.renroria.mobile.android.inappbilling.payerquery.PayerQueryServiceImpl.class);
    }

    /**
     * Used internally to link bindings/providers together
     */
    @Override
    public void attach(Linker linker) {
        httpRequestHelper = (Binding<net.renroria.mobile.android.net.HttpRequestHelper>) linker.requestBinding("net.renroria.mobile.android.net.HttpRequestHelper", net.renroria.mobile.android.inappbilling.payerquery.PayerQueryServiceImpl.class);
        preferences = (Binding<net.renroria.mobile.android.common.util.PreferencesInterface>) linker.requestBinding("net.renroria.mobile.android.common.util.PreferencesInterface", net.renroria.mobile.android.inappbilling.payerquery.PayerQueryServiceImpl.class);
        logger = (Binding<net.renroria.mobile.android.log.Logger>) linker.requestBinding("net.renroria.mobile.android.log.Logger", net.renroria.mobile.android.inappbilling.payerquery.PayerQueryServiceImpl.class);
    }

    /**
     * Used internally to collect dependencies.  Returns the dependency
     * adapters used in this adapter.
     */
    @Override
    public void getDependencies(java.util.Set<Binding<?>> getBindings, java.util.Set<Binding<?>> injectMembersBindings) {
        // All three go into getBindings because they are constructor arguments; nothing is added
        // for member injection.
        getBindings.add(httpRequestHelper);
        getBindings.add(preferences);
        getBindings.add(logger);
    }

    /**
     * Returns an instance of {@code @Inject}-annotated class {@code PayerQueryServiceImpl}.
     */
    @Override
    public net.renroria.mobile.android.inappbilling.payerquery.PayerQueryServiceImpl get() {
        // Argument order must match the constructor: helper, preferences, logger. Each call builds
        // a new instance.
        net.renroria.mobile.android.inappbilling.payerquery.PayerQueryServiceImpl result = new net.renroria.mobile.android.inappbilling.payerquery.PayerQueryServiceImpl(httpRequestHelper.get(), preferences.get(), logger.get());
        return result;
    }

}
