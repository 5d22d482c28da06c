/*
 * Resolves the device's country code once, when initialize runs. It tries the SIM first, then a
 * preferences cache that expires after a week, and last an HTTP lookup whose listener sets the
 * value. The code lives in whereAmI, which both getters read. It is null before initialize and
 * whenever no source has supplied a value yet. A parsed HTTP response also refreshes the cached
 * code and its expiry.
 */
package net.renroria.mobile.android.util.country;

import android.content.Context;
import android.telephony.TelephonyManager;

import java.util.Collections;

import javax.inject.Inject;

import net.renroria.mobile.android.common.util.PreferencesInterface;
import net.renroria.mobile.android.log.Logger;
import net.renroria.mobile.android.net.HttpRequestInterface;
import net.renroria.mobile.android.net.HttpRequestInterfaceListener;
import net.renroria.mobile.android.net.protocol.HttpRequest;
import net.renroria.mobile.android.util.TextUtils;

import org.json.JSONObject;

public class AndroidCountryManager implements CountryInterface {

	/**
	 * 604,800,000 ms, added to the current time to set the cache expiry.
	 */
	private static final long COUNTRY_CODE_CHECK_PERIOD = 7 * 24 * 3600 * 1000l;  //one week

	/**
	 * Stays null until initialize, and getSimCountryIso returns null while it is null.
	 */
	private TelephonyManager telephonyManager = null;
	private String whereAmI;

	private Logger log;
	private PreferencesInterface preferences;
	private HttpRequestInterface httpInterface;

	@Inject
	public AndroidCountryManager(Logger log, PreferencesInterface preferences, HttpRequestInterface httpInterface) {
		this.log = log;
		this.preferences = preferences;
		this.httpInterface = httpInterface;
	}

	public void initialize(Context context) {
		telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		whereAmI = getSimCountryIso();
		// An empty SIM code counts as missing, the same as null.
		if (TextUtils.isNullOrEmpty(whereAmI)) {
			whereAmI = getCachedWhereAmI();
			if (TextUtils.isNullOrEmpty(whereAmI)) {
				// whereAmI is set here only if and when the listener receives a parsable response.
				callWhereAmIHttpService();
			} else {
				log.d("Using cached whereAmI : " + whereAmI);
			}
		}
		log.d("PaymentUtil initialized. whereAmI : " + whereAmI);
	}

	private void callWhereAmIHttpService() {
		// The value is stored only on a parsed response. Failures leave whereAmI unchanged and
		// write nothing to preferences. The system property country.service.url points it elsewhere.
		final HttpRequest.HttpRequestBuilder builder = new HttpRequest.HttpRequestBuilder("GET", System.getProperty("country.service.url", "http://country-service.example/where-am-i"), Collections.EMPTY_MAP).enableLogging();
		final HttpRequest request = builder.build();
		HttpRequestInterfaceListener httpListener = new HttpRequestInterfaceListener() {
			@Override
			public void onHttpResponseReceived(HttpRequest httpRequest, int statusCode, String result) {
				try {
					JSONObject responseJson = new JSONObject(result);
					// getString throws when the key is absent or the body is not JSON, which skips
					// both preference writes.
					whereAmI = responseJson.getString("country");
					preferences.putString("COUNTRY_CODE", whereAmI);
					// A response at time T stores expiry T + 604,800,000, so getCachedWhereAmI
					// accepts the code for one week.
					preferences.putLong("COUNTRY_CODE_EXPIRY_DATE", System.currentTimeMillis() + COUNTRY_CODE_CHECK_PERIOD);
					log.d("whereAmI data cached. " + whereAmI);
				} catch (Exception e) {
					log.e("Where am i service returned " + result, e);
				}
			}

			@Override
			public void onHttpRequestException(HttpRequest httpRequest, Throwable error) {
				log.e("Failed to call where am i service ", error);
			}
		};
		httpInterface.sendHttpRequest(httpListener, request);
	}

	private String getSimCountryIso() {
		String simCountryIso = null;
		if (telephonyManager != null) {
			try {
				simCountryIso = telephonyManager.getSimCountryIso();
			} catch (Exception e) {
				log.e("Failed to get country information from sim " + e.getMessage(), e);
			}
		}
		return simCountryIso;
	}

	private String getCachedWhereAmI() {
		long expDate = preferences.getLong("COUNTRY_CODE_EXPIRY_DATE", 0);
		// A missing expiry defaults to 0, which is never in the future, so nothing cached is
		// returned.
		return expDate > System.currentTimeMillis() ? preferences.getString("COUNTRY_CODE", null) : null;
	}

	@Override
	public boolean isUserFromTurkey() {
		// equalsIgnoreCase on the literal makes a null whereAmI return false instead of throwing.
		return "tr".equalsIgnoreCase(whereAmI);
	}


	@Override
	public String getCountryIso() {
		return whereAmI;
	}
}
