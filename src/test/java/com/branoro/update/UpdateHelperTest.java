/*
 * Runs the update helper against a MockWebServer that is set as the weex server in the environment
 * config, then waits for the dialog the config leads to. The server is shared by the whole class
 * and answers queued responses in order. Each test queues the config first and, for the download
 * test, the APK body after it. Two tests skip the network and call the interval and version rules
 * of UpdateUtils directly.
 */
package com.branoro.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.blankj.utilcode.util.EncryptUtils;
import com.blankj.utilcode.util.SPUtils;
import com.branoro.update.bean.UpdateCheckConfig;
import com.branoro.update.dialog.UpdateDialog;
import com.branoro.update.util.SharedPreferencesConstants;
import com.branoro.update.util.UpdateUtils;
import com.google.gson.Gson;
import com.renvavex.mall.util.EnvConfig;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The update config comes from the configured server and its rules pick the dialog. The
 * helper keeps its URL from its first use, so this class has a sandbox of its own.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.branoro.update")
public class UpdateHelperTest {

    /**
     * A stable release 2.0.0 whose min_version is filled in per test.
     */
    private static final String RELEASE = "{\"version\":\"2.0.0\",\"title\":\"Release 2\",\"whats_new\":\"news\",\"min_version\":\"%s\"}";

    private static final MockWebServer server = new MockWebServer();

    private UpdateDialog check(String config) throws Exception {
        server.enqueue(new MockResponse().setBody(config));
        // The trailing slash is cut so that adding the helper's path gives exactly
        // /app/update_config.json on the server.
        EnvConfig.PROConfig.INSTANCE.setHTTP_SERVER_MALL_WEEX(server.url("").toString().replaceAll("/$", ""));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        new UpdateHelper(activity).requestUserInfoForUpdate();
        assertEquals("/app/update_config.json", server.takeRequest().getPath());
        // Up to 100 passes of 20 ms idle the main looper until an UpdateDialog is the latest
        // dialog.
        for (int i = 0; i < 100 && !(ShadowDialog.getLatestDialog() instanceof UpdateDialog); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        return (UpdateDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void belowMinVersionForcesTheUpdateAndCanaryNeedsItsMobile() throws Exception {
        String canary = "{\"version\":\"3.0.0\",\"title\":\"Canary 3\",\"match\":[{\"user_mobile\":[\"13800000000\"]}]}";
        // The canary matches only a listed mobile, so the stable release is shown, and its hidden
        // cancel button marks that update as forced.
        Dialog dialog = check("{\"canary_releases\":[" + canary + "],\"release\":" + String.format(RELEASE, "1.5.0") + "}");
        assertEquals("Release 2", ((TextView) dialog.findViewById(R.id.titleTxt)).getText().toString());
        assertEquals(View.INVISIBLE, dialog.findViewById(R.id.cancelBtn).getVisibility());
    }

    @Test
    public void downloadWithItsMd5StartsTheInstaller() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Dialog dialog = check("{\"release\":{\"version\":\"2.0.0\",\"min_version\":\"1.5.0\",\"link\":\"" + server.url("/app.apk")
                + "\",\"pkg_md5\":\"" + EncryptUtils.encryptMD5ToString("apk bytes") + "\"}}");
        server.enqueue(new MockResponse().setBody("apk bytes"));
        dialog.findViewById(R.id.confirmBtn).performClick();
        Intent install = null;
        for (int i = 0; i < 250 && install == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
            install = shadowOf(app).getNextStartedActivity();
        }
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        // The APK is handed to the installer through a file provider with this authority.
        assertEquals("com.renvavex.mall.utilcode.fileprovider", install.getData().getAuthority());
        // check already took the config request, so this second request is the download.
        assertEquals("/app.apk", server.takeRequest().getPath());
    }

    @Test
    public void intervalKeepsAnUnchangedReleaseQuietForItsDays() {
        UpdateCheckConfig.Release release = new Gson().fromJson(
                "{\"version\":\"2.0.0\",\"interval\":3}", UpdateCheckConfig.Release.class);
        long day = 24L * 3600 * 1000;
        long shown = System.currentTimeMillis() - 10 * day;
        SPUtils.getInstance().put(SharedPreferencesConstants.UPDATE_RELEASE_BEAN, new Gson().toJson(release));
        SPUtils.getInstance().put(SharedPreferencesConstants.OPEN_DIALOG_TIMESTAMP, shown);
        // The stored release equals the given one, so only the interval decides: two days after
        // the dialog was shown it stays quiet, and three days after it shows again.
        assertFalse(UpdateUtils.needShowUpdateDialog(shown + 2 * day, release));
        assertTrue(UpdateUtils.needShowUpdateDialog(shown + 3 * day, release));
    }

    @Test
    public void aVersionWithAnExtraPartIsNewer() {
        // A missing part counts as lower, so 2.0 sorts before 2.0.1.
        assertTrue(UpdateUtils.compareVersion("2.0", "2.0.1") < 0);
    }
}
