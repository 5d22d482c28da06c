/*
 * Dagger binding that creates AndroidAmazonGameCircle through its injected constructor. The linker
 * calls attach first, which looks up the Logger and ApplicationBuildInterface bindings by their
 * keys. getDependencies then reports both bindings so the graph can link them. get asks each
 * binding for an instance and passes both to the constructor, so attach must run before get.
 */
package net.renroria.mobile.android.amazon.gamecircle;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

import net.renroria.mobile.android.buildinfo.ApplicationBuildInterface;
import net.renroria.mobile.android.log.Logger;

/**
 * A binding for net.renroria.mobile.android.amazon.gamecircle.AndroidAmazonGameCircle members.
 */
public final class AndroidAmazonGameCircle$$InjectAdapter
    extends Binding<AndroidAmazonGameCircle>
    implements Provider<AndroidAmazonGameCircle> {
  private Binding<Logger> log;
  private Binding<ApplicationBuildInterface> buildInterface;

  public AndroidAmazonGameCircle$$InjectAdapter() {
    // The first key is used for provision and the second for members injection, and false marks
    // the binding as unscoped, so every get builds a new instance.
    super("net.renroria.mobile.android.amazon.gamecircle.AndroidAmazonGameCircle", "members/net.renroria.mobile.android.amazon.gamecircle.AndroidAmazonGameCircle", false, AndroidAmazonGameCircle.class);
  }

  @SuppressWarnings("unchecked")
  @Override
  public void attach(Linker linker) {
    log = (Binding<Logger>) linker.requestBinding("net.renroria.mobile.android.log.Logger", AndroidAmazonGameCircle.class);
    buildInterface = (Binding<ApplicationBuildInterface>) linker.requestBinding("net.renroria.mobile.android.buildinfo.ApplicationBuildInterface", AndroidAmazonGameCircle.class);
  }

  @SuppressWarnings("unchecked")
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Both dependencies are constructor arguments, so they go into getBindings, and
    // injectMembersBindings stays empty.
    getBindings.add(log);
    getBindings.add(buildInterface);
  }

  @Override
  public AndroidAmazonGameCircle get() {
    AndroidAmazonGameCircle result = new AndroidAmazonGameCircle(log.get(), buildInterface.get());
    return result;
  }
}
