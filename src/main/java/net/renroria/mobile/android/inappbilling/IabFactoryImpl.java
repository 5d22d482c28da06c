/*
 * Chooses and builds the billing implementation for a market type, handing each one the shared
 * dependencies the factory was injected with. A new implementation object is created on every
 * createIab call, and an unrecognised type yields null.
 */
package net.renroria.mobile.android.inappbilling;

import com.squareup.otto.Bus;

import javax.inject.Inject;

import net.renroria.mobile.android.apptracking.KontagentGamingLibHelper;
import net.renroria.mobile.android.buildinfo.ApplicationBuildInterface;
import net.renroria.mobile.android.inappbilling.amazon.AmazonIab;
import net.renroria.mobile.android.inappbilling.verify.PurchaseVerifierInterface;
import net.renroria.mobile.android.log.Logger;
import net.renroria.mobile.android.log.session.SessionLogger;
import net.renroria.mobile.android.net.HttpRequestHelper;

public class IabFactoryImpl implements IabFactoryInterface {

    private Bus bus;
    private Logger logger;
    private PurchaseVerifierInterface purchaseVerifier;
    private SessionLogger sessionLogger;
    private ApplicationBuildInterface buildInterface;
    private KontagentGamingLibHelper kontagentGamingLibHelper;
    private HttpRequestHelper httpRequestHelper;

    @Inject
    public IabFactoryImpl(Bus bus, Logger logger, PurchaseVerifierInterface purchaseVerifier, SessionLogger sessionLogger, ApplicationBuildInterface buildInterface,
                          KontagentGamingLibHelper kontagentGamingLibHelper, HttpRequestHelper httpRequestHelper) {
        this.bus = bus;
        this.logger = logger;
        this.purchaseVerifier = purchaseVerifier;
        this.sessionLogger = sessionLogger;
        this.buildInterface = buildInterface;
        this.kontagentGamingLibHelper = kontagentGamingLibHelper;
        this.httpRequestHelper = httpRequestHelper;
    }

    @Override
    public IabInterface createIab(MarketType marketType, String base64Key, int offset) {
        IabInterface iab;
        switch (marketType) {
            case AMAZON:
                // Argument orders differ between implementations: Amazon takes the session logger
                // last, while Google takes it right after the verifier.
                iab = new AmazonIab(bus, logger, purchaseVerifier, buildInterface, kontagentGamingLibHelper, httpRequestHelper, sessionLogger);
                break;
            case GOOGLE:
                iab = new AndroidIab(bus, logger, base64Key, offset, purchaseVerifier, sessionLogger,
                        kontagentGamingLibHelper, buildInterface, httpRequestHelper);
                break;
            case DESKTOP:
                iab = new DesktopIab(bus, logger, buildInterface);
                break;
            // Reached for any other market type; callers must check for a null result.
            default:
                logger.e("Invalid Market Type");
                iab = null;
        }
        return iab;
    }
}
