/*
 * Keeps one shared native ad in static state and shows it on a view. getView first shows whatever
 * ad is cached, which is null until a load succeeds. It then calls loadAdmobAds, which sends a new
 * request only once refreshTime has passed since the last one. When an ad arrives, releaseAdmob
 * destroys the old ad, and the new ad is cached and shown on the view from the call that made the
 * request.
 */
package com.pelvevex.utils;

import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

public class AdsUtils {

    private static final String ADMOB_ID_1 = "ca-app-pub-0000000000000000/0000000000";
    /**
     * Minimum gap between requests in milliseconds, so 30 seconds.
     */
    private static final long refreshTime = 30000;
    /**
     * Time the latest request was sent; zero lets the next call request at once.
     */
    private static long mLastRequestTime;
    private static UnifiedNativeAd mUnifiedNativeAd;


    public static void getView(final View view) {
        ViewUtils.showNativeAdmob(mUnifiedNativeAd, view);


        loadAdmobAds(view);


    }


    private static void loadAdmobAds(final View view) {
        // Request a new ad at most once per refreshTime; a failed load resets the timer.
        if (mLastRequestTime + refreshTime < System.currentTimeMillis()) {
            AdLoader.Builder builder = new AdLoader.Builder(view.getContext(), ADMOB_ID_1);
            builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                @Override
                public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                    // Destroy the ad cached so far before replacing it, so only one ad is held.
                    releaseAdmob();
                    mUnifiedNativeAd = unifiedNativeAd;
                    ViewUtils.showNativeAdmob(mUnifiedNativeAd, view);
                }
            });
            AdListener adListener = new AdListener() {
                @Override
                public void onAdFailedToLoad(int errorCode) {
                    // Example: a request at time T fails, so a call at T+1000 requests again
                    // instead of waiting until after T+30000.
                    mLastRequestTime = 0;
                    super.onAdFailedToLoad(errorCode);
                }

                @Override
                public void onAdClicked() {
                }
            };
            builder.withAdListener(adListener);
            VideoOptions videoOptions = new VideoOptions.Builder()
                    .setStartMuted(true)
                    .build();
            NativeAdOptions adOptions = new NativeAdOptions.Builder()
                    .setVideoOptions(videoOptions)
                    .setAdChoicesPlacement(NativeAdOptions.ADCHOICES_TOP_LEFT)
                    .setRequestMultipleImages(true)
                    .build();
            builder.withNativeAdOptions(adOptions);
            AdLoader adLoader = builder.build();
            adLoader.loadAd(new AdRequest.Builder().build());
            // Set right after loadAd returns; the ad itself arrives later through the listeners.
            mLastRequestTime = System.currentTimeMillis();
        }
    }


    private static void releaseAdmob() {
        if (mUnifiedNativeAd != null) {
            mUnifiedNativeAd.destroy();
        }
        mUnifiedNativeAd = null;
    }


}
