/*
 * Builds CommonScanActivity with different intent extras and uses check() to read the scanner
 * view's barcode type, the tip text and the album button's visibility. A missing "scan_mode" or
 * mode 1 gives TWO_DIMENSION. Mode 0 gives ALL, and mode 2 gives ONE_DIMENSION with the bar tip
 * and a hidden album button. A "desc" extra replaces the tip. A separate test checks that the
 * torch icon is back to off after the screen is paused and resumed.
 */
package com.branoro.iot_common.qr;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.branoro.brcode.core.BarcodeType;
import com.branoro.brcode.okbar.view.OkbarView;
import com.branoro.iot_common.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class CommonScanActivityTest {

    /**
     * These must match the activity's tip text exactly, since check() compares strings.
     */
    private static final String QR_TIP = "将二维码放入框内，即可自动扫描";
    private static final String BAR_TIP = "请将条形码放入框内";

    @Test
    public void scanModeSetsFormatsTipAndAlbum() {
        // With no extras the screen behaves like mode 1.
        check(new Intent(), BarcodeType.TWO_DIMENSION, QR_TIP, View.VISIBLE);
        check(new Intent().putExtra("scan_mode", 0), BarcodeType.ALL, QR_TIP, View.VISIBLE);
        check(new Intent().putExtra("scan_mode", 1), BarcodeType.TWO_DIMENSION, QR_TIP, View.VISIBLE);
        check(new Intent().putExtra("scan_mode", 2), BarcodeType.ONE_DIMENSION, BAR_TIP, View.GONE);
    }

    @Test
    public void descReplacesTheTip() {
        check(new Intent().putExtra("scan_mode", 2).putExtra("desc", "扫描机身条码"),
                BarcodeType.ONE_DIMENSION, "扫描机身条码", View.GONE);
    }

    @Test
    public void torchIconShowsOffAfterLeavingTheScreen() {
        ActivityController<CommonScanActivity> controller = Robolectric.buildActivity(CommonScanActivity.class, new Intent()).setup();
        ImageView light = controller.get().findViewById(R.id.iv_light);
        light.performClick();
        controller.pause().resume();
        // After the click has switched the torch, pausing and resuming leaves the icon on the off
        // drawable.
        assertEquals(R.drawable.iot_service_ic_light_off, shadowOf(light.getDrawable()).getCreatedFromResId());
    }

    private void check(Intent intent, BarcodeType type, String tip, int album) {
        // Each call builds a fresh activity, so one case cannot affect the next.
        CommonScanActivity activity = Robolectric.buildActivity(CommonScanActivity.class, intent).setup().get();
        assertEquals(type, ((OkbarView) activity.findViewById(R.id.okbarview)).getType());
        assertEquals(tip, ((TextView) activity.findViewById(R.id.scan_tips)).getText().toString());
        assertEquals(album, activity.findViewById(R.id.album).getVisibility());
    }
}
