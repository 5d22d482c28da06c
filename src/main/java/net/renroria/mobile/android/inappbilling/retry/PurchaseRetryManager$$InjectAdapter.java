package net.renroria.mobile.android.inappbilling.retry;

import com.squareup.otto.Bus;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

import net.renroria.mobile.android.common.util.TaskExecutorInterface;
import net.renroria.mobile.android.inappbilling.verify.PurchaseVerifierInterface;
import net.renroria.mobile.android.log.Logger;

/**
 * A binding for the {@code @Inject} annotated constructor of {@link PurchaseRetryManager}.
 */
public final class PurchaseRetryManager$$InjectAdapter
    extends Binding<PurchaseRetryManager> implements Provider<PurchaseRetryManager> {
  private Binding<Bus> bus;
  private Binding<Logger> logger;
  private Binding<PurchaseVerifierInterface> verifier;
  private Binding<TaskExecutorInterface> taskExecutor;

  public PurchaseRetryManager$$InjectAdapter() {
    // The keys are fully qualified class names and must match those the modules provide. false
    // means this binding keeps no single instance, so each get() builds a new manager, and each
    // one registers itself on the bus.
    super("net.renroria.mobile.android.inappbilling.retry.PurchaseRetryManager", "members/net.renroria.mobile.android.inappbilling.retry.PurchaseRetryManager", false, PurchaseRetryManager.class);
  }

  /**
   * Used internally to link bindings/provider together.
   */
  @Override 
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    // Each dependency is looked up by its class-name key, with PurchaseRetryManager.class passed
    // as the requester.
    bus = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", PurchaseRetryManager.class);
    logger = (Binding<Logger>) linker.requestBinding("net.renroria.mobile.android.log.Logger", PurchaseRetryManager.class);
    verifier = (Binding<PurchaseVerifierInterface>) linker.requestBinding("net.renroria.mobile.android.inappbilling.verify.PurchaseVerifierInterface", PurchaseRetryManager.class);
    taskExecutor = (Binding<TaskExecutorInterface>) linker.requestBinding("net.renroria.mobile.android.common.util.TaskExecutorInterface", PurchaseRetryManager.class);
  }

  /**
   * Adds the bindings needed to construct the injected class.
   *
   * @param injectMembersBindings The  set of keys that must be satisfied in order to inject all of the members of the injection.
   * @param getBindings The  set of keys that must be satisfied in order to use this (possibly cached) factory.
   */
  @Override 
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Only constructor dependencies are listed. The class has no injected fields, so
    // injectMembersBindings stays empty.
    getBindings.add(bus);
    getBindings.add(logger);
    getBindings.add(verifier);
    getBindings.add(taskExecutor);
  }

  /**
   * Returns an instance of the injected class.
   */
  @Override 
  public PurchaseRetryManager get() {
    // Arguments must follow the constructor's parameter order: bus, logger, verifier, task
    // executor.
    PurchaseRetryManager result = new PurchaseRetryManager(bus.get(), logger.get(), verifier.get(), taskExecutor.get());
    return result;
  }

}
