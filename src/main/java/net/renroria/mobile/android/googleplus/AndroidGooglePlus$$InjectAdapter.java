package net.renroria.mobile.android.googleplus;

import com.squareup.otto.Bus;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

import net.renroria.mobile.android.log.Logger;

/**
 * Binding for {@link AndroidGooglePlus}.
 */
@SuppressWarnings("all")
public final class AndroidGooglePlus$$InjectAdapter extends Binding<AndroidGooglePlus>
    implements Provider<AndroidGooglePlus> {
  private Binding<Bus> bus;
  private Binding<Logger> logger;

  public AndroidGooglePlus$$InjectAdapter() {
    // false marks this binding as not a singleton, so each get() creates a new instance.
    super("net.renroria.mobile.android.googleplus.AndroidGooglePlus", "members/net.renroria.mobile.android.googleplus.AndroidGooglePlus", false, AndroidGooglePlus.class);
  }

  /**
   * Requests the bindings this binding depends on.
   */
  @Override
  public void attach(Linker linker) {
    bus = (Binding<Bus>)linker.requestBinding("com.squareup.otto.Bus", AndroidGooglePlus.class);
    logger = (Binding<Logger>)linker.requestBinding("net.renroria.mobile.android.log.Logger", AndroidGooglePlus.class);
  }

  /**
   * Adds the dependencies of this binding to {@code getBindings}.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    getBindings.add(bus);
    getBindings.add(logger);
  }

  /**
   * Returns a new instance built from the attached bindings.
   */
  @Override
  public AndroidGooglePlus get() {
    // Argument order must match the constructor: Bus first, then Logger.
    AndroidGooglePlus result = new AndroidGooglePlus(bus.get(), logger.get());
    return result;
  }

}
