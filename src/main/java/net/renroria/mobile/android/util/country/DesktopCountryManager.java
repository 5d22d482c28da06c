/*
 * Holds a settable country code that starts as "tr", with no device or network lookup; both
 * getters read it.
 */
package net.renroria.mobile.android.util.country;

public class DesktopCountryManager implements CountryInterface {
	private String whereAmI = "tr";

	@Override
	public boolean isUserFromTurkey() {
		return "tr".equalsIgnoreCase(whereAmI);
	}

	@Override
	public String getCountryIso() {
		return whereAmI;
	}
	
	public void setWhereAmI(String val){
		whereAmI = val;
	}
}
