/*
 * Stand-in for the Appodeal ads SDK (not served by Maven Central). Plain: an interstitial and a rewarded
 * video are always ready, and showing one logs it and calls back closed, or finished, at once.
 */
package com.appodeal.ads;

import android.app.Activity;
import android.util.Log;

public class Appodeal {
    public static final int INTERSTITIAL = 3;
    public static final int REWARDED_VIDEO = 128;

    private static InterstitialCallbacks interstitialCallbacks;
    private static RewardedVideoCallbacks rewardedVideoCallbacks;

    /**
     * Empty here, so no ads load.
     */
    public static void initialize(Activity activity, String appKey, int adTypes) {
    }

    public static void setInterstitialCallbacks(InterstitialCallbacks callbacks) {
        interstitialCallbacks = callbacks;
    }

    public static void setRewardedVideoCallbacks(RewardedVideoCallbacks callbacks) {
        rewardedVideoCallbacks = callbacks;
    }

    /**
     * Always true here, whereas the real SDK answers true only once an ad of that type has loaded.
     */
    public static boolean isLoaded(int adType) {
        return true;
    }

    public static boolean show(Activity activity, int adType) {
        Log.i("Appodeal", "shown: " + (adType == INTERSTITIAL ? "interstitial" : "rewarded video"));
        if (adType == INTERSTITIAL && interstitialCallbacks != null) {
            interstitialCallbacks.onInterstitialClosed();
        } else if (adType == REWARDED_VIDEO && rewardedVideoCallbacks != null) {
            rewardedVideoCallbacks.onRewardedVideoFinished(1, "hint");
        }
        return true;
    }
}
