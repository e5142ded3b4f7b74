/*
 * Drives the scan activity on Robolectric through its album path: the flashlight button is tapped,
 * the album button fires a pick request, and the test answers that request with a content URI
 * whose cursor points at a PNG drawn from a ZXing matrix. The activity must decode that image and
 * finish with RESULT_OK, putting the text in the ScanResult extra. One helper does the whole round
 * trip, so each format needs only its text and image size.
 */
package com.branoro.service.weex.common.qr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;

import com.branoro.brcode.okbar.view.OkbarView;
import com.branoro.service.weex.common.R;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class MulCodeScanActivityTest {

    @Test
    public void albumImageIsDecodedAndReturnedToCaller() throws Exception {
        assertEquals("https://example.com/item?id=42", scan(BarcodeFormat.QR_CODE, "https://example.com/item?id=42", 300, 300));
        // A one-dimensional code is drawn wide and short at 400 by 120 pixels, while the QR code
        // gets a square.
        assertEquals("SN-20240042", scan(BarcodeFormat.CODE_128, "SN-20240042", 400, 120));
    }

    /** Started as ScanCodePlugin does; the album pick returns an image made with ZXing's writer. */
    private String scan(BarcodeFormat format, String text, int w, int h) throws Exception {
        MulCodeScanActivity activity = Robolectric.buildActivity(MulCodeScanActivity.class, new Intent()).setup().get();
        activity.findViewById(R.id.iv_light).performClick();
        assertTrue(((OkbarView) activity.findViewById(R.id.okbarview)).isFlashlightOn());

        activity.findViewById(R.id.album).performClick();
        ShadowActivity shadow = shadowOf(activity);
        Intent pick = shadow.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());

        // The writer is asked for a w by h matrix, and the loops read it pixel for pixel: set
        // cells become black and the rest white.
        BitMatrix matrix = new MultiFormatWriter().encode(text, format, w, h);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < w; x++) {
            for (int y = 0; y < h; y++) {
                bitmap.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
            }
        }
        // The file name comes from the format, such as QR_CODE.png, so the two scans write
        // different files.
        File file = new File(activity.getCacheDir(), format + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The ordinal gives each format its own URI, and the resolver shadow answers a query on
        // that URI with a one-row cursor whose DATA column holds the PNG's path.
        Uri uri = Uri.parse("content://gallery.test/images/" + format.ordinal());
        RoboCursor cursor = new RoboCursor();
        cursor.setColumnNames(Collections.singletonList(MediaStore.Images.Media.DATA));
        cursor.setResults(new Object[][]{{file.getPath()}});
        shadowOf(activity.getContentResolver()).setCursor(uri, cursor);

        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
        // Sleeping lets other threads make progress, and idling runs what was posted to the main
        // looper. After 250 passes of 20 ms, about five seconds, the loop stops and the asserts
        // below fail if the activity has not finished.
        for (int i = 0; i < 250 && !activity.isFinishing(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        return shadow.getResultIntent().getStringExtra("ScanResult");
    }
}
