/*
 * Loads a fixed medium-rectangle ad through a Google Mobile Ads AdView. load creates the view,
 * sets the unit id and size, attaches a listener and starts the request. The listener relays
 * click, failure and load events to the callback, passing on the same view it was built with.
 * onDestroy detaches the listener and destroys the view from the last load.
 */
package com.appodeal.ads.adapters.admob.mrec;

import android.app.Activity;

import com.appodeal.ads.adapters.admob.AdmobNetwork;
import com.appodeal.ads.unified.UnifiedMrec;
import com.appodeal.ads.unified.UnifiedMrecCallback;
import com.appodeal.ads.unified.UnifiedMrecParams;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

public class AdmobMrec extends UnifiedMrec<AdmobNetwork.RequestParams> {

    /**
     * Null until load runs and again after onDestroy.
     */
    private AdView adView;

    @Override
    public void onDestroy() {
        if (adView != null) {
            // Clearing the listener before destroy stops further events from reaching the
            // callback.
            adView.setAdListener(null);
            adView.destroy();
            adView = null;
        }
    }

    @Override
    public void load(Activity activity,
                     UnifiedMrecParams params,
                     AdmobNetwork.RequestParams requestParams,
                     UnifiedMrecCallback callback) throws Exception {
        adView = new AdView(activity);
        adView.setAdUnitId(requestParams.key);
        // The size is always medium rectangle, so unlike the banner there are no screen checks and
        // no height is passed on.
        adView.setAdSize(AdSize.MEDIUM_RECTANGLE);
        adView.setAdListener(new AdmobMrecListener(callback, adView));
        adView.loadAd(requestParams.request);
    }

    static final class AdmobMrecListener extends AdListener {

        private final UnifiedMrecCallback callback;
        private final AdView adView;

        AdmobMrecListener(UnifiedMrecCallback callback, AdView adView) {
            this.callback = callback;
            this.adView = adView;
        }

        @Override
        public void onAdClicked() {
            super.onAdClicked();
            callback.onAdClicked();
        }

        @Override
        public void onAdFailedToLoad(LoadAdError loadAdError) {
            super.onAdFailedToLoad(loadAdError);
            // Logging needs a non-null error, while the failure itself is always reported with the
            // value mapped by AdmobNetwork.
            if (loadAdError != null) {
                callback.printError(loadAdError.getMessage(), loadAdError.getCode());
            }
            callback.onAdLoadFailed(AdmobNetwork.mapError(loadAdError));
        }

        @Override
        public void onAdLoaded() {
            super.onAdLoaded();
            // Hands over the AdView given at construction, with no size arguments.
            callback.onAdLoaded(adView);
        }
    }
}
