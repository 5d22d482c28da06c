/*
 * Lets a Dagger 1 graph build SocketImpl through its @Inject constructor, resolving the Logger
 * binding in attach and passing it to a new SocketImpl in get.
 */
package net.renroria.mobile.android.net;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

import net.renroria.mobile.android.log.Logger;

/**
 * Binding that creates {@link SocketImpl} through its injected constructor.
 */
public final class SocketImpl$$InjectAdapter extends Binding<SocketImpl> implements Provider<SocketImpl> {
	private Binding<Logger> logger;

	public SocketImpl$$InjectAdapter() {
		// Not a singleton, so each get() creates a new SocketImpl, separate from the singleton
		// that provideNetworkInterface builds for NetworkInterface.
		super("net.renroria.mobile.android.net.SocketImpl", "members/net.renroria.mobile.android.net.SocketImpl", false, net.renroria.mobile.android.net.SocketImpl.class);
	}

	@Override public void attach(Linker linker) {
		logger = (Binding<Logger>) linker.requestBinding("net.renroria.mobile.android.log.Logger", net.renroria.mobile.android.net.SocketImpl.class);
	}

	@Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
		getBindings.add(logger);
	}

	@Override public SocketImpl get() {
		// Valid only after attach has linked the logger binding.
		net.renroria.mobile.android.net.SocketImpl result = new net.renroria.mobile.android.net.SocketImpl(logger.get());
		return result;
	}

}
