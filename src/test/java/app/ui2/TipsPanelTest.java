/*
 * Runs the real game and drives the hints panel of level 1 through each of its offers. The offers
 * tested are a purchase, rating, a video, sharing and installing an offered app, and the panel's
 * close tab. Every test first sets the "s10" preference to 0 and then reads it back; tipCount
 * shows the same number on screen. Rewards that arrive late are checked by letting the main
 * looper's clock run, and each offer must disable itself and pay out only once.
 */
package app.ui2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.graphics.Canvas;
import android.net.Uri;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.eldenia.slovaizslova.Game;
import com.eldenia.slovaizslova.R;
import com.eldenia.slovaizslova.activity.MainActivity;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLegacyCanvas;

import app.levels.GameAssets;
import app.settings.PreferenceProvider;
import app.ui.HintBubbleView;
import app.ui.RewardTipsView;
import app.ui.TipCountView;
import game.levelscreen.LevelScreen;

@RunWith(RobolectricTestRunner.class)
public class TipsPanelTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final SharedPreferences preferences = PreferenceProvider.getPreferences(context);
    private MainActivity activity;

    /** Opens level 1 with no hints left and taps the hints button, which slides the panel in. */
    private void openPanel() {
        // The count is reset to 0 before the screen is built, so the panel opens with no hints and
        // the rewards below start from zero.
        preferences.edit().putInt("s10", 0).commit();
        if (activity == null) {
            activity = Game.start();
        }
        // A new LevelScreen is built on each call, so offers are enabled again from the stored
        // state. That is how a second call checks that an offer stays used.
        activity.showScreen(new LevelScreen(activity, GameAssets.findLevel(1)));
        Game.idle(1000);
        // The first TipCountView on screen opens the panel, and a translationX of 0 means it has
        // fully slid in.
        Game.tap(Game.find(activity.getWindow().getDecorView(), TipCountView.class).get(0));
        Game.idle(500);
        assertEquals(0f, activity.findViewById(R.id.tips_panel).getTranslationX(), 0f);
    }

    /**
     * Offers are indexed in layout order under rl_earn. The tests use 0 for rating, 1 for the
     * video, 2 for sharing and 3 for installing an app.
     */
    private RewardTipsView offer(int index) {
        return Game.find(activity.findViewById(R.id.rl_earn), RewardTipsView.class).get(index);
    }

    private String tipCount() {
        return Game.texts(Game.find(activity.getWindow().getDecorView(), TipCountView.class).get(0)).get(0);
    }

    /**
     * Registers a package with Robolectric's package manager so the game finds it installed.
     */
    private static void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    /**
     * The bubble is drawn onto a canvas whose Robolectric shadow records every text draw. Those
     * texts are joined with spaces so a test can search for a price.
     */
    private static String drawnText(HintBubbleView bubble) {
        Canvas canvas = new Canvas();
        bubble.draw(canvas);
        ShadowLegacyCanvas shadow = Shadow.extract(canvas);
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < shadow.getTextHistoryCount(); i++) {
            text.append(shadow.getDrawnTextEvent(i).text).append(' ');
        }
        return text.toString();
    }

    @Test
    public void bubblesShowPricesAndACompletedPurchaseGivesHints() throws Exception {
        activity = Game.start();
        // Product details are known only for tips10, so the first bubble shows its price and the
        // second shows "...".
        activity.getBillingHelper().productDetails.put("tips10", new ProductDetails(
                "{\"productId\":\"tips10\",\"oneTimePurchaseOfferDetails\":{\"formattedPrice\":\"75 ₽\"}}"));
        openPanel();
        List<HintBubbleView> bubbles = Game.find(activity.findViewById(R.id.rl_buy), HintBubbleView.class);
        assertTrue(drawnText(bubbles.get(0)).contains("75 ₽"));
        assertTrue(drawnText(bubbles.get(1)).contains("..."));

        Game.tap(bubbles.get(0));
        // The tap alone gives nothing, because the count stays 0 rather than falling back to the
        // default of 5.
        assertEquals(0, preferences.getInt("s10", 5));

        // A completed purchase of tips50 reported to the billing listener must add 50 hints after
        // the main looper runs.
        activity.getBillingHelper().onPurchasesUpdated(
                BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build(),
                List.of(new Purchase("{\"productIds\":[\"tips50\"],\"purchaseToken\":\"t1\",\"purchaseState\":1}", "")));
        Game.idle(10);
        assertEquals(50, preferences.getInt("s10", 0));
        assertEquals("50", tipCount());
    }

    @Test
    public void rateOfferRewardsOnceAfterTheStoreReturns() {
        install("com.android.vending");
        openPanel();
        assertTrue(offer(0).isEnabled());
        // The rate offer starts an activity for result, and the test expects request code 326.
        Game.tap(offer(0));
        ShadowActivity.IntentForResult rate = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(326, rate.requestCode);

        shadowOf(activity).receiveResult(rate.intent, Activity.RESULT_OK, null);
        // The offer disables as soon as the result comes back, but the reward only arrives between
        // 4 and 5 seconds later.
        assertFalse(offer(0).isEnabled());
        Game.idle(4000);
        assertEquals(0, preferences.getInt("s10", 5));
        Game.idle(1000);
        assertEquals(5, preferences.getInt("s10", 0));
        assertTrue(preferences.getBoolean("s12", false));
        assertEquals("5", tipCount());

        // A second result for the same request must not pay again.
        shadowOf(activity).receiveResult(rate.intent, Activity.RESULT_OK, null);
        Game.idle(5000);
        assertEquals(5, preferences.getInt("s10", 0));

        openPanel();
        // Reopening the panel keeps the offer disabled, so the used state is restored from
        // storage.
        assertFalse(offer(0).isEnabled());
    }

    @Test
    public void watchingAVideoGivesAHint() {
        openPanel();
        assertTrue(offer(1).isEnabled());
        Game.tap(offer(1));
        // The video offer pays 1 hint at once and disables itself on the tap.
        assertFalse(offer(1).isEnabled());
        assertEquals(1, preferences.getInt("s10", 0));
        assertEquals("1", tipCount());
    }

    @Test
    public void sharingRewardsWhenThePromptIsDue() throws Exception {
        openPanel();
        // The share offer is disabled until the store package is installed and some activity
        // accepts a text/plain SEND.
        assertFalse(offer(2).isEnabled());

        install("com.android.vending");
        ComponentName share = new ComponentName("com.vkontakte.android", "com.vkontakte.android.Share");
        shadowOf(context.getPackageManager()).addActivityIfNotPresent(share);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataType("text/plain");
        shadowOf(context.getPackageManager()).addIntentFilterForActivity(share, filter);
        openPanel();
        assertTrue(offer(2).isEnabled());

        Game.tap(offer(2));
        ShadowActivity.IntentForResult chooser = shadowOf(activity).getNextStartedActivityForResult();
        // Sharing goes through a chooser started with request code 325.
        assertEquals(325, chooser.requestCode);
        assertEquals(Intent.ACTION_CHOOSER, chooser.intent.getAction());
        shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_OK, null);
        assertFalse(offer(2).isEnabled());
        Game.idle(5000);
        assertEquals(2, preferences.getInt("s10", 0));
        // The reward arrives within 5 seconds, and "s13" becomes positive.
        assertTrue(preferences.getLong("s13", 0) > 0);

        // no longer due: a second share gives nothing
        shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_OK, null);
        Game.idle(5000);
        assertEquals(2, preferences.getInt("s10", 0));
    }

    @Test
    public void installingTheOfferedAppGivesHintsOnce() {
        install("com.android.vending");
        // The "s42" list is space-separated with a leading space, and this value already holds one
        // package, so the offer opens a store link for a different package.
        preferences.edit().putString("s42", " com.eldenia.crossword").commit();
        openPanel();
        assertTrue(offer(3).isEnabled());
        Game.tap(offer(3));
        assertEquals("market://details?id=com.eldenia.anagrams",
                shadowOf(activity).getNextStartedActivity().getDataString());

        // Installing an unrelated package must give nothing.
        activity.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.other.app")));
        Game.idle(10);
        assertEquals(0, preferences.getInt("s10", 5));

        activity.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.eldenia.anagrams")));
        Game.idle(10);
        // Installing the offered package gives 9 hints and appends its name to "s42" after a
        // space.
        assertEquals(9, preferences.getInt("s10", 0));
        assertEquals(" com.eldenia.crossword com.eldenia.anagrams", preferences.getString("s42", ""));
        assertEquals("9", tipCount());

        // A second install broadcast for the same package must leave the list unchanged.
        activity.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.eldenia.anagrams")));
        Game.idle(10);
        assertEquals(" com.eldenia.crossword com.eldenia.anagrams", preferences.getString("s42", ""));
    }

    @Test
    public void theTabSlidesThePanelOut() {
        openPanel();
        Game.tap(activity.findViewById(R.id.tips_panel).findViewById(R.id.iv_close));
        Game.idle(500);
        // A negative translationX means the close tab slid the panel off to the left.
        assertTrue(activity.findViewById(R.id.tips_panel).getTranslationX() < 0);
    }
}
