/*
 * Loads and shows one shared AdMob interstitial unless the remove-ads preference is set.
 * LoadInterstitial builds the ad once and requests a new one whenever none is loaded or loading,
 * and closing an ad triggers the next load. ShowInterstitial shows a loaded ad at most once every
 * three minutes.
 */
package com.pelvevex.utils;

import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.LoadAdError;
import com.pelvevex.libs.utils.Utils;

public class InterstitialUtils {
    public static void LoadInterstitial(Context context) {
        if (Utils.getBooleanPreferences(context, Key.IS_REMOVE_ADS))
            return;
        if (admob == null) {
            admob = new InterstitialAd(context);
            admob.setAdUnitId("YOUR_AD_UNIT_ID");
            admob.setAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    super.onAdFailedToLoad(loadAdError);
                }

                @Override
                public void onAdClosed() {
                    // Reloads with the context captured when the listener was created, so a fresh
                    // ad is requested for the next show.
                    LoadInterstitial(context);
                    super.onAdClosed();
                }
            });

        }
        if (!admob.isLoaded() && !admob.isLoading()) {
            AdRequest.Builder adBuilder = new AdRequest.Builder();
            adBuilder.addTestDevice("YOUR_TEST_DEVICE_ID");
            admob.loadAd(adBuilder.build());
        }
    }

    private static InterstitialAd admob;
    /**
     * Three minutes in milliseconds: 1000 * 60 * 3 = 180000.
     */
    private static final long SHOW_TIME = 1000 * 60 * 3;
    private static long mCurrentTime = 0;

    public static void ShowInterstitial() {
        if (admob != null && admob.isLoaded()) {
            // mCurrentTime starts at 0, so the first loaded ad shows at once. A call two minutes
            // after a show is ignored, while one more than three minutes later shows.
            if (mCurrentTime + SHOW_TIME < System.currentTimeMillis()) {
                mCurrentTime = System.currentTimeMillis();
                admob.show();
            }
        }
    }
}
