/*
 * Dagger binding that builds DebugSocketImpl through its injected constructor, passing it the
 * Logger that the object graph provides.
 */
package net.renroria.mobile.android.net;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

import net.renroria.mobile.android.log.Logger;

public final class DebugSocketImpl$$InjectAdapter extends Binding<DebugSocketImpl> implements Provider<DebugSocketImpl> {

  private Binding<Logger> logger;

  public DebugSocketImpl$$InjectAdapter() {
    super("net.renroria.mobile.android.net.DebugSocketImpl", "members/net.renroria.mobile.android.net.DebugSocketImpl", false, DebugSocketImpl.class);
  }

  @Override
  public void attach(Linker linker) {
    // Looks up the Logger by its key string; attach must run before get(), because until then the
    // logger binding is null.
    logger = (Binding<Logger>) linker.requestBinding("net.renroria.mobile.android.log.Logger", DebugSocketImpl.class);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Logger goes into getBindings because it is a constructor argument, not an injected field.
    getBindings.add(logger);
  }

  @Override public DebugSocketImpl get() {
    DebugSocketImpl result = new DebugSocketImpl(logger.get());
    return result;
  }

}
