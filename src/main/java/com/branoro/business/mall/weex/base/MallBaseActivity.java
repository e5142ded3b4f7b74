/*
 * Base activity for the mall screens. It builds the model and presenter in initMvp before the
 * window and super.onCreate run, then forwards create, resume, pause and destroy to the presenter.
 * It also sets up the status bar, registers the activity with BaseAppManager, and collects Rx
 * subscriptions that onDestroy clears. onLoginExpires opens a re-login dialog, and
 * onActivityResult reacts to the login result. Back presses pop fragments first and need a second
 * press within two seconds at the task root.
 */
package com.branoro.business.mall.weex.base;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.RomUtils;
import com.taldaren.base.event.EventCenter;
import com.branoro.base.core.dofrouter.api.core.DOFRouter;
import com.branoro.base.log.DOFLogUtil;
import com.branoro.base.ui.dialog.CommonBottomDialog;
import com.branoro.base.ui.toast.MToast;
import com.branoro.business.mall.R;
import com.taldaren.common.base.BaseAppManager;
import com.taldaren.common.base.BaseModel;
import com.branoro.iot_common.base.fragment.BasePresenter;
import com.branoro.iot_common.base.BaseViewInterface;
import com.branoro.iot_common.base.DataPushObj;
import com.taldaren.common.base.DeviceUtil;
import com.taldaren.common.base.MallBaseAppCompatActivity;
import com.branoro.iot_common.util.StatusBarUtil2;
import com.branoro.iot_common.base.fragment.TUtil;
import com.branoro.iot_common.util.UiUtils;
import com.umeng.socialize.UMShareAPI;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public abstract class MallBaseActivity<M extends BaseModel, P extends BasePresenter> extends MallBaseAppCompatActivity implements BaseViewInterface {

    /**
     * Request code that onActivityResult compares against to handle the result of a login screen.
     */
    protected static final int USER_FOR_LOGIN = 10000;
    /**
     * 退出时间
     */
    private long exitTime = 0;

    /**
     * Assigned in initMvp and may be null.
     */
    public M mModel;

    /**
     * May be null; every lifecycle forward checks it first.
     */
    public P mPresenter;
    /**
     * Created lazily by addDisposable or getCompositeDisposable. onDestroy clears it and sets it
     * to null, so a later add starts a fresh container.
     */
    private CompositeDisposable mCompositeDisposable;

    /**
     * Set by each onLoginExpires call, replacing any earlier dialog reference. It is dismissed by
     * a successful login result or by the login_success toast.
     */
    private CommonBottomDialog relogDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //在开始创建Activity之前，先处理MVP
        initMvp();

        // The status bar is touched only when the parent's isSetBarStatus is true.
        if (!isIgnoreStatusBar()) {
            if (isWindowTranslucent()) {
                StatusBarUtil2.setTranslucent(this);
            } else {
                StatusBarUtil2.setTranslucent(this);
                // Pads the root view by the status bar height so content is not drawn under the
                // translucent bar, only when StatusBarUtil2 reports immersion is possible.
                if(StatusBarUtil2.canImmersion())
                    getWindow().getDecorView().getRootView().setPadding(0, BarUtils.getStatusBarHeight(), 0, 0);
            }
            setStatusTextColor(true);
        }

        super.onCreate(savedInstanceState);
        BaseAppManager.getInstance().addActivity(this);
        // The presenter's onCreate runs after super.onCreate and after the activity is registered
        // with BaseAppManager.
        if (null != mPresenter) {
            mPresenter.onCreate();
        }

    }

    /**
     * 是否用修改状态栏
     *
     * @return
     */
    public boolean isIgnoreStatusBar() {
        // Inverts the parent's flag, so a parent returning true means the status bar is managed
        // here.
        return !super.isSetBarStatus();
    }

    public void initMvp() {
        mModel = TUtil.getT(this, 0);
        mPresenter = TUtil.getT(this, 1);
        if (mPresenter != null) {
            // The presenter receives this activity twice plus the model. No init happens without a
            // presenter, even if a model was created.
            mPresenter.init(this, mModel, this);
        }
    }

    @Override
    public void setContentView(int layoutId) {
        super.setContentView(layoutId);
        // After inflation, a view tagged "_include_wrapper_" grows by the status bar height only
        // when the system model string contains "SM-G8870". For example, a 48 px wrapper with a 72
        // px status bar becomes 120 px.
        View wrapper = getWindow().getDecorView().findViewWithTag("_include_wrapper_");
        if (wrapper!=null && DeviceUtil.getSystemModel().contains("SM-G8870")) {
            ViewGroup.LayoutParams layoutParams = wrapper.getLayoutParams();
            layoutParams.height = layoutParams.height + BarUtils.getStatusBarHeight();
            wrapper.setLayoutParams(layoutParams);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the menu key, so no menu handling follows.
        if (keyCode == KeyEvent.KEYCODE_MENU) { //监控/拦截菜单键
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // Teardown order: the presenter is destroyed and dropped, then subscriptions are cleared,
        // the activity is unregistered, and the loading dialog is closed. super.onDestroy runs
        // last.
        if (null != mPresenter) {
            mPresenter.onDestroy();
            mPresenter = null;
        }
        if (mCompositeDisposable != null) {
            mCompositeDisposable.clear();
            mCompositeDisposable = null;
        }
        DOFLogUtil.i(TAG, getClass().getName() + ".onDestroy()");
        BaseAppManager.getInstance().removeActivity(this);
        dimissDialog();
        super.onDestroy();
    }

    @Override
    protected boolean toggleOverridePendingTransition() {
        // Custom pending transitions are turned off only on ROMs matched by the RomUtils vendor
        // check.
        return !RomUtils.isXiaomi();
    }

    @Override
    protected TransitionMode getOverridePendingTransitionMode() {
        return TransitionMode.DEFAULT;
    }

    @Override
    public void onError(String error) {
        showToast(error);
    }

    @Override
    protected void showToast(int resId) {
        // A login_success toast also closes any open re-login dialog before the message is shown.
        if (resId == R.string.login_success) {
            dismissReloginDialg();
        }
        MToast.show(mContext, resId);
    }

    @Override
    protected void showToast(String content) {
        MToast.show(mContext, content);
    }

    @Override
    protected int getContentViewLayoutID() {
        // Returns 0 here; subclasses that inflate a layout through the parent override it.
        return 0;
    }

    @Override
    protected boolean isApplyStatusBarTranslucency() {
        return false;
    }

    protected boolean isWindowTranslucent() {
        return false;
    }

    protected void setWindowTranslucent() {
        // On KitKat only the translucent-status flag stays set. On Lollipop and later that flag is
        // cleared again and replaced by a transparent, fullscreen-layout status bar that the
        // window draws itself.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(Color.TRANSPARENT);
            }
        }
        setStatusTextColor(true);
    }

    @Override
    protected void initViewsAndEvents() {

    }

    @Override
    protected boolean isBindEventBusHere() {
        return false;
    }

    /**
     * 设置状态栏中文字及图标的颜色
     * 深色、浅色
     *
     * @param dark 是否把状态栏字体及图标颜色设置为深色,false 为白色
     */
    @SuppressWarnings("unused")
    public void setStatusTextColor(boolean dark) {
        // true gives dark status bar text and icons; false gives light ones.
        BarUtils.setStatusBarLightMode(this, dark);
    }

    @Override
    protected boolean isBuryingPointHere() {
        return true;
    }

    protected void dimissDialog() {
        UiUtils.dismissLoadingDialog(this);
    }

    @SuppressWarnings("unused")
    protected void showProgress(final String dialogContent) {
        //默认是30s 超时时间
        UiUtils.showLoadingDialog(this, dialogContent, 30 * 1000L);
    }

    @SuppressWarnings("unused")
    protected void showProgress(final String dialogContent, long timeout) {
        UiUtils.showLoadingDialog(this, dialogContent, timeout);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //UMAuth登录成功的回调
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        // A login result with RESULT_OK reruns initViewsAndEvents so the screen rebuilds for the
        // new session and closes the re-login dialog. Any other result routes to /common/main with
        // NEW_TASK and CLEAR_TOP.
        if (requestCode == USER_FOR_LOGIN) {
            if (resultCode == Activity.RESULT_OK) {
                initViewsAndEvents();
                if (null != relogDialog) {
                    relogDialog.dismiss();
                }
            } else {
                DOFRouter.INSTANCE.create("/common/main").withFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP).navigate();
            }
        }

    }

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected void onEventComing(EventCenter eventCenter) {

    }

    @Override
    public void onLoginExpires() {
        // Shows a confirm-only alert. Only the positive button acts: it routes to /common/login
        // with the int extra "type" set to 4.
        relogDialog = UiUtils.showAlertTips(this,
                getString(R.string.app_name_main),
                getString(R.string.relogin),
                getString(R.string.confirm),
                null, 3, new CommonBottomDialog.DialogCallback() {
                    @Override
                    public void onDialogCallback(boolean positive, boolean negative, int which) {
                        if (positive) {
                            DOFRouter.INSTANCE.create("/common/login").withInt("type", 4).navigate();
                        }
                    }
                });
    }

    private void dismissReloginDialg() {
        // The dialog is left alone while the activity is finishing.
        if (!isFinishing()) {
            if (null != relogDialog) {
                relogDialog.onDismiss();
            }
        }
    }

    public void catchPushMessage(DataPushObj data) {
        // Only logs the push payload; subclasses override it to react to pushes.
        DOFLogUtil.i(getClass().getSimpleName(), "catchPushMessage : "+data);
    }

    public void popFromTask() {
        BaseAppManager.getInstance().clearOneToTop();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        DOFLogUtil.i(TAG, getClass().getName() + ".onSaveInstanceState()");
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        DOFLogUtil.i(TAG, getClass().getName() + ".onRestoreInstanceState()");
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (null != mPresenter) {
            // The presenter is resumed after the activity itself.
            mPresenter.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Any exception while hiding the soft keyboard is printed and ignored, so the presenter
        // still pauses.
        try{
            KeyboardUtils.hideSoftInput(this);
        }catch (Exception e){
            e.printStackTrace();
        }
        if (null != mPresenter) {
            mPresenter.onPause();
        }
    }

    @Override
    public void onBackPressed() {
        // Fragment back stack entries are popped before the activity itself is considered.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack();
        } else {
            if (isTaskRoot()) {
                // Exit needs two presses within 2000 ms. Example: a press at t=10000 with exitTime
                // 0 shows the toast and stores 10000. A press at 11500 (1500 ms later) finishes
                // the activity. A press at 12500 (2500 ms later) would instead show the toast
                // again and reset the time.
                if ((System.currentTimeMillis() - exitTime) > 2000) {
                    showToast(R.string.click_back_to_finish_app);
                    exitTime = System.currentTimeMillis();
                } else {
                    finish();
                }
            } else {
                // Activities that are not the task root use the default back behaviour.
                super.onBackPressed();
            }
        }
    }

    public void addDisposable(Disposable disposable) {
        // Null and already disposed subscriptions are ignored, so the container holds only live
        // ones.
        if (disposable == null)
            return;
        if (mCompositeDisposable == null) {
            mCompositeDisposable = new CompositeDisposable();
        }
        if (!disposable.isDisposed()) {
            mCompositeDisposable.add(disposable);
        }
    }

    public CompositeDisposable getCompositeDisposable() {
        // Creates the container on demand so callers can add to it directly; it is cleared in
        // onDestroy like any added through addDisposable.
        if (mCompositeDisposable == null) {
            mCompositeDisposable = new CompositeDisposable();
        }
        return mCompositeDisposable;
    }

}
