/*
 * Turns camera frames into barcode results in three passes. First the AI engine decodes the whole
 * crop window. Then each detected code box is cropped again with a margin and decoded on its own.
 * Finally the confirmed codes are held in a short time-based cache before they are handed out.
 * Every public method is synchronized and shares the engine and the cache. release permanently
 * disables decode and setReaders, and a failed init in the constructor makes decode return null
 * for the life of the object.
 */
package com.branoro.brcode.okbar.decoder;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;

import com.branoro.brcode.okbar.Frame;
import com.branoro.brcode.okbar.OkBarResult;
import com.tencent.qbar.QBar;
import com.tencent.qbar.QbarNative;
import com.tencent.tmf.scan.impl.ScanUtil;

import java.util.ArrayList;
import java.util.List;

public class QBarDecoder implements Decoder {
    private static final String TAG = "QBarDecoder";

    private MQBarAIDecoder qBarAIDecoder; //腾讯的ai引擎

    private int[] readers = {2, 1};

    private OkBarCacheResult mOkBarCacheResult;

    private volatile boolean isDestroyed = false; //是否已销毁

    /**
     * With 0, the throttle in decode only rejects a frame if the system clock has moved backwards
     * since the last decode.
     */
    private static final int TAKE_ONE_SHOT_DELAY = 0; //间隔时间

    private long mDecodeTimeStamp = 0l;  //最后一次解码的开始时间

    /**
     * The engine is set up only once, here. Readers are applied only when init reports success.
     */
    public QBarDecoder(Context context) {
        qBarAIDecoder = new MQBarAIDecoder(TAG);
        if (!qBarAIDecoder.hasInited()) {
            qBarAIDecoder.init(0, ScanUtil.getAiModeParam(context));
            if (qBarAIDecoder.hasInited()) {
                qBarAIDecoder.setReaders(readers);
            }
        }
    }

    /**
     * Null or empty arrays are ignored. A new array is always stored, but it reaches the engine
     * only if hasInited is true at the time of this call.
     */
    public synchronized void setReaders(int[] readers) {
        if (isDestroyed || readers == null || readers.length <= 0) {
            return;
        }

        this.readers = readers;
        if (qBarAIDecoder.hasInited()) {
            this.qBarAIDecoder.setReaders(readers);
        }
    }

    @Override
    public synchronized List<OkBarResult> decode(Frame frame) {
        if (isDestroyed || !qBarAIDecoder.hasInited()) {
            return null;
        }

        long currentTimeMillis = System.currentTimeMillis();
        long intervalTime = currentTimeMillis - mDecodeTimeStamp;
        if (intervalTime < TAKE_ONE_SHOT_DELAY) {
            return null;
        }
        mDecodeTimeStamp = currentTimeMillis;


        return cropGrayData(frame);
    }

    /**
     * Drops pending cached results, so hits seen before a pause are never combined with hits seen
     * after it.
     */
    @Override
    public synchronized void pauseDecode() {
        mOkBarCacheResult = null;
    }

    /**
     * Returns null only if the first crop fails. Otherwise it returns at least one element, which
     * may be a placeholder.
     */
    private List<OkBarResult> cropGrayData(Frame frame) {
        int[] retWidthHeight = new int[2];
        Point displaySize = new Point(frame.width, frame.height);
        // x and y are swapped here to match the 90-degree rotation passed to the engine's crop.
        Rect rcPreview = new Rect(frame.cropY, frame.cropX, frame.cropY + frame.cropHeight, frame.cropX + frame.cropWidth);

        // 裁剪数据
        byte[] grayData = qBarAIDecoder.cropGrayData(frame.bytes, displaySize, 90, rcPreview, retWidthHeight);
        if (grayData == null) {
            return null;
        }

        List<QBar.QBarResult> qBarResults = null;
        List<QbarNative.QBarCodeDetectInfo> codeDetectInfoList = new ArrayList<>();
        List<QbarNative.QBarPoint> codeDetectPointList = new ArrayList<>();

        // 解码
        Point realDecodeSize = new Point(retWidthHeight[0], retWidthHeight[1]);
        // Only the size of this list is used. The data that is kept comes from the second pass in
        // filterResult.
        qBarResults = qBarAIDecoder.decodeGrayData(grayData, realDecodeSize.x, realDecodeSize.y);

        // 获取缩放信息
        QbarNative.QBarZoomInfo zoomInfo = qBarAIDecoder.getZoomInfo();
        // 识别条码位置
        qBarAIDecoder.getDetectCode(codeDetectInfoList, codeDetectPointList);

        List<OkBarResult> okBarResults = new ArrayList<>();
        // Hits are kept only if the detector found something, and either its first box has
        // confidence above 0.85 or the engine decoded more than one code. For example, a single
        // code with prob 0.8 is dropped. Detection points are paired with results by index.
        if (qBarResults != null && !qBarResults.isEmpty() && !codeDetectInfoList.isEmpty() && (codeDetectInfoList.get(0).prob > 0.85F || qBarResults.size() > 1)) {

            for (int i = 0; i < qBarResults.size(); i++) {
                if (i < codeDetectPointList.size()) {
                    OkBarResult okBarResult = filterResult(frame, codeDetectPointList.get(i), zoomInfo);
                    if (okBarResult != null) {
                        okBarResults.add(okBarResult);
                    }
                }
            }
        }

        List<OkBarResult> cacheResults = cacheResults(okBarResults);

        // A placeholder that carries only zoom info is returned, so zoom suggestions still reach
        // the caller when no code is ready.
        if (cacheResults.isEmpty()) {
            OkBarResult okBarResult = new OkBarResult();
            handlerZoomInfo(okBarResult, zoomInfo);
            cacheResults.add(okBarResult);
        }

        return cacheResults;
    }

    /**
     * Debounces hits across frames. An empty input is returned unchanged and leaves the cache
     * alone. A hit with no cache, or with a cache older than 500 ms, starts a new cache and
     * returns empty. Otherwise a list at least as long as the cached one replaces it, keeping the
     * start time. Once the cache is 300 ms old, its list is returned and the cache is cleared.
     * Example: hits at 0, 120 and 310 ms return empty, empty, then the longest list seen, with
     * ties going to the latest.
     */
    private synchronized List<OkBarResult> cacheResults(List<OkBarResult> okBarResults) {
        if (okBarResults == null || okBarResults.isEmpty()) {
            return okBarResults;
        }

        List<OkBarResult> copyOkBarResults = new ArrayList<OkBarResult>(okBarResults);
        if (mOkBarCacheResult == null || System.currentTimeMillis()  - mOkBarCacheResult.timeStamp > 500L){
            mOkBarCacheResult = new OkBarCacheResult(copyOkBarResults, System.currentTimeMillis());
            return new ArrayList<>();
        }

        if (!copyOkBarResults.isEmpty() && copyOkBarResults.size() >= mOkBarCacheResult.okBarResults.size()) {
            mOkBarCacheResult.okBarResults = copyOkBarResults;
        }

        if (System.currentTimeMillis()  - mOkBarCacheResult.timeStamp >= OkBarCacheResult.MAX_TIME_STAMP) {
            List<OkBarResult> cacheOkBarResults = mOkBarCacheResult.okBarResults;
            mOkBarCacheResult = null;
            return cacheOkBarResults;
        }

        return new ArrayList<>();
    }

    /**
     * compareTo orders by list size, counting a null list or a null argument as size 0.
     */
    private static class OkBarCacheResult implements Comparable<OkBarCacheResult>{
        public static final long MAX_TIME_STAMP = 300; //缓存时间
        public List<OkBarResult> okBarResults;
        public long timeStamp;

        public OkBarCacheResult(){}

        public OkBarCacheResult(List<OkBarResult> okBarResults, long timeStamp) {
            this.okBarResults = okBarResults;
            this.timeStamp = timeStamp;
        }

        @Override
        public int compareTo(OkBarCacheResult o) {
            int size1;
            if (this.okBarResults == null) {
                size1 = 0;
            } else {
                size1 = this.okBarResults.size();
            }

            int size2;
            if (o == null || o.okBarResults == null) {
                size2 = 0;
            } else {
                size2 = o.okBarResults.size();
            }

            return size1 - size2;
        }
    }

    private OkBarResult addResult(QBar.QBarResult qBarResult, QbarNative.QBarPoint point, QbarNative.QBarZoomInfo zoomInfo) {
        if (qBarResult == null || point == null) {
            return null;
        }

        OkBarResult okBarResult = new OkBarResult();
        handlerZoomInfo(okBarResult, zoomInfo);
        handlerResult(okBarResult, qBarResult);
        handlerRect(okBarResult, point);
        return okBarResult;
    }

    /**
     * Confirms one detected code by decoding it in isolation. The box is shifted into frame
     * coordinates and then mapped back into the raw layout. With frame.height 1080 and box
     * (100,200)-(300,260), rcPreview becomes left 200, top 780, right 260, bottom 980. A 30-pixel
     * margin is then added and clamped to the frame.
     */
    private OkBarResult filterResult(Frame frame, QbarNative.QBarPoint point, QbarNative.QBarZoomInfo zoomInfo) {
        int[] retWidthHeight = new int[2];
        Rect rect = new Rect((int) point.x0 + frame.cropX, (int) point.y0 + frame.cropY, (int) point.x2 + frame.cropX, (int) point.y2 + frame.cropY);
        Rect rcPreview = new Rect(rect.top, frame.height - rect.left - rect.width(), rect.top + rect.height(), frame.height - rect.left);
        // 在条码数据四周添加白边
        int offset = 30;
        rcPreview.left = Math.max(rcPreview.left - offset, 0);
        rcPreview.top = Math.max(rcPreview.top - offset, 0);
        rcPreview.bottom = Math.min(rcPreview.bottom + offset, frame.height);
        rcPreview.right = Math.min(rcPreview.right + offset, frame.width);

        byte[] grayData = qBarAIDecoder.cropGrayData(frame.bytes, new Point(frame.width, frame.height), 90, rcPreview, retWidthHeight);
        if (grayData == null) {
            return null;
        }

        Point realDecodeSize = new Point(retWidthHeight[0], retWidthHeight[1]);
        // Asks for at most one result first; if none comes back, it retries with the base-class
        // overload.
        List<QBar.QBarResult> qBarResults = qBarAIDecoder.decodeGrayData(grayData, realDecodeSize.x, realDecodeSize.y, 1);
        if (qBarResults == null || qBarResults.size() == 0) {
            qBarResults = qBarAIDecoder.decodeGrayData(grayData, realDecodeSize.x, realDecodeSize.y);
        }

        OkBarResult okBarResult = null;
        // Both zero codes and several codes in the region give null.
        if (qBarResults != null && qBarResults.size() == 1) {
            okBarResult = new OkBarResult();
            handlerZoomInfo(okBarResult, zoomInfo);
            handlerResult(okBarResult, qBarResults.get(0));
            // codeRect keeps the unshifted box, which is in the coordinates of the first crop
            // rather than the full frame.
            handlerRect(okBarResult, point);
        }

        return okBarResult;
    }

    /**
     * Corners 0 and 2 of the detection quad become top-left and bottom-right; fractional
     * coordinates are truncated.
     */
    private void handlerRect(OkBarResult okBarResult, QbarNative.QBarPoint point) {
        Rect rect = new Rect((int) point.x0, (int) point.y0, (int) point.x2, (int) point.y2);
        okBarResult.codeRect = rect;
    }

    private void handlerZoomInfo(OkBarResult okBarResult, QbarNative.QBarZoomInfo zoomInfo) {
        if (zoomInfo == null) {
            return;
        }
        okBarResult.isZoom = zoomInfo.isZoom;
        okBarResult.zoomFactor = zoomInfo.zoomFactor;
    }

    private void handlerResult(OkBarResult okBarResult, List<QBar.QBarResult> qBarResults) {
        if (qBarResults == null || qBarResults.isEmpty()) {
            return;
        }
        QBar.QBarResult qbarResult = qBarResults.get(0);
        okBarResult.info = qbarResult.data;
        // typeID 12 为二维码
        if (12 == qbarResult.typeID) {
            okBarResult.type = OkBarResult.CodeType.QrCode;
        } else {
            okBarResult.type = OkBarResult.CodeType.BarCode;
        }
    }

    private void handlerResult(OkBarResult okBarResult, QBar.QBarResult qBarResult) {
        if (qBarResult == null) {
            return;
        }
        okBarResult.info = qBarResult.data;
        // typeID 12 为二维码
        if (12 == qBarResult.typeID) {
            okBarResult.type = OkBarResult.CodeType.QrCode;
        } else {
            okBarResult.type = OkBarResult.CodeType.BarCode;
        }
    }

    @Override
    public synchronized void release() {
        if (isDestroyed) {
            return;
        }

        isDestroyed = true;
        qBarAIDecoder.release();
    }

}
