/*
 * Base screen for live barcode and QR scanning, plus decoding of picked images, that subclasses
 * specialise through abstract hooks for the layout, the scan view, the scan mode and the result
 * and failure handlers. onCreate sets the layout and then builds the decoder and the scan view, so
 * the view the subclass returns must already exist in that layout. The lifecycle methods start the
 * camera in onStart, start and stop spotting in onResume and onPause, stop the camera in onStop
 * and release the view and decoder in onDestroy. Camera, file and bitmap results are all converted
 * by transfer before reaching onScanResult.
 */
package com.branoro.iot_common.qr;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.WindowManager;

import com.branoro.base.ui.base.BaseActivity;
import com.branoro.base.ui.dialog.LoadingDialog;
import com.branoro.brcode.core.BarcodeType;
import com.branoro.brcode.okbar.MLocalDecoder;
import com.branoro.brcode.okbar.OkBarResult;
import com.branoro.brcode.okbar.view.OkbarView;
import com.branoro.brcode.scan.BeepManager;
import com.branoro.brcode.scan.ScanResultInfo;

/**
 * 公共扫描框基类
 */
public abstract class BaseScanActivity extends BaseActivity {
    /**
     * Uses getClass(), so logs carry the concrete subclass name rather than this base class name.
     */
    protected final String TAG = getClass().getSimpleName();
    protected OkbarView mOkBarView;
    private BeepManager mBeepManager;
    private MLocalDecoder mLocalDecoder;
    private LoadingDialog mLoadingDialog = null;

    /**
     * isFromAlbum is false for camera results and true for both decodeFromPath and
     * decodeFromBitmap.
     */
    protected abstract void onScanResult(boolean isFromAlbum, ScanResultInfo result);

    /**
     * Codes used here: -3 for an empty camera result, -1 for a bad or undecodable path, -2 for a
     * null or undecodable bitmap.
     */
    protected abstract void onScanFail(int errorCode);

    protected abstract OkbarView initScanView();

    protected abstract int getLayoutId();

    /**
     * Read once in initScan: 1 limits the view to two-dimensional codes, 2 to one-dimensional, and
     * any other value allows all types.
     */
    protected abstract int getScanMode();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Must run before init, because initScan calls initScanView, which typically looks up the
        // view inside this layout.
        setContentView(getLayoutId());
        init();
    }

    private void init() {
        mBeepManager = new BeepManager(this);
        initScan();
    }

    private void initScan() {
        mLocalDecoder = new MLocalDecoder(this);
        mOkBarView = initScanView();
        if (mOkBarView != null) {
            mOkBarView.setOnOkbarViewCallback(result -> {

                // A null result or empty text counts as a failure; the finishing check below only
                // guards successful results.
                if (result == null || TextUtils.isEmpty(result.info)) {
                    onScanFail(-3);
                } else {
                    if (isFinishing()) {
                        return;
                    }
                    onScanResult(false, transfer(result));
                }
            });
            // Applied once at creation, so later changes to the scan mode have no effect on this
            // view.
            mOkBarView.setType(getType(getScanMode()), null);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (mOkBarView != null) {
            // Starting the camera and the spot rectangle here pairs with stopCamera in onStop.
            mOkBarView.startCamera();
            mOkBarView.startSpotAndShowRect();
        }
    }

    @Override
    protected void onResume() {
        // Spotting restarts before the superclass resume, mirroring pauseScan in onPause.
        resumeScan();
        super.onResume();
    }

    @Override
    protected void onPause() {
        pauseScan();
        super.onPause();
    }

    @Override
    protected void onStop() {
        if (mOkBarView != null) {
            mOkBarView.stopCamera();
        }
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        if (mOkBarView != null) {
            mOkBarView.onDestroy();
        }
        if (mLocalDecoder != null) {
            mLocalDecoder.release();
        }
        dimissDialog();
        super.onDestroy();
    }

    /**
     * 继续扫描
     */
    protected void resumeScan() {
        if (mOkBarView != null) {
            mOkBarView.startSpot();
        }
    }

    /**
     * 停止扫描
     */
    protected void pauseScan() {
        if (mBeepManager != null) {
            // The beep player is closed on every pause, while mBeepManager stays non-null for
            // later calls to playBeep.
            mBeepManager.close();
        }
        if (mOkBarView != null) {
            mOkBarView.stopSpot();
        }
    }

    /**
     * 打开闪光灯
     */
    protected void openLight() {
        if (mOkBarView != null) {
            mOkBarView.openFlashlight();
        }
    }

    /**
     * 关闭闪光灯
     */
    protected void closeLight() {
        if (mOkBarView != null) {
            mOkBarView.closeFlashlight();
        }
    }

    /**
     * 本地图片解码
     */
    protected void decodeFromPath(String path) {
        // The view check also stands in for a ready decoder, since both are created together in
        // initScan.
        if (mOkBarView == null || TextUtils.isEmpty(path)) {
            onScanFail(-1);
            return;
        }
        // Decoding is queued and answered later; results arriving after the screen starts
        // finishing are dropped.
        mLocalDecoder.enqueue(path, result -> {
            if (!isFinishing()) {
                if (result == null || TextUtils.isEmpty(result.info)) {
                    onScanFail(-1);
                } else {
                    onScanResult(true, transfer(result));
                }
            }
        });
    }

    /**
     * 图片解码
     */
    protected void decodeFromBitmap(Bitmap bitmap) {
        if (mOkBarView == null || bitmap == null) {
            onScanFail(-2);
            return;
        }
        mLocalDecoder.enqueue(bitmap, result -> {
            if (result == null || TextUtils.isEmpty(result.info)) {
                onScanFail(-2);
            } else {
                onScanResult(true, transfer(result));
            }
        });
    }

    /**
     * 显示进度对话框
     */
    protected void showProgress(String tip) {
        // One dialog is created lazily and reused, so repeated calls only update its tip.
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog(this);
        }
        mLoadingDialog.setTip(tip);
        mLoadingDialog.show();
    }

    /**
     * 关闭进度对话框
     */
    protected void dimissDialog() {
        if (mLoadingDialog != null) {
            mLoadingDialog.onDimiss();
        }
    }

    /**
     * 扫描成功操作
     */
    protected void playBeep() {
        if (mBeepManager != null) {
            mBeepManager.playBeepSoundAndVibrate();
        }
    }

    /**
     * 转换
     */
    private ScanResultInfo transfer(OkBarResult result) {
        if (result == null) {
            return null;
        }
        ScanResultInfo resultInfo = new ScanResultInfo();
        resultInfo.code = result.info;
        // Every type other than QrCode is reported as BarCode.
        resultInfo.type = result.type == OkBarResult.CodeType.QrCode ? ScanResultInfo.CodeType.QrCode : ScanResultInfo.CodeType.BarCode;
        return resultInfo;
    }


    /**
     * For example mode 2 gives ONE_DIMENSION, mode 1 gives TWO_DIMENSION, and 0 or 3 falls through
     * to ALL.
     */
    private BarcodeType getType(int mode) {
        switch (mode) {
            case 2:
                return BarcodeType.ONE_DIMENSION;
            case 1:
                return BarcodeType.TWO_DIMENSION;
        }
        return BarcodeType.ALL;
    }
}
