/*
 * Dagger binding for Messenger, which receives its eight dependencies through public injected
 * fields rather than through its constructor. get() builds a Messenger with the no-argument
 * constructor and then fills the fields through injectMembers, and the same injectMembers serves
 * callers that already hold an instance. attach must run before either of them, since it resolves
 * the field bindings.
 */
package net.renroria.mobile.android.net;

import com.squareup.otto.Bus;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

import net.renroria.mobile.android.apptracking.KontagentGamingLibHelper;
import net.renroria.mobile.android.crypto.CryptInterface;
import net.renroria.mobile.android.log.Logger;
import net.renroria.mobile.android.log.session.SessionLogger;
import net.renroria.mobile.android.net.protocol.MessageFactoryInterface;

public final class Messenger$$InjectAdapter extends Binding<Messenger> implements Provider<Messenger>, MembersInjector<Messenger> {

  private Binding<NetworkInterface> networkInterface;
  private Binding<MessageFactoryInterface> messageFactory;
  private Binding<Bus> bus;
  private Binding<Logger> log;
  private Binding<SessionLogger> sessionLogger;
  private Binding<HttpRequestInterface> httpRequestInterface;
  private Binding<CryptInterface> cryptInterface;
  private Binding<KontagentGamingLibHelper> kontagentGamingLibHelper;

  public Messenger$$InjectAdapter() {
    // Passes the provide key and the "members/" key so this binding serves both plain requests for
    // Messenger and members injection; false marks it as not a singleton.
    super("net.renroria.mobile.android.net.Messenger", "members/net.renroria.mobile.android.net.Messenger", false, Messenger.class);
  }

  @Override
  public void attach(Linker linker) {
    // Each field's binding is looked up by the fully qualified name of its type, in the same order
    // in which the fields are later set.
    networkInterface = (Binding<NetworkInterface>) linker.requestBinding("net.renroria.mobile.android.net.NetworkInterface", Messenger.class);
    messageFactory = (Binding<MessageFactoryInterface>) linker.requestBinding("net.renroria.mobile.android.net.protocol.MessageFactoryInterface", Messenger.class);
    bus = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", Messenger.class);
    log = (Binding<Logger>) linker.requestBinding("net.renroria.mobile.android.log.Logger", Messenger.class);
    sessionLogger = (Binding<SessionLogger>) linker.requestBinding("net.renroria.mobile.android.log.session.SessionLogger", Messenger.class);
    httpRequestInterface = (Binding<HttpRequestInterface>) linker.requestBinding("net.renroria.mobile.android.net.HttpRequestInterface", Messenger.class);
    cryptInterface = (Binding<CryptInterface>) linker.requestBinding("net.renroria.mobile.android.crypto.CryptInterface", Messenger.class);
    kontagentGamingLibHelper = (Binding<KontagentGamingLibHelper>) linker.requestBinding("net.renroria.mobile.android.apptracking.KontagentGamingLibHelper", Messenger.class);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // All dependencies are reported as members bindings because they are injected into fields;
    // getBindings stays empty since the constructor takes no arguments.
    injectMembersBindings.add(networkInterface);
    injectMembersBindings.add(messageFactory);
    injectMembersBindings.add(bus);
    injectMembersBindings.add(log);
    injectMembersBindings.add(sessionLogger);
    injectMembersBindings.add(httpRequestInterface);
    injectMembersBindings.add(cryptInterface);
    injectMembersBindings.add(kontagentGamingLibHelper);
  }

  @Override public Messenger get() {
    Messenger result = new Messenger();
    // The new instance's fields stay null until this call, so nothing may use them between
    // construction and injection.
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(Messenger object) {
    // Assigns the fields directly, which requires them to be non-private; each value is asked from
    // its binding at injection time.
    object.networkInterface = networkInterface.get();
    object.messageFactory = messageFactory.get();
    object.bus = bus.get();
    object.log = log.get();
    object.sessionLogger = sessionLogger.get();
    object.httpRequestInterface = httpRequestInterface.get();
    object.cryptInterface = cryptInterface.get();
    object.kontagentGamingLibHelper = kontagentGamingLibHelper.get();
  }

}
