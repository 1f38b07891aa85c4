/*
 * Starts Home from the package's launch intent and checks that saved posts are listed by save
 * time, newest first, and that the toolbar carries a navigation icon.
 */
package com.lornevo.instasave;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;

import androidx.appcompat.widget.Toolbar;

import com.lornevo.instasave.activity.HomeActivity;
import com.saveinstagram.test.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;

public class AppStartTest extends AppTestBase {
    @Test
    public void launcherListsSavedPostsNewestFirst() {
        // Save times 1000, 3000 and 2000 are stored out of order, so the expected order (3000,
        // 2000, 1000) can only come from sorting.
        savePost("1", "older post", 1000L, "/sdcard/a.jpg");
        savePost("2", "newest post", 3000L, "/sdcard/b.jpg");
        savePost("3", "middle post", 2000L, "/sdcard/c.mp4");

        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The manifest must name HomeActivity as the launcher activity.
        assertEquals(HomeActivity.class.getName(), launch.getComponent().getClassName());
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, launch).setup().get();
        idle();

        assertEquals(Arrays.asList("newest post", "middle post", "older post"), rows(home, R.id.item_caption));
        // The toolbar must have a navigation icon once setup has finished.
        assertNotNull(((Toolbar) home.findViewById(R.id.home_toolbar)).getNavigationIcon());
    }
}
