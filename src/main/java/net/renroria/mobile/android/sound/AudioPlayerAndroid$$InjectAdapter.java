/*
 * Lets Dagger build AudioPlayerAndroid. attach resolves its Logger binding, getDependencies
 * reports it, and each get call passes the logger into a new instance.
 */
package net.renroria.mobile.android.sound;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

import net.renroria.mobile.android.log.Logger;

/**
 * A {@code Binder} of {@code AudioPlayerAndroid}.
 */
public final class AudioPlayerAndroid$$InjectAdapter extends Binding<AudioPlayerAndroid> implements Provider<AudioPlayerAndroid> {
    private Binding<Logger> logger;

    public AudioPlayerAndroid$$InjectAdapter() {
        // false means not a singleton, so every get creates a new AudioPlayerAndroid, and
        // initialize must then be called on that instance.
        super("net.renroria.mobile.android.sound.AudioPlayerAndroid", "members/net.renroria.mobile.android.sound.AudioPlayerAndroid", false, net.renroria.mobile.android.sound.AudioPlayerAndroid.class);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void attach(Linker linker) {
        this.logger = (Binding<Logger>)linker.requestBinding("net.renroria.mobile.android.log.Logger", net.renroria.mobile.android.sound.AudioPlayerAndroid.class);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        // The Logger is the only constructor dependency, and nothing is field-injected.
        getBindings.add(this.logger);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public net.renroria.mobile.android.sound.AudioPlayerAndroid get() {
        net.renroria.mobile.android.sound.AudioPlayerAndroid result = new net.renroria.mobile.android.sound.AudioPlayerAndroid(this.logger.get());
        return result;
    }
}
