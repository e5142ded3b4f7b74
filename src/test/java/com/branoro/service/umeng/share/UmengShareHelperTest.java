/*
 * Checks that SharedUtil.shareTo for WEIXIN reports through the given UMShareListener. The package
 * com.tencent.mm is installed in the package manager shadow, and the main looper is idled. The
 * listener must then have seen onStart followed by onError for WEIXIN, with no result or cancel.
 */
package com.branoro.service.umeng.share;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UmengShareHelperTest {

    @Test
    public void wechatShareGoesThroughUmeng() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        // Installed, so the share sees this platform's package as present on the device.
        shadowOf(activity.getPackageManager()).installPackage(wechat);
        List<String> seen = new ArrayList<>();
        UMShareListener listener = new UMShareListener() {
            public void onStart(SHARE_MEDIA platform) { seen.add("start " + platform); }
            public void onResult(SHARE_MEDIA platform) { seen.add("done " + platform); }
            public void onError(SHARE_MEDIA platform, Throwable t) { seen.add("error " + platform); }
            public void onCancel(SHARE_MEDIA platform) { seen.add("cancel " + platform); }
        };
        SharedUtil.shareTo(activity, SHARE_MEDIA.WEIXIN, "Page", "About", "https://shop.example/p/1", "", false, listener);
        // Runs work posted to the main looper, so callbacks posted by the share are recorded
        // before the check.
        shadowOf(Looper.getMainLooper()).idle();
        // Each callback records its name and platform, so the assertion checks both which
        // callbacks fired and their order.
        assertEquals(List.of("start WEIXIN", "error WEIXIN"), seen);
    }
}
