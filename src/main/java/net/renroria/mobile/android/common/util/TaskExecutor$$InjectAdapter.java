/*
 * Dagger binding for TaskExecutor. attach resolves the Logger binding, getDependencies reports it
 * for linking, and get() builds a new TaskExecutor with that Logger each time. Because it is
 * non-singleton, each get() also creates its own thread pool.
 */
package net.renroria.mobile.android.common.util;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

import net.renroria.mobile.android.log.Logger;

public final class TaskExecutor$$InjectAdapter extends Binding<TaskExecutor> implements Provider<TaskExecutor> {
  private Binding<Logger> log;

  public TaskExecutor$$InjectAdapter() {
    super("net.renroria.mobile.android.common.util.TaskExecutor", "members/net.renroria.mobile.android.common.util.TaskExecutor", false, TaskExecutor.class);
  }
  @Override
  public void attach(Linker linker) {
    log = (Binding<Logger>) linker.requestBinding("net.renroria.mobile.android.log.Logger", TaskExecutor.class);
  }
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    getBindings.add(log);
  }
  @Override
  public TaskExecutor get() {
    TaskExecutor result = new TaskExecutor(log.get());
    return result;
  }
}
