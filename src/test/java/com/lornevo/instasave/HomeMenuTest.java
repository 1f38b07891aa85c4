/*
 * Exercises Home's drawer items, toolbar menu, rate prompt and back key through Robolectric
 * shadows. Drawer items are fired with performIdentifierAction on the NavigationView menu, and
 * dialogs are answered through ShadowDialog. Started activities are read back one at a time with
 * getNextStartedActivity. Other apps are simulated either by installing a package with a launcher
 * activity in the shadow package manager or by registering a resolver for a single store intent.
 * AsyncTasks run at once unless a test swaps the executor to hold them.
 */
package com.lornevo.instasave;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;
import com.lornevo.instasave.activity.HelpActivity;
import com.lornevo.instasave.activity.HomeActivity;
import com.lornevo.instasave.greendao.PostCache;
import com.saveinstagram.test.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class HomeMenuTest extends AppTestBase {
    @Test
    public void clearAllEmptiesListAndStorageOnceConfirmed() {
        savePost("1", "one", 1000L, "/s/1.jpg");
        savePost("2", "two", 2000L, "/s/2.jpg");
        HomeActivity home = startHome();

        drawerItem(home, R.id.nav_clear);
        // The clear item asks first, in a dialog titled with menu_clear, and only the positive
        // button clears.
        assertEquals(home.getString(R.string.menu_clear), latestDialogTitle());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        assertTrue(rows(home, R.id.item_caption).isEmpty());
        // Storage must be empty as well, not just the list.
        assertTrue(PostCache.getInstance().getAllPosts().isEmpty());
    }

    @Test
    public void clearingWhileAPostDownloadsKeepsItsRowAndSavesIt() throws IOException {
        savePost("1", "one", 1000L, "/s/1.jpg");
        HomeActivity home = startHome();
        // From here AsyncTasks are queued in downloads rather than run, so any task started by the
        // next idle stays pending until clear has been confirmed.
        pressSave(home, instagramLink("p/CAROUSEL/"));
        List<Runnable> downloads = new ArrayList<>();
        ShadowPausedAsyncTask.overrideExecutor(downloads::add);
        idle();

        drawerItem(home, R.id.nav_clear);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // Running the held tasks after the clear finishes the download. Its post (id 1001) must be
        // the only row and the only stored post, and the older post must be gone.
        downloads.forEach(Runnable::run);
        idle();

        assertEquals(Collections.singletonList("Sunny day #sun"), rows(home, R.id.item_caption));
        assertEquals(Collections.singletonList(PostCache.getInstance().findByPostId(1001L)), PostCache.getInstance().getAllPosts());
    }

    @Test
    public void drawerAndToolbarLinksReachTheirApps() {
        HomeActivity home = startHome();

        drawerItem(home, R.id.nav_feedback);
        // The feedback item wraps its intent in EXTRA_INTENT; the wrapped intent must be a SENDTO
        // with a mailto address.
        Intent mail = shadowOf(home).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());

        drawerItem(home, R.id.nav_share);
        Intent share = shadowOf(home).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", share.getType());
        // The shared text must begin with share_text; anything after it is not checked.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith(home.getString(R.string.share_text)));

        drawerItem(home, R.id.nav_follower);
        // No app resolves the market link yet, so the item shows toast_no_play instead of starting
        // anything.
        assertEquals(home.getString(R.string.toast_no_play), ShadowToast.getTextOfLatestToast());
        Intent storePage = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.lornevo.follower"))
                .setPackage("com.android.vending");
        // Once the store resolves the follower page, the item opens that page; once the follower
        // app is installed, the item launches the app itself.
        packageManager().addResolveInfoForIntent(storePage, resolveInfo("com.android.vending"));
        drawerItem(home, R.id.nav_follower);
        assertEquals(storePage.getData(), shadowOf(home).getNextStartedActivity().getData());
        install("com.lornevo.follower");
        drawerItem(home, R.id.nav_follower);
        assertEquals("com.lornevo.follower", shadowOf(home).getNextStartedActivity().getComponent().getPackageName());

        drawerItem(home, R.id.nav_moreApp);
        // The resolver registered above matches only the follower page, so this item still gets
        // the no-store toast.
        assertEquals(home.getString(R.string.toast_no_play), ShadowToast.getTextOfLatestToast());

        shadowOf(home).clickMenuItem(R.id.home_instagram);
        // Without Instagram installed the toolbar item shows toast_no_ins; after install it
        // launches Instagram's launcher activity.
        assertEquals(home.getString(R.string.toast_no_ins), ShadowToast.getTextOfLatestToast());
        install("com.instagram.android");
        shadowOf(home).clickMenuItem(R.id.home_instagram);
        assertEquals("com.instagram.android", shadowOf(home).getNextStartedActivity().getComponent().getPackageName());
    }

    @Test
    public void helpOpensFromTheToolbarAndFromADialog() {
        // With storage granted and nothing copied, pressing save opens a dialog whose positive
        // button leads to HelpActivity.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        HomeActivity home = startHome();

        shadowOf(home).clickMenuItem(R.id.home_hlep);
        Intent help = shadowOf(home).getNextStartedActivity();
        assertEquals(HelpActivity.class.getName(), help.getComponent().getClassName());

        home.findViewById(R.id.home_save).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(HelpActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        HelpActivity helpScreen = Robolectric.buildActivity(HelpActivity.class, help).setup().get();
        // The help layout is read by position: the content view's first child is a ScrollView, and
        // that view's first child holds the help_steps text.
        ScrollView page = (ScrollView) ((ViewGroup) helpScreen.findViewById(android.R.id.content)).getChildAt(0);
        TextView steps = (TextView) page.getChildAt(0);
        assertEquals(helpScreen.getString(R.string.help_steps), steps.getText().toString());
    }

    @Test
    public void ratePromptShowsOnTheThirdStartNotTheFourthAndNeverOnceRated() {
        // Each startHome counts as one app start; the prompt must appear on the third start only
        // and not again on the fourth.
        startHome();
        startHome();
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());
        startHome();
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        startHome();
        assertEquals(1, ShadowDialog.getShownDialogs().size());

        ((AlertDialog) ShadowDialog.getShownDialogs().get(0)).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        startHome();
        startHome();
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void backClosesTheOpenDrawerElseMovesTheAppToTheBackground() {
        HomeActivity home = startHome();
        DrawerLayout drawer = home.findViewById(R.id.drawer_layout);
        // android.R.id.home on the options menu opens the drawer; settle then plays the slide to
        // its end.
        home.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        settle(drawer);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));

        // Back with the drawer open is consumed (returns true) and closes the drawer without
        // moving the task back.
        assertTrue(home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        settle(drawer);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertFalse(shadowOf(home).isTaskMovedToBack());

        // Back with the drawer closed moves the task to the background instead of finishing Home.
        home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(shadowOf(home).isTaskMovedToBack());
        assertFalse(home.isFinishing());
    }

    private static void drawerItem(HomeActivity home, int id) {
        ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(id, 0);
    }

    /**
     * Runs the drawer's slide to its end: with no screen to draw on, each frame's scroll is
     * computed here.
     */
    private static void settle(DrawerLayout drawer) {
        // 60 frames of 16 ms, about one second, give the slide time to end; computeScroll moves
        // the drawer one step each frame.
        for (int frame = 0; frame < 60; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            drawer.computeScroll();
        }
    }

    private ShadowPackageManager packageManager() {
        return shadowOf(app.getPackageManager());
    }

    /**
     * Registers the package with a MainActivity that answers MAIN and LAUNCHER, so a launch intent
     * for the package resolves and Home can start it.
     */
    private void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        packageManager().installPackage(info);
        ComponentName main = new ComponentName(packageName, packageName + ".MainActivity");
        packageManager().addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        launcher.addCategory(Intent.CATEGORY_DEFAULT);
        packageManager().addIntentFilterForActivity(main, launcher);
    }

    /**
     * A ResolveInfo naming an activity in the given package, enough for the package manager to
     * report the intent as resolvable.
     */
    private static ResolveInfo resolveInfo(String packageName) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = packageName;
        info.activityInfo.name = packageName + ".Store";
        return info;
    }
}
