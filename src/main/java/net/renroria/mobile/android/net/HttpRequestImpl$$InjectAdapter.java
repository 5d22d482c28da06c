/*
 * Dagger binding that creates HttpRequestImpl through its injected constructor, resolving its
 * three dependencies from the object graph.
 */
package net.renroria.mobile.android.net;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

import net.renroria.mobile.android.log.Logger;
import net.renroria.mobile.android.log.session.SessionLogger;

public final class HttpRequestImpl$$InjectAdapter extends Binding<HttpRequestImpl> implements Provider<HttpRequestImpl> {

  private Binding<SessionLogger> sessionLogger;
  private Binding<Logger> logger;
  private Binding<HttpRequestHelper> httpRequestHelper;

  public HttpRequestImpl$$InjectAdapter() {
    super("net.renroria.mobile.android.net.HttpRequestImpl", "members/net.renroria.mobile.android.net.HttpRequestImpl", false, HttpRequestImpl.class);
  }

  @Override
  public void attach(Linker linker) {
    // Each dependency is looked up by the fully qualified name of its type; these keys must match
    // bindings that the graph provides.
    sessionLogger = (Binding<SessionLogger>) linker.requestBinding("net.renroria.mobile.android.log.session.SessionLogger", HttpRequestImpl.class);
    logger = (Binding<Logger>) linker.requestBinding("net.renroria.mobile.android.log.Logger", HttpRequestImpl.class);
    httpRequestHelper = (Binding<HttpRequestHelper>) linker.requestBinding("net.renroria.mobile.android.net.HttpRequestHelper", HttpRequestImpl.class);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // All three are constructor arguments, so they are reported as get bindings rather than
    // members bindings.
    getBindings.add(sessionLogger);
    getBindings.add(logger);
    getBindings.add(httpRequestHelper);
  }

  @Override public HttpRequestImpl get() {
    // Arguments are passed in constructor order: session logger, then logger, then helper; each
    // call builds a new instance.
    HttpRequestImpl result = new HttpRequestImpl(sessionLogger.get(), logger.get(), httpRequestHelper.get());
    return result;
  }

}
