/*
 * Tests the video screens built on Jzvd. release runs Jzvd.releaseAllVideos after each test, so no
 * player carries over. The full-screen test launches FullScreenVideoActivity with a url extra,
 * expects a preparing player using JZMediaIjk, and checks that back finishes the screen. The
 * landscape test makes a MideaLandJzvd in a plain activity the current player and goes full
 * screen, which must start LandscapeVideoActivity. It then launches that activity from the same
 * intent and checks that the player moves into it, that back finishes it, and that the full-screen
 * flag is cleared.
 */
package com.branoro.service.video.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.FrameLayout;

import cn.jzvd.Jzvd;

import com.branoro.service.video.R;
import com.branoro.service.video.base.JZMediaIjk;
import com.branoro.service.video.dialog.NewStyleVideoDialogShower;
import com.branoro.service.video.widget.MideaLandJzvd;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class VideoScreensTest {

    @After
    public void release() {
        Jzvd.releaseAllVideos();
    }

    @Test
    public void fullScreenPlaysTheUrlThroughIjk() {
        Intent intent = new Intent().putExtra("url", "file:///sdcard/clip.mp4");
        ActivityController<FullScreenVideoActivity> c = Robolectric.buildActivity(FullScreenVideoActivity.class, intent).setup();
        FullScreenJzvdStd video = c.get().findViewById(R.id.video);
        // Right after setup the player is expected to have started preparing the url, with no
        // further looper work.
        assertEquals(Jzvd.STATE_PREPARING, video.state);
        assertTrue(video.mediaInterface instanceof JZMediaIjk);
        c.get().findViewById(R.id.back).performClick();
        assertTrue(c.get().isFinishing());
    }

    @Test
    public void landscapeTakesOverTheCurrentPlayerAndGivesItBack() {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout normal = new FrameLayout(page);
        page.setContentView(normal);
        MideaLandJzvd player = new MideaLandJzvd(page, null);
        normal.addView(player);
        player.setUp("file:///sdcard/clip.mp4", "", Jzvd.SCREEN_NORMAL, JZMediaIjk.class);
        // Made the current player before going full screen; the landscape activity is expected to
        // take over this same player.
        Jzvd.setCurrentJzvd(player);
        player.gotoScreenFullscreen();
        Intent started = shadowOf(page).getNextStartedActivity();
        assertEquals(LandscapeVideoActivity.class.getName(), started.getComponent().getClassName());

        // Launched with the intent the player started, so it gets the same extras the app would
        // pass.
        LandscapeVideoActivity land = Robolectric.buildActivity(LandscapeVideoActivity.class, started).setup().get();
        // assertSame requires the existing player to be moved under R.id.parent, not a new player
        // to be created.
        assertSame(land.findViewById(R.id.parent), player.getParent());
        assertTrue(player.dialogShower instanceof NewStyleVideoDialogShower);
        player.findViewById(cn.jzvd.R.id.back).performClick();
        assertTrue(land.isFinishing());
        // Back from landscape must clear the player's full-screen flag, as well as finish the
        // activity.
        assertEquals(false, player.isGotoFullScreen());
    }
}
