/*
 * Offers native mixing of audio and video buffers into TS output from the tsmedia library, loaded
 * when the class initializes, plus a helper that writes a bitmap to a path as JPEG at quality 90.
 */
package com.branoro.umedia;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class UmediaUtil {


    /**
     * 混ts
     */
    public native synchronized static byte[] mixTSAudio(byte[] data, int len, long  time_stamp, int sampleRate,int channels ,boolean mux);

    /**
     * Both natives are static synchronized, so calls share the class lock and never run at the
     * same time.
     */
    public native synchronized static byte[] mixTSVideo(byte[] data, int len, long  time_stamp, int type, int connection_id, boolean mux);





    public static void saveBitmapToCache(Bitmap bitmap, String path){
        File f = new File(path);
        FileOutputStream fOut = null;
        try {
            fOut = new FileOutputStream(f);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fOut); // 把位图的压缩信息写入到一个指定的输出流中
            // The bitmap is recycled after writing, so callers must not draw or reuse it
            // afterwards.
            bitmap.recycle();
        } catch (FileNotFoundException e) {
            // If the file cannot be opened, compress and recycle are both skipped and the bitmap
            // stays usable.
            e.printStackTrace();
        } finally {
            try {
                if(fOut != null){
                    fOut.close();// 关闭输出流
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    static {
        // Loading in the static block binds the natives before any of them can be called.
        System.loadLibrary("tsmedia");
    }
}
