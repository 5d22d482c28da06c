package net.renroria.mobile.android.apptracking;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

import net.renroria.mobile.android.common.util.TaskExecutorInterface;
import net.renroria.mobile.android.log.Logger;

/**
 * A binding of {@link net.renroria.mobile.android.apptracking.KontagentAndroid}'s constructor and members for Dagger.
 */
public final class KontagentAndroid$$InjectAdapter extends Binding<KontagentAndroid> implements Provider<KontagentAndroid> {
  /**
   * Set by attach. get() needs attach to have run first.
   */
  private Binding<TaskExecutorInterface> taskExecutor;
  private Binding<Logger> logger;

  public KontagentAndroid$$InjectAdapter() {
    // Keys use the fully qualified class name. The "members/" key serves member injection.
    super("net.renroria.mobile.android.apptracking.KontagentAndroid", "members/net.renroria.mobile.android.apptracking.KontagentAndroid", false, KontagentAndroid.class);
  }

  /**
   * {@inheritDoc}
   *
   * @param linker it is used to link your bindings.
   */
  @Override
  public void attach(Linker linker) {
    // Requested keys must equal the qualified names of the bound types, or linking cannot resolve
    // them.
    taskExecutor = (Binding<TaskExecutorInterface>) linker.requestBinding("net.renroria.mobile.android.common.util.TaskExecutorInterface", KontagentAndroid.class);
    logger = (Binding<Logger>) linker.requestBinding("net.renroria.mobile.android.log.Logger", KontagentAndroid.class);
  }

  /**
   * {@inheritDoc}
   *
   * @param getBindings this set will be used to collect the bindings to your class dependencies.
   * @param injectMembersBindings this set will be used to collect all the bindings to the fields that should be injected of your class and any of its parent classes.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Both feed the constructor. No fields are injected, so injectMembersBindings is left
    // untouched.
    getBindings.add(taskExecutor);
    getBindings.add(logger);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public KontagentAndroid get() {
    // Order must match the constructor: executor first, then logger.
    KontagentAndroid result = new KontagentAndroid(taskExecutor.get(), logger.get());
    return result;
  }
}
