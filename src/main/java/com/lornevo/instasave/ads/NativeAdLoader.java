/*
 * Requests a native ad as soon as the loader is constructed, falling back through three ad unit
 * ids. load(index) builds an AdLoader for one id; a loaded ad goes straight to the callback, while
 * a failure starts a new request with the next id. The Context comes from MyApplication.
 */
package com.lornevo.instasave.ads;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.lornevo.instasave.activity.MyApplication;
import com.lornevo.instasave.callbacks.NativeAdCallback;

/**
 * Loads one native ad as soon as it is made, trying the ad unit ids in order until one loads, and
 * hands the loaded ad to the callback.
 */
public class NativeAdLoader {
    private final String[] adUnitIds;
    private final NativeAdCallback callback;

    public NativeAdLoader(String adUnitId1, String adUnitId2, String adUnitId3, NativeAdCallback callback) {
        this.adUnitIds = new String[] {adUnitId1, adUnitId2, adUnitId3};
        this.callback = callback;
        load(0);
    }

    private void load(final int index) {
        AdLoader adLoader = new AdLoader.Builder(MyApplication.getContext(), adUnitIds[index])
                .forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                    @Override
                    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                        callback.onNativeAdLoaded(unifiedNativeAd);
                    }
                })
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        // Stops after the last id, index 2, so a run of failures makes at most
                        // three requests and the callback is then never called.
                        if (index + 1 < adUnitIds.length) {
                            load(index + 1);
                        }
                    }
                })
                .build();
        adLoader.loadAd(new AdRequest.Builder().build());
    }
}
