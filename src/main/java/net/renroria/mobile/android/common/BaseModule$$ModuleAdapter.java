/*
 * Registers the providers of BaseModule with the injection graph. getBindings puts one Binding per
 * provider method into the graph's map under a string key, and each Binding forwards get() to the
 * matching BaseModule method. Bindings whose methods take parameters follow a fixed order of
 * calls. attach asks the Linker for each parameter's binding by key and stores it in a field,
 * getDependencies reports those same fields, and get() reads them and passes the values to the
 * module method. All adapters receive the same module instance, so every provider call runs on one
 * BaseModule object.
 */
package net.renroria.mobile.android.common;

import com.squareup.otto.Bus;

import dagger.internal.Binding;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;

import java.util.Map;
import java.util.Set;

import javax.inject.Provider;

import net.renroria.mobile.android.apptracking.KontagentGamingLibHelper;
import net.renroria.mobile.android.apptracking.KontagentInterface;
import net.renroria.mobile.android.buildinfo.ApplicationBuildInterface;
import net.renroria.mobile.android.common.util.TaskExecutorInterface;
import net.renroria.mobile.android.crypto.CryptInterface;
import net.renroria.mobile.android.image.v2.CacheInterface;
import net.renroria.mobile.android.image.v2.DownloadInterface;
import net.renroria.mobile.android.image.v2.HttpInterface;
import net.renroria.mobile.android.inappbilling.IabFactoryInterface;
import net.renroria.mobile.android.inappbilling.verify.PurchaseVerifierInterface;
import net.renroria.mobile.android.log.Logger;
import net.renroria.mobile.android.log.session.SessionLogger;
import net.renroria.mobile.android.net.HttpRequestHelper;
import net.renroria.mobile.android.net.NetModule;

/**
 * A manifest of {@code @Provides} methods for BaseModule.
 */
public final class BaseModule$$ModuleAdapter extends ModuleAdapter<BaseModule> {
  /**
   * These are the keys the graph may inject members into. The "members/" prefix marks a
   * members-injection key rather than a provide key, and the three entries match the injects list
   * on BaseModule.
   */
  private static final String[] INJECTS = { "members/com.squareup.otto.Bus", "members/net.renroria.mobile.android.image.v2.ImageRepository", "members/net.renroria.mobile.android.facebook.util.ProfilePictureCacheCleaner", };
  private static final Class<?>[] STATIC_INJECTIONS = { };
  /**
   * NetModule is listed so that its bindings join the same graph whenever this adapter is loaded.
   */
  private static final Class<?>[] INCLUDES = {
      NetModule.class,
  };

  public BaseModule$$ModuleAdapter() {
    // The flags mirror the module annotation. It is not an override module, complete=false lets
    // bindings request keys this module does not provide itself, and library=true keeps bindings
    // that nothing injects from being reported as unused.
    super(INJECTS, STATIC_INJECTIONS, false /*overrides*/, INCLUDES, /*complete=*/false, /*library=*/true);
  }

  @Override
  protected BaseModule newModule() {
    // This is where the BaseModule instance is created; every provider adapter below calls methods
    // on that one object.
    return new BaseModule();
  }

  /**
   * Fills the graph map with fifteen bindings, one per provider method. Each key is the fully
   * qualified type name, with the qualifier annotation text in front for qualified types. A key
   * must equal, character for character, the string an attach method passes to requestBinding, or
   * that dependency is not found; DownloadInterface, for example, requests exactly the
   * HttpInterface key registered here.
   */
  @Override
  public void getBindings(Map<String, Binding<?>> map) {
    map.put("net.renroria.mobile.android.log.session.SessionLogger", new ProvideSessionLoggerProvidesAdapter(module));
    map.put("net.renroria.mobile.android.log.Logger", new ProvideLoggerProvidesAdapter(module));
    map.put("com.squareup.otto.Bus", new ProvideBusProvidesAdapter(module));
    map.put("net.renroria.mobile.android.common.util.TaskExecutorInterface", new TaskExecutorProvidesAdapter(module));
    map.put("net.renroria.mobile.android.inappbilling.IabFactoryInterface", new IabFactoryInterfaceProvidesAdapter(module));
    map.put("net.renroria.mobile.android.apptracking.KontagentGamingLibHelper", new ProvideGamingLibHelperProvidesAdapter(module));
    map.put("net.renroria.mobile.android.crypto.CryptInterface", new ProvideCrypticInterfaceProvidesAdapter(module));
    map.put("net.renroria.mobile.android.buildinfo.ApplicationBuildInterface", new ProvideBuildInterfaceProvidesAdapter(module));
    // The two CacheInterface bindings share a type and differ only by the @Named prefix. A
    // consumer must therefore name memoryCache or diskCache to pick one, and without the prefix
    // the second put would replace the first in the map.
    map.put("@javax.inject.Named(value=memoryCache)/net.renroria.mobile.android.image.v2.CacheInterface", new ProvideMemoryCacheProvidesAdapter(module));
    map.put("@javax.inject.Named(value=diskCache)/net.renroria.mobile.android.image.v2.CacheInterface", new ProvideDiskCacheProvidesAdapter(module));
    map.put("net.renroria.mobile.android.image.v2.DownloadInterface", new ProvideDownloadInterfaceProvidesAdapter(module));
    map.put("net.renroria.mobile.android.image.v2.HttpInterface", new ProvideHttpInterfaceProvidesAdapter(module));
    map.put("net.renroria.mobile.android.inappbilling.verify.PurchaseVerifierInterface", new ProvidePurchaseVerifierProvidesAdapter(module));
    map.put("net.renroria.mobile.android.apptracking.KontagentInterface", new ProvideKontagentInterfaceProvidesAdapter(module));
    map.put("net.renroria.mobile.android.net.HttpRequestHelper", new ProvideHttpRequestHelperProvidesAdapter(module));
  }

  /**
   * Supplies HttpRequestHelper from a Logger and an ApplicationBuildInterface. Both parameter
   * bindings are fetched in attach and only read in get.
   */
  public static final class ProvideHttpRequestHelperProvidesAdapter extends Binding<HttpRequestHelper> implements Provider<HttpRequestHelper> {
    private final BaseModule module;
    private Binding<Logger> log;
    private Binding<ApplicationBuildInterface> buildInterface;

    public ProvideHttpRequestHelperProvidesAdapter(BaseModule module) {
      // The arguments are the provide key, no members key, true to mark the binding as singleton
      // to match the @Singleton on provideHttpRequestHelper, and the method that is named as the
      // requester.
      super("net.renroria.mobile.android.net.HttpRequestHelper", null, true, "net.renroria.mobile.android.common.BaseModule.provideHttpRequestHelper()");
      this.module = module;
      // Marks the binding as belonging to a library module, so the graph does not flag it when no
      // injection point uses it.
      setLibrary(true);
    }

    @Override 
    public void attach(Linker linker) {
      // Both requests name BaseModule.class as the requester. The returned bindings may not be
      // linked yet, which is why get() must not run before the Linker has finished.
      log = (Binding<Logger>) linker.requestBinding("net.renroria.mobile.android.log.Logger", BaseModule.class);
      buildInterface = (Binding<ApplicationBuildInterface>) linker.requestBinding("net.renroria.mobile.android.buildinfo.ApplicationBuildInterface", BaseModule.class);
    }

    @Override 
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      // Reporting the same bindings fetched in attach lets the graph follow the dependency chain.
      // A parameter left out here would be invisible to that check.
      getBindings.add(log);
      getBindings.add(buildInterface);
    }

    @Override 
    public HttpRequestHelper get() {
      // Each call reads both bindings. Because the binding is flagged singleton, the graph keeps
      // the first HttpRequestHelper instead of calling the provider again on every request.
      return module.provideHttpRequestHelper(log.get(), buildInterface.get());
    }
  }
  /**
   * The provider method takes no parameters, so this binding needs no attach or getDependencies,
   * and get() only calls the module method.
   */
  public static final class ProvideKontagentInterfaceProvidesAdapter extends Binding<KontagentInterface> implements Provider<KontagentInterface> {
    private final BaseModule module;

    public ProvideKontagentInterfaceProvidesAdapter(BaseModule module) {
      super("net.renroria.mobile.android.apptracking.KontagentInterface", null, true, "net.renroria.mobile.android.common.BaseModule.provideKontagentInterface()");
      this.module = module;
      setLibrary(true);
    }

    @Override 
    public KontagentInterface get() {
      return module.provideKontagentInterface();
    }
  }
  public static final class ProvidePurchaseVerifierProvidesAdapter extends Binding<PurchaseVerifierInterface> implements Provider<PurchaseVerifierInterface> {
    private final BaseModule module;

    public ProvidePurchaseVerifierProvidesAdapter(BaseModule module) {
      super("net.renroria.mobile.android.inappbilling.verify.PurchaseVerifierInterface", null, true, "net.renroria.mobile.android.common.BaseModule.providePurchaseVerifier()");
      this.module = module;
      setLibrary(true);
    }

    @Override 
    public PurchaseVerifierInterface get() {
      return module.providePurchaseVerifier();
    }
  }
  public static final class ProvideHttpInterfaceProvidesAdapter extends Binding<HttpInterface> implements Provider<HttpInterface> {
    private final BaseModule module;

    public ProvideHttpInterfaceProvidesAdapter(BaseModule module) {
      super("net.renroria.mobile.android.image.v2.HttpInterface", null, true, "net.renroria.mobile.android.common.BaseModule.provideHttpInterface()");
      this.module = module;
      setLibrary(true);
    }

    @Override 
    public HttpInterface get() {
      return module.provideHttpInterface();
    }
  }
  /**
   * DownloadInterface depends on HttpInterface, which this module also provides. The linker
   * therefore resolves it to the HttpInterface binding registered in getBindings.
   */
  public static final class ProvideDownloadInterfaceProvidesAdapter extends Binding<DownloadInterface> implements Provider<DownloadInterface> {
    private final BaseModule module;
    private Binding<HttpInterface> httpInterface;

    public ProvideDownloadInterfaceProvidesAdapter(BaseModule module) {
      super("net.renroria.mobile.android.image.v2.DownloadInterface", null, true, "net.renroria.mobile.android.common.BaseModule.provideDownloadInterface()");
      this.module = module;
      setLibrary(true);
    }

    @Override 
    public void attach(Linker linker) {
      httpInterface = (Binding<HttpInterface>) linker.requestBinding("net.renroria.mobile.android.image.v2.HttpInterface", BaseModule.class);
    }

    @Override 
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(httpInterface);
    }

    @Override 
    public DownloadInterface get() {
      return module.provideDownloadInterface(httpInterface.get());
    }
  }
  /**
   * Binding under the diskCache qualifier. Its parameters are requested as buildInterface and then
   * log, the same order provideDiskCache takes them in get().
   */
  public static final class ProvideDiskCacheProvidesAdapter extends Binding<CacheInterface> implements Provider<CacheInterface> {
    private final BaseModule module;
    private Binding<ApplicationBuildInterface> buildInterface;
    private Binding<Logger> log;

    public ProvideDiskCacheProvidesAdapter(BaseModule module) {
      super("@javax.inject.Named(value=diskCache)/net.renroria.mobile.android.image.v2.CacheInterface", null, true, "net.renroria.mobile.android.common.BaseModule.provideDiskCache()");
      this.module = module;
      setLibrary(true);
    }

    @Override 
    public void attach(Linker linker) {
      buildInterface = (Binding<ApplicationBuildInterface>) linker.requestBinding("net.renroria.mobile.android.buildinfo.ApplicationBuildInterface", BaseModule.class);
      log = (Binding<Logger>) linker.requestBinding("net.renroria.mobile.android.log.Logger", BaseModule.class);
    }

    @Override 
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(buildInterface);
      getBindings.add(log);
    }

    @Override 
    public CacheInterface get() {
      return module.provideDiskCache(buildInterface.get(), log.get());
    }
  }
  /**
   * Binding under the memoryCache qualifier. Unlike the disk cache, it takes no parameters.
   */
  public static final class ProvideMemoryCacheProvidesAdapter extends Binding<CacheInterface> implements Provider<CacheInterface> {
    private final BaseModule module;

    public ProvideMemoryCacheProvidesAdapter(BaseModule module) {
      super("@javax.inject.Named(value=memoryCache)/net.renroria.mobile.android.image.v2.CacheInterface", null, true, "net.renroria.mobile.android.common.BaseModule.provideMemoryCache()");
      this.module = module;
      setLibrary(true);
    }

    @Override 
    public CacheInterface get() {
      return module.provideMemoryCache();
    }
  }
  public static final class ProvideBuildInterfaceProvidesAdapter extends Binding<ApplicationBuildInterface> implements Provider<ApplicationBuildInterface> {
    private final BaseModule module;

    public ProvideBuildInterfaceProvidesAdapter(BaseModule module) {
      super("net.renroria.mobile.android.buildinfo.ApplicationBuildInterface", null, true, "net.renroria.mobile.android.common.BaseModule.provideBuildInterface()");
      this.module = module;
      setLibrary(true);
    }

    @Override 
    public ApplicationBuildInterface get() {
      return module.provideBuildInterface();
    }
  }
  public static final class ProvideCrypticInterfaceProvidesAdapter extends Binding<CryptInterface> implements Provider<CryptInterface> {
    private final BaseModule module;

    public ProvideCrypticInterfaceProvidesAdapter(BaseModule module) {
      super("net.renroria.mobile.android.crypto.CryptInterface", null, true, "net.renroria.mobile.android.common.BaseModule.provideCrypticInterface()");
      this.module = module;
      setLibrary(true);
    }

    @Override 
    public CryptInterface get() {
      return module.provideCrypticInterface();
    }
  }
  /**
   * Builds KontagentGamingLibHelper from a Logger and the KontagentInterface binding, both
   * supplied by this module. The first get() therefore also causes provideKontagentInterface to
   * run.
   */
  public static final class ProvideGamingLibHelperProvidesAdapter extends Binding<KontagentGamingLibHelper> implements Provider<KontagentGamingLibHelper> {
    private final BaseModule module;
    private Binding<Logger> logger;
    private Binding<KontagentInterface> kontagentInterface;

    public ProvideGamingLibHelperProvidesAdapter(BaseModule module) {
      super("net.renroria.mobile.android.apptracking.KontagentGamingLibHelper", null, true, "net.renroria.mobile.android.common.BaseModule.provideGamingLibHelper()");
      this.module = module;
      setLibrary(true);
    }

    @Override 
    public void attach(Linker linker) {
      logger = (Binding<Logger>) linker.requestBinding("net.renroria.mobile.android.log.Logger", BaseModule.class);
      kontagentInterface = (Binding<KontagentInterface>) linker.requestBinding("net.renroria.mobile.android.apptracking.KontagentInterface", BaseModule.class);
    }

    @Override 
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(logger);
      getBindings.add(kontagentInterface);
    }

    @Override 
    public KontagentGamingLibHelper get() {
      return module.provideGamingLibHelper(logger.get(), kontagentInterface.get());
    }
  }
  /**
   * This is the widest binding, with seven parameters, each requested in attach, reported in
   * getDependencies and passed in get in the parameter order of iabFactoryInterface. Adding a
   * parameter to that method needs a field, a request, a dependency entry and an argument here.
   */
  public static final class IabFactoryInterfaceProvidesAdapter extends Binding<IabFactoryInterface> implements Provider<IabFactoryInterface> {
    private final BaseModule module;
    private Binding<Bus> bus;
    private Binding<Logger> logger;
    private Binding<PurchaseVerifierInterface> purchaseVerifierInterface;
    private Binding<SessionLogger> sessionLogger;
    private Binding<ApplicationBuildInterface> buildInterface;
    private Binding<KontagentGamingLibHelper> kontagentGamingLibHelper;
    private Binding<HttpRequestHelper> httpRequestHelper;

    public IabFactoryInterfaceProvidesAdapter(BaseModule module) {
      super("net.renroria.mobile.android.inappbilling.IabFactoryInterface", null, true, "net.renroria.mobile.android.common.BaseModule.iabFactoryInterface()");
      this.module = module;
      setLibrary(true);
    }

    @Override 
    public void attach(Linker linker) {
      // KontagentGamingLibHelper and HttpRequestHelper have dependencies of their own, so linking
      // this binding also pulls in Logger, KontagentInterface and ApplicationBuildInterface
      // through them.
      bus = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", BaseModule.class);
      logger = (Binding<Logger>) linker.requestBinding("net.renroria.mobile.android.log.Logger", BaseModule.class);
      purchaseVerifierInterface = (Binding<PurchaseVerifierInterface>) linker.requestBinding("net.renroria.mobile.android.inappbilling.verify.PurchaseVerifierInterface", BaseModule.class);
      sessionLogger = (Binding<SessionLogger>) linker.requestBinding("net.renroria.mobile.android.log.session.SessionLogger", BaseModule.class);
      buildInterface = (Binding<ApplicationBuildInterface>) linker.requestBinding("net.renroria.mobile.android.buildinfo.ApplicationBuildInterface", BaseModule.class);
      kontagentGamingLibHelper = (Binding<KontagentGamingLibHelper>) linker.requestBinding("net.renroria.mobile.android.apptracking.KontagentGamingLibHelper", BaseModule.class);
      httpRequestHelper = (Binding<HttpRequestHelper>) linker.requestBinding("net.renroria.mobile.android.net.HttpRequestHelper", BaseModule.class);
    }

    @Override 
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(bus);
      getBindings.add(logger);
      getBindings.add(purchaseVerifierInterface);
      getBindings.add(sessionLogger);
      getBindings.add(buildInterface);
      getBindings.add(kontagentGamingLibHelper);
      getBindings.add(httpRequestHelper);
    }

    @Override 
    public IabFactoryInterface get() {
      // All seven parameter types differ, so an argument in the wrong position fails to compile
      // instead of passing the wrong object.
      return module.iabFactoryInterface(bus.get(), logger.get(), purchaseVerifierInterface.get(), sessionLogger.get(), buildInterface.get(), kontagentGamingLibHelper.get(), httpRequestHelper.get());
    }
  }
  /**
   * Binding for the provider method named taskExecutor. Its single Logger dependency goes through
   * the same sequence of attach, getDependencies and get.
   */
  public static final class TaskExecutorProvidesAdapter extends Binding<TaskExecutorInterface> implements Provider<TaskExecutorInterface> {
    private final BaseModule module;
    private Binding<Logger> log;

    public TaskExecutorProvidesAdapter(BaseModule module) {
      super("net.renroria.mobile.android.common.util.TaskExecutorInterface", null, true, "net.renroria.mobile.android.common.BaseModule.taskExecutor()");
      this.module = module;
      setLibrary(true);
    }

    @Override 
    public void attach(Linker linker) {
      log = (Binding<Logger>) linker.requestBinding("net.renroria.mobile.android.log.Logger", BaseModule.class);
    }

    @Override 
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(log);
    }

    @Override 
    public TaskExecutorInterface get() {
      return module.taskExecutor(log.get());
    }
  }
  public static final class ProvideBusProvidesAdapter extends Binding<Bus> implements Provider<Bus> {
    private final BaseModule module;

    public ProvideBusProvidesAdapter(BaseModule module) {
      super("com.squareup.otto.Bus", null, true, "net.renroria.mobile.android.common.BaseModule.provideBus()");
      this.module = module;
      setLibrary(true);
    }

    @Override 
    public Bus get() {
      return module.provideBus();
    }
  }
  public static final class ProvideLoggerProvidesAdapter extends Binding<Logger> implements Provider<Logger> {
    private final BaseModule module;

    public ProvideLoggerProvidesAdapter(BaseModule module) {
      // The third argument is false here, the only binding in this module that is not singleton,
      // matching provideLogger, which has no @Singleton. Every get() therefore builds a new
      // DesktopLogger, and each consumer such as TaskExecutor or DiskCache receives its own
      // Logger.
      super("net.renroria.mobile.android.log.Logger", null, false, "net.renroria.mobile.android.common.BaseModule.provideLogger()");
      this.module = module;
      setLibrary(true);
    }

    @Override 
    public Logger get() {
      return module.provideLogger();
    }
  }
  public static final class ProvideSessionLoggerProvidesAdapter extends Binding<SessionLogger> implements Provider<SessionLogger> {
    private final BaseModule module;

    public ProvideSessionLoggerProvidesAdapter(BaseModule module) {
      // This binding takes no parameters because provideSessionLogger builds its Logger by calling
      // provideLogger on the module directly instead of requesting the Logger binding.
      super("net.renroria.mobile.android.log.session.SessionLogger", null, true, "net.renroria.mobile.android.common.BaseModule.provideSessionLogger()");
      this.module = module;
      setLibrary(true);
    }

    @Override 
    public SessionLogger get() {
      return module.provideSessionLogger();
    }
  }
}
