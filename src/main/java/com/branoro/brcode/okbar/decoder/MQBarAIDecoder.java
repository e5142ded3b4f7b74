/*
 * Runs the QBar engine inherited from BaseQBarAIDecoder on a grayscale buffer that has already
 * been cropped, and returns up to count decoded codes. Access to the shared engine is serialised
 * through the inherited syncObject.
 */
package com.branoro.brcode.okbar.decoder;

import com.tencent.qbar.QBar;
import com.tencent.stubs.logger.Log;
import com.tencent.tmf.scan.impl.decoder.BaseQBarAIDecoder;

import java.util.List;

/**
 * 直接套用AI解码
 *
 */
public class MQBarAIDecoder extends BaseQBarAIDecoder {
    public MQBarAIDecoder(String tag) {
        super(tag);
    }

    /**
     * The lock is held across both scanImage and GetResults, so no other caller can scan a
     * different image between the two calls.
     */
    public List<QBar.QBarResult> decodeGrayData(byte[] grayData, int width, int height, int count)
    {
        synchronized (syncObject)
        {
            return decodeInternal(grayData, width, height, count);
        }
    }

    private List<QBar.QBarResult> decodeInternal(byte[] grayData, int width, int height, int count)
    {
        List<QBar.QBarResult> results = null;
        long startTime = System.currentTimeMillis();
        int ret = qbar.scanImage(grayData, width, height);
        // A negative engine status returns null. A scan that ran but found nothing can instead
        // return an empty list.
        if (ret < 0)
        {
            Log.e(TAG, "scanImage result " + ret);
            return null;
        }

        results = qbar.GetResults(count);
        if (results == null || results.size() == 0)
        {
            Log.e(TAG, String.format("get no results ,cost %dms", System.currentTimeMillis()  - startTime));
        }

        Log.i(TAG, String.format("get %d results ,cost %dms", results == null ? 0 : results.size(), System.currentTimeMillis() - startTime));
        return results;
    }
}
