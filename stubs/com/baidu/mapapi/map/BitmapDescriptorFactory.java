// Stand-in for the Baidu Map SDK marker image factory (com.baidu.mapapi.map.BitmapDescriptorFactory):
// decodes files and assets with BitmapFactory and draws views into bitmaps.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.view.View;

import java.io.IOException;
import java.io.InputStream;

public class BitmapDescriptorFactory {

    /** Set by the first MapView; assets are read through it. */
    static Context sAppContext;

    /**
     * Null when no map view exists yet or the asset can't be decoded.
     */
    public static BitmapDescriptor fromAsset(String assetName) {
        if (sAppContext == null || assetName == null) {
            return null;
        }
        try (InputStream in = sAppContext.getAssets().open(assetName)) {
            return wrap(BitmapFactory.decodeStream(in));
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Null when the file can't be decoded.
     */
    public static BitmapDescriptor fromPath(String path) {
        if (path == null) {
            return null;
        }
        return wrap(BitmapFactory.decodeFile(path));
    }

    /**
     * Measures the view at its wanted size, lays it out and draws it into a bitmap.
     */
    public static BitmapDescriptor fromView(View view) {
        if (view == null) {
            return null;
        }
        int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(unspecified, unspecified);
        int width = Math.max(1, view.getMeasuredWidth());
        int height = Math.max(1, view.getMeasuredHeight());
        view.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return new BitmapDescriptor(bitmap);
    }

    private static BitmapDescriptor wrap(Bitmap bitmap) {
        return bitmap == null ? null : new BitmapDescriptor(bitmap);
    }
}
