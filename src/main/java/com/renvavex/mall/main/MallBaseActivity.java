/*
 * Base activity for mall screens with a model and presenter pair. initMvp obtains M and P through
 * TUtil.getT and wires them to this activity; the presenter then follows onCreate, onResume,
 * onPause and onDestroy. The class also sets up the status bar before the parent onCreate and
 * registers itself with BaseAppManager. It handles expired logins with a dialog and reacts to the
 * login result under USER_FOR_LOGIN. It collects RxJava disposables to clear on destroy, and on
 * the task root it requires two back presses within two seconds to finish.
 */
package com.renvavex.mall.main;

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
import com.renvavex.mall.R;
import com.umeng.socialize.UMShareAPI;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public abstract class MallBaseActivity<M extends BaseModel,P extends BasePresenter> extends MallBaseAppCompatActivity
        implements BaseViewInterface{

    /**
     * Request code that onActivityResult treats as a login result.
     */
    protected static final int USER_FOR_LOGIN = 10000;
    public M mModel;
    public P mPresenter;

    /**
     * Created lazily by getCompositeDisposable or addDisposable. onDestroy clears it and sets it
     * to null, so a later call creates a fresh container.
     */
    private CompositeDisposable mCompositeDisposable;
    /**
     * Set by onLoginExpires. It is dismissed when login succeeds, through either the login_success
     * toast or a RESULT_OK login result.
     */
    private CommonBottomDialog relogDialog;

    /**
     * Time of the last back press that showed the exit toast. Starting at 0 makes the first press
     * always exceed 2000 ms.
     */
    private long exitTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The model and presenter are built first, and the status bar is configured before
        // super.onCreate. By the time mPresenter.onCreate is called, the presenter is already
        // initialised.
        initMvp();
        if(!isIgnoreStatusBar()) {
            // Both branches make the status bar translucent. Only the non-translucent branch pads
            // the decor root by the status-bar height, and only when StatusBarUtil2.canImmersion()
            // is true.
            if (isWindowTranslucent()) {
                StatusBarUtil2.setTranslucent(this);
            }else{
                StatusBarUtil2.setTranslucent(this);
                if (StatusBarUtil2.canImmersion()) {
                    getWindow().getDecorView().getRootView().setPadding(0, BarUtils.getStatusBarHeight(), 0, 0);
                }
            }
            setStatusTextColor(true);
        }

        super.onCreate(savedInstanceState);
        BaseAppManager.getInstance().addActivity(this);
        if(null != mPresenter){
            mPresenter.onCreate();
        }
    }

    public boolean isIgnoreStatusBar(){
        // This inverts the parent flag: status-bar setup is skipped when isSetBarStatus() is
        // false.
        return !super.isSetBarStatus();
    }


    public void initMvp() {
        // These are unchecked casts, and mPresenter may be null, so every lifecycle forward checks
        // it.
        mModel = (M) TUtil.getT(this, 0);
        mPresenter = (P) TUtil.getT(this, 1);
        if (mPresenter != null) {
            mPresenter.init(this, mModel, this);
        }
    }
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // The lookup runs after every setContentView; a layout without this tagged view is left
        // unchanged.
        View rootChildView = getWindow().getDecorView().findViewWithTag("_include_wrapper_");
        if (rootChildView != null) {
            // SM-G8870 机型上为该视图高度补上状态栏高度
            if (DeviceUtil.getSystemModel().contains("SM-G8870")) {
                ViewGroup.LayoutParams layoutParams = rootChildView.getLayoutParams();
                // The status-bar height is added to the view's current layout height.
                layoutParams.height += BarUtils.getStatusBarHeight();
                rootChildView.setLayoutParams(layoutParams);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consuming the menu key stops the parent from ever handling it.
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onError(String errorMessage) {
        showToast(errorMessage);
    }

    @Override
    protected boolean toggleOverridePendingTransition() {
       // Custom transitions are turned off on Xiaomi ROMs.
       return !RomUtils.isXiaomi();
    }

    @Override
    protected MallBaseAppCompatActivity.TransitionMode getOverridePendingTransitionMode() {
        return MallBaseAppCompatActivity.TransitionMode.DEFAULT;
    }

    @Override
    protected void onDestroy() {
        // The presenter is released and nulled first, so later lifecycle forwards skip it.
        if (mPresenter != null) {
            mPresenter.onDestroy();//释放资源
            this.mPresenter = null;
        }

        if(null != mCompositeDisposable){
            // Clearing disposes every subscription added through addDisposable.
            mCompositeDisposable.clear();
            mCompositeDisposable = null;
        }
        DOFLogUtil.i(TAG, getClass().getName() + ".onDestroy()");
        BaseAppManager.getInstance().removeActivity(this);
        // Closes any loading dialog opened by showProgress.
        dimissDialog();
        super.onDestroy();
    }

    @Override
    protected void showToast(String message) {
        MToast.show(mContext, message);
    }

    @Override
    protected void showToast(int id) {
        // The login-success toast also serves as the signal to close the relogin dialog.
        if(id == R.string.login_success){
            dismissReloginDialg();
        }
        MToast.show(mContext, id);
    }

    protected boolean isWindowTranslucent(){
        return false;
    }

    protected void setWindowTranslucent() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // On Lollipop and later, the translucent flag just added is cleared again. The window
            // then draws a transparent status bar behind layout-fullscreen content.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                        | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(Color.TRANSPARENT);
            }
        }
        setStatusTextColor(true);
    }

    /**
     * 设置状态栏亮色模式
     * 亮色模式(深色文字) 传true
     * 暗色模式 传false
     */
    public void setStatusTextColor(boolean isLight) {
        BarUtils.setStatusBarLightMode(this, isLight);
    }

    protected void dimissDialog() {
        UiUtils.dismissLoadingDialog(this);
    }

    protected void showProgress(String tip){
        // Default timeout of 30000 ms.
        UiUtils.showLoadingDialog(MallBaseActivity.this, tip, 30000);
    }

    protected void showProgress(String tip, long timeout){
        UiUtils.showLoadingDialog(MallBaseActivity.this, tip, timeout);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to UMShareAPI first, whatever the request code, so share callbacks
        // still arrive.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        if (requestCode == USER_FOR_LOGIN) {
            if (resultCode == RESULT_OK) {
                // A successful login re-runs initViewsAndEvents so the screen rebuilds with the
                // new session.
                initViewsAndEvents();
                if(null != relogDialog){
                    relogDialog.dismiss();

                }
            } else {
                // A cancelled or failed login leads to /common/main, clearing activities above it.
                DOFRouter.INSTANCE.create("/common/main")
                        .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP)
                        .navigate();
            }
        }
    }

    @Override
    public void onLoginExpires(){
        // Each call replaces relogDialog with a new dialog. Only a confirmed choice opens
        // /common/login, with type 4.
        relogDialog = UiUtils.showAlertTips(this, getString(R.string.app_name_main),
                getString(R.string.relogin),
                getString(R.string.confirm),
                null ,
                3,
                new CommonBottomDialog.DialogCallback() {
                    @Override
                    public void onDialogCallback(boolean confirmed, boolean checked, int which) {

                        if (confirmed) {
                            DOFRouter.INSTANCE.create("/common/login")
                                    .withInt("type", 4)
                                    .navigate();

                        }
                    }
                });

    }

    private void dismissReloginDialg(){

        // Nothing is dismissed while the activity is finishing.
        if(isFinishing()){
            return;
        }
        if (null != relogDialog) {
            relogDialog.onDismiss();
        }
    }

    public void catchPushMessage(DataPushObj data) {
        DOFLogUtil.i(getClass().getSimpleName(), "catchPushMessage : "+ data);
    }

    @Override
    protected boolean isApplyStatusBarTranslucency() {
        return false;
    }

    public void popFromTask() {
        BaseAppManager.getInstance().clearOneToTop();
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
    }

    @Override
    protected int getContentViewLayoutID() {
        return 0;
    }

    @Override
    protected boolean isBindEventBusHere() {
        return false;
    }

    @Override
    protected boolean isBuryingPointHere() {
        return true;
    }

    @Override
    protected void onEventComing(EventCenter eventCenter) {

    }

    @Override
    protected void initViewsAndEvents() {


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
        if(null != mPresenter){
            mPresenter.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hiding the keyboard is wrapped in try-catch so a failure there cannot stop the
        // presenter's onPause.
        try {
            KeyboardUtils.hideSoftInput(this);
        }catch (Exception e){
            e.printStackTrace();
        }
        if(null != mPresenter){
            mPresenter.onPause();
        }
    }

    @Override
    public void onBackPressed() {
        // Order: the fragment back stack first, then double-press exit on the task root, otherwise
        // default back. Example: presses at 0 and 1500 ms finish the activity; presses at 0 and
        // 2500 ms only show the toast again.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack();
        }else if(isTaskRoot()){
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                showToast(R.string.click_back_to_finish_app);
                exitTime = System.currentTimeMillis();
            } else {
                finish();
            }
        }else{
            super.onBackPressed();
        }
    }

    public CompositeDisposable getCompositeDisposable() {
        // Lazily creates the container, the same way addDisposable does.
        if(null == mCompositeDisposable){
            mCompositeDisposable = new CompositeDisposable();
        }
        return mCompositeDisposable;
    }


    public void addDisposable(Disposable disposable) {
        // Null is ignored and already-disposed items are never added, so the container holds only
        // live subscriptions.
        if (disposable == null)
            return;
        if (mCompositeDisposable == null) {
            mCompositeDisposable = new CompositeDisposable();
        }

        if(!disposable.isDisposed()){
            mCompositeDisposable.add(disposable);
        }
    }

}
