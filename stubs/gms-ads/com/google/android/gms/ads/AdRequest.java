// Stand-in for the Google Mobile Ads SDK, which no registry here serves: an ad service is not
// rebuilt. Only what the app calls is here; ads "load" at once, with no network.
package com.google.android.gms.ads;

/**
 * Stand-in: an ad request carries nothing.
 */
public class AdRequest {
    public static final int ERROR_CODE_INVALID_REQUEST = 1;

    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }

    /**
     * A request fails the way the real service refuses it: with no ad unit id.
     */
    static boolean isValidAdUnitId(String adUnitId) {
        return adUnitId != null && adUnitId.length() > 0;
    }
}
