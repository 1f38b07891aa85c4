/*
 * Receives the interstitial ad that InterstitialAdLoader managed to load.
 */
package com.lornevo.instasave.callbacks;

import com.google.android.gms.ads.InterstitialAd;

public interface InterstitialCallback {
    void onInterstitialLoaded(InterstitialAd interstitialAd);
}
