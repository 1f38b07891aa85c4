/*
 * Drives HomeActivity's save button under Robolectric and checks what each copied link leaves
 * behind: dialog titles, toasts, list rows, PostCache entries and files under
 * HomeActivity.saveDir. Most tests call pressSave with a clipboard text, then call idle() before
 * asserting on rows, cache or files. setUp builds a new activity for every test. The field post
 * names the folder of the two-file CAROUSEL post (1.jpg and 2.mp4), and the failure tests delete
 * files from it so that single downloads fail.
 */
package com.lornevo.instasave;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;

import com.lornevo.instasave.activity.HomeActivity;
import com.lornevo.instasave.greendao.PostCache;
import com.lornevo.instasave.model.MediaPost;
import com.saveinstagram.test.R;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;

public class SavePostTest extends AppTestBase {
    private HomeActivity home;
    private File post;

    @Before
    public void setUp() throws IOException {
        instagramLink("");
        // Path of the CAROUSEL post's media under the temp root, so a test can delete a file from
        // it.
        post = new File(temp.getRoot(), "instagram/p/CAROUSEL");
        home = startHome();
    }

    @Test
    public void copiedLinkSavesTheCarouselInOrder() throws IOException {
        // The copied link keeps a share query after the code, and the save is still expected to
        // find post 1001.
        pressSave(home, instagramLink("p/CAROUSEL/?igshid=x"));
        idle();

        assertEquals(Collections.singletonList("Sunny day #sun"), rows(home, R.id.item_caption));
        MediaPost saved = PostCache.getInstance().findByPostId(1001L);
        assertEquals("alice", saved.getUserName());
        List<String> paths = PostCache.getInstance().getChildPaths(saved.getId());
        assertEquals(2, paths.size());
        // Children keep the post's file order: the photo comes first, then the video, and both are
        // compared byte for byte with the fixtures.
        assertTrue(paths.get(0).startsWith(HomeActivity.saveDir) && paths.get(0).endsWith(".jpg"));
        assertArrayEquals(PHOTO, Files.readAllBytes(new File(paths.get(0)).toPath()));
        assertArrayEquals(VIDEO, Files.readAllBytes(new File(paths.get(1)).toPath()));
        // The button is disabled while a save runs, so it must be enabled again once the work has
        // finished.
        assertTrue(home.findViewById(R.id.home_save).isEnabled());
    }

    @Test
    public void storagePermissionIsAskedForAndARefusalShowsItsToast() {
        // Storage permission is not granted here, so the click asks for it instead of reading the
        // clipboard.
        home.findViewById(R.id.home_save).performClick();

        // The activity's result handler is then called directly with request code 10 and a denial,
        // which must raise the permission toast.
        assertEquals(10, shadowOf(home).getLastRequestedPermission().requestCode);
        home.onRequestPermissionsResult(10, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[] {PackageManager.PERMISSION_DENIED});
        assertEquals(home.getString(R.string.toast_permission), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aClipboardWithoutAPostLinkShowsItsDialogAndLooksNothingUp() throws IOException {
        // Granting the permission lets each later press reach the link checks.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // No clipboard text is set before this click, which gives the empty-link dialog.
        home.findViewById(R.id.home_save).performClick();
        assertEquals(home.getString(R.string.link_empty_title), latestDialogTitle());

        pressSave(home, "just some text");
        assertEquals(home.getString(R.string.link_invalid_title), latestDialogTitle());

        // A story link holds instagram.com but is refused with its own dialog.
        pressSave(home, "https://www.instagram.com/stories/alice/123?utm_source=ig_story_item_share");
        assertEquals(home.getString(R.string.link_story_title), latestDialogTitle());

        // With no active network, even a valid post link stops at the network dialog before any
        // lookup.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        pressSave(home, instagramLink("p/CAROUSEL/"));
        assertEquals(home.getString(R.string.network_title), latestDialogTitle());

        assertTrue(home.findViewById(R.id.home_save).isEnabled());
        // None of the four refusals may leave a post in the cache.
        assertTrue(PostCache.getInstance().getAllPosts().isEmpty());
    }

    @Test
    public void aLinkWithNoMediaShowsTheInvalidLinkDialog() throws IOException {
        // MISSING has no post folder, so the lookup gets a 404 and the invalid-link dialog shows.
        pressSave(home, instagramLink("p/MISSING/"));
        idle();

        assertEquals(home.getString(R.string.link_invalid_title), latestDialogTitle());
        assertTrue(rows(home, R.id.item_caption).isEmpty());

        // Both cases show the same title, so the first dialog is kept to prove that a second one
        // opens.
        Dialog shown = ShadowDialog.getLatestDialog();
        // Port 0 lets the system choose a free loopback port, and every path then answers 200 with
        // a graphql object that holds neither shortcode_media nor user.
        HttpServer neitherPostNorUser = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        neitherPostNorUser.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, 0);
            exchange.getResponseBody().write("{\"graphql\":{}}".getBytes(StandardCharsets.UTF_8));
            exchange.close();
        });
        neitherPostNorUser.start();
        // The path holds /instagram.com/ so that the link passes the link check and reaches this
        // server.
        pressSave(home, "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + neitherPostNorUser.getAddress().getPort() + "/instagram.com/p/EMPTY/");
        idle();
        neitherPostNorUser.stop(0);

        assertNotSame(shown, ShadowDialog.getLatestDialog());
        assertEquals(home.getString(R.string.link_invalid_title), latestDialogTitle());
        assertTrue(home.findViewById(R.id.home_save).isEnabled());
    }

    @Test
    public void aProfileLinkSavesThePictureThroughThePage() throws IOException {
        pressSave(home, instagramLink("alice/"));
        idle();

        // The profile has no ?__a=1 answer, so id 42 and the caption "Just me" can only come from
        // the page the app reads.
        MediaPost saved = PostCache.getInstance().findByPostId(42L);
        assertEquals("Just me", saved.getCaption());
        List<String> paths = PostCache.getInstance().getChildPaths(saved.getId());
        assertEquals(1, paths.size());
        assertArrayEquals(PHOTO, Files.readAllBytes(new File(paths.get(0)).toPath()));
    }

    @Test
    public void aFailedFileIsToldAndThePostIsSavedWithTheRest() throws IOException {
        pressSave(home, instagramLink("p/CAROUSEL/"));
        // The photo is deleted between the press and idle(). The failure toast and the lone .mp4
        // child show that the photo was still listed in the post but then failed to download.
        assertTrue(new File(post, "1.jpg").delete());
        idle();

        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Download failed: "));
        MediaPost saved = PostCache.getInstance().findByPostId(1001L);
        List<String> paths = PostCache.getInstance().getChildPaths(saved.getId());
        assertEquals(1, paths.size());
        assertTrue(paths.get(0).endsWith(".mp4"));
        // One failed file keeps the post and its row.
        assertEquals(Collections.singletonList("Sunny day #sun"), rows(home, R.id.item_caption));
    }

    @Test
    public void whenEveryFileFailsTheRowGoesAndNothingIsSaved() throws IOException {
        pressSave(home, instagramLink("p/CAROUSEL/"));
        assertTrue(new File(post, "1.jpg").delete() && new File(post, "2.mp4").delete());
        idle();

        assertTrue(rows(home, R.id.item_caption).isEmpty());
        assertNull(PostCache.getInstance().findByPostId(1001L));
        // The save directory must be empty, so the one failed post leaves no partial file behind.
        assertEquals(0, new File(HomeActivity.saveDir).list().length);
    }

    @Test
    public void savingThePostAgainReplacesItsRow() throws IOException {
        pressSave(home, instagramLink("p/CAROUSEL/"));
        idle();
        long firstId = PostCache.getInstance().findByPostId(1001L).getId();
        pressSave(home, instagramLink("p/CAROUSEL/"));
        idle();

        assertEquals(Collections.singletonList("Sunny day #sun"), rows(home, R.id.item_caption));
        assertEquals(1, PostCache.getInstance().getAllPosts().size());
        // A second save of post 1001 stores a new record and drops the old one, so the ids differ
        // while one row and one post remain.
        assertFalse(firstId == PostCache.getInstance().findByPostId(1001L).getId());
    }
}
