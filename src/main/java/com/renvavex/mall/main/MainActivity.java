/*
 * Hosts three bottom tabs, each backed by a WeexFragment that is created once, cached and then
 * hidden or shown. Tab changes flow from clicks, launch extras, new intents or URLs into
 * updateTab(int), which toggles tab views and swaps fragments. preIndex is the shared state that
 * ties tab selection to fragment visibility. Incoming intents may also be routed elsewhere through
 * JumpActivityUtil. Weex result and new-intent callbacks are forwarded to a registered listener,
 * and two back presses within two seconds finish the activity.
 */
package com.renvavex.mall.main;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.blankj.utilcode.util.NetworkUtils;
import com.branoro.base.log.DOFLogUtil;
import com.branoro.base.ui.base.feature.INetStateable;
import com.branoro.base.ui.mvp.util.RxLifecycleUtils;
import com.branoro.business.mall.mallUtils.MallData;
import com.branoro.business.mall.ui.WeexFragment;
import com.branoro.service.datatracker.DataTracker;
import com.branoro.update.UpdateHelper;
import com.renvavex.mall.R;
import com.taldaren.base.event.EventCenter;
import com.taldaren.base.event.EventCode;
import com.taldaren.base.service.weex.WeexActivityInterface;
import com.taldaren.base.service.weex.WeexActivityListener;
import com.taldaren.common.base.MallBaseActivity;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

public class MainActivity extends MallBaseActivity implements WeexActivityInterface, INetStateable {
    private static final String TAG = "MainActivity";
    private static final String TAG_LAUNCH = "MallApp_Launch";

    /**
     * Index order must match the TabPosition constants: position 0 is "tabHome", 1 is "tabWisdom",
     * 2 is "tabMe". These strings are also the fragment-manager tags and the keys that getFragment
     * switches on.
     */
    private static final String[] TAB_TAGS = new String[]{"tabHome", "tabWisdom", "tabMe"};

    // 首页Tab
    private View tabHome;
    // 智慧选Tab
    private View tabWisdomChoose;
    // 我的Tab
    private View tabMe;
    //上一次选中的tab位置
    private int preIndex = -1;
    // 记录退出时间
    private long exitTime = 0;
    //Fragment管理
    private FragmentManager mFragmentManager;
    // 点击页面对应的Fragment
    private final Map<String, Fragment> mFragmentMaps = new HashMap<>();
    /**
     * weex 页面的 Activity 回调
     */
    private WeexActivityListener mWeexActivityListener;

    /**
     * Set only by doDestroy, so its logging runs at most once.
     */
    private boolean mIsDestroyed = false;

    private static class TabPosition {
        /**
         * 首页 tab Position
         */
        public static final int TAB_HOME_POSITION = 0;

        /**
         * 智慧选 tab Position
         */
        public static final int TAB_WISDOM_CHOOSE_POSITION = 1;

        /**
         * 我的 tab Position
         */
        public static final int TAB_ME_POSITION = 2;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_main;
    }

    @Override
    protected boolean isBindEventBusHere() {
        return true; // 是否绑定 Bus
    }

    @Override
    protected boolean isWindowTranslucent() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        long onCreateStartTime = System.currentTimeMillis();
        super.onCreate(savedInstanceState);
        mFragmentManager = getSupportFragmentManager();
        initTabViews();
        Intent intent = getIntent();
        Bundle mBundle;
        // Extras nested under "bundle" take priority; otherwise the intent's own extras are read.
        if (intent.getBundleExtra("bundle") != null) {
            mBundle = intent.getBundleExtra("bundle");
        } else {
            mBundle = intent.getExtras();
        }
        if (mBundle != null) {
            // The target tab is applied 500 ms later on the UI thread, after the home tab selected
            // at the end of onCreate. It therefore overrides the default. The lifecycle binding
            // drops the timer if the activity ends first.
            Observable.timer(500, TimeUnit.MILLISECONDS).doOnNext(aLong -> runOnUiThread(() -> {
                String url = mBundle.getString("url", "");
                String target = mBundle.getString("selectTabName", "");
                if (!TextUtils.isEmpty(target) && target.equalsIgnoreCase("weex_native_page")) {
                    updateTabByUrl(url);
                } else {
                    //不做特殊跳转
                    goToTargetPage(mBundle);
                }
            })).as(RxLifecycleUtils.bindLifecycle(this)).subscribe();
        }
        // Runs on every launch, so a data Uri on the starting intent is routed even when no
        // "isFromWeiXin" flag is set.
        handleFromWeiXin();

        // 取消Activity主题背景
        getWindow().setBackgroundDrawable(null);
        Log.d(TAG_LAUNCH, TAG + " onCreate cost " + (System.currentTimeMillis() - onCreateStartTime) + "ms");
        // 检查app升级
        checkAppUpdate();
        // Ensures a tab and its fragment exist right away; preIndex becomes 0 before any delayed
        // or intent-driven switch.
        updateTab(TabPosition.TAB_HOME_POSITION);
    }

    /**
     * 处理从微信跳转过来的intent：打开intent中的data，
     * 以及isFromWeiXin为true时的path
     */
    private void handleFromWeiXin() {
        Uri uri = getIntent().getData();
        // Both jumps can fire for one intent: the data Uri first, then "path" when the flag is
        // true.
        JumpActivityUtil.jumpActivityNew(uri);
        boolean isFromWeixin = getIntent().getBooleanExtra("isFromWeiXin", false);
        String path = getIntent().getStringExtra("path");
        if (isFromWeixin && !TextUtils.isEmpty(path)) {
            JumpActivityUtil.jumpActivityNew(path);
        }
    }

    /**
     * 初始化 Tab View
     */
    private void initTabViews() {
        tabHome = findViewById(R.id.tab_home);
        tabWisdomChoose = findViewById(R.id.tab_wisdom_choose);
        tabMe = findViewById(R.id.tab_me);

        tabHome.setOnClickListener(v -> {
            updateTab(TabPosition.TAB_HOME_POSITION);
            DataTracker.builder().event("bottom_tab").
                    addParameter("tab_name", "首页").addParameter("tab_rank", "0")
                    .track();
        });
        tabWisdomChoose.setOnClickListener(v -> {
            updateTab(TabPosition.TAB_WISDOM_CHOOSE_POSITION);
            DataTracker.builder().event("bottom_tab").
                    addParameter("tab_name", "智慧选").addParameter("tab_rank", "1")
                    .track();
        });
        tabMe.setOnClickListener(v -> {
            updateTab(TabPosition.TAB_ME_POSITION);
            DataTracker.builder().event("bottom_tab").
                    addParameter("tab_name", "我的").addParameter("tab_rank", "2")
                    .track();
        });
    }

    /**
     * 根据传过来的Bundle更新到正确的tab
     */
    private void goToTargetPage(Bundle mBundle) {
        String selectTabName = mBundle.getString("selectTabName", "");
        // Empty names are ignored. Any other value that is not "tabWisdom" or "tabMe" selects
        // home.
        updateTab(selectTabName);
    }

    private void updateTab(String selectTabName) {
        if (TextUtils.isEmpty(selectTabName)) return;
        int tabPosition;
        switch (selectTabName) {
            case "tabWisdom":
                tabPosition = TabPosition.TAB_WISDOM_CHOOSE_POSITION;
                break;
            case "tabMe":
                tabPosition = TabPosition.TAB_ME_POSITION;
                break;
            default:
                tabPosition = TabPosition.TAB_HOME_POSITION;
                break;
        }

        updateTab(tabPosition);
    }

    private void updateTab(int position) {
        // getTab falls back to home for unknown positions, so this bound check is what keeps out
        // indexes beyond the three tabs.
        if (position < 0 || position >= TAB_TAGS.length) {
            return;
        }
        //重复点击，不响应
        if (preIndex == position) {
            return;
        }
        // On the first call there is no previous tab. Treating it as 0 lets the deselect line run
        // safely; setCurrentFragment then finds no "tabHome" fragment yet, so it has nothing to
        // hide.
        if (preIndex < 0) {
            preIndex = 0;
        }
        // 更新 Tab View 状态
        getTab(preIndex).setSelected(false);
        // Example: from home (preIndex 0) to position 2, home is deselected, "tabMe" is selected,
        // the home fragment is hidden and "tabMe" is added or shown. preIndex then becomes 2.
        getTab(position).setSelected(true);
        // 绑定 Fragment
        setCurrentFragment(position);
        //设置前一个position
        preIndex = position;
    }

    /**
     * 根据url更新到正确的tab
     */
    private void updateTabByUrl(String url) {
        // Matching ignores case. A URL that matches none of the three pages leaves the current tab
        // unchanged.
        if (TextUtils.isEmpty(url)) return;
        if (url.equalsIgnoreCase(MallData.HOME_PAGE_URL)) {
            updateTab(TabPosition.TAB_HOME_POSITION);
        } else if (url.equalsIgnoreCase(MallData.WISDOM_CHOOSE_URL)) {
            updateTab(TabPosition.TAB_WISDOM_CHOOSE_POSITION);
        } else if (url.equalsIgnoreCase(MallData.ME_PAGE_URL)) {
            updateTab(TabPosition.TAB_ME_POSITION);
        }
    }

    private View getTab(int position) {
        switch (position) {
            case TabPosition.TAB_ME_POSITION:
                return tabMe;
            case TabPosition.TAB_WISDOM_CHOOSE_POSITION:
                return tabWisdomChoose;
            default:
                return tabHome;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so handleFromWeiXin reads this intent's data and extras, not
        // the launch intent's.
        setIntent(intent);
        handleFromWeiXin();
        Bundle mBundle;
        if (intent.getBundleExtra("bundle") != null) {
            mBundle = intent.getBundleExtra("bundle");
        } else {
            mBundle = intent.getExtras();
        }
        if (mBundle != null) {
            //根据url更新Tab选中位置
            String url = mBundle.getString("url", "");
            String target = mBundle.getString("selectTabName", "");
            if (!TextUtils.isEmpty(target) && target.equalsIgnoreCase("weex_native_page")) {
                updateTabByUrl(url);
            } else {
                goToTargetPage(mBundle);
                int selectTab = mBundle.getInt("selectTab", -1);
                if (selectTab >= 0) {
                    updateTab(selectTab);
                }
            }
        }
        int tab = intent.getIntExtra("tab", -1);
        if (tab >= 0) {
            updateTab(tab);
        }
        if (mWeexActivityListener != null) {
            // Listener failures are caught and printed so they cannot break intent handling in
            // this activity.
            try {
                mWeexActivityListener.onNewIntent(intent);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onNetStateChanged(boolean isConnected, NetworkUtils.NetworkType networkType) {
        if (isConnected) {
            // Only the connected event carries the network type as payload.
            EventBus.getDefault().post(new EventCenter<>(EventCode.NET_WORK_STATUS_CONNET, networkType));
        } else {
            EventBus.getDefault().post(new EventCenter<>(EventCode.NET_WORK_STATUS_DISCONNECT));
        }
    }

    private void doDestroy() {
        if (mIsDestroyed) {
            return;
        }

        DOFLogUtil.i(TAG, "doDestroy....");
        mIsDestroyed = true;
    }

    @Override
    protected void onEventComing(EventCenter eventCenter) {
        DOFLogUtil.d("eventCenter", String.valueOf(eventCenter.getEventCode()));
    }

    /**
     * 需手动处理intent回调
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mWeexActivityListener != null) {
            try {
                mWeexActivityListener.onActivityResult(requestCode, resultCode, data);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean isIgnoreStatusBar() {
        return false;
    }

    @Override
    public void setWeexActivityListener(WeexActivityListener weexActivityLitener) {
        mWeexActivityListener = weexActivityLitener;
    }

    // 处理 Back 事件
    @Override
    public void onBackPressed() {
        // Example: exitTime starts at 0, so the first press always shows the hint and records the
        // time. A second press less than 2000 ms later finishes the activity; a slower one shows
        // the hint again.
        if (System.currentTimeMillis() - exitTime > 2000) {
            showToast(R.string.click_back_to_finish_app);
            exitTime = System.currentTimeMillis();
        } else {
            doDestroy();
            finish();
        }
    }

    /**
     * 检查app升级
     */
    private void checkAppUpdate() {
        UpdateHelper mUpdateHelper = new UpdateHelper(this);
        mUpdateHelper.requestUserInfoForUpdate();
    }

    /**
     * 绑定 Fragment
     */
    private void setCurrentFragment(int position) {
        FragmentTransaction fragmentTransaction = mFragmentManager.beginTransaction();
        Fragment fragment;
        // Runs before preIndex is updated, so it hides the tab being left. On the first call
        // preIndex is 0 and no fragment is found yet.
        if (preIndex >= 0) {
            fragment = mFragmentManager.findFragmentByTag(TAB_TAGS[preIndex]);
            if (fragment != null) {
                DOFLogUtil.d(TAG, "hide Fragment " + TAB_TAGS[preIndex]);
                fragmentTransaction.hide(fragment);
                fragment.setUserVisibleHint(false);
            }
        }
        fragment = mFragmentManager.findFragmentByTag(TAB_TAGS[position]);
        // A fragment is added only the first time its tag is missing from the manager; after that
        // it is shown. Instances therefore stay alive between tab switches.
        if (fragment == null) {
            DOFLogUtil.d(TAG, "add Fragment " + TAB_TAGS[position]);
            fragment = getFragment(TAB_TAGS[position]);
            fragmentTransaction.add(R.id.container, fragment, TAB_TAGS[position]);
        } else {
            DOFLogUtil.d(TAG, "show Fragment " + TAB_TAGS[position]);
            fragmentTransaction.show(fragment);
        }
        // Visibility hints are set by hand because hide and show alone do not change them.
        fragment.setUserVisibleHint(true);
        // Executes the transaction immediately, even if state was already saved. The delayed timer
        // selection may run at such a time.
        fragmentTransaction.commitNowAllowingStateLoss();
    }


    private Fragment getFragment(String tag) {
        Fragment fragment;
        // The map returns the same instance for a tag even if the fragment manager no longer holds
        // it.
        if (mFragmentMaps.containsKey(tag)) {
            DOFLogUtil.d(TAG, "getFragment from mFragmentMaps " + tag);
            fragment = mFragmentMaps.get(tag);
        } else {
            DOFLogUtil.d(TAG, "new Fragment " + tag);
            fragment = null;
            switch (tag) {
                case "tabHome":
                    fragment = WeexFragment.getWeexFragment(MallData.TAB_HOME_URL, "tabHome");
                    break;
                case "tabWisdom":
                    fragment = WeexFragment.getWeexFragment(MallData.TAB_WISDOM_CHOOSE_INDEX, "tabWisdom");
                    break;
                case "tabMe":
                    fragment = WeexFragment.getWeexFragment(MallData.TAB_ME_URL, "tabMe");
                    break;
            }
            // Only the three known tags produce a fragment; any other tag caches nothing and
            // returns null.
            if (fragment != null) {
                mFragmentMaps.put(tag, fragment);
            }
        }
        return fragment;
    }
}
