/*
 * Supplies MobileAppTrackerAndroid instances to a Dagger object graph. attach looks up the
 * PreferencesInterface and Logger bindings, getDependencies reports both, and get passes their
 * values to the constructor. attach has to run first, since get reads the fields that attach sets.
 */
package net.renroria.mobile.android.apptracking;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

import net.renroria.mobile.android.common.util.PreferencesInterface;
import net.renroria.mobile.android.log.Logger;

public final class MobileAppTrackerAndroid$$InjectAdapter extends Binding<MobileAppTrackerAndroid> implements Provider<MobileAppTrackerAndroid> {
  private Binding<PreferencesInterface> prefs;
  private Binding<Logger> log;

  public MobileAppTrackerAndroid$$InjectAdapter() {
    // The false flag makes the binding non-singleton, so every get call creates a new tracker
    // wrapper.
    super("net.renroria.mobile.android.apptracking.MobileAppTrackerAndroid", "members/net.renroria.mobile.android.apptracking.MobileAppTrackerAndroid", false, MobileAppTrackerAndroid.class);
  }
  @Override public void attach(Linker linker) {
    prefs = (Binding<PreferencesInterface>) linker.requestBinding("net.renroria.mobile.android.common.util.PreferencesInterface", MobileAppTrackerAndroid.class);
    log = (Binding<Logger>) linker.requestBinding("net.renroria.mobile.android.log.Logger", MobileAppTrackerAndroid.class);
  }
  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    getBindings.add(prefs);
    getBindings.add(log);
  }
  @Override public MobileAppTrackerAndroid get() {
    // Preferences come first and the logger second, matching the constructor's parameter order.
    MobileAppTrackerAndroid result = new MobileAppTrackerAndroid(prefs.get(), log.get());
    return result;
  }
}
