/*
 * Loads a banner ad through a Google Mobile Ads AdView for the unified banner interface. load
 * creates one AdView, picks its size and expected height from the request flags and the screen,
 * attaches a listener and starts the request. The listener relays clicks, failures and loads to
 * the callback. onDestroy detaches that listener and destroys the view, releasing what the last
 * load created.
 */
package com.appodeal.ads.adapters.admob.banner;

import android.app.Activity;

import com.appodeal.ads.adapters.admob.AdmobNetwork;
import com.appodeal.ads.unified.UnifiedAdUtils;
import com.appodeal.ads.unified.UnifiedBanner;
import com.appodeal.ads.unified.UnifiedBannerCallback;
import com.appodeal.ads.unified.UnifiedBannerParams;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

public class AdmobBanner extends UnifiedBanner<AdmobNetwork.RequestParams> {

    /**
     * Set by each load call and cleared to null by onDestroy; the listener keeps its own reference
     * to the same view.
     */
    private AdView adView;

    @Override
    public void onDestroy() {
        if (adView != null) {
            // Removing the listener first means no further listener events reach the callback once
            // the view is destroyed.
            adView.setAdListener(null);
            adView.destroy();
            adView = null;
        }
    }

    @Override
    public void load(Activity activity,
                     UnifiedBannerParams params,
                     AdmobNetwork.RequestParams requestParams,
                     UnifiedBannerCallback callback) throws Exception {
        adView = new AdView(activity);
        adView.setAdUnitId(requestParams.key);
        // 90 survives only in the leaderboard branch; every other branch below overwrites it.
        int adHeight = 90;
        // Read only by the smart banner branch.
        float screenHeight = UnifiedAdUtils.getScreenHeightInDp(activity);
        // Adaptive wins when both adaptive and smart flags are set, and both branches also need
        // params.useSmartBanners to be true.
        if (requestParams.useAdaptiveBanner && params.useSmartBanners(activity)) {
            AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, params.getMaxWidth(activity));
            adView.setAdSize(adSize);
            adHeight = adSize.getHeight();
        } else if (requestParams.useSmartBanner && params.useSmartBanners(activity)) {
            adView.setAdSize(AdSize.SMART_BANNER);
            // Example: a 600 dp tall screen is neither at most 400 nor over 720, so the height
            // becomes 50.
            if (screenHeight <= 400f) {
                adHeight = 32;
            } else if (screenHeight > 720f) {
                adHeight = 90;
            } else {
                adHeight = 50;
            }
        } else if (params.needLeaderBoard(activity)) {
            adView.setAdSize(AdSize.LEADERBOARD);
        } else {
            adView.setAdSize(AdSize.BANNER);
            adHeight = 50;
        }
        // The listener gets the height decided here because the callback reports it after the load
        // finishes.
        adView.setAdListener(new AdmobBannerListener(this, callback, adView, adHeight));
        adView.loadAd(requestParams.request);
    }

    /**
     * Created fresh for each load; holds the banner so it can turn on refresh-on-rotate, and the
     * height chosen by load.
     */
    static final class AdmobBannerListener extends AdListener {

        private final AdmobBanner banner;
        private final UnifiedBannerCallback callback;
        private final AdView adView;
        private final int targetHeight;

        AdmobBannerListener(AdmobBanner banner,
                            UnifiedBannerCallback callback,
                            AdView adView,
                            int targetHeight) {
            this.banner = banner;
            this.callback = callback;
            this.adView = adView;
            this.targetHeight = targetHeight;
        }

        @Override
        public void onAdClicked() {
            super.onAdClicked();
            callback.onAdClicked();
        }

        @Override
        public void onAdFailedToLoad(LoadAdError loadAdError) {
            super.onAdFailedToLoad(loadAdError);
            if (loadAdError != null) {
                // The message and code are printed only when an error object exists, but the load
                // failure is reported in either case.
                callback.printError(loadAdError.getMessage(), loadAdError.getCode());
            }
            callback.onAdLoadFailed(AdmobNetwork.mapError(loadAdError));
        }

        @Override
        public void onAdLoaded() {
            super.onAdLoaded();
            AdSize adSize = adView.getAdSize();
            // Reference comparison against the SDK constants, so only sizes other than those two
            // objects, such as the adaptive or smart sizes set by load, enable refresh on
            // rotation.
            if (adSize != AdSize.LEADERBOARD && adSize != AdSize.BANNER) {
                banner.setRefreshOnRotate(true);
            }
            // Reports the height fixed in load rather than one measured from the view.
            callback.onAdLoaded(adView, -1, targetHeight);
        }
    }
}
