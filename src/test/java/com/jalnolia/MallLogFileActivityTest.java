/*
 * Runs the log viewer from end to end under Robolectric. A file is written into LogFileUtil's log
 * folder, and the list activity must show exactly one row for it. Clicking that row must start the
 * detail activity with the bare file name as extra. The detail screen must then load the file's
 * text into its web view.
 */
package com.jalnolia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.weex.commons.R;
import com.blankj.utilcode.util.FileIOUtils;
import com.blankj.utilcode.util.Utils;
import com.branoro.base.log.utils.LogFileUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class MallLogFileActivityTest {

    @Test
    public void listsTheLogFolderAndShowsAFile() throws Exception {
        // Utils.init gives the blankj utilities their application context, and the mounted state
        // is what code checking Environment.getExternalStorageState will see.
        Utils.init(RuntimeEnvironment.getApplication());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        FileIOUtils.writeFileFromString(new File(LogFileUtil.getLogFolder(), "app.log"), "line one\nline two");

        MallLogFileActivity list = Robolectric.buildActivity(MallLogFileActivity.class).setup().get();
        RecyclerView rows = list.findViewById(R.id.aprv_content);
        // A RecyclerView binds no view holders until it has been measured and laid out. Without
        // these two calls, findViewHolderForAdapterPosition(0) would find no row to click.
        rows.measure(0, 0);
        rows.layout(0, 0, 320, 480);
        assertEquals(1, rows.getAdapter().getItemCount());
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent open = shadowOf(list).getNextStartedActivity();
        assertEquals("app.log", open.getStringExtra(MallLogDetailActivity.FILE_PATH));

        MallLogDetailActivity detail = Robolectric.buildActivity(MallLogDetailActivity.class, open).setup().get();
        // The content may arrive after setup, so the loop polls up to 50 times, 20 ms apart (about
        // one second), and idles the main looper until the web view reports loaded data.
        for (int i = 0; i < 50 && shadowOf(detail.<android.webkit.WebView>findViewById(R.id.wv_content)).getLastLoadData() == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(shadowOf(detail.<android.webkit.WebView>findViewById(R.id.wv_content)).getLastLoadData().data.contains("line two"));
    }
}
