/*
 * Stand-in for the Appodeal ads SDK's rewarded video callbacks: the member the game uses.
 */
package com.appodeal.ads;

public interface RewardedVideoCallbacks {
    void onRewardedVideoFinished(double amount, String name);
}
