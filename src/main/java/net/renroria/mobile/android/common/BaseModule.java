/*
 * Declares how the app's shared services are built for the injection graph. Each @Provides method
 * returns one implementation of an interface, and the graph passes other bindings' values into
 * methods that have parameters, such as HttpInterface into provideDownloadInterface. Methods
 * marked @Singleton run once per graph, while provideLogger runs on every request. NetModule is
 * included, and the injects list names the classes whose members the graph may fill.
 */
package net.renroria.mobile.android.common;

import com.squareup.otto.Bus;
import com.squareup.otto.ThreadEnforcer;

import dagger.Module;
import dagger.Provides;

import javax.crypto.SecretKey;
import javax.inject.Named;
import javax.inject.Singleton;

import net.renroria.mobile.android.apptracking.KontagentGamingLibHelper;
import net.renroria.mobile.android.apptracking.KontagentInterface;
import net.renroria.mobile.android.buildinfo.AndroidBuild;
import net.renroria.mobile.android.buildinfo.ApplicationBuildInterface;
import net.renroria.mobile.android.common.util.TaskExecutor;
import net.renroria.mobile.android.common.util.TaskExecutorInterface;
import net.renroria.mobile.android.crypto.CryptInterface;
import net.renroria.mobile.android.facebook.util.ProfilePictureCacheCleaner;
import net.renroria.mobile.android.image.v2.AndroidHttpImpl;
import net.renroria.mobile.android.image.v2.CacheInterface;
import net.renroria.mobile.android.image.v2.DiskCache;
import net.renroria.mobile.android.image.v2.DownloadInterface;
import net.renroria.mobile.android.image.v2.DownloadManager;
import net.renroria.mobile.android.image.v2.HttpInterface;
import net.renroria.mobile.android.image.v2.ImageRepository;
import net.renroria.mobile.android.image.v2.MemoryLruCache;
import net.renroria.mobile.android.inappbilling.IabFactoryImpl;
import net.renroria.mobile.android.inappbilling.IabFactoryInterface;
import net.renroria.mobile.android.inappbilling.events.PurchaseSuccessEvent;
import net.renroria.mobile.android.inappbilling.verify.PurchaseVerifierInterface;
import net.renroria.mobile.android.log.DesktopLogger;
import net.renroria.mobile.android.log.Logger;
import net.renroria.mobile.android.log.session.SessionLogger;
import net.renroria.mobile.android.log.session.SessionLoggerImpl;
import net.renroria.mobile.android.net.HttpRequestHelper;
import net.renroria.mobile.android.net.NetModule;

/**
 * Module for the Dagger Library.
 *
 */
@Module(
        complete = false,
        includes = {NetModule.class},
        injects = {
                Bus.class,
                ImageRepository.class,
                ProfilePictureCacheCleaner.class,
        },
        library = true
)
public class BaseModule {
    // Calls provideLogger directly instead of taking a Logger parameter. This SessionLoggerImpl
    // therefore holds a DesktopLogger the graph never hands out, and @Singleton still builds it
    // only once.
    @Provides
    @Singleton
    public SessionLogger provideSessionLogger() {
        return new SessionLoggerImpl(provideLogger());
    }

    // Without @Singleton, every injection of Logger gets a separate DesktopLogger.
    @Provides
    public Logger provideLogger() {
        return new DesktopLogger();
    }

    // ThreadEnforcer.ANY lets events be posted and handlers registered from any thread. The single
    // Bus is shared by every class that injects it, including the billing factory.
    @Provides
    @Singleton
    public Bus provideBus() {
        return new Bus(ThreadEnforcer.ANY);
    }

    // TaskExecutor is built once and keeps the Logger it was given at that moment.
    @Provides
    @Singleton
    public TaskExecutorInterface taskExecutor(Logger log) {
        return new TaskExecutor(log);
    }

    @Provides
    @Singleton
    public IabFactoryInterface iabFactoryInterface(Bus bus, Logger logger, PurchaseVerifierInterface purchaseVerifierInterface, SessionLogger sessionLogger, ApplicationBuildInterface buildInterface, KontagentGamingLibHelper kontagentGamingLibHelper, HttpRequestHelper httpRequestHelper) {
        // The factory receives the single Bus, SessionLogger, ApplicationBuildInterface and
        // KontagentGamingLibHelper. Its Logger, however, is a fresh DesktopLogger because Logger
        // is unscoped.
        IabFactoryImpl iabFactory = new IabFactoryImpl(bus, logger, purchaseVerifierInterface, sessionLogger, buildInterface, kontagentGamingLibHelper, httpRequestHelper);
        return iabFactory;
    }

    @Provides
    @Singleton
    public KontagentGamingLibHelper provideGamingLibHelper(Logger logger, KontagentInterface kontagentInterface) {
        return new KontagentGamingLibHelper(logger, kontagentInterface);
    }

    @Provides
    @Singleton
    CryptInterface provideCrypticInterface() {
        return new CryptInterface() {
            @Override
            public void initialize(SecretKey key) throws Exception {

            }

            @Override
            public String encryptBase64(String unencryptedString) throws Exception {
                return unencryptedString;
            }

            @Override
            public String decryptBase64(String encryptedString) throws Exception {
                return encryptedString;
            }
        };
    }

    // This one AndroidBuild is handed to DiskCache, HttpRequestHelper and the billing factory
    // alike.
    @Provides
    @Singleton
    public ApplicationBuildInterface provideBuildInterface() {
        return new AndroidBuild();
    }

    // Qualified by name so that it can coexist with the disk cache binding of the same type. An
    // injection site must carry @Named("memoryCache") to receive it.
    @Provides
    @Named("memoryCache")
    @Singleton
    CacheInterface provideMemoryCache() {
        return new MemoryLruCache();
    }

    // The disk cache gets the shared ApplicationBuildInterface and a Logger of its own.
    @Provides
    @Named("diskCache")
    @Singleton
    CacheInterface provideDiskCache(ApplicationBuildInterface buildInterface, Logger log) {
        return new DiskCache(buildInterface, log);
    }

    // The HttpInterface argument is the single AndroidHttpImpl from provideHttpInterface, so every
    // download through this DownloadManager uses that one instance.
    @Provides
    @Singleton
    DownloadInterface provideDownloadInterface(HttpInterface httpInterface) {
        return new DownloadManager(httpInterface);
    }

    @Provides
    @Singleton
    HttpInterface provideHttpInterface() {
        return new AndroidHttpImpl();
    }

    @Provides
    @Singleton
    PurchaseVerifierInterface providePurchaseVerifier() {
        return new PurchaseVerifierInterface() {
            @Override
            public void verify(PurchaseSuccessEvent purchaseSuccessEvent, VerificationListener listener) {
                throw new RuntimeException("You should provide a real implementation for PurchaseVerifierInterface");
            }
        };
    }

    @Provides
    @Singleton
    KontagentInterface provideKontagentInterface() {
        return new KontagentInterface() {
            @Override
            public void startSession(Object context, String apiKey, MODE mode) {
                throw new RuntimeException("You should provide a real implementation for provideKontagentInterface");
            }

            @Override
            public void stopSession() {
                throw new RuntimeException("You should provide a real implementation for provideKontagentInterface");
            }

            @Override
            public void sendEvent(KontagentEventParameters params) {
                throw new RuntimeException("You should provide a real implementation for provideKontagentInterface");
            }

            @Override
            public void sendEvent(String eventName, String subtype1, String subtype2, String subtype3, String custom, String value) {
                throw new RuntimeException("You should provide a real implementation for provideKontagentInterface");
            }

            @Override
            public void sendEventWithData(String name, String subtype1, String subtype2, String subtype3, String value, String custom, String data) {
                throw new RuntimeException("You should provide a real implementation for provideKontagentInterface");
            }

            @Override
            public void trackRevenue(int amountInCents) {
                throw new RuntimeException("You should provide a real implementation for provideKontagentInterface");
            }

            @Override
            public String getSessionId() {
                throw new RuntimeException("You should provide a real implementation for provideKontagentInterface");
            }

            @Override
            public boolean isFirstRun() {
                throw new RuntimeException("You should provide a real implementation for provideKontagentInterface");
            }
        };
    }

    // Both dependencies come from the graph, so the helper shares the singleton
    // ApplicationBuildInterface with DiskCache and the billing factory, while its Logger is
    // separate.
    @Provides
    @Singleton
    HttpRequestHelper provideHttpRequestHelper(Logger log, ApplicationBuildInterface buildInterface) {
        return new HttpRequestHelper(log, buildInterface);
    }
}
