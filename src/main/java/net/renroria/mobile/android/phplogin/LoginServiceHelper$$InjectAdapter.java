/*
 * Lets Dagger build LoginServiceHelper through its constructor. The linker first calls attach to
 * resolve bindings for the three constructor arguments, and getDependencies then reports them so
 * the graph can be checked. Each get call asks those bindings for instances and passes them to a
 * new LoginServiceHelper.
 */
package net.renroria.mobile.android.phplogin;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

import net.renroria.mobile.android.apptracking.KontagentGamingLibHelper;
import net.renroria.mobile.android.log.Logger;
import net.renroria.mobile.android.net.HttpRequestHelper;

/**
 * A {@code Binder} of {@code LoginServiceHelper}.
 */
public final class LoginServiceHelper$$InjectAdapter extends Binding<LoginServiceHelper> implements Provider<LoginServiceHelper> {
    /**
     * Null until attach runs; get relies on all three bindings having been set by then.
     */
    private Binding<Logger> logger;
    private Binding<KontagentGamingLibHelper> kontagentGamingLibHelper;
    private Binding<HttpRequestHelper> httpRequestHelper;

    public LoginServiceHelper$$InjectAdapter() {
        // The keys are the fully qualified class name and its members key. false marks the binding
        // as not a singleton, so every get builds a fresh instance.
        super("net.renroria.mobile.android.phplogin.LoginServiceHelper", "members/net.renroria.mobile.android.phplogin.LoginServiceHelper", false,
                net.renroria.mobile.android.phplogin.LoginServiceHelper.class);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void attach(Linker linker) {
        // Each dependency is looked up by its fully qualified type name, with LoginServiceHelper
        // given as the requesting class.
        this.logger =
                (Binding<Logger>) linker.requestBinding("net.renroria.mobile.android.log.Logger", net.renroria.mobile.android.phplogin.LoginServiceHelper.class);
        this.kontagentGamingLibHelper
                = (Binding<KontagentGamingLibHelper>) linker.requestBinding("net.renroria.mobile.android.apptracking.KontagentGamingLibHelper", net.renroria.mobile.android.phplogin.LoginServiceHelper.class);
        this.httpRequestHelper
                = (Binding<HttpRequestHelper>) linker.requestBinding("net.renroria.mobile.android.net.HttpRequestHelper", net.renroria.mobile.android.phplogin.LoginServiceHelper.class);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        // Only constructor dependencies are added; injectMembersBindings is left untouched because
        // nothing is injected into fields.
        getBindings.add(this.logger);
        getBindings.add(this.kontagentGamingLibHelper);
        getBindings.add(this.httpRequestHelper);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public net.renroria.mobile.android.phplogin.LoginServiceHelper get() {
        // Argument order must match the constructor parameter order exactly.
        net.renroria.mobile.android.phplogin.LoginServiceHelper result
                = new net.renroria.mobile.android.phplogin.LoginServiceHelper(this.logger.get(), this.kontagentGamingLibHelper.get(), this.httpRequestHelper.get());
        return result;
    }
}
