/*
 * Checks that setExterNavigatorMessage starts the installed com.baidu.BaiduMap app with a bdapp
 * direction URI. The package manager shadow gets the package, one activity, and a VIEW filter for
 * the bdapp scheme, so intent resolution can find a handler. A true value is stored under the
 * package name in the APP_JUMP_RECORD preferences before the call. The next started activity must
 * then target that package with the expected URI.
 */
package com.branoro.service.location.util;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;

import androidx.test.core.app.ApplicationProvider;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPackageManager;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ExternalNavigatorUtilTest {

    @Test
    public void installedBaiduMapAppIsOpenedBeforeTheWebMap(){
        Application app = ApplicationProvider.getApplicationContext();
        Utils.init(app);
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        PackageInfo baidu = new PackageInfo();
        baidu.packageName = "com.baidu.BaiduMap";
        pm.installPackage(baidu);
        ComponentName navigation = new ComponentName("com.baidu.BaiduMap", "com.baidu.BaiduMap.Navigation");
        // The activity and its VIEW/DEFAULT/bdapp filter let a bdapp view intent resolve to this
        // package.
        pm.addActivityIfNotPresent(navigation);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("bdapp");
        pm.addIntentFilterForActivity(navigation, filter);
        // Stored as a precondition: true under the package name in the "APP_JUMP_RECORD"
        // preferences.
        SPUtils.getInstance("APP_JUMP_RECORD").put("com.baidu.BaiduMap", true);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        ExternalNavigatorUtil.setExterNavigatorMessage(activity, 22.54, 114.06, "Store");

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals("com.baidu.BaiduMap", started.getPackage());
        // The expected URI uses the literal origin "我的位置", the destination name rather than the
        // coordinates, driving mode, and the app's own package name as src.
        assertEquals("bdapp://map/direction?origin=我的位置&destination=Store&mode=driving&src="
                + app.getPackageName(), started.getData().toString());
    }
}
