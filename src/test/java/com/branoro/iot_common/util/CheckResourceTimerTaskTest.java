/*
 * Runs CheckResourceTimerTask against the bundled assets and the FileUtils.CUSPATH directory.
 * check() subclasses the task so a latch opens after run() returns. It records which listener
 * callbacks fired, starts the check, and waits up to 10 seconds. The first test unpacks both
 * plugins into an empty directory, then runs again with nothing changed, then again after deleting
 * one file. The second test starts the same unpacking through the application's post-consent setup
 * and polls for the result.
 */
package com.branoro.iot_common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;


import androidx.test.core.app.ApplicationProvider;

import com.renvavex.mall.MallApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** The bundled plugin zips are unpacked from the assets, and only when the unpacked files differ. */
@RunWith(RobolectricTestRunner.class)
public class CheckResourceTimerTaskTest {

    private List<String> check() throws InterruptedException {
        List<String> unzipped = new ArrayList<>();
        CountDownLatch done = new CountDownLatch(1);
        CheckResourceTimerTask task = new CheckResourceTimerTask(ApplicationProvider.getApplicationContext()) {
            @Override
            public void run() {
                // Counting down after super.run() means the latch opens only once all unpacking
                // and callbacks are done.
                super.run();
                done.countDown();
            }
        };
        task.setCheckListener(new CheckResourceTimerTask.CheckResourceListener() {
            @Override
            public void onUnzipMideaHomeAndComplete() {
                unzipped.add("base");
            }

            @Override
            public void onUnzipBlueToothAndComplete() {
                unzipped.add("bluetooth");
            }
        });
        task.startCheckResource();
        // Fails if run() has not finished within 10 seconds.
        assertTrue(done.await(10, TimeUnit.SECONDS));
        return unzipped;
    }

    @Test
    public void unpacksBundledPluginsOnceFromAssets() throws Exception {
        FileUtils.deleteAllFiles(new File(FileUtils.CUSPATH));
        assertEquals("[base, bluetooth]", check().toString());
        assertTrue(new File(FileUtils.CUSPATH + "base/weex.js").isFile());
        assertTrue(new File(FileUtils.CUSPATH + "bindbluetooth/weex.js").isFile());
        assertTrue(new File(FileUtils.CUSPATH, ".nomedia").isFile());

        // When the unpacked files already match, neither callback fires.
        assertEquals("[]", check().toString());
        new File(FileUtils.CUSPATH + "base/weex.js").delete();
        // Deleting one file in base makes only base unpack again.
        assertEquals("[base]", check().toString());
    }

    @Test
    public void appUnpacksTheBaseResourcesAfterConsent() throws Exception {
        FileUtils.deleteAllFiles(new File(FileUtils.CUSPATH));
        ((MallApplication) ApplicationProvider.getApplicationContext()).initAfterAgreePrivacy();
        // the marker is written last
        for (int i = 0; i < 500 && !new File(FileUtils.CUSPATH, ".nomedia").isFile(); i++) {
            // Polls at most 500 times at 20 ms, about 10 seconds, and stops as soon as the marker
            // exists.
            Thread.sleep(20);
        }
        assertTrue(new File(FileUtils.CUSPATH + "base/weex.js").isFile());
    }
}
