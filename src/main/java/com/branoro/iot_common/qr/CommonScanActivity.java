/*
 * Ready-made scan screen that adds a top bar, tips, an album picker, a flashlight toggle driven by
 * the ambient light sensor and a failure dialog on top of BaseScanActivity. The base onCreate
 * builds the scanner first, then initView wires the widgets, reads the scan mode and registers the
 * light sensor; subclasses hook in through onInit and onScanResult, which is empty here. Album
 * picks travel from decodeFromPhoto through onActivityResult and exchageImagePath into
 * decodeFromPath. The light sensor is registered on resume and released on pause, and mLightFlag
 * keeps the flashlight icon in step with the actual lamp state.
 */
package com.branoro.iot_common.qr;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.branoro.base.ui.dialog.CommonBottomDialog;
import com.branoro.base.ui.view.CommonTopBar;
import com.branoro.brcode.okbar.view.OkbarView;
import com.branoro.brcode.scan.ScanResultInfo;
import com.branoro.iot_common.R;
import com.branoro.iot_common.util.HelperLog;
import com.branoro.iot_common.view.AutoLinkTextView;
import com.branoro.service.moa.BuryingPointUtil;

/**
 * 公共扫描
 */
public class CommonScanActivity extends BaseScanActivity implements View.OnClickListener {
    /**
     * Request code that onActivityResult matches to recognise the gallery pick.
     */
    private static final int SELECT_PIC = 1;
    protected CommonTopBar mCommonTopBar;
    protected Context mContext;
    private TextView mTipsView;
    private AutoLinkTextView mCannotFindQRCode;
    private View mNoQrcodeResultTipsLayout;
    private TextView mNoQrcodeTipsView;
    private View mPhotoView;
    private View album;
    private SensorEventListener mSensorEventListener;
    private SensorManager mSensorManager;
    private TextView mTvLight;
    private ImageView mIvLight;
    /**
     * True means the flashlight is off; the sensor listener only changes the controls' visibility
     * while this holds.
     */
    private boolean mLightFlag = true;
    /**
     * Used only for choosing the tip text and album visibility; the base class reads getScanMode
     * separately to pick the barcode type.
     */
    private int mScanMode = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The base onCreate has already set the layout and created the scan view, so initView can
        // find every widget; onInit runs last so subclasses see a fully wired screen.
        super.onCreate(savedInstanceState);
        BuryingPointUtil.builder().actionType("common")
                .pageName("commonScanPage")
                .subAction("page_view")
                .track();
        initView();
        onInit();
    }

    @Override
    protected OkbarView initScanView() {
        return findViewById(R.id.okbarview);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_common_scan;
    }

    /**
     * Empty here; subclasses override it to act on decoded codes.
     */
    @Override
    protected void onScanResult(boolean isFromAlbum, ScanResultInfo resultInfo) {

    }

    @Override
    protected void onScanFail(int errorCode) {
        // The error code is ignored, so camera, path and bitmap failures all show the same dialog.
        showDecodeFailDialog("没有扫描出结果");
    }

    /**
     * 子类初始化回调
     */
    protected void onInit() {

    }

    /**
     * 扫描模式，二维码正常模式，条形码只允许条形码的扫描
     */
    @Override
    protected int getScanMode() {
        Intent intent = getIntent();
        // Defaults to 1 (QR mode) when the extra is missing or there is no intent.
        return intent != null ? intent.getIntExtra("scan_mode", 1) : 1;
    }


    protected void initView() {
        mTipsView = findViewById(R.id.scan_tips);
        mCannotFindQRCode = findViewById(R.id.cannot_find_qrcode_textView);
        mNoQrcodeResultTipsLayout = findViewById(R.id.no_qrcode_result_tips_layout);
        mNoQrcodeTipsView = findViewById(R.id.no_qrcode_tips_txt);
        mNoQrcodeResultTipsLayout.setVisibility(View.GONE);
        mCommonTopBar = findViewById(R.id.common_top_bar);
        mCommonTopBar.setBgTransable();
        mCommonTopBar.showMarginTop();
        // Kept so showPhotoIcon can hide or show the top bar's right button, which also opens the
        // album.
        mPhotoView = mCommonTopBar.findViewById(R.id.top_bar_right_but);
        //设置相册按钮的点击监听事件
        mCommonTopBar.setButtonRightClickListener(new CommonTopBar.ButtonRightClickListener() {
            @Override
            public void rightClick() {
                decodeFromPhoto();
            }
        });

        mTvLight = findViewById(R.id.tv_light_text);
        mIvLight = findViewById(R.id.iv_light);
        mIvLight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BuryingPointUtil.builder().actionType("common")
                        .pageName("commonScanPage")
                        .subAction("light_click")
                        .track();
                handleLight();
            }
        });
        mNoQrcodeResultTipsLayout.setOnClickListener(this);
        //相册按钮
        album = findViewById(R.id.album);
        album.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BuryingPointUtil.builder().actionType("common")
                        .pageName("commonScanPage")
                        .subAction("album_click")
                        .track();
                decodeFromPhoto();
            }
        });

        // showDecodeFailDialog returns without a dialog while this is still null.
        mContext = this;

        mScanMode = getScanMode();
        // A mode of 0 or below is treated as QR mode for the tips, although the base class still
        // maps 0 to all barcode types.
        if (mScanMode <= 0) {
            mScanMode = 1;
        }
        initTipTitle();
        initSensor();
    }

    protected void  initSensor(){
        if (mSensorEventListener == null) {
            mSensorEventListener = new SensorEventListener() {
                @Override
                public void onSensorChanged(SensorEvent event) {
                    // The light sensor reports illuminance in lux in the first value.
                    float lux = event.values[0];
                    HelperLog.d(TAG, "lux=" + lux);
                    // Positive only when lux is strictly above 12, so lux 30 hides the controls
                    // and lux 12 or 5 shows them.
                    int luxLimit = Float.compare(lux, 12);
                    // While the lamp is on, the controls stay visible so the user can still switch
                    // it off.
                    if (mLightFlag) {
                        if (luxLimit > 0) {
                            mIvLight.setVisibility(View.GONE);
                            mTvLight.setVisibility(View.GONE);
                        } else {
                            mIvLight.setVisibility(View.VISIBLE);
                            mTvLight.setVisibility(View.VISIBLE);
                        }
                    }
                }

                @Override
                public void onAccuracyChanged(Sensor sensor, int accuracy) {
                    HelperLog.d(TAG, "accuracy=" + accuracy);
                }

            };
        }
        // Registering only when the manager is null stops the second call, from onResume right
        // after initView, from registering twice.
        if (mSensorManager == null) {
            mSensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
            Sensor sensor = mSensorManager.getDefaultSensor(Sensor.TYPE_LIGHT);
            mSensorManager.registerListener(mSensorEventListener, sensor, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    private void releaseSenor() {
        if (mSensorManager != null && mSensorEventListener != null) {
            mSensorManager.unregisterListener(mSensorEventListener);
            // Clearing both fields lets the next initSensor call rebuild and register a fresh
            // listener.
            mSensorManager = null;
            mSensorEventListener = null;
        }
    }

    /**
     * 选择相册
     */
    protected void decodeFromPhoto() {
        // The picked image comes back to onActivityResult under SELECT_PIC.
        Intent innerIntent = new Intent(Intent.ACTION_PICK);
        innerIntent.setType("image/*");
        startActivityForResult(innerIntent, SELECT_PIC);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.no_qrcode_result_tips_layout) {
            mNoQrcodeResultTipsLayout.setVisibility(View.GONE);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-registers the sensor that onPause released.
        initSensor();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the screen turns the flashlight off, so the flag and icon are reset to match.
        mLightFlag = true;
        closeLight();
        mIvLight.setImageResource(R.drawable.iot_service_ic_light_off);
        releaseSenor();
    }

    @Override
    protected void onDestroy() {
        // Ensures the lamp is off even if onPause did not already turn it off.
        closeLight();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks and other request codes are ignored without any failure message.
        if (requestCode == SELECT_PIC && resultCode == Activity.RESULT_OK) {
            if (data == null) {
                return;
            }
            Uri originalUri = data.getData();
            if (originalUri == null) {
                return;
            }
            // A null path from the lookup makes decodeFromPath report failure, which shows the
            // decode fail dialog.
            String path = exchageImagePath(this, originalUri);
            decodeFromPath(path);
        }
    }

    public String exchageImagePath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        String result = null;
        Cursor cursor = null;
        try {
            // Resolves the picked URI to a file path through the media store's DATA column.
            String[] proj = {MediaStore.Images.ImageColumns.DATA};
            cursor = context.getContentResolver().query(uri, proj, null, null, null);
            if (cursor == null) {
                return null;
            }
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            // Only the first row is read; if the lookup throws for any reason the exception is
            // printed and null is returned.
            cursor.moveToFirst();
            result = cursor.getString(column_index);
        } catch (OutOfMemoryError e1) {
            e1.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        HelperLog.i(TAG, "exchageImagePath uri :" + uri.getPath() + " , result path : " + result);
        return result;
    }

    private void initTipTitle() {
        // Mode 2 hides the album button, so only live scanning is offered.
        if (mScanMode == 2) {
            mTipsView.setText("请将条形码放入框内");
            album.setVisibility(View.GONE);
        } else if (mScanMode == 1) {
            mTipsView.setText("将二维码放入框内，即可自动扫描");
            album.setVisibility(View.VISIBLE);
        } else {
            album.setVisibility(View.VISIBLE);
            mTipsView.setText("将二维码放入框内，即可自动扫描");
        }
        // A "desc" extra overrides whichever default tip was chosen above.
        if (getIntent().hasExtra("desc")) {
            String tip = getIntent().getStringExtra("desc");
            mTipsView.setText(tip);
        }
    }

    /**
     * Toggles the lamp and its icon together, flipping mLightFlag so the sensor listener knows the
     * current state.
     */
    private synchronized void handleLight() {

        if (mLightFlag) {
            mLightFlag = false;
            openLight();
            mIvLight.setImageResource(R.drawable.iot_service_ic_light_on);
        } else {
            mLightFlag = true;
            closeLight();
            mIvLight.setImageResource(R.drawable.iot_service_ic_light_off);
        }
    }

    /**
     * 显示相册
     */
    protected void showPhotoIcon(boolean show) {
        mPhotoView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * 设置标题
     */
    protected void setTitle(String title) {
        if (title == null) {
            return;
        }

        mCommonTopBar.setTitle(title);
    }

    /**
     * 显示无法识别二维码提示
     */
    protected void showCannotFindQRCodeTips(boolean show) {
        mCannotFindQRCode.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * 显示二维码扫描结果错误提示
     */
    protected void showNoQrCodeResultTips(String tips) {
        // An empty or null tip falls back to a default message.
        String showtTips = TextUtils.isEmpty(tips) ? "未发现二维码" : tips;
        mNoQrcodeTipsView.setText(showtTips);
        mNoQrcodeResultTipsLayout.setVisibility(View.VISIBLE);
    }

    /**
     * 是否显示扫码错误提示布局
     */
    protected boolean isShowNoQrCodeResultTips() {
        // Returns false if the layout is missing as well as when it is hidden.
        return mNoQrcodeResultTipsLayout != null && mNoQrcodeResultTipsLayout.getVisibility() == View.VISIBLE;
    }

    protected void initCannotFindQRCode(String text, View.OnClickListener listener) {
        mCannotFindQRCode.setListener(listener);
        mCannotFindQRCode.setAutoLinkText(text, R.color.white);
    }

    public void showDecodeFailDialog(String tips) {
        if (mContext == null) {
            return;
        }
        Dialog dialog = CommonBottomDialog.getBuilder(mContext)
                .setTitle("提示")
                .setMessage(tips)
                .setPositiveButton("我知道了")
                .show();
        if (dialog != null) {
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // Dismissing the dialog by any means restarts spotting through resumeScan.
                    resumeScan();
                }
            });
        }
    }

    @Override
    public void onBackPressed() {
        // Logs the exit event before the default back handling finishes the screen.
        BuryingPointUtil.builder().actionType("common")
                .pageName("commonScanPage")
                .subAction("quit_click")
                .track();
        super.onBackPressed();
    }
}
