/*
 * Verifies an in-app purchase through the social backend and grants lives when that succeeds.
 * verify reads the peak, Facebook and Google Plus ids stored in the purchase bundle. It sets the
 * peak id on the messenger if none is set, then sends the ids, device identifier, signature and
 * purchase JSON to verifyAndLoadLife. The asynchronous callback decides whether lives are added
 * locally and reports success, rejection or error to the billing listener.
 */
package net.renroria.mobile.goalgame.android;

import javax.inject.Inject;

import net.renroria.mobile.android.common.uuid.UUIdInterface;
import net.renroria.mobile.android.inappbilling.events.PurchaseSuccessEvent;
import net.renroria.mobile.android.inappbilling.verify.PurchaseBundle;
import net.renroria.mobile.android.inappbilling.verify.PurchaseVerifierInterface;
import net.renroria.mobile.android.log.Logger;
import net.renroria.mobile.android.log.session.SessionLogger;
import net.renroria.mobile.goal.core.Constants;
import net.renroria.mobile.goal.core.progress.LifeManager;
import net.renroria.mobile.goal.core.social.SocialConnectorInterface;
import net.renroria.mobile.goal.core.social.SocialMessenger;

public class AndroidPurchaseVerifier implements PurchaseVerifierInterface {
    /**
     * This is the callback error code that means the backend rejected the purchase; any other
     * error code on a failed result is reported as a connection error.
     */
    private static final int NOT_VERIFIED = 2;

    private Logger log;
    private SessionLogger sessionLogger;
    private SocialMessenger socialMessenger;
    private LifeManager lifeManager;
    private UUIdInterface uuIdInterface;

    @Inject
    public AndroidPurchaseVerifier(Logger log, final SessionLogger sessionLogger, SocialMessenger socialMessenger, UUIdInterface uuIdInterface, LifeManager lifeManager) {
        this.log = log;
        this.sessionLogger = sessionLogger;
        this.socialMessenger = socialMessenger;
        this.lifeManager = lifeManager;
        this.uuIdInterface = uuIdInterface;
    }

    @Override
    public void verify(final PurchaseSuccessEvent purchaseSuccessEvent, final VerificationListener listener) {
        log.d("onPurchaseSuccess : "+purchaseSuccessEvent);
        log.d("verify(PurchaseSuccessEvent purchaseSuccessEvent, VerificationListener verificationListener)");
        sessionLogger.append("onPurchaseSuccess : " + purchaseSuccessEvent.getSku());
        PurchaseBundle purchaseBundle = purchaseSuccessEvent.getPurchaseBundle();

        // Each id falls back to an empty string when the bundle does not hold it.
        String peakId = purchaseBundle.getBundleData("peakId", "");
        String facebookId = purchaseBundle.getBundleData("facebookId", "");
        String googlePlusId = purchaseBundle.getBundleData("googlePlusId", "");


        log.d("peakId : "+peakId);
        log.d("facebookId : "+facebookId);
        log.d("googlePlusId : "+googlePlusId);

        // An existing peak user is kept; the id from the bundle is applied only when the messenger
        // has none.
        if (!socialMessenger.hasPeakUser()) {
            socialMessenger.setPeakId(peakId);
        }
        socialMessenger.verifyAndLoadLife(
                facebookId, googlePlusId, uuIdInterface.getDeviceIdentifier(),
                purchaseSuccessEvent.getSignature(), purchaseSuccessEvent.getJson(),
                null, null, new SocialConnectorInterface.SocialConnectorIabVerificationListener() {
            @Override
            public void onIabVerificationCompleted(String SKU, int errorCode, boolean result, boolean isRestore) {
                log.d("SKU : "+SKU);
                log.d("error code : "+errorCode);
                log.d("result : "+result);
                log.d("isRestore : "+isRestore);

                if (result) {
                    // Lives are added locally only for a new purchase by a user without a peak
                    // user; restores and peak users get none here. hasPeakUser is checked again at
                    // callback time, after the possible setPeakId above.
                    if (!socialMessenger.hasPeakUser() && !isRestore) {
                        log.d("Not restore & guest user");
                        // The purchased SKU must be a key in Constants.SKU_TYPE, and its entry
                        // gives the number of lives to add.
                        int lifeCount = Constants.SKU_TYPE.get(purchaseSuccessEvent.getSku()).getLifeCount();
                        lifeManager.addLifes(lifeCount, false);
                    } else {
                        log.d("Restore operation or fb user!!!");
                    }
                    listener.onVerificationSuccess();
                } else {
                    // For example, errorCode 2 calls onVerificationFailed, while errorCode 5 wraps
                    // "Connection error on verification step, errorCode : 5" in an exception that
                    // is logged and passed to onError.
                    switch (errorCode) {
                        case NOT_VERIFIED:
                            listener.onVerificationFailed();
                            break;
                        default:
                            Exception exception = new Exception("Connection error on verification step, errorCode : " + errorCode);
                            log.e("Verification error", exception);
                            listener.onError(exception);
                            break;
                    }
                }
            }
        });
    }
}
