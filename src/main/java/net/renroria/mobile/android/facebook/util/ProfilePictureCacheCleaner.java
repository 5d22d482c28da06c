/*
 * Removes a profile-picture URL from the injected ImageRepository cache at most once per instance.
 * Handled URLs are remembered in a set, so later calls with the same URL do nothing. Both
 * dependencies are filled in by field injection, so instances must come from the injector before
 * removeCacheIfNecessary is used.
 */
package net.renroria.mobile.android.facebook.util;

import java.util.HashSet;
import java.util.Set;

import javax.inject.Inject;

import net.renroria.mobile.android.image.v2.ImageRepository;
import net.renroria.mobile.android.log.Logger;

public class ProfilePictureCacheCleaner {
    @Inject ImageRepository imageRepo;
    @Inject Logger log;

    Set<String> profilePictureUrlSet = new HashSet<String>();

	public void removeCacheIfNecessary(String profilePictureURL) {
        if (isCacheNotCleared(profilePictureURL)) {
            imageRepo.removeFromCache(profilePictureURL);
            // The URL is recorded only after the removal call, so if removeFromCache throws, the
            // next call tries again.
            profilePictureUrlSet.add(profilePictureURL);
            log.d("Cached image for url : " + profilePictureURL + ", removed from imageRepo!");
        }
	}

	private boolean isCacheNotCleared(String profilePictureURL) {
		return !profilePictureUrlSet.contains(profilePictureURL);
	}
}
