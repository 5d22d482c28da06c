package standin.device;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;

import com.android.vending.billing.IInAppBillingService;

import org.robolectric.RuntimeEnvironment;

/**
 * Stands in for the Play store app a phone has installed: its billing service answers the intent
 * com.android.vending.billing.InAppBillingService.BIND, and binding it gives the stand-in store
 * ({@link IInAppBillingService.Stub}).
 */
public final class PlayStore {

	private static final String BIND = "com.android.vending.billing.InAppBillingService.BIND";

	private PlayStore() {
	}

	/** Installs the Play store's billing service on this device. */
	public static void install() {
		Application application = RuntimeEnvironment.getApplication();
		ComponentName service = new ComponentName("com.android.vending", "com.android.vending.billing.InAppBillingService");
		shadowOf(application.getPackageManager()).addServiceIfNotPresent(service);
		shadowOf(application.getPackageManager()).addIntentFilterForService(service, new IntentFilter(BIND));
		shadowOf(application).setComponentNameAndServiceForBindServiceForIntent(new Intent(BIND).setComponent(service), service,
				new IInAppBillingService.Stub());
	}
}
