/*
 * Dagger binding that builds the bound class by constructor injection. attach must run first: it
 * asks the linker for the Logger and HttpRequestInterface bindings by their key strings.
 * getDependencies reports both as needed by get, and get calls each binding and passes the results
 * to the constructor, so every call returns a new instance.
 */
package net.renroria.mobile.android.pepsi;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

import net.renroria.mobile.android.log.Logger;
import net.renroria.mobile.android.net.HttpRequestInterface;

/**
 * A binding for {@code class PepsiAndroid}
 */
public final class PepsiAndroid$$InjectAdapter extends Binding<PepsiAndroid> implements Provider<PepsiAndroid> {
    private Binding<Logger> log;
    private Binding<HttpRequestInterface> httpRequestInterface;

    public PepsiAndroid$$InjectAdapter() {
        // The arguments are the provider key, the members-injection key, false for not a
        // singleton, and the class that requires the binding.
        super("net.renroria.mobile.android.pepsi.PepsiAndroid", "members/net.renroria.mobile.android.pepsi.PepsiAndroid", false, PepsiAndroid.class);
    }

    /**
     * {@inheritDoc}
     */
    @SuppressWarnings("unchecked")
    @Override
    public void attach(Linker linker) {
        log = (Binding<Logger>) linker.requestBinding("net.renroria.mobile.android.log.Logger", PepsiAndroid.class);
        httpRequestInterface = (Binding<HttpRequestInterface>) linker.requestBinding("net.renroria.mobile.android.net.HttpRequestInterface", PepsiAndroid.class);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        getBindings.add(log);
        getBindings.add(httpRequestInterface);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public PepsiAndroid get() {
        PepsiAndroid result = new PepsiAndroid(log.get(), httpRequestInterface.get());
        return result;
    }

}
