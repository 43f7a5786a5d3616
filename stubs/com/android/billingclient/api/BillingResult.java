/*
 * Stand-in for Google Play Billing (not served by Maven Central): the members the game calls. No store is
 * reachable, so it answers unpaid: no product details and no purchase unless a test hands them in.
 */
package com.android.billingclient.api;

public final class BillingResult {
    private int responseCode;

    static BillingResult of(int responseCode) {
        return newBuilder().setResponseCode(responseCode).build();
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public int getResponseCode() {
        return responseCode;
    }

    public static final class Builder {
        private final BillingResult result = new BillingResult();

        public Builder setResponseCode(int responseCode) {
            result.responseCode = responseCode;
            return this;
        }

        public BillingResult build() {
            return result;
        }
    }
}
