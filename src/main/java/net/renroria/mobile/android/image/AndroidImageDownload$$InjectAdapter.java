/*
 * Dagger binding that builds AndroidImageDownload. attach looks up the Bus and Logger bindings by
 * key, getDependencies reports both to the graph, and get calls the constructor with the values
 * those bindings currently provide.
 */
package net.renroria.mobile.android.image;

import com.squareup.otto.Bus;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

import net.renroria.mobile.android.log.Logger;

public final class AndroidImageDownload$$InjectAdapter extends Binding<AndroidImageDownload> implements Provider<AndroidImageDownload> {

  private Binding<Bus> bus;
  private Binding<Logger> logger;

  public AndroidImageDownload$$InjectAdapter() {
    // NOT_SINGLETON makes every get call return a new instance rather than a shared one.
    super("net.renroria.mobile.android.image.AndroidImageDownload",
        "members/net.renroria.mobile.android.image.AndroidImageDownload", NOT_SINGLETON, AndroidImageDownload.class);
  }

  @Override 
  public void attach(Linker linker) {
    bus = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", AndroidImageDownload.class);
    logger = (Binding<Logger>) linker.requestBinding("net.renroria.mobile.android.log.Logger", AndroidImageDownload.class);
  }

  @Override 
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Both bindings go into getBindings because they are constructor arguments, and no fields are
    // injected.
    getBindings.add(bus);
    getBindings.add(logger);
  }

  @Override
  public AndroidImageDownload get() {
	// attach must have run first, because before it both binding fields are null.
	AndroidImageDownload result = new AndroidImageDownload(bus.get(), logger.get());

    return result;
  }

}
