/*
 * Stand-in for Google Mobile Ads (not served by any registry here): it loads no ad.
 */
package com.google.android.gms.ads;

public class LoadAdError {
    /** Code for a request that got no ad. */
    static final int ERROR_CODE_NO_FILL = 3;

    private final int mCode;

    LoadAdError(int code) {
        mCode = code;
    }

    public int getCode() {
        return mCode;
    }
}
