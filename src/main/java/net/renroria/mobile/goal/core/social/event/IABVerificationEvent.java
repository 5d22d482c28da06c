/*
 * Wraps one in-app purchase verification step: the purchase success event being verified, its
 * verification state, and the verification listener tied to it. The three values are set together
 * in the constructor and are never replaced afterwards.
 */
package net.renroria.mobile.goal.core.social.event;

import net.renroria.mobile.android.inappbilling.events.PurchaseSuccessEvent;
import net.renroria.mobile.android.inappbilling.verify.PurchaseVerificationEvent;
import net.renroria.mobile.android.inappbilling.verify.PurchaseVerifierInterface;

public class IABVerificationEvent {
	private PurchaseVerificationEvent.VerificationState verificationState;
	private PurchaseSuccessEvent purchaseSuccessEvent;
	private PurchaseVerifierInterface.VerificationListener verificationListener;

	/**
	 * Takes the purchase event first and the state second, which is the reverse of the field
	 * order. The types differ, so swapping them will not compile.
	 */
	public IABVerificationEvent(PurchaseSuccessEvent purchaseSuccessEvent, PurchaseVerificationEvent.VerificationState verificationState, PurchaseVerifierInterface.VerificationListener verificationListener) {
		this.verificationState = verificationState;
		this.purchaseSuccessEvent = purchaseSuccessEvent;
		this.verificationListener = verificationListener;
	}

	public PurchaseSuccessEvent getPurchaseSuccessEvent() {
		return purchaseSuccessEvent;
	}

	public PurchaseVerificationEvent.VerificationState getVerificationState() {
		return verificationState;
	}

	/**
	 * Returns the VerificationListener given to the constructor, typed as the listener interface
	 * nested in PurchaseVerifierInterface.
	 */
	public PurchaseVerifierInterface.VerificationListener getPurchaseVerifierInterface() {
		return verificationListener;
	}

}
