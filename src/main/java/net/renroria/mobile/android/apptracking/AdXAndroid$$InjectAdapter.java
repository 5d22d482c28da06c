package net.renroria.mobile.android.apptracking;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

import net.renroria.mobile.android.common.util.PreferencesInterface;
import net.renroria.mobile.android.log.Logger;

/**
 * A binding of {@link net.renroria.mobile.android.apptracking.AdXAndroid}'s constructor and members for Dagger.
 */
public final class AdXAndroid$$InjectAdapter extends Binding<AdXAndroid> implements Provider<AdXAndroid> {
  private Binding<Logger> log;
  private Binding<PreferencesInterface> preferencesInterface;

  public AdXAndroid$$InjectAdapter() {
    // Keys are the fully qualified class name. The "members/" key serves member injection.
    super("net.renroria.mobile.android.apptracking.AdXAndroid", "members/net.renroria.mobile.android.apptracking.AdXAndroid", false, AdXAndroid.class);
  }

  /**
   * {@inheritDoc}
   *
   * @param linker it is used to link your bindings.
   */
  @Override
  public void attach(Linker linker) {
    // Keys must match the bound types' qualified names. The fields stay null until attach runs, so
    // get() depends on it.
    log = (Binding<Logger>) linker.requestBinding("net.renroria.mobile.android.log.Logger", AdXAndroid.class);
    preferencesInterface = (Binding<PreferencesInterface>) linker.requestBinding("net.renroria.mobile.android.common.util.PreferencesInterface", AdXAndroid.class);
  }

  /**
   * {@inheritDoc}
   *
   * @param getBindings this set will be used to collect the bindings to your class dependencies.
   * @param injectMembersBindings this set will be used to collect all the bindings to the fields that should be injected of your class and any of its parent classes.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Both are constructor arguments and there are no injected fields, so injectMembersBindings
    // stays empty.
    getBindings.add(log);
    getBindings.add(preferencesInterface);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public AdXAndroid get() {
    // Argument order must follow the AdXAndroid constructor.
    AdXAndroid result = new AdXAndroid(log.get(), preferencesInterface.get());
    return result;
  }
}
