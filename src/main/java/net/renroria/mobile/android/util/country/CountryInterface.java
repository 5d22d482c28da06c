package net.renroria.mobile.android.util.country;

/**
 * The country the user is in.
 */
public interface CountryInterface {

	boolean isUserFromTurkey();

	/**
	 * @return the two-letter ISO code of the country, or null while it is not known.
	 */
	String getCountryIso();
}
