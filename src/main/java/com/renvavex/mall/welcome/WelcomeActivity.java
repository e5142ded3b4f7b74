/*
 * Launch screen that decides where the app goes next. If the privacy terms have not been accepted
 * it starts LaunchPermissionActivity for a result, and when that returns OK it runs the
 * post-consent initialization; in both cases it then routes to the main page. The screen finishes
 * only once the router reports arrival at the main page. A repeated launcher start while the app
 * already runs just closes it.
 */
package com.renvavex.mall.welcome;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.branoro.base.core.dofrouter.api.core.DOFRouter;
import com.renvavex.mall.MallApplication;
import com.renvavex.mall.R;
import com.renvavex.mall.welcome.permission.LaunchPermissionActivity;
import com.taldaren.common.base.MallBaseActivity;
import com.taldaren.common.utils.KVUtil;

/**
 * @Description: 启动页
 */
public class WelcomeActivity extends MallBaseActivity {

    private static final String TAG_LAUNCH = "WelcomeActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        long time = System.currentTimeMillis();
        /*
         * 应用已在运行时从桌面再次启动，直接关闭
         */
        if (!this.isTaskRoot()) {

            final Intent intent = getIntent();
            final String action = intent.getAction();
            // Only a plain launcher start (MAIN action with LAUNCHER category) is closed when this
            // is not the task root; other intents still go on to goNextPage.
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && action != null && action.equals(Intent.ACTION_MAIN)) {
                finish();
                return;
            }
        }

        Log.i(TAG_LAUNCH, "WelcomeActivityMeiJu onCreate cost " + (System.currentTimeMillis() - time) + "ms");
        goNextPage();
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_welcome_app;
    }

    @Override
    public boolean isIgnoreStatusBar() {
        return true;
    }

    /**
     * Every finish, including the one after arrival at the main page, runs without an exit
     * animation.
     */
    @Override
    public void finish() {
        super.finish();
        /*
         * 关闭 Activity 动画
         */
        overridePendingTransition(0, 0);
    }

    /** 前往下一个页面: 引导页、首页 */
    private void goNextPage() {
        if (!KVUtil.isConfirmPrivacy()) {
            // 没有同意过隐私权限
            /*
             * 引导页，隐私权限提示
             */
            startActivityForResult(new Intent(WelcomeActivity.this,
                    LaunchPermissionActivity.class), 2);
            // Request code 2 must match the check in onActivityResult.
            overridePendingTransition(0, 0);

        } else {
            /*
             * 进入首页
             */
            runOnUiThread(this::toMain);
        }
    }

    /** 进入首页，到达后关闭启动页 */
    private void toMain() {
        // path and isFromWeiXin from the launching intent are forwarded to the main page.
        final boolean isFromWeiXin = getIntent().getBooleanExtra("isFromWeiXin", false);
        final String path = getIntent().getStringExtra("path");
        DOFRouter.INSTANCE.create("/common/main").withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_SINGLE_TOP)
                .withString("path", path)
                .withBoolean("isFromWeiXin", isFromWeiXin)
                .onArrived(navigator -> {
                    // Finishing only on arrival keeps this screen up until the main page is shown.
                    finish();
                    return null;
                })
                .navigate();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result, such as the user declining, starts no navigation.
        // initAfterAgreePrivacy runs before toMain so the main page starts after that setup.
        if (requestCode == 2 && resultCode == RESULT_OK) {
            //用户同意隐私授权 需要重新执行一遍初始化
            MallApplication.getGlobalApplication().initAfterAgreePrivacy();
            runOnUiThread(this::toMain);
        }
    }
}
