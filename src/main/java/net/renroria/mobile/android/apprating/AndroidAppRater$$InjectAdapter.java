/*
 * Dagger binding that constructs AndroidAppRater from five dependencies: preferences, build
 * information, a task executor, a Logger and an HTTP request helper. The linker calls attach
 * first, and attach requests each dependency's binding by its fully qualified key. getDependencies
 * then lists all five so the graph can link and check them. get takes one instance from each
 * binding and passes them to the constructor.
 */
package net.renroria.mobile.android.apprating;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

import net.renroria.mobile.android.buildinfo.ApplicationBuildInterface;
import net.renroria.mobile.android.common.util.PreferencesInterface;
import net.renroria.mobile.android.common.util.TaskExecutorInterface;
import net.renroria.mobile.android.log.Logger;
import net.renroria.mobile.android.net.HttpRequestHelper;

/**
 * A binding for net.renroria.mobile.android.apprating.AndroidAppRater members.
 */
public final class AndroidAppRater$$InjectAdapter
    extends Binding<AndroidAppRater>
    implements Provider<AndroidAppRater> {
  private Binding<PreferencesInterface> preferencesInterface;
  private Binding<ApplicationBuildInterface> applicationBuildInterface;
  private Binding<TaskExecutorInterface> taskExecutor;
  private Binding<Logger> log;
  private Binding<HttpRequestHelper> httpRequestHelper;

  public AndroidAppRater$$InjectAdapter() {
    // false marks the binding as unscoped, so every get builds a fresh AndroidAppRater that still
    // needs initialize and setConfiguration before use.
    super("net.renroria.mobile.android.apprating.AndroidAppRater", "members/net.renroria.mobile.android.apprating.AndroidAppRater", false, AndroidAppRater.class);
  }

  @SuppressWarnings("unchecked")
  @Override
  public void attach(Linker linker) {
    preferencesInterface = (Binding<PreferencesInterface>) linker.requestBinding("net.renroria.mobile.android.common.util.PreferencesInterface", AndroidAppRater.class);
    applicationBuildInterface = (Binding<ApplicationBuildInterface>) linker.requestBinding("net.renroria.mobile.android.buildinfo.ApplicationBuildInterface", AndroidAppRater.class);
    taskExecutor = (Binding<TaskExecutorInterface>) linker.requestBinding("net.renroria.mobile.android.common.util.TaskExecutorInterface", AndroidAppRater.class);
    log = (Binding<Logger>) linker.requestBinding("net.renroria.mobile.android.log.Logger", AndroidAppRater.class);
    httpRequestHelper = (Binding<HttpRequestHelper>) linker.requestBinding("net.renroria.mobile.android.net.HttpRequestHelper", AndroidAppRater.class);
  }

  @SuppressWarnings("unchecked")
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // All five dependencies are constructor arguments, so they belong in getBindings, and
    // injectMembersBindings stays empty because AndroidAppRater has no injected fields.
    getBindings.add(preferencesInterface);
    getBindings.add(applicationBuildInterface);
    getBindings.add(taskExecutor);
    getBindings.add(log);
    getBindings.add(httpRequestHelper);
  }

  @Override
  public AndroidAppRater get() {
    // The arguments follow the constructor's parameter order, so changing the constructor means
    // changing both this call and attach.
    AndroidAppRater result = new AndroidAppRater(preferencesInterface.get(), applicationBuildInterface.get(), taskExecutor.get(), log.get(), httpRequestHelper.get());
    return result;
  }
}
