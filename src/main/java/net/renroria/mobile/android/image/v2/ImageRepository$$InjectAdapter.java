/*
 * Builds ImageRepository objects for the Dagger injector and fills their five injected fields.
 * attach looks up each dependency's binding by its key string, getDependencies reports those
 * bindings, and get makes a new instance with the no-argument constructor and then calls
 * injectMembers to set each package-private field from its binding. attach must run before get or
 * injectMembers, because the binding fields stay null until then.
 */
package net.renroria.mobile.android.image.v2;

import com.squareup.otto.Bus;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

import net.renroria.mobile.android.log.Logger;

public final class ImageRepository$$InjectAdapter extends Binding<ImageRepository> implements Provider<ImageRepository>, MembersInjector<ImageRepository> {
  private Binding<CacheInterface> memoryCache;
  private Binding<CacheInterface> diskCache;
  private Binding<DownloadManager> downloadManager;
  private Binding<Bus> bus;
  private Binding<Logger> log;

  public ImageRepository$$InjectAdapter() {
    // The first key is used for provision and the second for member injection; false marks the
    // binding as not a singleton.
    super("net.renroria.mobile.android.image.v2.ImageRepository", "members/net.renroria.mobile.android.image.v2.ImageRepository", false, ImageRepository.class);
  }

  @SuppressWarnings("unchecked")
  @Override public void attach(Linker linker) {
    // The Named qualifier in the key tells the two CacheInterface bindings apart, so this string
    // must match the key the module provides.
    memoryCache = (Binding<CacheInterface>) linker.requestBinding("@javax.inject.Named(value=memoryCache)/net.renroria.mobile.android.image.v2.CacheInterface", ImageRepository.class);
    diskCache = (Binding<CacheInterface>) linker.requestBinding("@javax.inject.Named(value=diskCache)/net.renroria.mobile.android.image.v2.CacheInterface", ImageRepository.class);
    downloadManager = (Binding<DownloadManager>) linker.requestBinding("net.renroria.mobile.android.image.v2.DownloadManager", ImageRepository.class);
    bus = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", ImageRepository.class);
    log = (Binding<Logger>) linker.requestBinding("net.renroria.mobile.android.log.Logger", ImageRepository.class);
  }

  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // All five go in the member-injection set and none in getBindings, because construction uses
    // only the no-argument constructor.
    injectMembersBindings.add(memoryCache);
    injectMembersBindings.add(diskCache);
    injectMembersBindings.add(downloadManager);
    injectMembersBindings.add(bus);
    injectMembersBindings.add(log);
  }

  @Override public ImageRepository get() {
    ImageRepository result = new ImageRepository();
    injectMembers(result);
    return result;
  }

  @Override public void injectMembers(ImageRepository object) {
    object.memoryCache = memoryCache.get();
    object.diskCache = diskCache.get();
    object.downloadManager = downloadManager.get();
    object.bus = bus.get();
    object.log = log.get();
  }
}
