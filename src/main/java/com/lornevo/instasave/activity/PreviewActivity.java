/*
 * Shows the saved files of one post in a full-screen swipeable pager, with the poster's avatar, a
 * caption with the username in bold, and buttons to copy hashtags or the caption, delete the
 * current file or share it. onCreate runs loadAds, loadPost, bindPostInfo and setupListeners in
 * that order, and the later steps read the fields loadPost fills from PostCache. mediaPaths,
 * fragments and currentPosition are shared state kept index-aligned, and a row of indicator dots
 * is rebuilt after each page change or deletion. A loaded interstitial ad is shown when the screen
 * closes by back press or by deleting its last file.
 */
package com.lornevo.instasave.activity;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.InterstitialAd;
import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import com.lornevo.instasave.adapter.PreviewPagerAdapter;
import com.lornevo.instasave.ads.InterstitialAdLoader;
import com.lornevo.instasave.callbacks.InterstitialCallback;
import com.lornevo.instasave.fragments.ImageDetailFragment;
import com.lornevo.instasave.fragments.VideoDetailFragment;
import com.lornevo.instasave.greendao.PostCache;
import com.lornevo.instasave.helper.GlideHelper;
import com.lornevo.instasave.model.MediaPost;
import com.saveinstagram.test.R;
import com.umeng.analytics.MobclickAgent;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PreviewActivity extends AppCompatActivity implements InterstitialCallback {

    /**
     * Row id parsed from the "media_post_id" string extra. It is used for the PostCache lookups
     * and sent back in the result when the last file is deleted.
     */
    private long mediaPostId;
    private MediaPost mediaPost;

    /**
     * Index of the shown page in both mediaPaths and fragments. It starts at 0 and is updated only
     * by onPageSelected.
     */
    private int currentPosition;

    private LinearLayout indicatorLayout;
    private ViewPager viewPager;
    private PreviewPagerAdapter pagerAdapter;
    /**
     * Holds one entry per entry of mediaPaths at the same index, so removing position i from both
     * keeps the pager and the paths in step.
     */
    private List<Fragment> fragments;
    private List<String> mediaPaths;
    /**
     * Stays null until onInterstitialLoaded delivers an ad, so showInterstitialAd checks for null.
     */
    private InterstitialAd interstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The status bar is hidden here and again in onResume, so it stays hidden when the screen
        // comes back to the foreground.
        ImmersionBar.with(this)
                .hideBar(BarHide.FLAG_HIDE_STATUS_BAR)
                .init();
        setContentView(R.layout.activity_preview);
        // The ad loader starts first so the ad has the whole visit to load before the screen can
        // close.
        loadAds();
        // loadPost must run before bindPostInfo and setupListeners. Both read mediaPost or
        // viewPager, which stay null when the intent has no id or the cache has no post.
        loadPost();
        bindPostInfo();
        setupListeners();
    }

    @Override
    protected void onResume() {
        ImmersionBar.with(this)
                .hideBar(BarHide.FLAG_HIDE_STATUS_BAR)
                .init();
        super.onResume();
    }

    private void setupListeners() {
        ImageButton deleteButton = findViewById(R.id.media_del);
        ImageButton shareInstaButton = findViewById(R.id.preview_post);
        ImageButton shareButton = findViewById(R.id.preview_share);

        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deleteCurrentMedia();
                MobclickAgent.onEvent(PreviewActivity.this, "media_detail_delete");
            }
        });

        shareInstaButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareToInstagram();
                MobclickAgent.onEvent(PreviewActivity.this, "media_detail_repost");
            }
        });

        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareMedia();
                MobclickAgent.onEvent(PreviewActivity.this, "media_detail_share");
            }
        });

        // viewPager is only assigned once loadPost finds both the post and its paths, so the page
        // listener is skipped otherwise.
        if (viewPager != null) {
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                    // Delete and share act on currentPosition, so it must track the selected page
                    // before the dots are redrawn.
                    currentPosition = position;
                    refreshIndicators();
                    MobclickAgent.onEvent(PreviewActivity.this, "media_page_switch");
                }

                @Override
                public void onPageScrollStateChanged(int position) {

                }
            });
        }
    }

    private void bindPostInfo() {
        // Nothing is bound when loadPost found no post, and the views keep their layout defaults.
        if (mediaPost == null) return;

        CircleImageView profileImageView = findViewById(R.id.preview_profile);
        TextView captionTextView = findViewById(R.id.preview_caption);
        Button copyTagButton = findViewById(R.id.copy_tag);
        Button copyAllButton = findViewById(R.id.copy_all);

        final String username = mediaPost.getUserName();
        String avatarUrl = mediaPost.getAvatarUrl();
        final String caption = mediaPost.getCaption();
        final String tags = extractHashtags(caption);

        GlideHelper.with(PreviewActivity.this).load(avatarUrl).into(profileImageView);

        // Two spaces separate the name from the caption. For example, username "anna" with caption
        // "hi" gives "anna  hi", and bold covers characters 0 to 4. With a null caption only the
        // name is shown.
        String str = caption == null ? username : username + "  " + caption;
        SpannableString sp = new SpannableString(str);
        StyleSpan spanBold = new StyleSpan(Typeface.BOLD);
        sp.setSpan(spanBold, 0, username.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        captionTextView.setText(sp);

        // Each copy button is shown only when it has text to copy: the whole caption, or at least
        // one hashtag found by extractHashtags.
        if (caption != null && caption.length() > 0) {
            copyAllButton.setVisibility(View.VISIBLE);
        } else {
            copyAllButton.setVisibility(View.GONE);
        }

        if (tags != null && tags.length() > 0) {
            copyTagButton.setVisibility(View.VISIBLE);
        } else {
            copyTagButton.setVisibility(View.GONE);
        }

        copyTagButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context
                        .CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("Label", tags);
                clipboard.setPrimaryClip(clip);
                Toast.makeText(PreviewActivity.this, getResources().getString(R.string
                        .toast_copy_tag), Toast.LENGTH_SHORT).show();

                MobclickAgent.onEvent(PreviewActivity.this, "media_copy_tag");
            }
        });

        copyAllButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context
                        .CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("Label", caption);
                clipboard.setPrimaryClip(clip);
                Toast.makeText(PreviewActivity.this, getResources().getString(R.string
                        .toast_copy_all), Toast.LENGTH_SHORT).show();

                MobclickAgent.onEvent(PreviewActivity.this, "media_copy_all");
            }
        });
    }

    private void loadPost() {
        String mediaPostIdStr = getIntent().getStringExtra("media_post_id");

        if (mediaPostIdStr == null) return;

        // Long.parseLong throws NumberFormatException when the extra is not a decimal number.
        mediaPostId = Long.parseLong(mediaPostIdStr);
        mediaPost = PostCache.getInstance().findPost(mediaPostId);
        mediaPaths = PostCache.getInstance().getChildPaths
                (mediaPostId);

        if (mediaPost == null || mediaPaths == null) return;

        viewPager = findViewById(R.id.preview_pager);
        indicatorLayout = findViewById(R.id.preview_indicator);

        fragments = new ArrayList<>();

        if (mediaPaths == null) return;

        // Paths ending in ".jpg" get an image fragment and ".mp4" a video fragment, each receiving
        // its path under "media_path". Any other path still adds a null entry, so indices stay
        // aligned with mediaPaths.
        for (int i = 0; i < mediaPaths.size(); i++) {
            String path = mediaPaths.get(i);
            Fragment fragment = null;

            if (path.endsWith(".jpg")) {
                fragment = new ImageDetailFragment();
            } else if (path.endsWith(".mp4")) {
                fragment = new VideoDetailFragment();
            }

            Bundle bundle = new Bundle();
            bundle.putString("media_path", path);

            if (fragment != null)
                fragment.setArguments(bundle);

            fragments.add(fragment);
        }

        pagerAdapter = new PreviewPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(0);
        // The dots can only be built now, after fragments is filled and indicatorLayout is found.
        refreshIndicators();
    }

    private void loadAds() {
        new InterstitialAdLoader("YOUR_AD_UNIT_ID_1",
                "YOUR_AD_UNIT_ID_2",
                "YOUR_AD_UNIT_ID_3",
                this);
    }

    private void deleteCurrentMedia() {
        // The bounds check keeps get(currentPosition) inside the list. An empty or missing list
        // makes the button do nothing.
        if (mediaPaths != null && mediaPaths.size() > currentPosition && mediaPaths
                .size() != 0) {
            File file = new File(mediaPaths.get(currentPosition));
            // The media store row is removed only when the file itself was deleted. It is matched
            // on the absolute path in the DATA column, in the video table for ".mp4" names and the
            // images table otherwise. Any failure is printed and ignored.
            if (file.delete()) {
                try {
                    getContentResolver().delete(file.getName().endsWith(".mp4")
                            ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI : MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            MediaStore.Images.Media.DATA + "=?",
                            new String[]{file.getAbsolutePath()});
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            // When this was the only file left, the screen returns RESULT_OK with the post id
            // instead of showing an empty pager. With two or more files the entry at
            // currentPosition is removed from both lists, and the adapter and dots are refreshed.
            if (mediaPaths.size() - 1 <= 0 || (fragments.size() - 1) <= 0) {
                Intent returnIntent = new Intent();
                returnIntent.putExtra("media_post_id", mediaPostId);
                setResult(Activity.RESULT_OK, returnIntent);
                finish();

                // The ad is shown after finish so it appears as the screen closes.
                showInterstitialAd();
            } else {
                mediaPaths.remove(currentPosition);
                fragments.remove(currentPosition);
                pagerAdapter.notifyDataSetChanged();
                refreshIndicators();
            }
        }
    }

    private void shareToInstagram() {
        if (mediaPaths != null && mediaPaths.size() > currentPosition && mediaPaths
                .size() != 0) {
            String path = mediaPaths.get(currentPosition);
            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
            // The MIME type follows the extension. A path with any other ending leaves the type
            // unset.
            if (path.endsWith(".jpg")) {
                sharingIntent.setType("image/*");
            } else if (path.endsWith(".mp4")) {
                sharingIntent.setType("video/*");
            }
            sharingIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
            // Setting the package limits the chooser to Instagram's Android app, while shareMedia
            // sends the same intent without this restriction.
            sharingIntent.setPackage("com.instagram.android");
            startActivity(Intent.createChooser(sharingIntent, "Share"));
        }
    }

    private void shareMedia() {
        if (mediaPaths != null && mediaPaths.size() > currentPosition && mediaPaths
                .size() != 0) {
            String path = mediaPaths.get(currentPosition);
            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
            if (path.endsWith(".jpg")) {
                sharingIntent.setType("image/*");
            } else if (path.endsWith(".mp4")) {
                sharingIntent.setType("video/*");
            }
            sharingIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
            startActivity(Intent.createChooser(sharingIntent, "Share"));
        }
    }

    private void showInterstitialAd() {
        // Nothing is shown until the loader has delivered an ad and it has finished loading.
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
    }

    @Override
    public void onInterstitialLoaded(InterstitialAd interstitialAd) {
        this.interstitialAd = interstitialAd;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        showInterstitialAd();
    }

    /**
     * Rebuilding all dots and then marking one is needed because deletion changes their count.
     */
    private void refreshIndicators() {
        buildIndicators();
        updateIndicatorSelection();
    }

    private void updateIndicatorSelection() {
        // getChildAt returns null for an index past the last dot, hence the null check. The
        // selected dot gets 1.5 dp padding instead of 2 dp, which leaves its drawable more room
        // inside the same 8 dp box.
        ImageView imageView = (ImageView) indicatorLayout.getChildAt(currentPosition);
        int padding = (int) (getDensity(this) * 1.5);

        if (imageView != null) {
            imageView.setPadding(padding, padding, padding, padding);
            imageView.setImageDrawable(getResources().getDrawable(R.drawable
                    .indicator_selected));
        }
    }

    private void buildIndicators() {
        indicatorLayout.removeAllViews();

        // One dot is made per fragment. At density 2.0, for example, each dot is 16 by 16 pixels
        // with 4 pixels of padding, and the selected one gets 3 pixels.
        for (int i = 0; i < fragments.size(); i++) {
            ImageView imageView = new ImageView(this);
            int padding = (int) (getDensity(this) * 2);
            imageView.setPadding(padding, padding, padding, padding);

            int width = (int) (getDensity(this) * 8);
            int height = (int) (getDensity(this) * 8);
            imageView.setLayoutParams(new LinearLayout.LayoutParams(width, height));

            imageView.setImageDrawable(getResources().getDrawable(R.drawable
                    .indicator_unselected));

            indicatorLayout.addView(imageView);
        }
    }

    private float getDensity(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context
                .WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        // density is the scale from dp to pixels, for example 2.0 on a screen of about 320 dpi.
        return displayMetrics.density;
    }

    // Collects every hashtag in the text, each followed by a space; null if there is none.
    private String extractHashtags(String text) {
        // A match is '#' followed by 1 to 30 characters from the class. A dot is allowed inside
        // the tag but not twice in a row, and the tag cannot end with one. Scanning stops at the
        // first character that breaks these rules.
        String patternStr =
                "(?:#)([\\p{L}0-9[\\u20a0-\\u32ff\\ud83c\\udc00-\\ud83d\\udeff\\udbb9\\udce5-\\udbb9\\udcee]_](?:(?:[\\p{L}0-9[\\u20a0-\\u32ff\\ud83c\\udc00-\\ud83d\\udeff\\udbb9\\udce5-\\udbb9\\udcee]_]|(?:\\.(?!\\.))){0,28}(?:[\\p{L}0-9[\\u20a0-\\u32ff\\ud83c\\udc00-\\ud83d\\udeff\\udbb9\\udce5-\\udbb9\\udcee]_]))?)";
        Pattern pattern = Pattern.compile(patternStr);
        StringBuilder result = new StringBuilder();
        if (text != null) {
            Matcher matcher = pattern.matcher(text);
            while (matcher.find()) {
                // group(0) includes the '#', so "#cat and #dog" gives "#cat #dog " with a trailing
                // space.
                result.append(matcher.group(0));
                result.append(" ");
            }
            String hashtags = result.toString();
            if (hashtags.length() > 0) {
                return hashtags;
            }
        }
        return null;
    }
}
