package net.renroria.mobile.android.mobilemessage;

import com.squareup.otto.Bus;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

import net.renroria.mobile.android.log.Logger;

/**
 * A {@code javax.inject.Provider}-binding for {@code net.renroria.mobile.android.mobilemessage.AndroidMobileMessage}.
 *
 */
public final class AndroidMobileMessage$$InjectAdapter extends Binding<AndroidMobileMessage> implements Provider<AndroidMobileMessage> {
  /**
   * Resolved in attach. Both bindings are null until then.
   */
  private Binding<Bus> bus;
  private Binding<Logger> logger;

  public AndroidMobileMessage$$InjectAdapter() {
    // The first key serves provision and the second member injection. false leaves the binding
    // unmarked as singleton.
    super("net.renroria.mobile.android.mobilemessage.AndroidMobileMessage", "members/net.renroria.mobile.android.mobilemessage.AndroidMobileMessage", false, AndroidMobileMessage.class);
  }

  /**
   * Initialize the binding with the specified linker.  The fields
   * in the container object are initialized, but nothing that uses
   * the dependencies of this binding should do so here.
   */
  @Override public void attach(Linker linker) {
    // Each key must equal the dependency's fully qualified class name, or linking fails.
    bus = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", AndroidMobileMessage.class);
    logger = (Binding<Logger>) linker.requestBinding("net.renroria.mobile.android.log.Logger", AndroidMobileMessage.class);
  }

  /**
   * Adds the bindings this binding depends on.
   */
  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Both are constructor dependencies. No members are injected, so injectMembersBindings stays
    // empty.
    getBindings.add(bus);
    getBindings.add(logger);
  }

  /**
   * Returns the fully injected instance.
   */
  @Override public AndroidMobileMessage get() {
    // Argument order must match the constructor: Bus first, then Logger. A new instance is built
    // on every call.
    AndroidMobileMessage result = new AndroidMobileMessage(bus.get(), logger.get());
    return result;
  }

}
