package net.renroria.mobile.android.apptracking;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

import net.renroria.mobile.android.log.Logger;

/**
 * A binding of {@link net.renroria.mobile.android.apptracking.AdXDesktop}'s constructor and members for Dagger.
 */
public final class AdXDesktop$$InjectAdapter extends Binding<AdXDesktop> implements Provider<AdXDesktop> {
  private Binding<Logger> log;

  public AdXDesktop$$InjectAdapter() {
    // Keys are built from the fully qualified class name and must match what modules provide.
    super("net.renroria.mobile.android.apptracking.AdXDesktop", "members/net.renroria.mobile.android.apptracking.AdXDesktop", false, AdXDesktop.class);
  }

  /**
   * {@inheritDoc}
   *
   * @param linker it is used to link your bindings.
   */
  @Override
  public void attach(Linker linker) {
    // Sets the field that get() reads, so attach must come first.
    log = (Binding<Logger>) linker.requestBinding("net.renroria.mobile.android.log.Logger", AdXDesktop.class);
  }

  /**
   * {@inheritDoc}
   *
   * @param getBindings this set will be used to collect the bindings to your class dependencies.
   * @param injectMembersBindings this set will be used to collect all the bindings to the fields that should be injected of your class and any of its parent classes.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Logger is the single constructor dependency. There are no injected fields.
    getBindings.add(log);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public AdXDesktop get() {
    // Argument order must follow the AdXDesktop constructor.
    AdXDesktop result = new AdXDesktop(log.get());
    return result;
  }
}
