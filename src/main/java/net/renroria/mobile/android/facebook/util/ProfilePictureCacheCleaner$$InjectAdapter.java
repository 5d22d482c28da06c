package net.renroria.mobile.android.facebook.util;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

import net.renroria.mobile.android.image.v2.ImageRepository;
import net.renroria.mobile.android.log.Logger;

/**
 * A binding with {@code @Inject} annotated fields.
 *
 */
public final class ProfilePictureCacheCleaner$$InjectAdapter extends Binding<ProfilePictureCacheCleaner>
    implements Provider<ProfilePictureCacheCleaner>, MembersInjector<ProfilePictureCacheCleaner> {
  /**
   * Dagger binding that builds the cleaner with its no-argument constructor and then fills its
   * injected fields.
   */
  private Binding<ImageRepository> imageRepo;
  private Binding<Logger> log;

  public ProfilePictureCacheCleaner$$InjectAdapter() {
    super("net.renroria.mobile.android.facebook.util.ProfilePictureCacheCleaner", "members/net.renroria.mobile.android.facebook.util.ProfilePictureCacheCleaner", false, ProfilePictureCacheCleaner.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override public void attach(Linker linker) {
    // Keys are fully qualified type names. They must match the keys these types are bound under
    // elsewhere.
    imageRepo = (Binding<ImageRepository>) linker.requestBinding("net.renroria.mobile.android.image.v2.ImageRepository", ProfilePictureCacheCleaner.class);
    log = (Binding<Logger>) linker.requestBinding("net.renroria.mobile.android.log.Logger", ProfilePictureCacheCleaner.class);
  }

  /**
   * Used internally gather all dependencies of the given binding.
   */
  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Both go into the members-injection set because they are field dependencies, not constructor
    // arguments.
    injectMembersBindings.add(imageRepo);
    injectMembersBindings.add(log);
  }

  /**
   * Creates a new instance and injects its {@code @Inject} annotated fields.
   */
  @Override public ProfilePictureCacheCleaner get() {
    ProfilePictureCacheCleaner result = new ProfilePictureCacheCleaner();
    // Fields are injected after construction, so the constructor must not use imageRepo or log.
    injectMembers(result);
    return result;
  }

  /**
   * Injects any {@code @Inject} annotated fields in the given instance,
   * satisfying its' dependencies.
   */
  @Override public void injectMembers(ProfilePictureCacheCleaner object) {
    object.imageRepo = imageRepo.get();
    object.log = log.get();
  }

}
