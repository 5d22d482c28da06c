/*
 * Lets a Dagger 1 graph build NetworkStub through its @Inject constructor. attach looks up the
 * Logger binding, getDependencies reports it for graph checks, and get builds a new NetworkStub
 * with the resolved logger.
 */
package net.renroria.mobile.android.net;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

import net.renroria.mobile.android.log.Logger;

/**
 * Binding that creates {@link NetworkStub} through its injected constructor.
 */
public final class NetworkStub$$InjectAdapter extends Binding<NetworkStub> implements Provider<NetworkStub> {
	private Binding<Logger> log;

	public NetworkStub$$InjectAdapter() {
		// false marks the binding as non-singleton, so each get() builds a new NetworkStub; the
		// second key allows members injection.
		super("net.renroria.mobile.android.net.NetworkStub", "members/net.renroria.mobile.android.net.NetworkStub", false, net.renroria.mobile.android.net.NetworkStub.class);
	}

	@Override public void attach(Linker linker) {
		log = (Binding<Logger>) linker.requestBinding("net.renroria.mobile.android.log.Logger", net.renroria.mobile.android.net.NetworkStub.class);
	}

	@Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
		getBindings.add(log);
	}

	@Override public NetworkStub get() {
		net.renroria.mobile.android.net.NetworkStub result = new net.renroria.mobile.android.net.NetworkStub(log.get());
		return result;
	}

}
