/*
 * Receives the native ad that NativeAdLoader managed to load.
 */
package com.lornevo.instasave.callbacks;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

public interface NativeAdCallback {
    void onNativeAdLoaded(UnifiedNativeAd nativeAd);
}
