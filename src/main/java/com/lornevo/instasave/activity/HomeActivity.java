/*
 * Main screen that turns an Instagram link on the clipboard into downloaded files and lists the
 * results. A click on the save button checks the storage permission, reads the clipboard and
 * starts a PostInfoTask. Its onPostsLoaded callback adds an in-progress MediaInfo row and starts
 * one FileDownloadTask per file. The onItemUpdated and onItemToggled callbacks then track progress
 * and, once the last file reports, swap the row for a MediaPost stored in PostCache. Every
 * callback works on mediaItems and itemsByPostId, which must stay in step, and interstitial and
 * native ads arrive through loader callbacks, the native ad being kept near the top of the list.
 */
package com.lornevo.instasave.activity;

import android.Manifest;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.navigation.NavigationView;
import com.lornevo.instasave.adapter.MediaAdapter;
import com.lornevo.instasave.callbacks.InterstitialCallback;
import com.lornevo.instasave.callbacks.ItemCallback;
import com.lornevo.instasave.callbacks.NativeAdCallback;
import com.lornevo.instasave.callbacks.PostsCallback;
import com.lornevo.instasave.ads.InterstitialAdLoader;
import com.lornevo.instasave.ads.NativeAdLoader;
import com.lornevo.instasave.greendao.PostCache;
import com.lornevo.instasave.helper.AppUtil;
import com.lornevo.instasave.model.MediaFile;
import com.lornevo.instasave.model.MediaInfo;
import com.lornevo.instasave.model.MediaPost;
import com.lornevo.instasave.tasks.FileDownloadTask;
import com.lornevo.instasave.tasks.PostInfoTask;
import com.saveinstagram.test.R;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomeActivity extends AppCompatActivity implements PostsCallback, ItemCallback, InterstitialCallback, NativeAdCallback {

    private RecyclerView recyclerView;

    private FloatingActionButton saveButton;

    private DrawerLayout drawerLayout;
    private NavigationView navigationView;

    /**
     * Holds mixed types: MediaInfo for in-progress posts, MediaPost for saved ones, and at most
     * one UnifiedNativeAd. In-progress entries are kept at the head, at indexes 0 to
     * itemsByPostId.size() - 1.
     */
    private List<Object> mediaItems = new ArrayList<>();
    // Map to store media items still downloading, keyed by post id
    private Map<String, MediaInfo> itemsByPostId = new HashMap<>();
    private MediaAdapter adapter;

    private Context context;

    /**
     * Built once when the class loads, from the external storage root; onPostsLoaded joins each
     * file name onto it, so it must keep its trailing slash.
     */
    public static String saveDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/InstaSave/";

    /**
     * Counts posts saved in this activity instance; handleClipboardUrl shows an interstitial only
     * once this is above zero, so the first lookup is never interrupted.
     */
    private int savedCount;

    /**
     * Set only by showInterstitialAd and cleared nowhere here, so at most one interstitial is
     * shown per activity instance.
     */
    private boolean interstitialShown;
    /**
     * Set in onStop and read in onResume, so ads are reloaded only when returning from the
     * background and not on the first resume after onCreate.
     */
    private boolean wasStopped;

    private InterstitialAd interstitialAd;

    /**
     * True while the native ad sits in mediaItems; the clear dialog resets it so a later
     * onNativeAdLoaded call inserts again.
     */
    private boolean adAdded;
    private UnifiedNativeAd nativeAd;

    /**
     * Moves the native ad back to index 1 after rows were removed or inserted, e.g. [ad, A, B]
     * becomes [A, ad, B]. It does nothing while any download is pending, so the ad never splits
     * the block of in-progress rows at the head.
     */
    private void keepAdAtSecondPosition() {
        if (adAdded && mediaItems.size() > 1 && itemsByPostId.size() == 0 && nativeAd != null) {
            int index = mediaItems.indexOf(nativeAd);
            if (index != -1 && index != 1) {
                mediaItems.remove(nativeAd);
                mediaItems.add(1, nativeAd);
            }
        }
    }

    /**
     * Accepts only the first ad while adAdded is false and ignores later ones. With a non-empty
     * list it goes in at index 1 below the newest row, e.g. [A, B] becomes [A, ad, B]; with an
     * empty list it becomes the only entry.
     */
    @Override
    public void onNativeAdLoaded(UnifiedNativeAd nativeAd) {
        if (!adAdded) {
            this.nativeAd = nativeAd;
            if (mediaItems.size() > 0) {
                mediaItems.add(1, nativeAd);
            } else {
                mediaItems.add(0, nativeAd);
            }
            adAdded = true;
            adapter.notifyDataSetChanged();
        }
    }

    // Provided by ad loader
    @Override
    public void onInterstitialLoaded(InterstitialAd iad) {
        interstitialAd = iad;
    }

    /**
     * Shows the interstitial only if a loader has delivered one and it has finished loading;
     * otherwise nothing happens and interstitialShown stays false, so the next lookup tries again.
     */
    private void showInterstitialAd() {
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
            interstitialShown = true;
        }
    }

    /**
     * Re-enables the button and tints it by state; disableSaveButton swaps in the unable colour so
     * the button looks inactive while a lookup runs.
     */
    private void enableSaveButton() {
        saveButton.setEnabled(true);
        int[][] states = new int[][] {
                new int[] { android.R.attr.state_enabled}, // enabled
                new int[] {android.R.attr.state_pressed}  // pressed
        };
        int[] colors = new int[] {
                getResources().getColor(R.color.floatPrimary),
                getResources().getColor(R.color.floatRipple)
        };
        saveButton.setBackgroundTintList(new ColorStateList(states, colors));
    }

    private void disableSaveButton() {
        saveButton.setEnabled(false);
        saveButton.setBackgroundTintList(getResources().getColorStateList(R.color.floatUnable));
    }

    /**
     * Handles the result of an activity started with request code 4 that returns the stored post
     * id; that post is deleted both from the cache and from the list.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 4 && resultCode == RESULT_OK && data != null) {
            long postId = data.getLongExtra("media_post_id", 0);
            // An id of 0 is the default for a missing extra, so nothing is deleted then.
            if (postId != 0) {
                MediaPost post = PostCache.getInstance().findPost(postId);
                if (post != null) {
                    PostCache.getInstance().deletePost(post);
                    mediaItems.remove(post);
                    // Removing a row can shift the ad off index 1, so it is repositioned before
                    // the adapter is told.
                    keepAdAtSecondPosition();
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        initViews();
        setupListeners();

        // Ad loading is delayed 500 ms so it starts after the views and adapter exist;
        // onNativeAdLoaded calls adapter.notifyDataSetChanged, which would fail on a null adapter.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // load interstitial ad
                loadInterstitialAds();
                // load native ad
                loadNativeAds();
            }
        }, 500L);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.home_menu, menu);
        return true;
    }

    /**
     * Back closes an open drawer first; otherwise the task is sent to the background instead of
     * finishing, so in-flight download callbacks still have a live activity.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK){
            if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
                drawerLayout.closeDrawers();
            } else{
                moveTaskToBack(true);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Every item is reported as handled, including ids not listed here.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                drawerLayout.openDrawer(GravityCompat.START);
                break;
            case R.id.home_instagram:
                MobclickAgent.onEvent(context, "home_instagram_click");
                AppUtil.openInstagram(context);
                break;
            case R.id.home_hlep:
                MobclickAgent.onEvent(context, "home_help_click");
                Intent intent = new Intent(context, HelpActivity.class);
                startActivity(intent);
                break;
        }
        return true;
    }

    /**
     * Code 10 matches the request made by the save button, so a granted permission carries on
     * straight into reading the clipboard.
     */
    @Override
    public void onRequestPermissionsResult(int code, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (code == 10) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                handleClipboardUrl();
            } else {
                Toast.makeText(this, getResources().getString(R.string.toast_permission), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Reloads the interstitial only after a stop and only while no native ad is in the list.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (!adAdded && wasStopped) {
            loadInterstitialAds();
        }
        wasStopped = false;
    }

    @Override
    protected void onStop() {
        super.onStop();
        wasStopped = true;
    }

    private void initViews() {
        context = this;

        saveButton = findViewById(R.id.home_save);

        navigationView = findViewById(R.id.nav_view);
        navigationView.setItemIconTintList(null);
        drawerLayout = findViewById(R.id.drawer_layout);

        recyclerView = findViewById(R.id.home_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        // Change animations are turned off so the frequent notifyItemChanged calls from progress
        // updates redraw rows in place instead of cross-fading.
        if (recyclerView.getItemAnimator() != null) {
            ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        }
        // The list starts with the cached saved posts only; no downloads are pending at this
        // point, so the head-of-list rule holds trivially.
        mediaItems.addAll(PostCache.getInstance().getAllPosts());
        adapter = new MediaAdapter(context, mediaItems);
        recyclerView.setAdapter(adapter);

        Toolbar toolbar = findViewById(R.id.home_toolbar);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeAsUpIndicator(R.drawable.ic_navigation);
        }

        // The rate prompt check runs on every creation of this screen; AppUtil decides whether to
        // show it.
        AppUtil.checkRatePrompt(context);
    }

    private void setupListeners() {
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(context, "home_download_click");
                // Without the write permission the request goes out with code 10 and
                // onRequestPermissionsResult resumes the flow; with it the clipboard is read at
                // once.
                if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(HomeActivity.this, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, 10);
                } else {
                    handleClipboardUrl();
                }
            }
        });

        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.nav_feedback:
                        MobclickAgent.onEvent(context, "menu_feedback_click");
                        AppUtil.sendFeedbackEmail(context);
                        break;
                    case R.id.nav_clear:
                        MobclickAgent.onEvent(context, "menu_clear_click");
                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        builder.setTitle(getResources().getString(R.string.menu_clear));
                        builder.setMessage(getResources().getString(R.string.clear_msg));
                        builder.setPositiveButton(getResources().getString(R.string.text_confirm), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                PostCache.getInstance().clearAll();
                                // Rows still downloading stay, and are saved when their files are in.
                                mediaItems.retainAll(itemsByPostId.values());
                                adapter.notifyDataSetChanged();
                                // The ad was dropped from mediaItems by retainAll, so the flag is
                                // cleared to match.
                                adAdded = false;
                                MobclickAgent.onEvent(context, "menu_clear_confirm");
                            }
                        });
                        builder.setNegativeButton(getResources().getString(R.string.text_cancel), null);
                        builder.show();
                        break;
                    case R.id.nav_follower:
                        MobclickAgent.onEvent(context, "menu_follower_click");
                        AppUtil.openAppOrStore(context, "com.lornevo.follower");
                        break;
                    case R.id.nav_rate:
                        MobclickAgent.onEvent(context, "menu_rate_click");
                        AppUtil.openRatePage(context);
                        break;
                    case R.id.nav_share:
                        MobclickAgent.onEvent(context, "menu_share_click");
                        AppUtil.shareApp(context);
                        break;
                    case R.id.nav_moreApp:
                        MobclickAgent.onEvent(context, "menu_moreapp_click");
                        AppUtil.openDeveloperPage(context);
                        break;
                }

                // Every navigation choice closes the drawer, including ids with no case here.
                drawerLayout.closeDrawers();
                return true;
            }
        });
    }

    private void loadInterstitialAds() {
        new InterstitialAdLoader(
                "YOUR_AD_UNIT_ID_1", "YOUR_AD_UNIT_ID_2",
                "YOUR_AD_UNIT_ID_3", this);
    }

    private void loadNativeAds() {
        new NativeAdLoader(
                "YOUR_AD_UNIT_ID_1", "YOUR_AD_UNIT_ID_2",
                "YOUR_AD_UNIT_ID_3", this);
    }

    /**
     * Reads the first clipboard item and sends it down one of four paths: empty clipboard, story
     * link, Instagram post link, or any other text, each with its own dialog or task.
     */
    private void handleClipboardUrl() {
        ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);

        ClipData clip = clipboard.getPrimaryClip();
        // An empty clipboard or a first item without text shows the empty-link dialog.
        if (clip == null || clip.getItemAt(0).getText() == null) {
            AppUtil.showEmptyLinkDialog(context);
            return;
        }

        String url = clip.getItemAt(0).getText().toString();
        // Matching is a plain substring test, so any text containing the domain counts as an
        // Instagram link.
        if (url.contains("instagram.com")) {
            // Story links are not looked up; they only log an event and show the story dialog.
            if (url.contains("ig_story") || url.contains("instagram.com/s/")) {
                HashMap<String, String> map = new HashMap<>();
                map.put("Story", url);
                MobclickAgent.onEvent(context, "media_url_story", map);
                AppUtil.showStorySaveDialog(context);
                return;
            }

            // Clipboard text equal to the link of an in-progress item starts no second lookup.
            List<String> sourceUrls = new ArrayList<>();
            for (MediaInfo info : itemsByPostId.values()) {
                sourceUrls.add(info.getSourceUrl());
            }
            // Network is checked before the duplicate test, so offline users see the network
            // dialog even for a link already downloading.
            if (AppUtil.isNetworkAvailable(context)) {
                if (!sourceUrls.contains(url)) {
                    new PostInfoTask(url, this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    // The interstitial is tried only after at least one save and only once, and it
                    // runs while the lookup task works in the background.
                    if (savedCount > 0 && !interstitialShown) {
                        showInterstitialAd();
                    }
                    // The button stays disabled until onPostsLoaded re-enables it, so only one
                    // lookup can run at a time; a duplicate link leaves the button enabled.
                    disableSaveButton();
                }
            } else {
                AppUtil.showNetworkErrorDialog(context);
            }
        } else {
            HashMap<String, String> map = new HashMap<>();
            map.put("other", url);
            MobclickAgent.onEvent(context, "media_url_other", map);
            AppUtil.showInvalidLinkDialog(context, url);
        }
    }

    /**
     * Callback from PostInfoTask; a null list means the link yielded no media. Otherwise every
     * file of the post shares one post id, taken from the first entry.
     */
    @Override
    public void onPostsLoaded(List<MediaFile> dataList, String urlStr) {
        // Re-enabled first so the button also recovers on the invalid-link path.
        enableSaveButton();

        if (dataList == null) {
            HashMap<String, String> map = new HashMap<>();
            map.put("invalid", urlStr);
            MobclickAgent.onEvent(context, "media_url_invalid", map);
            AppUtil.showInvalidLinkDialog(context, urlStr);
            return;
        }

        // A post saved before under the same id leaves the list so the new download does not show
        // twice; the cache entry is untouched here.
        MediaPost post = PostCache.getInstance().findByPostId(Long.parseLong(dataList.get(0).getPostId()));
        if (post != null) {
            mediaItems.remove(post);
        }

        List<String> files = new ArrayList<>();
        for (int i = 0; i < dataList.size(); i++) {
            // The paths are built in the same order as the download tasks, so the index passed to
            // each task is also its index into filePaths in onItemToggled.
            files.add(saveDir + dataList.get(i).getFileName());
            new FileDownloadTask(dataList.get(i), i, this).execute();
        }

        MediaInfo item = new MediaInfo();
        MediaFile mediaFile = dataList.get(0);
        // New rows start at status 1; onItemUpdated moves them to 2 on the first progress report.
        item.setStatus(1);
        item.setPostId(mediaFile.getPostId());
        item.setAvatarUrl(mediaFile.getAvatarUrl());
        item.setUserName(mediaFile.getUserName());
        item.setCaption(mediaFile.getCaption());
        item.setSourceUrl(mediaFile.getSourceUrl());
        item.setFilePaths(files);
        item.setFileCount(dataList.size());

        // Inserts after the pending rows and before the saved ones, e.g. with 2 pending and 6
        // items the row goes in at index 2. The else branch only appends when the list is shorter
        // than the pending count.
        if (mediaItems.size() >= itemsByPostId.size()) {
            mediaItems.add(itemsByPostId.size(), item);
        } else {
            mediaItems.add(mediaItems.size(), item);
        }
        recyclerView.scrollToPosition(0);

        // Registered after insertion; later callbacks find the row through this map and remove it
        // when the last file reports.
        itemsByPostId.put(mediaFile.getPostId(), item);
        adapter.notifyDataSetChanged();
    }

    /**
     * Progress callback from FileDownloadTask: the row is found through the map and then by
     * identity in mediaItems, and updated in place with the file index and its progress.
     */
    @Override
    public void onItemUpdated(String postId, int position, int progress) {
        MediaInfo pending = itemsByPostId.get(postId);
        int index = mediaItems.indexOf(pending);
        if (index != -1) {
            MediaInfo info = (MediaInfo)mediaItems.get(index);
            info.setFilePosition(position);
            info.setFileProgress(progress);
            info.setStatus(2);
        }
        adapter.notifyItemChanged(index);
    }

    /**
     * Completion callback for one file, done meaning success. Only the callback for the last index
     * ends the row: it builds a MediaPost from the files that did not fail, inserts it just below
     * the remaining pending rows and persists it; if none succeeded the row is simply dropped.
     */
    @Override
    public void onItemToggled(String postId, int position, boolean done) {
        MediaInfo pending = itemsByPostId.get(postId);
        int index = mediaItems.indexOf(pending);
        if (pending != null && index != -1) {
            MediaInfo info = (MediaInfo)mediaItems.get(index);
            if (done) {
                // Each finished file is announced to the media scanner at once, so it shows in the
                // gallery before the whole post is done.
                Uri uri = Uri.fromFile(new File(pending.getFilePaths().get(position)));
                context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
                // The last index is treated as the end of the post, whatever order the other files
                // finish in.
                if (position == pending.getFilePaths().size() - 1) {
                    MediaPost post = new MediaPost();
                    post.setAvatarUrl(info.getAvatarUrl());
                    post.setPostId(info.getPostId());
                    post.setCaption(info.getCaption());
                    post.setUserName(info.getUserName());
                    post.setSourceUrl(info.getSourceUrl());
                    post.setSaveTime(System.currentTimeMillis());
                    // Paths of files that failed earlier are left out of the saved post.
                    if (info.getFailedPaths().size() == 0) {
                        post.setFilePaths(info.getFilePaths());
                    } else {
                        List<String> savedPaths = info.getFilePaths();
                        savedPaths.removeAll(info.getFailedPaths());
                        post.setFilePaths(savedPaths);
                    }

                    // Removed from the map before insertion so itemsByPostId.size() already points
                    // at the first saved slot: with 3 pending, finishing one leaves 2 and the post
                    // goes in at index 2.
                    itemsByPostId.remove(postId);

                    mediaItems.remove(index);
                    if (itemsByPostId.size() <= mediaItems.size()) {
                        mediaItems.add(itemsByPostId.size(), post);
                    } else {
                        mediaItems.add(mediaItems.size(), post);
                    }
                    keepAdAtSecondPosition();
                    adapter.notifyDataSetChanged();

                    // The cache is written after the list changes; PostCache.findByPostId in
                    // onPostsLoaded depends on this to spot re-downloads.
                    PostCache.getInstance().savePost(post);

                    // The first successful save makes later lookups eligible for an interstitial.
                    savedCount++;
                    MobclickAgent.onEvent(context, "home_download_success");
                }
            } else {
                // The failed file is deleted together with its media store row, chosen by the .mp4
                // extension, so no broken entry stays in the gallery.
                File file = new File(pending.getFilePaths().get(position));
                if (file.exists()) {
                    if (file.delete()) {
                        try {
                            // Failures of the media store delete are only printed, so a failed
                            // cleanup never stops the row from finishing.
                            context.getContentResolver().delete(file.getName().endsWith(".mp4")
                                    ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI : MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                    MediaStore.Video.Media.DATA + "=?", new String[] { file.getAbsolutePath() });
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                // The path is recorded so a later success on the last index still leaves this file
                // out.
                List<String> failedPaths = info.getFailedPaths();
                failedPaths.add(pending.getFilePaths().get(position));
                info.setFailedPaths(failedPaths);

                // Same end-of-post rule as the success path, but reached when the last file itself
                // failed.
                if (position == pending.getFilePaths().size() - 1) {
                    List<String> savedPaths = info.getFilePaths();
                    savedPaths.removeAll(info.getFailedPaths());
                    // At least one file saved: the post is stored with those paths; otherwise the
                    // row vanishes and nothing is cached.
                    if (savedPaths.size() > 0) {
                        MediaPost post = new MediaPost();
                        post.setAvatarUrl(info.getAvatarUrl());
                        post.setPostId(info.getPostId());
                        post.setCaption(info.getCaption());
                        post.setUserName(info.getUserName());
                        post.setSourceUrl(info.getSourceUrl());
                        post.setSaveTime(System.currentTimeMillis());
                        post.setFilePaths(savedPaths);

                        itemsByPostId.remove(postId);

                        mediaItems.remove(index);
                        mediaItems.add(itemsByPostId.size(), post);
                        keepAdAtSecondPosition();
                        adapter.notifyDataSetChanged();

                        PostCache.getInstance().savePost(post);
                        savedCount++;
                    } else {
                        itemsByPostId.remove(postId);
                        mediaItems.remove(index);
                        keepAdAtSecondPosition();
                        adapter.notifyDataSetChanged();
                    }
                }
                // A toast is shown for each failed file, not once per post.
                Toast.makeText(context, "Download failed: " + file.getName(), Toast.LENGTH_SHORT).show();
                MobclickAgent.onEvent(context, "home_download_failed");
            }
        }
    }
}
