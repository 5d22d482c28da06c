package net.renroria.mobile.goalgame.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;

import com.amazon.device.iap.PurchasingService;
import com.android.vending.billing.IInAppBillingService;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;

import net.renroria.mobile.goal.core.GoalGame;
import net.renroria.mobile.goal.core.ui.view.GameResultScreen;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBuild;

import standin.social.SocialServer;

/**
 * G9: buying lives, the golden boot's restore and the last second's extra time from the game's start, through the
 * stores of the default phone (Google Play) and of an Amazon phone; both stores list the products and answer unpaid.
 */
@RunWith(RobolectricTestRunner.class)
public class PurchaseJobsTest {

    /** Game time runs this many times faster while no ball is in the air. */
    private static final float FAST = 20;

    @After
    public void resetStores() {
        GoalGame.setTimeScale(1);
        IInAppBillingService.Stub.reset();
        PurchasingService.reset();
        SocialServer.reset();
    }

    @Test
    public void googlePlayPurchasesEndInTheFailurePopup() throws Exception {
        GameDriver driver = GameDriver.startOnMenu();
        int lives = buyFromTheMenu(driver, "$0.99");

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
        assertEquals(lives, driver.game.getLifeManager().getLifeCount());
        lastSecondTimeEndsInTheFailurePopup(driver);
    }

    @Test
    public void amazonPurchasesEndInTheFailurePopup() {
        ShadowBuild.setManufacturer("Amazon");
        GameDriver driver = GameDriver.startOnMenu();
        buyFromTheMenu(driver, "USD 0.99");
    }

    /**
     * From the menu's "+", a pack and the golden boot show the store's price and end in the failure popup; nothing was
     * bought, so there is nothing to restore. Gives the lives, unchanged.
     */
    private static int buyFromTheMenu(GameDriver driver, String price) {
        driver.until(driver.game::isPurchaseServiceInitialized);
        int lives = driver.game.getLifeManager().getLifeCount();
        for (String buy : new String[] {"buy10", "buyGoldenBoot"}) {
            driver.tap("addLifeButton");
            Actor button = driver.settled(buy);
            assertEquals(price, buy.equals("buyGoldenBoot") ? GameDriver.text(driver.find("goldenBootPriceLabel"))
                    : ((TextButton) button).getText().toString());
            driver.tap(button);
            closeFailurePopup(driver);
        }
        driver.tap("addLifeButton");
        driver.tap(driver.settled("restorePurchases"));
        assertEquals("There is nothing to restore.", driver.text("descLabel"));
        driver.tap(((Group) driver.settled("messagePopup")).findActor("closeButton"));
        driver.tap(((Group) driver.settled("buyPopup")).findActor("closeButton"));
        driver.gone("buyPopup");
        assertEquals(lives, driver.game.getLifeManager().getLifeCount());
        return lives;
    }

    /**
     * Into a match: five goals into the corners, and the last kick after the whistle over the bar: one goal short of a
     * star, extra time is offered at Google Play's price; buying it ends in the failure popup.
     */
    private static void lastSecondTimeEndsInTheFailurePopup(GameDriver driver) {
        driver.playFromMenu(0);
        int lives = driver.game.getLifeManager().getLifeCount();
        driver.playOut(5, FAST, FAST);
        assertEquals(5, driver.game.getGoalGameModel().getGoalCount());
        driver.find("lastSecondPopup");
        GoalGame.setTimeScale(1);
        assertEquals("$0.99", ((TextButton) driver.settled("buyButton")).getText().toString());
        driver.tap("buyButton");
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
}
