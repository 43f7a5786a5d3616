/*
 * Stand-in for Google Play Billing (not served by Maven Central): the members the game calls. No store is
 * reachable, so it answers unpaid: no product details and no purchase unless a test hands them in.
 */
package com.android.billingclient.api;

public interface ConsumeResponseListener {
    void onConsumeResponse(BillingResult billingResult, String purchaseToken);
}
