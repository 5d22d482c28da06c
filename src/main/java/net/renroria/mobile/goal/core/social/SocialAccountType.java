/*
 * Three constants, one for each kind of linked account.
 */
package net.renroria.mobile.goal.core.social;

public enum SocialAccountType {
	GOOGLE_PLUS,
	FACEBOOK,
	GAME_CENTER
}
