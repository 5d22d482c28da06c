/*
 * Registers NetModule's three provider methods with a Dagger 1 object graph. getBindings puts one
 * binding per provided type into the map, keyed by its fully qualified type name, and every
 * binding shares the one module instance. While the graph links, attach asks the Linker for the
 * bindings of the method's parameters and getDependencies reports them for graph checks. get then
 * resolves those parameters and calls the module method. The constructor flags mirror the @Module
 * annotation.
 */
package net.renroria.mobile.android.net;

import dagger.internal.Binding;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;

import java.util.Map;
import java.util.Set;

import javax.inject.Provider;

import net.renroria.mobile.android.log.Logger;
import net.renroria.mobile.android.log.session.SessionLogger;
import net.renroria.mobile.android.net.protocol.MessageFactoryInterface;

/**
 * Module adapter for {@link NetModule}; registers the bindings of its provider methods.
 */
public final class NetModule$$ModuleAdapter extends ModuleAdapter<NetModule> {
	/**
	 * Members-injection key for Messenger, the only entry point this module declares for
	 * injection.
	 */
	private static final String[] INJECTS = { "members/net.renroria.mobile.android.net.Messenger", };
	private static final Class<?>[] STATIC_INJECTIONS = { };
	private static final Class<?>[] INCLUDES = { };

	public NetModule$$ModuleAdapter() {
		// complete=false lets the graph accept dependencies such as Logger that this module does
		// not provide; library=true keeps bindings that nothing uses from failing validation.
		super(INJECTS, STATIC_INJECTIONS, false /* no overrides */, INCLUDES, false /* not complete */, true /*library*/);
	}

	@Override protected NetModule newModule() {
		return new NetModule();
	}

	@Override public void getBindings(Map<String, Binding<?>> map) {
		// Keys must equal, character for character, the names passed to requestBinding elsewhere,
		// or the dependency stays unresolved at link time.
		map.put("net.renroria.mobile.android.net.NetworkInterface", new ProvideNetworkInterfaceProvidesAdapter(module));
		map.put("net.renroria.mobile.android.net.HttpRequestInterface", new ProvideHttpRequestInterfaceProvidesAdapter(module));
		map.put("net.renroria.mobile.android.net.protocol.MessageFactoryInterface", new ProvideMessageFactoryProvidesAdapter(module));
	}

	/**
	 * A binding to a provider method.
	 *
	 * @see NetModule#provideNetworkInterface
	 */
	public static final class ProvideNetworkInterfaceProvidesAdapter extends Binding<NetworkInterface> implements Provider<NetworkInterface> {
		private final NetModule module;

		private Binding<Logger> logger;

		public ProvideNetworkInterfaceProvidesAdapter(NetModule module) {
			// The third argument true marks the binding as a singleton, matching @Singleton on the
			// module method; the last argument names the method in link error messages.
			super("net.renroria.mobile.android.net.NetworkInterface", null, true, "net.renroria.mobile.android.net.NetModule.provideNetworkInterface()");
			this.module = module;
			setLibrary(true);
		}

		@Override public void attach(Linker linker) {
			// Called while the graph links; the returned binding may not be linked yet, so get()
			// is only valid after linking has finished.
			logger = (Binding<Logger>) linker.requestBinding("net.renroria.mobile.android.log.Logger", net.renroria.mobile.android.net.NetModule.class);
		}

		@Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
			getBindings.add(logger);
		}

		@Override public NetworkInterface get() {
			// Resolves the Logger on each call; as a singleton binding, the graph caches the
			// result.
			return module.provideNetworkInterface(logger.get());
		}
	}

	/**
	 * A binding to a provider method.
	 *
	 * @see net.renroria.mobile.android.net.NetModule#provideHttpRequestInterface
	 */
	public static final class ProvideHttpRequestInterfaceProvidesAdapter extends Binding<HttpRequestInterface> implements Provider<HttpRequestInterface> {
		private final NetModule module;

		private Binding<SessionLogger> sessionLogger;
		private Binding<Logger> logger;
		private Binding<HttpRequestHelper> httpRequestHelper;

		public ProvideHttpRequestInterfaceProvidesAdapter(NetModule module) {
			super("net.renroria.mobile.android.net.HttpRequestInterface", null, true, "net.renroria.mobile.android.net.NetModule.provideHttpRequestInterface()");
			this.module = module;
			setLibrary(true);
		}

		/**
		 * Requests the binding for each parameter of provideHttpRequestInterface.
		 */
		@Override public void attach(Linker linker) {
			sessionLogger = (Binding<SessionLogger>) linker.requestBinding("net.renroria.mobile.android.log.session.SessionLogger", net.renroria.mobile.android.net.NetModule.class);
			logger = (Binding<Logger>) linker.requestBinding("net.renroria.mobile.android.log.Logger", net.renroria.mobile.android.net.NetModule.class);
			httpRequestHelper = (Binding<HttpRequestHelper>) linker.requestBinding("net.renroria.mobile.android.net.HttpRequestHelper", net.renroria.mobile.android.net.NetModule.class);
		}

		@Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
			getBindings.add(sessionLogger);
			getBindings.add(logger);
			getBindings.add(httpRequestHelper);
		}

		@Override public HttpRequestInterface get() {
			// Argument order must match the method signature: session logger, logger, then helper.
			return module.provideHttpRequestInterface(sessionLogger.get(), logger.get(), httpRequestHelper.get());
		}
	}

	/**
	 * A binding to a provider method.
	 *
	 * @see net.renroria.mobile.android.net.NetModule#provideMessageFactory
	 */
	public static final class ProvideMessageFactoryProvidesAdapter extends Binding<MessageFactoryInterface> implements Provider<MessageFactoryInterface> {
		private final NetModule module;

		public ProvideMessageFactoryProvidesAdapter(NetModule module) {
			super("net.renroria.mobile.android.net.protocol.MessageFactoryInterface", null, true, "net.renroria.mobile.android.net.NetModule.provideMessageFactory()");
			this.module = module;
			setLibrary(true);
		}

		/**
		 * The provider method has no parameters, so this binding needs no attach or
		 * getDependencies.
		 */
		@Override public MessageFactoryInterface get() {
			return module.provideMessageFactory();
		}
	}
}
