/*
 * Dagger binding that builds DesktopImageDownload. attach resolves the Bus and Logger bindings by
 * key, getDependencies reports them as constructor dependencies, and get constructs the object
 * from their current values.
 */
package net.renroria.mobile.android.image;

import com.squareup.otto.Bus;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

import net.renroria.mobile.android.log.Logger;

public final class DesktopImageDownload$$InjectAdapter extends Binding<DesktopImageDownload> implements Provider<DesktopImageDownload> {

  private Binding<Bus> bus;
  private Binding<Logger> logger;

  public DesktopImageDownload$$InjectAdapter() {
    // NOT_SINGLETON means each get call produces a separate instance, and each of those instances
    // owns its own thread pool.
    super("net.renroria.mobile.android.image.DesktopImageDownload",
        "members/net.renroria.mobile.android.image.DesktopImageDownload", NOT_SINGLETON, DesktopImageDownload.class);
  }

  @Override 
  public void attach(Linker linker) {
    bus = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", DesktopImageDownload.class);
    logger = (Binding<Logger>) linker.requestBinding("net.renroria.mobile.android.log.Logger", DesktopImageDownload.class);
  }

  @Override 
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    getBindings.add(bus);
    // No member-injection bindings are added because the class takes everything through its
    // constructor.
    getBindings.add(logger);
  }

  @Override
  public DesktopImageDownload get() {
	// Valid only after attach, which fills both binding fields.
	DesktopImageDownload result = new DesktopImageDownload(bus.get(), logger.get());

    return result;
  }

}
