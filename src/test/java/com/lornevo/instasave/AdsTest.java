/*
 * Checks where Home's list places a native ad row and when interstitial ads show, by driving
 * HomeActivity and PreviewActivity through their ad callbacks. Each Home test starts the activity
 * and lets half a second of posted work run so the native ad requested at start arrives. It then
 * reads each row's ad_headline text with rows(), where post rows read as "". Interstitials are
 * loaded here and handed to onInterstitialLoaded, and isLoaded() turning false is the sign that an
 * ad was shown. The last test builds both loaders on their own to check that they fall back across
 * their three unit ids.
 */
package com.lornevo.instasave;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.material.navigation.NavigationView;
import com.lornevo.instasave.activity.HomeActivity;
import com.lornevo.instasave.activity.PreviewActivity;
import com.lornevo.instasave.ads.InterstitialAdLoader;
import com.lornevo.instasave.ads.NativeAdLoader;
import com.lornevo.instasave.model.MediaPost;
import com.saveinstagram.test.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class AdsTest extends AppTestBase {
    /**
     * Headline of the native ad Home receives at start; rows() reports it in the ad row and "" in
     * every post row.
     */
    private static final String AD = "Ad: YOUR_AD_UNIT_ID_1";

    @Test
    public void theFirstNativeAdGoesSecondAndOnlyOnce() {
        // With two posts the first ad lands at index 1, giving ["", AD, ""].
        savePost("1", "older", 1000L, "/s/1.jpg");
        savePost("2", "newer", 2000L, "/s/2.jpg");
        HomeActivity home = startHomeWithAds();

        assertEquals(Arrays.asList("", AD, ""), rows(home, R.id.ad_headline));
        // A later ad must neither add a second ad row nor replace the first one, so the list stays
        // the same.
        home.onNativeAdLoaded(new UnifiedNativeAd("Ad: another"));
        assertEquals(Arrays.asList("", AD, ""), rows(home, R.id.ad_headline));
    }

    @Test
    public void withNoPostsTheAdGoesFirstAndAfterClearAllTheNextAdIsPlacedAgain() {
        savePost("1", "only", 1000L, "/s/1.jpg");
        HomeActivity home = startHomeWithAds();
        // With one post the ad follows it at index 1, the end of the list.
        assertEquals(Arrays.asList("", AD), rows(home, R.id.ad_headline));

        ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_clear, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming clear all empties the list, including the placed ad, so the next ad to load
        // is placed again, here at index 0 of the empty list.
        idle();
        home.onNativeAdLoaded(new UnifiedNativeAd("Ad: next"));
        assertEquals(Collections.singletonList("Ad: next"), rows(home, R.id.ad_headline));
    }

    @Test
    public void whenADownloadEndsTheAdMovesBackToSecond() throws IOException {
        savePost("1", "older", 1000L, "/s/1.jpg");
        HomeActivity home = startHomeWithAds();

        // Saving the carousel post puts it at the top, above the older post, and the ad sits
        // between them: captions ["Sunny day #sun", "", "older"] and the ad row at index 1.
        pressSave(home, instagramLink("p/CAROUSEL/"));
        idle();

        assertEquals(Arrays.asList("Sunny day #sun", "", "older"), rows(home, R.id.item_caption));
        assertEquals(Arrays.asList("", AD, ""), rows(home, R.id.ad_headline));
    }

    @Test
    public void theInterstitialShowsOnceWhenALookupStartsAfterASave() throws IOException {
        HomeActivity home = startHomeWithAds();
        InterstitialAd first = loadedInterstitial();
        // The first save leaves this interstitial loaded; the next lookup, which comes after a
        // save, shows it and makes isLoaded() false.
        home.onInterstitialLoaded(first);

        pressSave(home, instagramLink("p/CAROUSEL/"));
        idle();
        assertTrue(first.isLoaded());

        pressSave(home, instagramLink("p/CAROUSEL/"));
        idle();
        assertFalse(first.isLoaded());

        // A fresh interstitial is not shown by the following profile lookup, so one save leads to
        // one showing.
        InterstitialAd second = loadedInterstitial();
        home.onInterstitialLoaded(second);
        pressSave(home, instagramLink("alice/"));
        idle();
        assertTrue(second.isLoaded());
    }

    @Test
    public void thePreviewShowsTheInterstitialOnBack() {
        MediaPost post = savePost("1", "one", 1000L, "/s/1.jpg");
        Intent intent = new Intent(app, PreviewActivity.class).putExtra("media_post_id", String.valueOf(post.getId()));
        PreviewActivity preview = Robolectric.buildActivity(PreviewActivity.class, intent).setup().get();
        InterstitialAd ad = loadedInterstitial();
        preview.onInterstitialLoaded(ad);

        // Back shows the loaded interstitial and still finishes the preview.
        preview.onBackPressed();

        assertFalse(ad.isLoaded());
        assertTrue(preview.isFinishing());
    }

    @Test
    public void loadersFallBackToTheNextAdUnitWhenOneFails() {
        final List<Object> loaded = new ArrayList<>();
        // The empty ids are the failing ones here, so the interstitial loader reaches unit-3 and
        // the native loader stops at unit-2, giving exactly two callbacks.
        new InterstitialAdLoader("", "", "unit-3", loaded::add);
        new NativeAdLoader("", "unit-2", "unit-3", loaded::add);

        assertEquals(2, loaded.size());
        assertTrue(((InterstitialAd) loaded.get(0)).isLoaded());
        assertEquals("Ad: unit-2", ((UnifiedNativeAd) loaded.get(1)).getHeadline());
    }

    private static HomeActivity startHomeWithAds() {
        HomeActivity home = startHome();
        // Runs 500 ms of main-looper time so the native ad requested at start is delivered before
        // the test reads rows.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        return home;
    }

    /**
     * Builds an interstitial that is already loaded, under a fixed unit id, ready to hand to an
     * activity's onInterstitialLoaded.
     */
    private InterstitialAd loadedInterstitial() {
        InterstitialAd ad = new InterstitialAd(app);
        ad.setAdUnitId("unit");
        ad.loadAd(new AdRequest.Builder().build());
        return ad;
    }
}
