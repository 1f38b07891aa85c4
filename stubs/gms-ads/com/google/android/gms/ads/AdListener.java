// Stand-in for the Google Mobile Ads SDK, which no registry here serves: an ad service is not
// rebuilt. Only what the app calls is here; ads "load" at once, with no network.
package com.google.android.gms.ads;

/**
 * Stand-in: told whether an ad request loaded.
 */
public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
