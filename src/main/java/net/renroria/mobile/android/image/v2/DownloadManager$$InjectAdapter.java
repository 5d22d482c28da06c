package net.renroria.mobile.android.image.v2;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * Dagger binding that builds DownloadManager from an HttpInterface resolved in attach. get passes
 * that value to the constructor and returns a new manager each time.
 */
public final class DownloadManager$$InjectAdapter extends Binding<DownloadManager> implements Provider<DownloadManager> {
  private Binding<HttpInterface> httpInterface;

  public DownloadManager$$InjectAdapter() {
    // NOT_SINGLETON means separate get calls yield separate managers, each with its own thread
    // pool.
    super("net.renroria.mobile.android.image.v2.DownloadManager", "members/net.renroria.mobile.android.image.v2.DownloadManager", NOT_SINGLETON, DownloadManager.class);
  }

  @Override
  public void attach(Linker linker) {
    httpInterface = (Binding<HttpInterface>) linker.requestBinding("net.renroria.mobile.android.image.v2.HttpInterface", DownloadManager.class);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    getBindings.add(httpInterface);
  }

  @Override
  public DownloadManager get() {
    // Valid only after attach has filled httpInterface.
    DownloadManager result = new DownloadManager(httpInterface.get());
    return result;
  }

}
