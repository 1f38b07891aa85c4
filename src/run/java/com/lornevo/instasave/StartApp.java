/*
 * Drives the app under Robolectric as a command-line runner. start() links Robolectric's app data
 * folder to the device folder and sets the save folder before the application is first used, then
 * builds the launcher activity, optionally pastes a link and presses save, and waits by idling the
 * main looper. downloading() tells whether any attached row shows a progress bar, and print()
 * writes the toolbar, each adapter row, any showing dialog and the stored posts to standard
 * output, using texts() to gather visible text.
 */
package com.lornevo.instasave;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.lornevo.instasave.activity.HomeActivity;
import com.lornevo.instasave.greendao.PostCache;
import com.lornevo.instasave.model.MediaPost;
import com.saveinstagram.test.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;

/**
 * The README's start command, not a test: starts the app under Robolectric from its manifest
 * (MyApplication, then the launcher activity) and prints what the home screen shows. The app's
 * data (its database and settings) and its saved files stay in the folder -Ddevice (device/ by
 * default), so what one run saves is listed by the next. With -Dlink=..., that link is copied to
 * the clipboard and the save button pressed, as a user would, and the run waits for the download.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class StartApp {
    @Test
    public void start() throws Exception {
        // A relative symbolic link target resolves against the link's own folder, so the device
        // path is made absolute first.
        File device = new File(System.getProperty("device", "device")).getAbsoluteFile();
        File data = new File(device, "data");
        data.mkdirs();
        // Robolectric keeps the app's data folder here; it points at the device folder before the
        // app is created.
        Path dataDir = RuntimeEnvironment.getTempDirectory().getBasePath().resolve("com.saveinstagram.test-dataDir");
        // createSymbolicLink fails when the path exists, so a folder or link from an earlier run
        // is removed first; deleteIfExists removes only an empty folder.
        Files.deleteIfExists(dataDir);
        Files.createSymbolicLink(dataDir, data.toPath());
        // Set before the activity is created, so downloads land under the device folder.
        HomeActivity.saveDir = new File(device, "InstaSave").getPath() + "/";

        // With lazy loading on, this call creates MyApplication, after the data link already
        // points at the device folder.
        Application app = RuntimeEnvironment.getApplication();
        // The write permission is granted before launch, so the activity starts with it already
        // held.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The launcher class is read from the manifest, so this runner follows whichever activity
        // is declared there.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity home = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName())
                .asSubclass(Activity.class), launch).setup().get();
        // Idling for a second lets posted and delayed main-thread work run before the screen is
        // read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        String link = System.getProperty("link");
        if (link != null) {
            ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("link", link));
            View save = home.findViewById(R.id.home_save);
            save.performClick();
            // Waits at most 60 seconds: every 100 ms the main looper is drained, and the loop ends
            // once the save button is enabled again and no row shows progress.
            long end = System.currentTimeMillis() + 60000;
            do {
                Thread.sleep(100);
                shadowOf(Looper.getMainLooper()).idle();
            } while ((!save.isEnabled() || downloading(home)) && System.currentTimeMillis() < end);
        }
        print(home);
    }

    private static boolean downloading(Activity home) {
        RecyclerView list = home.findViewById(R.id.home_recycler);
        // Only attached child views are checked, so rows scrolled off screen are not seen.
        for (int i = 0; i < list.getChildCount(); i++) {
            View progress = list.getChildAt(i).findViewById(R.id.item_progress);
            // Ad rows have no progress view, hence the null check; download rows show the bar
            // while saved-post rows hide it.
            if (progress != null && progress.getVisibility() == View.VISIBLE) {
                return true;
            }
        }
        return false;
    }

    private static void print(Activity home) {
        Toolbar toolbar = home.findViewById(R.id.home_toolbar);
        System.out.println("== " + home.getClass().getSimpleName() + ": " + toolbar.getTitle()
                + (toolbar.getNavigationIcon() != null ? ", navigation icon" : "")
                + ", menu: " + toolbar.getMenu().getItem(0).getTitle() + ", " + toolbar.getMenu().getItem(1).getTitle()
                + "; save button " + (home.findViewById(R.id.home_save).isEnabled() ? "enabled" : "disabled"));
        RecyclerView list = home.findViewById(R.id.home_recycler);
        RecyclerView.Adapter adapter = list.getAdapter();
        System.out.println("== list: " + adapter.getItemCount() + " rows");
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // Each row gets a fresh holder bound through the adapter itself, so rows the
            // RecyclerView has not laid out are printed too.
            RecyclerView.ViewHolder row = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(row, i);
            System.out.println("  " + (i + 1) + ". " + texts(row.itemView));
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("== dialog: " + texts(dialog.getWindow().getDecorView()));
        }
        System.out.println("== storage:");
        // getAllPosts lists posts newest first, each with the paths whose files still exist.
        for (MediaPost post : PostCache.getInstance().getAllPosts()) {
            System.out.println("  post id " + post.getPostId() + " by " + post.getUserName() + ":");
            for (String path : post.getFilePaths()) {
                System.out.println("    " + path + " (" + new File(path).length() + " bytes)");
            }
        }
    }

    private static String texts(View view) {
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            // Empty or hidden text views add nothing; a visible view reading Saved adds "[Saved]
            // ".
            return text.length() > 0 && view.getVisibility() == View.VISIBLE ? "[" + text + "] " : "";
        }
        StringBuilder texts = new StringBuilder();
        // Groups are walked depth-first in child order, and only text views check visibility, so
        // the visible texts inside a hidden group are still collected.
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                texts.append(texts(group.getChildAt(i)));
            }
        }
        return texts.toString();
    }
}
