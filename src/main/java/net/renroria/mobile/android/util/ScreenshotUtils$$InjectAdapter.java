package net.renroria.mobile.android.util;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

import net.renroria.mobile.android.log.Logger;
import net.renroria.mobile.android.net.HttpRequestHelper;

/**
 * A binding for {@code net.renroria.mobile.android.util.ScreenshotUtils}
 */
public final class ScreenshotUtils$$InjectAdapter extends Binding<ScreenshotUtils> implements Provider<ScreenshotUtils> {
  private Binding<ImageUtils> imageUtils;
  private Binding<Logger> log;
  private Binding<HttpRequestHelper> httpRequestHelper;

  public ScreenshotUtils$$InjectAdapter() {
    // The false flag marks this binding as not a singleton, so every get() builds a new
    // ScreenshotUtils.
    super("net.renroria.mobile.android.util.ScreenshotUtils", "members/net.renroria.mobile.android.util.ScreenshotUtils", false, ScreenshotUtils.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
    @SuppressWarnings("unchecked")
    @Override public void attach(Linker linker) {
    // Keys are fully qualified type names and must match the bound types exactly, or linking
    // fails.
    imageUtils = (Binding<ImageUtils>) linker.requestBinding("net.renroria.mobile.android.util.ImageUtils", ScreenshotUtils.class);
    log = (Binding<Logger>) linker.requestBinding("net.renroria.mobile.android.log.Logger", ScreenshotUtils.class);
    httpRequestHelper = (Binding<HttpRequestHelper>) linker.requestBinding("net.renroria.mobile.android.net.HttpRequestHelper", ScreenshotUtils.class);
  }

  /**
   * Used internally retrieve binding's dependencies at run time
   * according to their dependency graph.
   */
  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    getBindings.add(imageUtils);
    getBindings.add(log);
    getBindings.add(httpRequestHelper);
  }

  /**
   * This method will be called by Dagger when an instance of
   * {@code net.renroria.mobile.android.util.ScreenshotUtils} needs to be injected.
   */
  @Override public ScreenshotUtils get() {
    // Valid only after attach has resolved the bindings. The argument order follows the
    // constructor.
    ScreenshotUtils result = new ScreenshotUtils(imageUtils.get(), log.get(), httpRequestHelper.get());
    return result;
  }
}
