package net.renroria.mobile.goalgame.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.amazon.device.iap.PurchasingService;
import com.android.vending.billing.IInAppBillingService;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;

import java.util.ArrayList;

import net.renroria.mobile.goal.core.GoalGame;
import net.renroria.mobile.goal.core.ui.view.GameResultScreen;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import standin.social.SocialServer;

/**
 * G9: buying lives, the golden boot's restore and the last second's extra time, through Google Play and Amazon billing;
 * both stores answer unpaid.
 */
@RunWith(RobolectricTestRunner.class)
public class PurchaseJobsTest {

    /** Game time runs this many times faster while no ball is in the air. */
    private static final float FAST = 20;
    private static final String BIND = "com.android.vending.billing.InAppBillingService.BIND";

    @After
    public void resetStores() {
        GoalGame.setTimeScale(1);
        IInAppBillingService.Stub.reset();
        PurchasingService.reset();
        SocialServer.reset();
    }

    @Test
    public void googlePlayPurchasesEndInTheFailurePopup() throws Exception {
        installPlayStore();
        GameDriver driver = GameDriver.startOnMenu();
        driver.until(driver.game::isPurchaseServiceInitialized);
        int lives = driver.game.getLifeManager().getLifeCount();

        driver.tap("addLifeButton");
        assertEquals("$0.99", ((TextButton) driver.settled("buy10")).getText().toString());
        assertEquals("$0.99", ((Label) driver.find("goldenBootPriceLabel")).getText().toString());
        driver.tap("buy10");
        closeFailurePopup(driver);

        // The store takes the order and answers paid, and the server would accept it: the signature check refuses it.
        String purchase = new JSONObject().put("orderId", "GPA.1").put("productId", "life_30").put("purchaseToken", "t1").toString();
        IInAppBillingService.Stub.setNextBuyIntent(PendingIntent.getActivity(RuntimeEnvironment.getApplication(), 0,
                new Intent("com.android.vending.billing.PURCHASE"), PendingIntent.FLAG_IMMUTABLE));
        SocialServer.get().setPurchaseVerified(purchase, "life_30");
        driver.tap("addLifeButton");
        driver.tap(driver.settled("buy30"));
        ShadowActivity activity = shadowOf(driver.device.activity());
        driver.until(() -> activity.getLastIntentSenderRequest() != null);
        activity.callOnActivityResult(activity.getLastIntentSenderRequest().requestCode, Activity.RESULT_OK,
                new Intent().putExtra("INAPP_PURCHASE_DATA", purchase).putExtra("INAPP_DATA_SIGNATURE", "c2lnbmVk"));
        closeFailurePopup(driver);
        assertTrue(driver.game.getSessionLogger().getFileContentsAsString(1).contains("Purchase not verified with RSA key"));

        // Nothing was bought before, so there is no golden boot to restore.
        driver.tap("addLifeButton");
        driver.tap(driver.settled("restorePurchases"));
        assertEquals("There is nothing to restore.", ((Label) driver.settled("descLabel")).getText().toString());
        assertEquals(lives, driver.game.getLifeManager().getLifeCount());
    }

    @Test
    public void amazonPurchasesEndInTheFailurePopup() {
        GameDriver.amazonStoreWithEveryProduct();
        GameDriver driver = GameDriver.startOnMenu();
        driver.until(driver.game::isPurchaseServiceInitialized);
        int lives = driver.game.getLifeManager().getLifeCount();

        driver.tap("addLifeButton");
        assertEquals("USD 0.99", ((TextButton) driver.settled("buy50")).getText().toString());
        driver.tap("buy50");
        driver.settled("purchaseFailurePopup");
        assertEquals(lives, driver.game.getLifeManager().getLifeCount());
    }

    @Test
    public void lastSecondTimeEndsInTheFailurePopup() throws Exception {
        installPlayStore();
        GameDriver driver = GameDriver.startOnMenu();
        driver.until(driver.game::isPurchaseServiceInitialized);
        driver.playFromMenu(0);
        int lives = driver.game.getLifeManager().getLifeCount();

        // Five goals into the corners, and the last kick after the whistle over the bar: one goal short of a star,
        // extra time is offered.
        Label time = (Label) driver.find("time");
        GoalGame.setTimeScale(FAST);
        for (int i = 0; i < 5; i++) {
            driver.kickAt(i % 2 == 0 ? 114 : 654, 730, FAST);
        }
        driver.until(() -> time.getText().toString().equals("--"));
        driver.kickAt(384, 900, FAST);
        assertEquals(5, driver.game.getGoalGameModel().getGoalCount());
        driver.find("lastSecondPopup");
        GoalGame.setTimeScale(1);
        driver.tap(driver.settled("buyButton"));
        Group failure = (Group) driver.settled("failedToBuyLastChancePopup");
        assertEquals(lives, driver.game.getLifeManager().getLifeCount());
        driver.tap(failure.findActor("closeButton"));
        driver.screen(GameResultScreen.class);
    }

    /** Waits for the purchase-failure popup and closes it. */
    private static void closeFailurePopup(GameDriver driver) {
        driver.tap(((Group) driver.settled("purchaseFailurePopup")).findActor("closeButton"));
        driver.gone("purchaseFailurePopup");
    }

    /** Google Play's billing service on this device: the unpaid store, which lists each sku asked for at $0.99. */
    private static void installPlayStore() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        ComponentName store = new ComponentName("com.android.vending", "com.android.vending.billing.InAppBillingService");
        shadowOf(application.getPackageManager()).addServiceIfNotPresent(store);
        shadowOf(application.getPackageManager()).addIntentFilterForService(store, new IntentFilter(BIND));
        shadowOf(application).setComponentNameAndServiceForBindServiceForIntent(new Intent(BIND).setComponent(store), store,
                new IInAppBillingService.Stub() {
                    @Override
                    public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skus) {
                        ArrayList<String> details = new ArrayList<>();
                        try {
                            for (String sku : skus.getStringArrayList("ITEM_ID_LIST")) {
                                details.add(new JSONObject().put("productId", sku).put("price", "$0.99").put("title", sku)
                                        .put("description", sku).toString());
                            }
                        } catch (JSONException e) {
                            throw new IllegalStateException(e);
                        }
                        Bundle answer = new Bundle();
                        answer.putStringArrayList("DETAILS_LIST", details);
                        return answer;
                    }
                });
    }
}
