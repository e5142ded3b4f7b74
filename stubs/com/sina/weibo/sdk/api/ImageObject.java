/*
 * Stand-in for the Sina Weibo SDK's (4.x API) image part of a share, which no registry serves:
 * only the member the app calls. It only keeps the bitmap.
 */
package com.sina.weibo.sdk.api;

import android.graphics.Bitmap;

public class ImageObject {

    private Bitmap mBitmap;

    public void setImageObject(Bitmap bitmap) {
        mBitmap = bitmap;
    }
}
