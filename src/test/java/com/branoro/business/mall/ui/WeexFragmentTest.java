/*
 * Checks that the main screen's home tab page receives the activity's resume only while its tab is
 * visible. The test builds MainActivity and attaches a counting module to the home fragment's Weex
 * instance. It then cycles pause and resume twice, once with the home tab shown and once after
 * switching to the "me" tab. The count must rise to one and stay there.
 */
package com.branoro.business.mall.ui;

import static org.junit.Assert.assertEquals;

import com.renvavex.mall.main.MainActivity;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.common.WXModule;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/** The main screen's tab page (WeexFragment) passes resume on to its page only while its tab is shown. */
@RunWith(RobolectricTestRunner.class)
public class WeexFragmentTest {

    /**
     * This module counts calls to onActivityResume. Because it is created against the home
     * fragment's Weex instance, it sees only the resumes that fragment passes on.
     */
    public static class ResumeProbe extends WXModule {
        int resumes;

        @Override
        public void onActivityResume() {
            resumes++;
        }
    }

    @Test
    public void shownTabPageGetsResumeHiddenOneDoesNot() throws Exception {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // Runs the fragment transactions queued during setup, so the "tabHome" lookup on the next
        // line finds the fragment.
        ShadowLooper.idleMainLooper();
        WeexFragment home = (WeexFragment) main.get().getSupportFragmentManager().findFragmentByTag("tabHome");
        // The module name must be registered before createModule can build an instance of it.
        WXSDKEngine.registerModule("weexcoreResumeProbe", ResumeProbe.class);
        ResumeProbe probe = (ResumeProbe) WXSDKEngine.createModule("weexcoreResumeProbe", home.mWXSDKInstance);

        main.pause().resume();
        assertEquals(1, probe.resumes);

        main.get().findViewById(com.renvavex.mall.R.id.tab_me).performClick();
        // Applies the tab switch before the second resume, so the home page is already hidden when
        // it happens.
        ShadowLooper.idleMainLooper();
        main.pause().resume();
        assertEquals(1, probe.resumes);
    }
}
