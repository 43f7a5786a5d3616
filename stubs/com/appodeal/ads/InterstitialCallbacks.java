/*
 * Stand-in for the Appodeal ads SDK's interstitial callbacks: the member the game uses.
 */
package com.appodeal.ads;

public interface InterstitialCallbacks {
    void onInterstitialClosed();
}
