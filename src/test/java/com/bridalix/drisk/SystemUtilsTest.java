/*
 * Checks that SystemUtils.showToast can be called from a background thread: the worker must end
 * within five seconds, and the latest toast must then carry the fixed prefix followed by the
 * passed name "x".
 */
package com.bridalix.drisk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SystemUtilsTest {

    @Test
    public void toastFromABackgroundThreadShowsAndReturns() throws Exception {
        Thread worker = new Thread(() -> SystemUtils.showToast(1, "x"));
        worker.setDaemon(true);
        worker.start();
        worker.join(5000);
        assertFalse(worker.isAlive());
        // The toast is only posted to the main thread, so the main looper is idled before its text
        // is read.
        ShadowLooper.idleMainLooper();
        assertEquals("当前环境存在病毒应用:x", ShadowToast.getTextOfLatestToast());
    }
}
