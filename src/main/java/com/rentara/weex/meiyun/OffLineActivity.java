/*
 * Shows the shared offline dialog over this activity's own layout with only its left button
 * visible. Tapping that button closes the activity without an exit animation and then reports the
 * tap to OffLineDialogUtil.
 */
package com.rentara.weex.meiyun;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.weex.commons.R;
import com.rentara.weex.OffLineDialogUtil;
import com.branoro.iot_common.util.UiUtils;
import com.branoro.iot_common.view.OfflineDialog;

public class OffLineActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_off_line);

        getIntent().getStringExtra("deviceId");
        OfflineDialog offlineDialog = UiUtils.showOfflineDialog(this, null);

        offlineDialog.setRightButtonVisiable(View.GONE);
        offlineDialog.setLeftButtonText(R.string.business_weex_i_get_it);
        offlineDialog.setLeftOnClick(v -> {
            finish();
            // Passing zero animations right after finish suppresses the exit transition.
            overridePendingTransition(0,0);
            // The helper is notified only after the activity has been told to finish.
            OffLineDialogUtil.onUserFinished(v);
        });
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
