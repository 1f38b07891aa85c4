package com.lornevo.instasave;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.lornevo.instasave.activity.HomeActivity;
import com.lornevo.instasave.activity.MyApplication;
import com.lornevo.instasave.greendao.PostCache;
import com.lornevo.instasave.model.MediaPost;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.InstagramStandIn;

/**
 * The app as its manifest starts it (MyApplication, then activities), with downloads saved into a
 * temporary folder and AsyncTasks run at once, so a test sees each result on the next idle().
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    protected static final byte[] PHOTO = "photo bytes".getBytes(StandardCharsets.UTF_8);
    protected static final byte[] VIDEO = "video bytes".getBytes(StandardCharsets.UTF_8);

    protected MyApplication app;
    private InstagramStandIn instagram;

    @Before
    public void setUpApp() throws IOException {
        app = (MyApplication) RuntimeEnvironment.getApplication();
        HomeActivity.saveDir = temp.newFolder("InstaSave").getPath() + "/";
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @After
    public void tearDown() {
        Glide.tearDown();
        if (instagram != null) {
            instagram.stop();
        }
    }

    /**
     * Starts the Instagram stand-in over a folder holding the post CAROUSEL (id 1001: a photo, then
     * a video) and the profile alice (id 42), and returns the link to the given path there.
     */
    protected String instagramLink(String path) throws IOException {
        if (instagram == null) {
            File folder = temp.newFolder("instagram");
            write(new File(folder, "p/CAROUSEL/post.properties"), "id=1001\nowner=alice\ncaption=Sunny day #sun\n".getBytes(StandardCharsets.UTF_8));
            write(new File(folder, "p/CAROUSEL/1.jpg"), PHOTO);
            write(new File(folder, "p/CAROUSEL/2.mp4"), VIDEO);
            write(new File(folder, "alice/profile.properties"), "id=42\nbiography=Just me\n".getBytes(StandardCharsets.UTF_8));
            write(new File(folder, "alice/picture.jpg"), PHOTO);
            instagram = new InstagramStandIn(folder, 0);
        }
        return instagram.baseUrl() + "/instagram.com/" + path;
    }

    /**
     * Copies the text and presses Home's save button, with storage permission granted.
     */
    protected void pressSave(HomeActivity home, String clipboardText) {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("link", clipboardText));
        home.findViewById(com.saveinstagram.test.R.id.home_save).performClick();
    }

    private static void write(File file, byte[] bytes) throws IOException {
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), bytes);
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Idles the main looper until the condition holds, for work on other threads (Glide's), and
     * says whether it came to hold within five seconds.
     */
    protected static boolean idleUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            idle();
        }
        return condition.getAsBoolean();
    }

    /**
     * Makes an empty file in the save folder and gives its path.
     */
    protected static String savedFile(String name) throws IOException {
        File file = new File(HomeActivity.saveDir, name);
        file.createNewFile();
        return file.getPath();
    }

    protected static MediaPost savePost(String postId, String caption, long saveTime, String... paths) {
        MediaPost post = new MediaPost();
        post.setPostId(postId);
        post.setUserName("alice");
        post.setCaption(caption);
        post.setSaveTime(saveTime);
        post.setFilePaths(new ArrayList<>(Arrays.asList(paths)));
        PostCache.getInstance().savePost(post);
        return post;
    }

    protected static HomeActivity startHome() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        idle();
        return home;
    }

    /**
     * The text of the given view in each row of the home list as it binds, "" where a row has none.
     */
    protected static List<String> rows(HomeActivity home, int textViewId) {
        RecyclerView list = home.findViewById(com.saveinstagram.test.R.id.home_recycler);
        RecyclerView.Adapter adapter = list.getAdapter();
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            View view = holder.itemView.findViewById(textViewId);
            texts.add(view == null ? "" : ((TextView) view).getText().toString());
        }
        return texts;
    }

    protected static String latestDialogTitle() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString();
    }
}
