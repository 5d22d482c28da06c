/*
 * Binding that builds LanguageManagerImpl through its two-argument constructor. attach looks up
 * the bindings for LocalizationManager and PreferencesInterface by their class-name keys.
 * getDependencies reports both, so the graph can link them before use. get then asks each binding
 * for an instance and passes both to the constructor. attach must run before get, or both fields
 * are still null.
 */
package net.renroria.mobile.android.localization;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

import net.renroria.mobile.android.common.util.PreferencesInterface;

public final class LanguageManagerImpl$$InjectAdapter extends Binding<LanguageManagerImpl>
        implements Provider<LanguageManagerImpl> {
    private Binding<LocalizationManager> localizationManager;
    private Binding<PreferencesInterface> preferences;

    public LanguageManagerImpl$$InjectAdapter() {
        // The false argument marks this binding as not singleton, so each get call constructs a
        // new LanguageManagerImpl.
        super("net.renroria.mobile.android.localization.LanguageManagerImpl", "members/net.renroria.mobile.android.localization.LanguageManagerImpl", false, LanguageManagerImpl.class);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
        localizationManager = (Binding<LocalizationManager>) linker.requestBinding("net.renroria.mobile.android.localization.LocalizationManager", LanguageManagerImpl.class);
        preferences = (Binding<PreferencesInterface>) linker.requestBinding("net.renroria.mobile.android.common.util.PreferencesInterface", LanguageManagerImpl.class);
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        getBindings.add(localizationManager);
        getBindings.add(preferences);
    }

    @Override
    public LanguageManagerImpl get() {
        // Dependencies are resolved on every call, in constructor order: localization manager
        // first, then preferences.
        LanguageManagerImpl result = new LanguageManagerImpl(localizationManager.get(), preferences.get());
        return result;
    }
}
