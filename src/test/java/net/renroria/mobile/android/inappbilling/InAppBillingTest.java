/*
 * Exercises the billing pieces in turn under Robolectric: AndroidIab against the installed store
 * service, DesktopIab's simulated purchases, the CRM product fetch with its fallback, the payer
 * status query and the fraud check. Callbacks and bus events from every test land in one blocking
 * queue, which nextResult reads with a ten-second wait. Each test therefore asserts results in the
 * order they arrive. The HTTP-based pieces talk to a LocalHttpPeer on this machine. The peer is
 * told what to answer for a path and records each request as a line, read back by nextRequest.
 */
package net.renroria.mobile.android.inappbilling;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;
import com.squareup.otto.ThreadEnforcer;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import net.renroria.mobile.android.LocalHttpPeer;
import net.renroria.mobile.android.apptracking.KontagentDesktop;
import net.renroria.mobile.android.apptracking.KontagentGamingLibHelper;
import net.renroria.mobile.android.buildinfo.AndroidBuild;
import net.renroria.mobile.android.common.util.DesktopPreferences;
import net.renroria.mobile.android.inappbilling.crm.CrmPaymentApiImpl;
import net.renroria.mobile.android.inappbilling.crm.CrmPaymentApiListener;
import net.renroria.mobile.android.inappbilling.crm.IabProduct;
import net.renroria.mobile.android.inappbilling.events.PurchaseSuccessEvent;
import net.renroria.mobile.android.inappbilling.payerquery.PayerQueryServiceImpl;
import net.renroria.mobile.android.inappbilling.payerquery.PayerQueryServiceListener;
import net.renroria.mobile.android.inappbilling.verify.PurchaseBundle;
import net.renroria.mobile.android.inappbilling.verify.PurchaseVerificationEvent;
import net.renroria.mobile.android.inappbilling.verify.PurchaseVerifierInterface;
import net.renroria.mobile.android.log.DesktopLogger;
import net.renroria.mobile.android.log.Logger;
import net.renroria.mobile.android.log.session.SessionLoggerImpl;
import net.renroria.mobile.android.net.HttpRequestHelper;
import net.renroria.mobile.android.net.protocol.ProtocolUtil;
import net.renroria.mobile.android.newbilling.IabItem;
import net.renroria.mobile.android.newbilling.IabManager;
import net.renroria.mobile.android.newbilling.SkuItem;
import net.renroria.mobile.android.util.http.AsyncHttpInterface;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.device.PlayStore;

/**
 * The older billing: the Play Store stand-in refuses every purchase; the CRM, payer query and
 * fraud control servers are on this machine.
 */
@RunWith(RobolectricTestRunner.class)
public class InAppBillingTest {
    private final Logger logger = new DesktopLogger();
    private final Bus bus = new Bus(ThreadEnforcer.ANY);
    /**
     * Holds results of several types: lists, strings, verification events, integers and
     * throwables. Each test casts what nextResult returns to the type it expects.
     */
    private final BlockingQueue<Object> results = new LinkedBlockingQueue<Object>();
    private Activity activity;
    private AndroidBuild build;
    private HttpRequestHelper httpRequestHelper;
    private LocalHttpPeer peer;

    @Before
    public void setUp() throws Exception {
        // Builds the activity through onCreate only. AndroidBuild.initialize and
        // AndroidIab.onCreate both receive this activity.
        activity = Robolectric.buildActivity(Activity.class).create().get();
        build = new AndroidBuild();
        build.initialize(activity);
        httpRequestHelper = new HttpRequestHelper(logger, build);
        httpRequestHelper.initialize();
        bus.register(this);
        peer = new LocalHttpPeer();
        LocalHttpPeer.useGdxNet();
    }

    @After
    public void tearDown() {
        // Runs after every test, including failed ones, so the peer never outlives its test.
        peer.stop();
    }

    /**
     * Receives the PurchaseVerificationEvent posts that AndroidIab and DesktopIab make on this
     * bus.
     */
    @Subscribe
    public void onVerification(PurchaseVerificationEvent event) {
        results.add(event);
    }

    private Object nextResult() throws InterruptedException {
        // Returns null if nothing arrives within ten seconds, and the caller's cast or assert then
        // fails.
        return results.poll(10, TimeUnit.SECONDS);
    }

    /**
     * Bound to the store, the inventory comes back (the store lists the sku asked about) and a
     * purchase is refused: the bus hears an unsuccessful market purchase and nothing is verified.
     */
    @Test
    public void androidIabListsTheStoreAndReportsTheRefusedPurchase() throws Exception {
        // Installed before AndroidIab is created, so the store is there when onCreate binds to it.
        PlayStore.install();
        SessionLoggerImpl sessionLogger = new SessionLoggerImpl(logger);
        sessionLogger.initialize("log", "log");
        // This verifier only queues what it is given. The empty poll after the purchase shows it
        // is never called for a refused purchase.
        PurchaseVerifierInterface verifier = new PurchaseVerifierInterface() {
            @Override
            public void verify(PurchaseSuccessEvent event, VerificationListener listener) {
                results.add(event);
            }
        };
        AndroidIab iab = new AndroidIab(bus, logger, "", 0, verifier, sessionLogger,
                new KontagentGamingLibHelper(logger, new KontagentDesktop()), build, httpRequestHelper);
        iab.onCreate(activity);
        iab.initializePurchaseService(Arrays.asList(new SkuItem("lives_10")), new IabManager.QueryInventoryListener() {
            @Override
            public void onSuccess(List<IabItem> items) {
                results.add(items);
            }

            @Override
            public void onFailure(String reason) {
                results.add(reason);
            }
        });
        // Drains the Robolectric main looper so work posted to it during initialization runs
        // before the result is read.
        shadowOf(Looper.getMainLooper()).idle();
        // One SkuItem was asked for and one IabItem comes back.
        assertEquals(1, ((List<?>) nextResult()).size());
        // The market price is read from the item details that the inventory query cached.
        assertEquals("$0.99", iab.getCachedItemDetails("lives_10").getMarketPrice());
        assertTrue(iab.getNonConsumableItems().isEmpty());

        iab.purchase("lives_10", new PurchaseBundle());
        PurchaseVerificationEvent event = (PurchaseVerificationEvent) nextResult();
        assertEquals(PurchaseVerificationEvent.VerificationState.UNSUCCESSFUL_MARKET_PURCHASE, event.getState());
        // The failure message carries the store's response code, 4, as it was given.
        assertEquals("Failed to get buy intent with response code: 4", event.getPurchaseFailureEvent().getMessage());
        // A poll without a wait: nothing else, in particular no PurchaseSuccessEvent from the
        // verifier, was queued.
        assertNull(results.poll());
        // Ends the lifecycle that onCreate started.
        iab.onDestroy();
    }

    /**
     * The desktop billing lists only the items it was given and simulates the purchase outcome.
     */
    @Test
    public void desktopIabSimulatesPurchases() throws Exception {
        DesktopIab iab = new DesktopIab(bus, logger, build);
        IabManager.QueryInventoryListener listener = new IabManager.QueryInventoryListener() {
            @Override
            public void onSuccess(List<IabItem> items) {
                results.add(items);
            }

            @Override
            public void onFailure(String reason) {
                results.add(reason);
            }
        };
        // Before initializeItems, the desktop billing has no item list and reports this text
        // through onFailure.
        iab.initializePurchaseService(Arrays.asList(new SkuItem("lives_10")), listener);
        assertEquals("Desktop impl : Item list is null.", nextResult());
        IabItem item = new IabItem("10 lives", "", "1", "lives_10");
        iab.initializeItems(Arrays.asList(item));
        iab.initializePurchaseService(Arrays.asList(new SkuItem("lives_10")), listener);
        // The listener receives a list equal to the one given to initializeItems.
        assertEquals(Arrays.asList(item), nextResult());

        // A null bundle is accepted. The purchase posts SUCCESS until setShouldFail(true), after
        // which it posts FAILED with the sku kept in its success event.
        iab.purchase("lives_10", null);
        assertEquals(PurchaseVerificationEvent.VerificationState.SUCCESS, ((PurchaseVerificationEvent) nextResult()).getState());
        iab.setShouldFail(true);
        iab.purchase("lives_10", null);
        PurchaseVerificationEvent failed = (PurchaseVerificationEvent) nextResult();
        assertEquals(PurchaseVerificationEvent.VerificationState.FAILED, failed.getState());
        assertEquals("lives_10", failed.getPurchaseSuccessEvent().getSku());
    }

    /**
     * The CRM service's products are asked for by JSON-RPC; when it gives no products the default
     * list for the API key is read instead.
     */
    @Test
    public void crmProductsComeFromTheFallbackWhenTheServiceFails() throws Exception {
        // Only the defaults path, /payment/defaults/ plus the API key, is given an answer. It
        // holds two bundles: the first is marked best_deal, and the second has value 50 and
        // promo_old_value 40. No answer is set for /jsonrpc, and the fetch then falls back to the
        // defaults.
        peer.answer("/payment/defaults/key1", 200, "{\"packages\":[{\"bundles\":["
                + "{\"id\":15,\"ordinal_position\":1,\"best_deal\":true,\"package\":{\"name\":\"lives_10\",\"hash\":\"h1\",\"items\":[{\"type\":\"life\",\"value\":10}]}},"
                + "{\"id\":16,\"package\":{\"name\":\"lives_50\",\"hash\":\"h2\",\"items\":[{\"type\":\"life\",\"value\":50,\"promo_old_value\":40}]}}]}]}");
        // The service's own URLs point at the peer here.
        AsyncHttpInterface toPeer = new AsyncHttpInterface() {
            @Override
            public void sendHttpRequest(Net.HttpRequest request, Net.HttpResponseListener listener) {
                try {
                    // Keeps only the path of the URL the service built and sends the request to
                    // the same path on the peer. getPath drops any query string, and neither
                    // request asserted below uses one.
                    request.setUrl(peer.url(new URL(request.getUrl()).getPath()));
                } catch (Exception e) {
                    // The interface method declares no checked exceptions, so a URL parsing
                    // failure is rethrown unchecked.
                    throw new RuntimeException(e);
                }
                // Passes the caller's listener on unchanged, so the responses reach the CRM code
                // as sent.
                Gdx.net.sendHttpRequest(request, listener);
            }
        };
        CrmPaymentApiImpl crm = new CrmPaymentApiImpl(logger, toPeer);
        // The user id is passed as the string "42", but it appears as the number 42 in the
        // JSON-RPC params asserted below.
        crm.fetchProducts("42", "key1", new CrmPaymentApiListener() {
            @Override
            public void onSuccess(List<IabProduct> products) {
                results.add(products);
            }

            @Override
            public void onFailure(Throwable throwable) {
                results.add(throwable);
            }
        });
        // The JSON-RPC call comes first, and the GET for the defaults follows it.
        assertEquals("POST /jsonrpc {\"jsonrpc\":\"2.0\",\"method\":\"crm.payment.get\",\"params\":{\"api_key\":\"key1\", \"uid\":42},\"id\":1}", peer.nextRequest());
        assertEquals("GET /payment/defaults/key1", peer.nextRequest());
        @SuppressWarnings("unchecked")
        List<IabProduct> products = (List<IabProduct>) nextResult();
        // Two bundles become two products, in the order of the JSON. best_deal maps to isBestDeal,
        // value to getValue and promo_old_value to getPromotionOldValue.
        assertEquals(2, products.size());
        assertEquals("lives_10", products.get(0).getName());
        assertTrue(products.get(0).isBestDeal());
        assertEquals(50, products.get(1).getValue());
        assertEquals(40, products.get(1).getPromotionOldValue());
    }

    /**
     * The payer status comes from the server and is kept; a server error never downgrades a
     * known payer.
     */
    @Test
    public void payerStatusIsAskedAndKept() throws Exception {
        // The status is stored in these preferences, so a new PayerQueryServiceImpl on the same
        // preferences sees what an earlier one saved.
        DesktopPreferences preferences = new DesktopPreferences(logger);
        preferences.initialize();
        PayerQueryServiceImpl service = new PayerQueryServiceImpl(httpRequestHelper, preferences, logger);
        service.updateKey("k");
        PayerQueryServiceListener listener = new PayerQueryServiceListener() {
            @Override
            public void onSuccess(int status) {
                results.add(status);
            }

            @Override
            public void onError(Throwable throwable) {
                results.add(throwable);
            }
        };
        // Before any check, the status for user 42 is 3.
        assertEquals(3, service.getStatus("42"));
        // A body of "1" gives status 1, both to the listener and to the stored value checked two
        // lines down.
        peer.answer("/payer", 200, "1");
        service.checkStatus("42", peer.url("/payer"), listener);
        assertEquals(1, nextResult());
        // The query begins with the uid and an MD5 of the uid followed by the key, here
        // md5("42k"). The trailing & shows that more parameters follow.
        assertTrue(peer.nextRequest().startsWith("GET /payer?uid=42&hash=" + ProtocolUtil.md5("42k") + "&"));
        assertEquals(1, new PayerQueryServiceImpl(httpRequestHelper, preferences, logger).getStatus("42"));

        // A 500 reply gives the listener 3 but leaves the stored 1 in place.
        peer.answer("/payer", 500, "");
        service.checkStatus("42", peer.url("/payer"), listener);
        assertEquals(3, nextResult());
        assertEquals(1, service.getStatus("42"));

        // A body of "0" gives 2 to the listener, and this value is stored, replacing the earlier
        // 1.
        peer.answer("/payer", 200, "0");
        service.checkStatus("42", peer.url("/payer"), listener);
        assertEquals(2, nextResult());
        assertEquals(2, new PayerQueryServiceImpl(httpRequestHelper, preferences, logger).getStatus("42"));
    }

    /**
     * Only the server's "1" allows purchases; an unreachable server is a failure, not a denial.
     * The request carries a hash the server can rebuild from the user, the time and the key.
     */
    @Test
    public void fraudControlAsksTheServer() throws Exception {
        FraudControl fraudControl = new FraudControl(logger, new KontagentGamingLibHelper(logger, new KontagentDesktop()), httpRequestHelper);
        // The key set here is the last part of the string the request hash is built from.
        fraudControl.updateKey("secret");
        FraudControlListener listener = new FraudControlListener() {
            @Override
            public void onPurchaseAllowed() {
                results.add("allowed");
            }

            @Override
            public void onPurchaseForbidden() {
                results.add("forbidden");
            }

            @Override
            public void onFailure() {
                results.add("failure");
            }
        };
        peer.answer("/fraud", 200, "1");
        fraudControl.checkForFraud(peer.url("/fraud"), "42", listener);
        assertEquals("allowed", nextResult());
        // Splits the recorded request line on ? and &. The first element is the method and path,
        // and the rest are the query parameters.
        List<String> query = new ArrayList<String>(Arrays.asList(peer.nextRequest().split("[?&]")));
        String time = null;
        // The code under test picks the time itself, so the time is read back from the request.
        // The hash must equal the MD5 of "42", that time and "secret", concatenated.
        for (String parameter : query) {
            if (parameter.startsWith("time=")) {
                time = parameter.substring(5);
            }
        }
        // The parameter list is the failure message, so a failed check shows the request that was
        // sent.
        assertTrue(query.toString(), query.contains("uid=42") && query.contains("hash=" + ProtocolUtil.md5("42" + time + "secret")));

        peer.answer("/fraud", 200, "0");
        fraudControl.checkForFraud(peer.url("/fraud"), "42", listener);
        assertEquals("forbidden", nextResult());

        // Binds a loopback port and closes it at once, leaving a port number with nothing
        // listening at that moment. Checking against it must end in onFailure, not
        // onPurchaseForbidden.
        ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        closed.close();
        fraudControl.checkForFraud("http://127.0.0.1:" + closed.getLocalPort() + "/fraud", "42", listener);
        assertEquals("failure", nextResult());
    }
}
