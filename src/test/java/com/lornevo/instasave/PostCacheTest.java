/*
 * Tests PostCache, which stores saved posts and their file paths in the app's database. It covers
 * saving the same post id again, deleting a post, clearing everything, and reopening after a
 * schema upgrade. Posts are written through savePost, which fills a MediaPost and hands it to
 * PostCache.getInstance(), and each post's paths are read back by its row id. Paths name real
 * empty files in the temporary save folder.
 */
package com.lornevo.instasave;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.lornevo.instasave.greendao.AppDaoMaster;
import com.lornevo.instasave.greendao.PostCache;
import com.lornevo.instasave.model.MediaPost;

import org.junit.Test;

import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;

public class PostCacheTest extends AppTestBase {
    @Test
    public void savingThePostAgainReplacesItsRecordAndPaths() throws IOException {
        // Post id 77 is saved twice; the second save must replace the first record rather than add
        // another.
        MediaPost first = savePost("77", "first", 1000L, savedFile("1.jpg"), savedFile("2.mp4"));
        String third = savedFile("3.jpg");
        MediaPost again = savePost("77", "again", 2000L, third);

        PostCache cache = PostCache.getInstance();
        assertEquals(Collections.singletonList(again), cache.getAllPosts());
        // The replacement gets a new row id, yet the test expects both objects to have equal hash
        // codes.
        assertNotEquals(first.getId(), again.getId());
        assertEquals(first.hashCode(), again.hashCode());
        // The old row id finds no post and no paths, and only the new single path remains.
        assertNull(cache.findPost(first.getId()));
        assertTrue(cache.getChildPaths(first.getId()).isEmpty());
        assertEquals(Collections.singletonList(third), cache.getChildPaths(again.getId()));
        // findByPostId looks the post up by the numeric form of the string id "77".
        assertEquals("again", cache.findByPostId(77L).getCaption());
    }

    @Test
    public void deletingAPostWithNoCaptionRemovesItAndItsPathsOnly() throws IOException {
        String keptFile = savedFile("kept.jpg");
        // Both posts have null captions, which must not stop them from being saved or deleted.
        MediaPost kept = savePost("1", null, 1000L, keptFile);
        MediaPost deleted = savePost("2", null, 2000L, savedFile("a.jpg"), savedFile("b.jpg"));

        PostCache cache = PostCache.getInstance();
        // Deleting the result of findPost removes that post and its two paths, and leaves the
        // other post's record and path in place.
        cache.deletePost(cache.findPost(deleted.getId()));

        assertEquals(Collections.singletonList(kept), cache.getAllPosts());
        assertEquals(Collections.singletonList(keptFile), cache.getChildPaths(kept.getId()));
        assertTrue(cache.getChildPaths(deleted.getId()).isEmpty());
    }

    @Test
    public void clearAllEmptiesStorage() throws IOException {
        MediaPost post = savePost("1", "one", 1000L, savedFile("1.jpg"));
        savePost("2", "two", 2000L, savedFile("2.jpg"));

        PostCache.getInstance().clearAll();

        assertTrue(PostCache.getInstance().getAllPosts().isEmpty());
        assertTrue(PostCache.getInstance().getChildPaths(post.getId()).isEmpty());
    }

    @Test
    public void postsAreThereAfterTheDatabaseIsUpgradedAndOpenedAgain() throws IOException {
        String photo = savedFile("1.jpg");
        String video = savedFile("2.mp4");
        MediaPost post = savePost("5", "kept", 1000L, photo, video);

        // Runs the helper's upgrade from the current schema version to the next on the open
        // database. It then closes the database and reruns onCreate so the app opens it again. The
        // post must keep its row id, its caption and the order of its paths.
        new AppDaoMaster.DevOpenHelper(app, "InstaDown.db", null)
                .onUpgrade(app.getDaoSession().getDatabase(), AppDaoMaster.SCHEMA_VERSION, AppDaoMaster.SCHEMA_VERSION + 1);
        app.getDaoSession().getDatabase().close();
        app.onCreate();

        MediaPost reloaded = PostCache.getInstance().findByPostId(5L);
        assertEquals(post.getId(), reloaded.getId());
        assertEquals("kept", reloaded.getCaption());
        assertEquals(Arrays.asList(photo, video), PostCache.getInstance().getChildPaths(post.getId()));
    }
}
