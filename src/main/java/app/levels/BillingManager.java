package app.levels;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.eldenia.slovaizslova.activity.MainActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import game.levelscreen.LevelScreen;
import game.levelscreen.Screen;

/**
 * Hint packs bought in the store: tips10, tips50 and tips99 give 10, 50 and 99 hints once consumed.
 */
public class BillingManager implements PurchasesUpdatedListener {
    private static final String[] PRODUCTS = {"tips10", "tips50", "tips99"};
    private static final int[] HINTS = {10, 50, 99};

    /**
     * Filled when the store's details arrive; the tips panel shows their prices.
     */
    public final Map<String, ProductDetails> productDetails =
            Collections.synchronizedMap(new HashMap<String, ProductDetails>());
    private final MainActivity activity;
    private final BillingClient client;

    public BillingManager(MainActivity activity) {
        this.activity = activity;
        client = BillingClient.newBuilder(activity).setListener(this).enablePendingPurchases().build();
        client.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    queryProductDetails();
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
            }
        });
    }

    private void queryProductDetails() {
        List<QueryProductDetailsParams.Product> products = new ArrayList<>();
        for (String id : PRODUCTS) {
            products.add(QueryProductDetailsParams.Product.newBuilder()
                    .setProductId(id).setProductType(BillingClient.ProductType.INAPP).build());
        }
        client.queryProductDetailsAsync(QueryProductDetailsParams.newBuilder().setProductList(products).build(),
                new ProductDetailsResponseListener() {
                    @Override
                    public void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> list) {
                        for (ProductDetails details : list) {
                            productDetails.put(details.getProductId(), details);
                        }
                    }
                });
    }

    /**
     * Does nothing for a product whose details have not arrived.
     */
    public void launchPurchase(String productId) {
        ProductDetails details = productDetails.get(productId);
        if (details == null) {
            return;
        }
        List<BillingFlowParams.ProductDetailsParams> params = new ArrayList<>();
        params.add(BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(details).build());
        client.launchBillingFlow(activity, BillingFlowParams.newBuilder().setProductDetailsParamsList(params).build());
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK || purchases == null) {
            return;
        }
        for (Purchase purchase : purchases) {
            if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                consume(purchase);
            }
        }
    }

    /**
     * The hints are given once the store has consumed the purchase, so it can be bought again.
     */
    private void consume(final Purchase purchase) {
        ConsumeParams params = ConsumeParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build();
        client.consumeAsync(params, new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
                if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                    return;
                }
                for (String product : purchase.getProducts()) {
                    for (int i = 0; i < PRODUCTS.length; i++) {
                        if (PRODUCTS[i].equals(product)) {
                            HintPrefs.addHints(activity, HINTS[i], false);
                        }
                    }
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Screen screen = activity.getCurrentScreen();
                        if (screen instanceof LevelScreen) {
                            ((LevelScreen) screen).updateTipsCount(null);
                        }
                    }
                });
            }
        });
    }
}
