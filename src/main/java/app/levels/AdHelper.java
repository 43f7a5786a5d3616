package app.levels;

import android.app.Activity;

import com.appodeal.ads.Appodeal;
import com.appodeal.ads.InterstitialCallbacks;
import com.appodeal.ads.RewardedVideoCallbacks;
import com.eldenia.slovaizslova.activity.MainActivity;

import app.ui.ActionCallback;
import game.levelscreen.LevelScreen;
import game.levelscreen.Screen;

/**
 * Interstitials between levels and rewarded videos for hints.
 */
public class AdHelper {
    private static final String APP_KEY = "slovaizslova";
    private static MainActivity activity;

    /**
     * Starts the ad SDK; a finished rewarded video gives one hint.
     */
    public static void initialize(final MainActivity mainActivity) {
        activity = mainActivity;
        Appodeal.initialize(mainActivity, APP_KEY, Appodeal.INTERSTITIAL | Appodeal.REWARDED_VIDEO);
        Appodeal.setRewardedVideoCallbacks(new RewardedVideoCallbacks() {
            @Override
            public void onRewardedVideoFinished(double amount, String name) {
                HintPrefs.addHints(mainActivity, 1, true);
                Screen screen = mainActivity.getCurrentScreen();
                if (screen instanceof LevelScreen) {
                    ((LevelScreen) screen).updateTipsCount(null);
                }
            }
        });
    }

    /**
     * Shows an interstitial, then calls back; without one it calls back at once.
     */
    public static void showAd(Activity activity, final ActionCallback callback) {
        Appodeal.setInterstitialCallbacks(new InterstitialCallbacks() {
            @Override
            public void onInterstitialClosed() {
                callback.onComplete();
            }
        });
        if (!Appodeal.show(activity, Appodeal.INTERSTITIAL)) {
            callback.onComplete();
        }
    }

    public static void showAd() {
        Appodeal.setInterstitialCallbacks(null);
        Appodeal.show(activity, Appodeal.INTERSTITIAL);
    }

    /**
     * Whether a rewarded video is ready.
     */
    public static boolean isAdAvailable() {
        return Appodeal.isLoaded(Appodeal.REWARDED_VIDEO);
    }

    public static void showRewardedVideo(Activity activity) {
        Appodeal.show(activity, Appodeal.REWARDED_VIDEO);
    }
}
