/*
 * Shares text to a Twitter client when one is installed, and otherwise opens the web tweet-intent
 * page. initialize scans installed activities that accept plain-text intents and remembers a
 * client whose class name starts with a known package prefix. sendTweet and openTwitterPage need
 * the context stored by initialize, so initialize must run first.
 */
package net.renroria.mobile.goalgame.android.social;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

import net.renroria.mobile.goal.core.social.Twitter;

public class TwitterAndroid implements Twitter {
	/**
	 * Prefixes matched against each activity's class name, not its package name.
	 */
	private static final String[] TWITTER_APPS = { "com.twitter", "com.twidroid", "com.tweetdeck", "com.seesmic", "com.handmark.tweetcaster",
		"com.levelup.touiteur", "jp.r246.twicca" };

	/**
	 * Stays false until initialize finds a match; sendTweet chooses its branch on this flag.
	 */
	private boolean twitterAvailable;
	private ComponentName twitterComponent;
	private Context context;

	public void initialize(Context context) {
		this.context = context;

		// Only the MIME type is set on the probe intent, so the query lists activities matching
		// text/plain.
		Intent test = new Intent();
		test.setType("text/plain");

		List<ResolveInfo> list = context.getPackageManager().queryIntentActivities(test, PackageManager.MATCH_DEFAULT_ONLY);
		// The break leaves only the inner prefix loop, so scanning continues; if several
		// activities match, the last one in the list becomes twitterComponent.
		for (ResolveInfo app : list) {
			String name = app.activityInfo.name;

			if (name != null) {
				for (String appName : TWITTER_APPS) {
					if (name.startsWith(appName)) {
						this.twitterAvailable = true;
						twitterComponent = new ComponentName(app.activityInfo.packageName, app.activityInfo.name);
						break;
					}
				}
			}
		}
	}

	@Override
	public boolean isTwitterAvailable() {
		return this.twitterAvailable;
	}

	@Override
	public void sendTweet(String string) {

		// The direct path sends the text as EXTRA_TEXT to the remembered component.
		if (twitterAvailable) {
			Intent tweetIntent = new Intent(android.content.Intent.ACTION_SEND);
			tweetIntent.setComponent(twitterComponent);
			// Twidroid expects its own intent type
			tweetIntent.setType(twitterComponent.getClassName().contains("com.twidroid") ? "application/twitter" : "text/plain");
			tweetIntent.putExtra(Intent.EXTRA_TEXT, string);
			context.startActivity(tweetIntent);
		} else {
			String tweetUrl;
			try {
				// The fallback URL-encodes the text as UTF-8, so spaces and symbols survive in the
				// query string. For example, "hi there" becomes "hi+there".
				tweetUrl = "https://twitter.com/intent/tweet?text=" + URLEncoder.encode(string, "UTF-8");
				Uri uri = Uri.parse(tweetUrl);
				context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
			} catch (UnsupportedEncodingException ex) {
				ex.printStackTrace();
			}
		}
	}

	/**
	 * Always opens the fixed profile URL through any activity that handles ACTION_VIEW, regardless
	 * of twitterAvailable.
	 */
	@Override
	public void openTwitterPage() {
		Uri uri = Uri.parse("https://twitter.com/thegoalgame");
		context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
	}
}
