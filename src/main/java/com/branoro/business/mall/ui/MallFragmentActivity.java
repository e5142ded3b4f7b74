/*
 * Single activity that shows one mall fragment chosen by the "type" intent extra, under a root
 * view padded down by the status bar height. The fragment is built in obtainFragmentInstance,
 * placed into the content frame and kept in a field so activity results can be forwarded to it.
 * The back key is passed to the child mall fragment, and finish, when this is the task root, first
 * opens the main route and closes only once it arrives. initViewsAndEvents must find the top bar
 * before building the fragment, because obtainFragmentInstance hides it.
 */
package com.branoro.business.mall.ui;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.taldaren.base.event.EventCenter;
import com.taldaren.base.service.IMall;
import com.branoro.base.core.dofrouter.api.core.DOFRouter;
import com.branoro.base.core.serviceloader.api.ServiceLoaderHelper;
import com.branoro.base.ui.view.CommonTopBar;
import com.branoro.business.mall.R;
import com.branoro.business.mall.weex.base.MallBaseActivity;
import com.branoro.iot_common.base.BaseAppModel;
import com.branoro.iot_common.base.fragment.BasePresenter;
import com.branoro.iot_common.base.BaseViewInterface;
import com.branoro.iot_common.util.HelperLog;

/**
 * MallFragmentActivity 处理已有的功能 mall、new mall 和 mall order
 *
 */
public class MallFragmentActivity extends MallBaseActivity<BaseAppModel, BasePresenter> implements BaseViewInterface {
    private View mRootView;

    private View mContentFrame;
    public CommonTopBar mTopBar;
    public static final int REQUEST_CODE_FROM_ABLUM = 10;

    /**
     * Set only from initViewsAndEvents; stays null when building or committing fails, in which
     * case onActivityResult forwards nothing.
     */
    Fragment fragment = null;


    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_fragment;
    }

    @Override
    protected boolean isWindowTranslucent() {
        return true;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
    }

    public static String TAG = "deviceCard";

    @Override
    public boolean isIgnoreStatusBar() {
        return false;
    }

    @Override
    protected void initViewsAndEvents() {
        setWindowTranslucent();

        mTopBar = findViewById(R.id.common_top_bar);

        Resources resources = getResources();
        // Looks up the system "status_bar_height" dimension so the root view can be padded by
        // exactly that height below the translucent status bar.
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        int statusHeight = resources.getDimensionPixelSize(resourceId);
        mRootView = findViewById(R.id.root_view);
        mContentFrame = findViewById(R.id.content_frame);
        mRootView.setFitsSystemWindows(true);
        mRootView.setPadding(0, statusHeight, 0, 0);
        Intent intent = getIntent();

        // Any exception from building or committing is printed instead of crashing the activity;
        // commitAllowingStateLoss lets the commit go through even after state has been saved.
        try {
            fragment = obtainFragmentInstance(intent);
            getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).commitAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected boolean isBindEventBusHere() {
        return true;
    }

    @Override
    protected void onEventComing(EventCenter eventCenter) {

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    public Fragment obtainFragmentInstance(Intent intent) {
        // Each of the three known types hides the top bar and returns a routed fragment with its
        // Bundle already set; any other type, including a missing extra, returns null and leaves
        // the top bar shown.
        String type = intent.getStringExtra("type");
        HelperLog.d(TAG, "MangerFrgamentActivity  obtainFragmentInstance \u7684 type \u6570\u503c\u662f" + type);
        if ("type_mall".equals(type)) {
            mTopBar.setVisibility(View.GONE);
            Fragment fragment = (Fragment) DOFRouter.INSTANCE.create("/fragment/mall/child").navigate();
            Bundle arguments = new Bundle();
            // The keys "url", "mTitle" and "mShareTitle" are the ones the child mall fragments
            // read in onViewCreated; the share title is taken from the "share_tile" extra.
            arguments.putString("url", intent.getStringExtra("path"));
            arguments.putString("mTitle", intent.getStringExtra("title"));
            arguments.putString("mShareTitle", intent.getStringExtra("share_tile"));
            fragment.setArguments(arguments);
            return fragment;
        } else if ("type_new_mall".equals(type)) {
            mTopBar.setVisibility(View.GONE);
            Fragment fragment = (Fragment) DOFRouter.INSTANCE.create("/fragment/new/mall/child").navigate();
            Bundle arguments = new Bundle();
            arguments.putString("url", intent.getStringExtra("path"));
            arguments.putString("mTitle", intent.getStringExtra("title"));
            arguments.putString("mShareTitle", intent.getStringExtra("share_tile"));
            fragment.setArguments(arguments);
            return fragment;
        } else if ("type_mall_order".equals(type)) {
            mTopBar.setVisibility(View.GONE);
            // The order list reuses the child mall route with a fixed address and the localized
            // "my orders" title, and sets no share title.
            Fragment fragment = (Fragment) DOFRouter.INSTANCE.create("/fragment/mall/child").navigate();
            Bundle arguments = new Bundle();
            arguments.putString("url", "https://mall.example/wxorder/buyer/orderlist?midea_from=fenxiao&sellerid=227677&fsid=1002276770227367");
            arguments.putString("mTitle", MallFragmentActivity.this.getString(R.string.my_orders));
            fragment.setArguments(arguments);
            return fragment;
        }
        return null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key goes to the child mall page, which walks its web history or finishes this
        // activity; without one, the default back handling applies.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The IMall service decides which fragment is a child mall page; the first match
            // consumes the key and later fragments are not checked.
            for (Fragment fragment : getSupportFragmentManager().getFragments()) {
                IMall mIMall = ServiceLoaderHelper.getService(IMall.class);
                if (mIMall.isChildMallFragment(fragment)) {
                    if (fragment instanceof ChildMallFragment) {
                        ((ChildMallFragment) fragment).onBackPress();
                    } else {
                        ((ChildNewMallFragment) fragment).onBackPress();
                    }
                    return true;
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes results on by hand to the fragment created here.
        if(fragment != null){
            fragment.onActivityResult(requestCode,resultCode,data);
        }
    }

    @Override
    public void finish() {
        // As task root, closing would leave nothing behind, so the main route is opened first and
        // the real finish runs only in its onArrived callback; otherwise it finishes at once.
        if (isTaskRoot()) {
            DOFRouter.INSTANCE.create("/common/main")
                    .onArrived(navigator -> {
                        MallFragmentActivity.super.finish();
                        return null;
                    })
                    .navigate(MallFragmentActivity.this);
        } else {
            super.finish();
        }
    }
}
