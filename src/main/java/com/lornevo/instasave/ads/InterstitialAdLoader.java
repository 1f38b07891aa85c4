package com.lornevo.instasave.ads;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.lornevo.instasave.activity.MyApplication;
import com.lornevo.instasave.callbacks.InterstitialCallback;

/**
 * Loads one interstitial as soon as it is made, trying the ad unit ids in order until one loads,
 * and hands the loaded ad to the callback.
 */
public class InterstitialAdLoader {
    private final String[] adUnitIds;
    private final InterstitialCallback callback;

    public InterstitialAdLoader(String adUnitId1, String adUnitId2, String adUnitId3, InterstitialCallback callback) {
        this.adUnitIds = new String[] {adUnitId1, adUnitId2, adUnitId3};
        this.callback = callback;
        load(0);
    }

    private void load(final int index) {
        final InterstitialAd interstitialAd = new InterstitialAd(MyApplication.getContext());
        interstitialAd.setAdUnitId(adUnitIds[index]);
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                callback.onInterstitialLoaded(interstitialAd);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                if (index + 1 < adUnitIds.length) {
                    load(index + 1);
                }
            }
        });
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }
}
