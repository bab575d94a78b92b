/*
 * Stand-in for Google Mobile Ads (not served by any registry here): it loads no ad.
 */
package com.google.android.gms.ads;

/**
 * Receives what happens to an ad request. Every load of this stand-in fails.
 */
public abstract class AdListener {
    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
        onAdFailedToLoad(loadAdError.getCode());
    }

    public void onAdClosed() {
    }

    public void onAdClicked() {
    }
}
