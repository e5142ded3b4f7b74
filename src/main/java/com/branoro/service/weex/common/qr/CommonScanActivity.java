/*
 * Hosts a camera scanner screen on top of BaseScanActivity, with a torch toggle, an album picker
 * and tip views. onCreate runs initView and then the onInit hook, so subclasses can rely on the
 * views, mContext and mCommonTopBar already being set. A light sensor shows the torch controls
 * only in dim light while the torch is off. The sensor is registered in initView and onResume and
 * released in onPause, and its null checks keep it to one registration at a time. Images picked
 * from the album are turned into a file path and passed to decodeFromPath, and a failed scan shows
 * a dialog that calls resumeScan when dismissed.
 */
package com.branoro.service.weex.common.qr;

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

import com.branoro.base.log.DOFLogUtil;
import com.branoro.base.ui.dialog.CommonBottomDialog;
import com.branoro.base.ui.view.CommonTopBar;
import com.branoro.brcode.okbar.view.OkbarView;
import com.branoro.brcode.scan.ScanResultInfo;
import com.branoro.iot_common.qr.BaseScanActivity;
import com.branoro.service.weex.common.R;

/**
 * 二维码/条形码识别 公共界面
 */
public class CommonScanActivity extends BaseScanActivity implements View.OnClickListener {

    /**
     * Request code used by decodeFromPhoto and matched again in onActivityResult.
     */
    private static final int SELECT_PIC = 1;

    /**
     * True while the torch is off. handleLight flips it, onPause resets it, and the sensor
     * callback reads it.
     */
    private boolean mLightFlag = true;

    /**
     * Coerced to at least 1 in initView. 2 shows the barcode tip and hides the album button; 1 and
     * any other value show the QR tip with the album button.
     */
    private int mScanMode = 0;
    protected Context mContext;
    private TextView mTipsView;

    private View album;    //打开相册
    private TextView mNoQrcodeTipsView;
    private View mNoQrcodeResultTipsLayout;
    private View mPhotoView;

    protected CommonTopBar mCommonTopBar;
    private TextView mTvLight;
    private ImageView mIvLight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        onInit();
    }

    /**
     * Empty hook, called after initView, for subclasses to adjust the ready views.
     */
    protected void onInit() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.weex_common_activity_common_scan;
    }

    /**
     * The top bar's right button and the album view both open the picker, and tapping the
     * no-result tip layout goes to onClick.
     */
    protected void initView() {
        mTipsView = findViewById(R.id.scan_tips);
        mNoQrcodeResultTipsLayout = findViewById(R.id.no_qrcode_result_tips_layout);
        mNoQrcodeTipsView = findViewById(R.id.no_qrcode_tips_txt);
        mNoQrcodeResultTipsLayout.setVisibility(View.GONE);

        mCommonTopBar = findViewById(R.id.common_top_bar);
        mCommonTopBar.setBgTransable();
        mCommonTopBar.showMarginTop();

        mPhotoView = mCommonTopBar.findViewById(R.id.top_bar_right_but);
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
                handleLight();
            }
        });
        mNoQrcodeResultTipsLayout.setOnClickListener(this);

        album = findViewById(R.id.album);
        album.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                decodeFromPhoto();
            }
        });
        mContext = this;
        // getScanMode can be overridden or read from the intent, so it is resolved here before
        // initTipTitle depends on it.
        mScanMode = getScanMode();
        if (mScanMode <= 0) {
            mScanMode = 1;
        }
        initTipTitle();
        initSensor();
    }

    private SensorManager mSensorManager;
    private SensorEventListener mSensorEventListener;

    /**
     * Safe to call repeatedly: each field is created only when null, so the listener is registered
     * at most once until releaseSenor clears both fields.
     */
    protected void initSensor() {
        if (mSensorEventListener == null) {
            mSensorEventListener = new SensorEventListener() {
                @Override
                public void onSensorChanged(SensorEvent sensorEvent) {
                    float lux = sensorEvent.values[0];
                    DOFLogUtil.d(TAG, "lux=" + lux);
                    // Only strictly above 12 counts as bright: lux 30 hides the controls, while
                    // lux 12 (res 0) or lux 5 shows them.
                    int res = Float.compare(lux, 12);//自己定义阙值，根据情况修改
                    // While the torch is on, the controls are left as they are, so the user can
                    // still switch it off in a bright scene.
                    if (mLightFlag) {
                        if (res > 0) {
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
                    DOFLogUtil.d(TAG, "accuracy=" + accuracy);
                }
            };
        }
        if (mSensorManager == null) {
            mSensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
            Sensor sensor = mSensorManager.getDefaultSensor(Sensor.TYPE_LIGHT);
            mSensorManager.registerListener(mSensorEventListener, sensor, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    /**
     * Nulling both fields lets the next initSensor, from onResume, register again.
     */
    private void releaseSenor() {
        if (mSensorManager != null && mSensorEventListener != null) {
            mSensorManager.unregisterListener(mSensorEventListener);
            mSensorManager = null;
            mSensorEventListener = null;
        }
    }

    protected void decodeFromPhoto() {
        Intent choosePicIntent = new Intent(Intent.ACTION_PICK);
        choosePicIntent.setType("image/*");
        startActivityForResult(choosePicIntent, SELECT_PIC);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Tapping the no-result tip only hides it again.
        if (id == R.id.no_qrcode_result_tips_layout) {
            mNoQrcodeResultTipsLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onScanFail(int errorCode) {
        // Every error code gets the same message.
        showDecodeFailDialog("没有扫描出结果");
    }

    /**
     * Empty here, so a decoded result is ignored unless a subclass overrides this.
     */
    @Override
    protected void onScanResult(boolean isFromAlbum, ScanResultInfo scanResultInfo) {

    }

    @Override
    protected int getScanMode() {
        // The "scan_mode" extra defaults to 1; initView turns zero or negative values into 1.
        Intent intent = getIntent();
        if (intent != null) {
            return intent.getIntExtra("scan_mode", 1);
        }
        return 1;
    }

    @Override
    protected OkbarView initScanView() {
        return findViewById(R.id.okbarview);
    }

    @Override
    protected void onResume() {
        super.onResume();
        initSensor();                           //初始化光线感应器
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Turns the torch off and resets the flag and icon, so the UI and torch state agree after
        // the activity resumes.
        mLightFlag = true;
        closeLight();
        mIvLight.setImageResource(R.drawable.weex_service_ic_light_off);
        releaseSenor();
    }

    @Override
    protected void onDestroy() {
        closeLight();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case SELECT_PIC:
                // A cancelled pick, or one without data or a uri, decodes nothing.
                if (resultCode == RESULT_OK) {
                    if (data == null) {
                        return;
                    }
                    Uri uri = data.getData();
                    if (uri == null) {
                        return;
                    }
                    // The resolved path may be null when lookup fails, and it is still passed to
                    // decodeFromPath.
                    String imageAbsolutePath = exchageImagePath(this, uri);
                    decodeFromPath(imageAbsolutePath);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Resolves a content uri to its file path through the MediaStore DATA column. On a null cursor
     * or any caught Exception or OutOfMemoryError it returns null, and it always closes the
     * cursor.
     */
    public String exchageImagePath(Context context, Uri uri) {
        String imageAbsolutePath = null;
        if (null == uri) {
            return null;
        }
        Cursor actualImageCursor = null;
        try {
            String[] proj = {MediaStore.Images.Media.DATA};
            actualImageCursor = context.getContentResolver()
                    .query(uri, proj, null, null, null);
            if (actualImageCursor == null) {
                return null;
            }
            int actual_image_column_index = actualImageCursor
                    .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            // The return value is ignored; on an empty cursor the getString call throws, and the
            // catch leads to a null result.
            actualImageCursor.moveToFirst();
            imageAbsolutePath = actualImageCursor
                    .getString(actual_image_column_index);
        }catch (OutOfMemoryError e) {
            e.printStackTrace();
        }catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (actualImageCursor != null) {
                actualImageCursor.close();
            }
        }
        DOFLogUtil.i(TAG ,"exchageImagePath uri :" + uri.getPath() + " , result path : " + imageAbsolutePath);
        return imageAbsolutePath;
    }

    private void initTipTitle() {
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

        // A "desc" extra replaces the tip text in every mode.
        if (getIntent().hasExtra("desc")) {
            mTipsView.setText(getIntent().getStringExtra("desc"));
        }
    }

    /**
     * 处理闪光灯
     */
    private synchronized void handleLight() {
        // Turning the torch on sets the flag to false, so the sensor callback stops hiding the
        // controls.
        if (mLightFlag) {
            mLightFlag = false;

            openLight();
            mIvLight.setImageResource(R.drawable.weex_service_ic_light_on);
        } else {
            mLightFlag = true;
            closeLight();
            mIvLight.setImageResource(R.drawable.weex_service_ic_light_off);
        }
    }

    protected void showPhotoIcon(boolean isShow) {
        mPhotoView.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    protected void setTitle(String title) {
        if (title == null) {
            return;
        }
        mCommonTopBar.setTitle(title);
    }

    /**
     * A null or empty argument falls back to the default text.
     */
    protected void showNoQrCodeResultTips(String tips) {
        String text;
        if (!TextUtils.isEmpty(tips)) {
            text = tips;
        } else {
            text = "未发现二维码";
        }
        mNoQrcodeTipsView.setText(text);
        mNoQrcodeResultTipsLayout.setVisibility(View.VISIBLE);
    }

    protected boolean isShowNoQrCodeResultTips() {
        // The null check allows calls before initView has run.
        return mNoQrcodeResultTipsLayout != null && mNoQrcodeResultTipsLayout.getVisibility() == View.VISIBLE;
    }

    public void showDecodeFailDialog(String failTxt) {
        // mContext is set only in initView, so earlier calls do nothing.
        if (mContext == null) {
            return;
        }
        Dialog dialog = CommonBottomDialog.getBuilder(mContext).setTitle("提示")
                .setMessage(failTxt)
                .setPositiveButton("我知道了")
                .show();
        if (dialog != null) {
            // Dismissing the dialog, by its button or otherwise, calls resumeScan to continue
            // scanning.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    resumeScan();
                }
            });
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
