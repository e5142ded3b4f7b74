/*
 * Base for mall screens. It styles the status bar before the parent's onCreate and keeps itself
 * registered with BaseAppManager until onDestroy. It owns a lazily created CompositeDisposable
 * that onDestroy clears. It also swallows the menu key, reacts to the login request result, and
 * requires a second back press within two seconds to leave from the task root.
 */
package com.taldaren.common.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.SPUtils;
import com.branoro.base.core.dofrouter.api.core.DOFRouter;
import com.branoro.base.log.DOFLogUtil;
import com.branoro.base.ui.toast.MToast;
import com.taldaren.base.event.EventCenter;
import com.taldaren.common.utils.StatusBarUtil;
import com.taldaren.mall_common.R;

import io.reactivex.disposables.CompositeDisposable;

public abstract class MallBaseActivity extends MallBaseAppCompatActivity {

    /**
     * Returns false for the inherited translucency option, because status bar styling here comes
     * from setWindowTranslucent.
     */
    @Override
    protected boolean isApplyStatusBarTranslucency() {
        return false;
    }

    /**
     * Request code that onActivityResult acts on. Results with any other code are left to the
     * superclass.
     */
    protected static final int USER_FOR_LOGIN = 10000;
    /**
     * Time of the last back press that showed the exit toast. The starting value 0 means the first
     * press at the task root always shows the toast.
     */
    private long exitTime = 0;

    @Override
    protected int getContentViewLayoutID() {
        return 0;
    }

    @Override
    protected boolean isBindEventBusHere() {
        return false;
    }

    /**
     * Empty by default. A successful login result calls it again, so overrides must cope with
     * running more than once.
     */
    @Override
    protected void initViewsAndEvents() {

    }

    @Override
    protected void onEventComing(EventCenter eventCenter) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate so the window styling is in place before the superclass
        // builds the content.
        setWindowTranslucent();
        super.onCreate(savedInstanceState);
        BaseAppManager.getInstance().addActivity(this);

    }

    public boolean isIgnoreStatusBar() {
        // True when the superclass reports the bar status is not set. In that case
        // setWindowTranslucent leaves the bar alone.
        return !super.isSetBarStatus();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Only on models whose name contains "SM-G8870", the view tagged "_include_wrapper_" grows
        // by the status bar height. Layouts without that tag are not changed.
        View view = getWindow().getDecorView().findViewWithTag("_include_wrapper_");
        if (null != view) {

            if (DeviceUtil.getSystemModel().contains("SM-G8870")) {
                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                layoutParams.height += BarUtils.getStatusBarHeight();
                view.setLayoutParams(layoutParams);
            }

        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the menu key so it never reaches the superclass handler.
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        //移除所有订阅
        if (null != mCompositeDisposable) {
            mCompositeDisposable.clear();
            mCompositeDisposable = null;
        }

        DOFLogUtil.i(TAG, getClass().getName() + ".onDestroy()");
        BaseAppManager.getInstance().removeActivity(this);
        super.onDestroy();

    }

    @Override
    protected TransitionMode getOverridePendingTransitionMode() {
        return TransitionMode.DEFAULT;
    }

    protected void showToast(int msg) {
        MToast.show(mContext, msg);
    }


    protected void setWindowTranslucent() {
        // Both branches make the bar translucent. The non-translucent branch also, when immersion
        // is available, paints the root white and pads it down by the status bar height so content
        // starts below the bar. Dark status text is set in either case.
        if (!isIgnoreStatusBar()) {
            if (isWindowTranslucent()) {
                StatusBarUtil.setTranslucent(this);
            } else {
                StatusBarUtil.setTranslucent(this);
                if (StatusBarUtil.canImmersion()) {
                    getWindow().getDecorView().getRootView().setBackgroundColor(ColorUtils.string2Int("#ffffff"));
                    getWindow().getDecorView().getRootView().setPadding(0, BarUtils.getStatusBarHeight(), 0, 0);
                }
            }
            setStatusTextColor(true);
        }

    }

    /**
     * Subclasses that return true skip the white background and the padding.
     */
    protected boolean isWindowTranslucent() {
        return false;
    }

    /**
     * @param useDart true深色  false白色
     */
    public void setStatusTextColor(boolean useDart) {
        BarUtils.setStatusBarLightMode(this, useDart);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For USER_FOR_LOGIN only: RESULT_OK runs initViewsAndEvents again, and any other result,
        // cancel included, opens "/common/main" with NEW_TASK and CLEAR_TOP.
        if (requestCode == USER_FOR_LOGIN) {
            if (resultCode == Activity.RESULT_OK) {//登录成功
                initViewsAndEvents();
            } else {
                DOFRouter.INSTANCE.create("/common/main")
                        .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP)
                        .navigate();
            }
        }
    }

    /**
     * 保存activity状态
     */
    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        DOFLogUtil.i(TAG, getClass().getName() + ".onSaveInstanceState()");
    }

    /**
     * activity 恢复状态
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        DOFLogUtil.i(TAG, getClass().getName() + ".onRestoreInstanceState()");
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        try {
            // Hides the keyboard on pause only once "confirm_privacy" in the "meiju_data"
            // preferences is true. Errors are printed and ignored so onPause still completes.
            boolean hasShowPrivacy = SPUtils.getInstance("meiju_data")
                    .getBoolean("confirm_privacy", false);
            if (hasShowPrivacy) {
                KeyboardUtils.hideSoftInput(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // Checks run in order: pop a fragment back-stack entry first, apply the double-press rule
        // only at the task root, and otherwise use the default back action. Presses at 0 ms and
        // 1500 ms finish the activity. Presses at 0 ms and 2500 ms only show the toast again,
        // because the gap must be at most 2000 ms.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack();
        } else if (isTaskRoot()) {
            if (System.currentTimeMillis() - exitTime > 2000) {
                showToast(R.string.click_back_to_finish_app);
                exitTime = System.currentTimeMillis();
            } else {
                finish();
            }
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Created on the first getCompositeDisposable call and cleared in onDestroy. Neither method
     * takes a lock.
     */
    private CompositeDisposable mCompositeDisposable;

    public CompositeDisposable getCompositeDisposable() {
        if (mCompositeDisposable == null) {
            mCompositeDisposable = new CompositeDisposable();
        }
        return mCompositeDisposable;
    }
}
