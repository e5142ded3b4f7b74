/*
 * Robolectric tests cover LocationHelper, using the mock hooks on LocationClient. allowLocation
 * grants coarse and fine location and enables the GPS provider before each test. The first test
 * receives a GPS fix after idling the main looper. It then sets a 60 s delay and asks again with a
 * 1000 ms limit, advancing 1500 ms, so the timeout arrives first. The second test supplies a
 * criteria-exception fix and expects that type as the result code.
 */
package com.branoro.service.location;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.LocationManager;

import androidx.test.core.app.ApplicationProvider;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.blankj.utilcode.util.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LocationHelperTest {

    private Application app;

    @Before
    public void allowLocation() {
        app = ApplicationProvider.getApplicationContext();
        Utils.init(app);
        // Both permissions and an enabled GPS provider are set before each test, so neither test
        // fails on a missing permission or a disabled provider.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    }

    @Test
    public void oneShotRequestGetsTheFixAndLaterTimesOutWhenNoFixComes() {
        BDLocation fix = new BDLocation();
        fix.setLocType(BDLocation.TypeGpsLocation);
        fix.setLatitude(22.54);
        LocationClient.setMockLocation(fix);
        List<LocationInfo> results = new ArrayList<>();
        LocationHelper helper = LocationHelper.getInstance(app);

        // Each result the helper delivers is appended to results, so the list's size and order
        // show how many callbacks fired.
        helper.startLocation(3, true, 5000, results::add);
        shadowOf(getMainLooper()).idle();
        // Code 0 with the mocked latitude marks the first fix as a success.
        assertEquals(0, results.get(0).code);
        assertEquals(22.54, results.get(0).dLatitude, 1e-9);

        // From here on, the mocked fix takes 60 s to arrive.
        LocationClient.setMockDelay(60_000);
        helper.startLocation(3, true, 1000, results::add);
        // 1500 ms of fake time passes the 1000 ms limit but stays far below the 60 000 ms delay,
        // so only the timeout can fire.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1500));
        // Exactly two results: the first fix and the timeout, with no late fix added.
        assertEquals(2, results.size());
        assertEquals("location time out", results.get(1).msg);
        // The delay is static mock state, so it is reset for later tests.
        LocationClient.setMockDelay(0);
    }

    @Test
    public void failedFixIsReportedAsAnError() {
        BDLocation fail = new BDLocation();
        fail.setLocType(BDLocation.TypeCriteriaException);
        LocationClient.setMockLocation(fail);
        List<LocationInfo> results = new ArrayList<>();

        LocationHelper.getInstance(app).startLocation(3, true, 5000, results::add);
        shadowOf(getMainLooper()).idle();
        // A failed fix is expected to pass its loc type through as the error code.
        assertEquals(BDLocation.TypeCriteriaException, results.get(0).code);
    }
}
