package com.branoro.brcode.okbar.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.branoro.brcode.core.BarcodeType;
import com.branoro.brcode.okbar.OkBarResult;
import com.google.zxing.DecodeHintType;

import java.util.Map;

/**
 * 扫码的相机预览。
 * Stand-in for the camera: there is no camera device here, so this view keeps the preview, spotting
 * and torch states the screens drive and draws the scan frame, but no preview frames ever come in,
 * so the result callback is never called from here. Images (album picks) are decoded for real by
 * MLocalDecoder.
 */
public class OkbarView extends View {

    public interface OnOkbarViewCallback {
        void onResult(OkBarResult result);
    }

    private final Paint mRectPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnOkbarViewCallback mCallback;
    private BarcodeType mType = BarcodeType.ALL;
    private boolean mCameraStarted = false;
    private boolean mSpotting = false;
    private boolean mShowRect = false;
    private boolean mFlashlightOn = false;

    public OkbarView(Context context) {
        this(context, null);
    }

    public OkbarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRectPaint.setStyle(Paint.Style.STROKE);
        mRectPaint.setColor(Color.WHITE);
        mRectPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    public void setOnOkbarViewCallback(OnOkbarViewCallback callback) {
        mCallback = callback;
    }

    /**
     * 设置识别的码类型；hints 为相机识别的附加 ZXing 参数，可为 null（替身没有预览帧，只记下类型）
     */
    public void setType(BarcodeType type, Map<DecodeHintType, Object> hints) {
        mType = type == null ? BarcodeType.ALL : type;
    }

    public BarcodeType getType() {
        return mType;
    }

    public void startCamera() {
        mCameraStarted = true;
        invalidate();
    }

    /** 关相机时闪光灯一起关 */
    public void stopCamera() {
        closeFlashlight();
        mSpotting = false;
        mCameraStarted = false;
        invalidate();
    }

    public void startSpotAndShowRect() {
        mShowRect = true;
        startSpot();
        invalidate();
    }

    public void startSpot() {
        mSpotting = true;
    }

    public void stopSpot() {
        mSpotting = false;
    }

    /** 闪光灯要相机开着才能打开 */
    public void openFlashlight() {
        if (mCameraStarted) {
            mFlashlightOn = true;
        }
    }

    public void closeFlashlight() {
        mFlashlightOn = false;
    }

    public boolean isFlashlightOn() {
        return mFlashlightOn;
    }

    public void onDestroy() {
        stopCamera();
        mCallback = null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!mCameraStarted || !mShowRect) {
            return;
        }
        float side = Math.min(getWidth(), getHeight()) * 0.65f;
        float left = (getWidth() - side) / 2;
        float top = (getHeight() - side) / 2;
        canvas.drawRect(left, top, left + side, top + side, mRectPaint);
    }
}
