/*
 * Covers PreviewActivity: opening a saved post from Home, its file pager and dot indicator, the
 * caption with the user name in bold, the copy buttons, deleting files, and sharing. Posts are
 * saved with real files: photo() writes a small JPEG that Glide can decode, and savedFile() writes
 * an empty video file. A preview is opened either by clicking a Home row, which is read back as a
 * started-for-result intent, or directly with a media_post_id extra holding the row id as a
 * string. Each pager change is followed by idle() so that the page fragments get built.
 */
package com.lornevo.instasave;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.lornevo.instasave.activity.HomeActivity;
import com.lornevo.instasave.activity.PreviewActivity;
import com.lornevo.instasave.greendao.PostCache;
import com.lornevo.instasave.model.MediaPost;
import com.saveinstagram.test.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Arrays;

public class PreviewTest extends AppTestBase {
    @Test
    public void tappingASavedPostOpensItsFilesWithUserAndCaption() throws Exception {
        MediaPost post = savePost("9", "Beach day #sun #sea", 1000L, photo("a.jpg"), savedFile("b.mp4"));
        HomeActivity home = startHome();

        ShadowActivity.IntentForResult opened = openRow(home, 0);
        // Home opens the preview for result with request code 4.
        assertEquals(4, opened.requestCode);
        assertEquals(String.valueOf(post.getId()), opened.intent.getStringExtra("media_post_id"));

        PreviewActivity preview = Robolectric.buildActivity(PreviewActivity.class, opened.intent).setup().get();
        idle();
        // Two files give two pages and two indicator dots.
        assertEquals(2, pager(preview).getAdapter().getCount());
        assertEquals(2, ((LinearLayout) preview.findViewById(R.id.preview_indicator)).getChildCount());
        ImageView image = preview.findViewById(R.id.iv_image_detail);
        // Glide decodes on its own threads, so the image is polled with idleUntil for up to five
        // seconds.
        assertTrue(idleUntil(() -> image.getDrawable() != null));

        TextView caption = preview.findViewById(R.id.preview_caption);
        // The caption reads the user name, two spaces, then the caption text; only "alice",
        // characters 0 to 5, is bold.
        assertEquals("alice  Beach day #sun #sea", caption.getText().toString());
        Spanned text = (Spanned) caption.getText();
        StyleSpan bold = text.getSpans(0, text.length(), StyleSpan.class)[0];
        assertEquals(Typeface.BOLD, bold.getStyle());
        assertEquals(5, text.getSpanEnd(bold));
        // Each control must have a positive size and lie wholly inside the window.
        for (int id : new int[]{R.id.preview_profile, R.id.preview_caption, R.id.copy_tag, R.id.copy_all,
                R.id.media_del, R.id.preview_post, R.id.preview_share}) {
            assertInsideWindow(preview.findViewById(id));
        }

        preview.findViewById(R.id.copy_tag).performClick();
        // Copy tag copies each hashtag followed by a space ("#sun #sea " for this caption); copy
        // all copies the caption without the user name.
        assertEquals("#sun #sea ", clipboardText());
        assertEquals(preview.getString(R.string.toast_copy_tag), ShadowToast.getTextOfLatestToast());
        preview.findViewById(R.id.copy_all).performClick();
        assertEquals("Beach day #sun #sea", clipboardText());
        assertEquals(preview.getString(R.string.toast_copy_all), ShadowToast.getTextOfLatestToast());

        // Paging to the video starts it playing, and a touch-up on the video pauses it.
        pager(preview).setCurrentItem(1);
        idle();
        VideoView video = preview.findViewById(R.id.iv_video_detail);
        assertTrue(video.isPlaying());
        video.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        assertFalse(video.isPlaying());
    }

    @Test
    public void copyButtonsHideWhenThereIsNothingToCopy() throws IOException {
        // With no caption both copy buttons are hidden and the caption view shows only the user
        // name.
        PreviewActivity noCaption = openPreview(savePost("1", null, 1000L, photo("a.jpg")));
        assertEquals(View.GONE, noCaption.findViewById(R.id.copy_tag).getVisibility());
        assertEquals(View.GONE, noCaption.findViewById(R.id.copy_all).getVisibility());
        assertEquals("alice", ((TextView) noCaption.findViewById(R.id.preview_caption)).getText().toString());

        // A caption with no hashtag keeps copy all visible but hides copy tag.
        PreviewActivity noTags = openPreview(savePost("2", "Just words", 2000L, photo("b.jpg")));
        assertEquals(View.GONE, noTags.findViewById(R.id.copy_tag).getVisibility());
        assertEquals(View.VISIBLE, noTags.findViewById(R.id.copy_all).getVisibility());
    }

    @Test
    public void deletingTheCurrentFileRemovesItsFilePageAndDotForGood() throws IOException {
        String first = photo("a.jpg");
        String middle = savedFile("b.mp4");
        String last = photo("c.jpg");
        MediaPost post = savePost("9", "three", 1000L, first, middle, last);
        PreviewActivity preview = openPreview(post);
        // Deleting on page 1 must remove the middle file from disk along with its page and dot.
        // The remaining pages keep first then last, and the preview stays open.
        pager(preview).setCurrentItem(1);
        idle();

        preview.findViewById(R.id.media_del).performClick();
        idle();

        assertFalse(new File(middle).exists());
        FragmentPagerAdapter pages = (FragmentPagerAdapter) pager(preview).getAdapter();
        assertEquals(2, pages.getCount());
        assertEquals(first, pages.getItem(0).getArguments().getString("media_path"));
        assertEquals(last, pages.getItem(1).getArguments().getString("media_path"));
        assertEquals(2, ((LinearLayout) preview.findViewById(R.id.preview_indicator)).getChildCount());
        assertFalse(preview.isFinishing());

        // Reopening the post shows the deletion was stored, not only shown on screen.
        ViewPager reopened = pager(openPreview(post));
        assertEquals(2, reopened.getAdapter().getCount());
        assertEquals(last, ((FragmentPagerAdapter) reopened.getAdapter()).getItem(1).getArguments().getString("media_path"));
    }

    @Test
    public void deletingTheLastFileClosesThePreviewAndHomeDropsThePost() throws IOException {
        MediaPost kept = savePost("1", "kept", 1000L, photo("a.jpg"));
        MediaPost post = savePost("2", "only file", 2000L, photo("b.jpg"));
        HomeActivity home = startHome();
        // Row 0 holds the newest post, "only file" (save time 2000), which has a single file.
        ShadowActivity.IntentForResult opened = openRow(home, 0);
        PreviewActivity preview = Robolectric.buildActivity(PreviewActivity.class, opened.intent).setup().get();

        // Deleting the only file finishes the preview with RESULT_OK. Passing that result back to
        // Home through receiveResult drops the row, and the post is gone from storage as well.
        preview.findViewById(R.id.media_del).performClick();

        assertTrue(preview.isFinishing());
        ShadowActivity result = shadowOf(preview);
        assertEquals(Activity.RESULT_OK, result.getResultCode());
        shadowOf(home).receiveResult(opened.intent, result.getResultCode(), result.getResultIntent());
        idle();
        assertEquals(Arrays.asList("kept"), rows(home, R.id.item_caption));
        assertNull(PostCache.getInstance().findPost(post.getId()));
        assertEquals(Arrays.asList(kept), PostCache.getInstance().getAllPosts());
    }

    @Test
    public void sharingSendsTheCurrentFileToInstagramOrAnyApp() throws IOException {
        String photo = photo("a.jpg");
        String video = savedFile("b.mp4");
        PreviewActivity preview = openPreview(savePost("9", "share me", 1000L, photo, video));

        preview.findViewById(R.id.preview_post).performClick();
        Intent toInstagram = sharedIntent(preview);
        assertEquals("image/*", toInstagram.getType());
        assertEquals(Uri.fromFile(new File(photo)), toInstagram.getParcelableExtra(Intent.EXTRA_STREAM));
        assertEquals("com.instagram.android", toInstagram.getPackage());

        pager(preview).setCurrentItem(1);
        idle();
        preview.findViewById(R.id.preview_share).performClick();
        Intent toAnyApp = sharedIntent(preview);
        assertEquals("video/*", toAnyApp.getType());
        assertEquals(Uri.fromFile(new File(video)), toAnyApp.getParcelableExtra(Intent.EXTRA_STREAM));
        assertNull(toAnyApp.getPackage());
    }

    /**
     * Clicks the list child at the given position, so that row must be laid out, and returns the
     * intent Home started for result.
     */
    private static ShadowActivity.IntentForResult openRow(HomeActivity home, int row) {
        RecyclerView list = home.findViewById(R.id.home_recycler);
        list.getChildAt(row).performClick();
        return shadowOf(home).getNextStartedActivityForResult();
    }

    /**
     * Opens the preview straight from the row id, the way Home passes it, and idles so its pages
     * are built.
     */
    private PreviewActivity openPreview(MediaPost post) {
        Intent intent = new Intent(app, PreviewActivity.class).putExtra("media_post_id", String.valueOf(post.getId()));
        PreviewActivity preview = Robolectric.buildActivity(PreviewActivity.class, intent).setup().get();
        idle();
        return preview;
    }

    private static ViewPager pager(PreviewActivity preview) {
        return preview.findViewById(R.id.preview_pager);
    }

    /**
     * Holds only when the view has a nonzero size and its window position plus its size fits
     * within the root view's width and height.
     */
    private static void assertInsideWindow(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        View window = view.getRootView();
        assertTrue(view.getWidth() > 0 && view.getHeight() > 0 && at[0] >= 0 && at[1] >= 0
                && at[0] + view.getWidth() <= window.getWidth() && at[1] + view.getHeight() <= window.getHeight());
    }

    /**
     * The started intent must be a chooser whose EXTRA_INTENT is an ACTION_SEND; that inner intent
     * is returned for checking.
     */
    private static Intent sharedIntent(PreviewActivity preview) {
        Intent chooser = shadowOf(preview).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent shared = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, shared.getAction());
        return shared;
    }

    /**
     * Reads the text of the first item in the current primary clip.
     */
    private String clipboardText() {
        return ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString();
    }

    /**
     * Writes an 8 by 8 bitmap as a JPEG at quality 90 into the save folder, so the file decodes as
     * a real image, and returns its path.
     */
    private String photo(String name) throws IOException {
        File file = new File(HomeActivity.saveDir, name);
        try (OutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file.getPath();
    }
}
