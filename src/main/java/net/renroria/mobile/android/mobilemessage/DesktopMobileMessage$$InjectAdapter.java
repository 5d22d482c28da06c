package net.renroria.mobile.android.mobilemessage;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

import net.renroria.mobile.android.log.Logger;

/**
 * A {@code javax.inject.Provider}-binding for {@code net.renroria.mobile.android.mobilemessage.DesktopMobileMessage}.
 *
 */
public final class DesktopMobileMessage$$InjectAdapter extends Binding<DesktopMobileMessage> implements Provider<DesktopMobileMessage> {
  /**
   * Binding for the Logger constructor argument. It is null until attach runs.
   */
  private Binding<Logger> log;

  public DesktopMobileMessage$$InjectAdapter() {
    // The first key serves provision and the second member injection. false leaves the binding
    // unmarked as singleton.
    super("net.renroria.mobile.android.mobilemessage.DesktopMobileMessage", "members/net.renroria.mobile.android.mobilemessage.DesktopMobileMessage", false, DesktopMobileMessage.class);
  }

  /**
   * Initialize the binding with the specified linker.  The fields
   * in the container object are initialized, but nothing that uses
   * the dependencies of this binding should do so here.
   */
  @Override public void attach(Linker linker) {
    // The key must equal Logger's fully qualified class name, or linking fails.
    log = (Binding<Logger>) linker.requestBinding("net.renroria.mobile.android.log.Logger", DesktopMobileMessage.class);
  }

  /**
   * Adds the bindings this binding depends on.
   */
  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // The Logger is the only dependency, and it goes to the constructor. No members are injected.
    getBindings.add(log);
  }

  /**
   * Returns the fully injected instance.
   */
  @Override public DesktopMobileMessage get() {
    // Builds a new instance on every call. attach must have run first.
    DesktopMobileMessage result = new DesktopMobileMessage(log.get());
    return result;
  }

}
