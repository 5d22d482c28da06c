package net.renroria.mobile.android.log.session;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

import net.renroria.mobile.android.log.Logger;

/**
 * A {@code javax.inject.Provider}-binding for {@code net.renroria.mobile.android.log.session.SessionLoggerImpl}.
 *
 */
public final class SessionLoggerImpl$$InjectAdapter extends Binding<SessionLoggerImpl> implements Provider<SessionLoggerImpl> {
  /**
   * Binding for the Logger constructor argument. It is resolved in attach and null before that.
   */
  private Binding<Logger> log;

  public SessionLoggerImpl$$InjectAdapter() {
    // The first key serves provision and the second member injection. false leaves the binding
    // unmarked as singleton.
    super("net.renroria.mobile.android.log.session.SessionLoggerImpl", "members/net.renroria.mobile.android.log.session.SessionLoggerImpl", false, SessionLoggerImpl.class);
  }

  /**
   * Initialize the binding with the specified linker.  The fields
   * in the container object are initialized, but nothing that uses
   * the dependencies of this binding should do so here.
   */
  @Override public void attach(Linker linker) {
    // The key string must equal Logger's fully qualified class name, or linking fails.
    log = (Binding<Logger>) linker.requestBinding("net.renroria.mobile.android.log.Logger", SessionLoggerImpl.class);
  }

  /**
   * Adds the bindings this binding depends on.
   */
  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // The Logger is the only dependency, and it goes to the constructor. No members are injected,
    // so the second set is left untouched.
    getBindings.add(log);
  }

  /**
   * Returns the fully injected instance.
   */
  @Override public SessionLoggerImpl get() {
    // Builds a new instance on every call. attach must have run first.
    SessionLoggerImpl result = new SessionLoggerImpl(log.get());
    return result;
  }

}
