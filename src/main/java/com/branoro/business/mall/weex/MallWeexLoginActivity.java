/*
 * Variant of the Weex page activity for pages that need login. When no URL is passed, it builds
 * the login page URL from a redirectUrl extra. A new intent carrying killSelf notifies the
 * listener, reopens the URL in a plain MallWeexActivity unless isCloseLogin is set, and finishes
 * this activity. Two Tencent request codes are handed to the static loginCallback before the
 * parent handles the activity result.
 */
package com.branoro.business.mall.weex;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.branoro.base.log.DOFLogUtil;
import com.branoro.business.mall.mallUtils.MallData;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

//处理需要重新登录的Activity
public class MallWeexLoginActivity extends MallWeexActivity {
    private static final String TAG = "MallWeexLoginActivity";
    /**
     * Static, so it is shared by all instances and outlives any one activity. While it is null,
     * results for the two login request codes are not passed to the SDK.
     */
    public static IUiListener loginCallback;

    public static void startPageActivity(Context context, String url) {
        startPageActivity(context, url, false);
    }

    public static void startPageActivity(Context context, String url, boolean translucent) {
        startPageActivity(context, url, translucent, false, false);
    }

    /**
     * killSelf and isCloseLogin are read only in onNewIntent; a fresh launch ignores them.
     */
    public static void startPageActivity(Context context, String url, boolean translucent, boolean killSelf, boolean isCloseLogin) {
        if (null == context) {
            return;
        }

        final Intent intent = new Intent(context, MallWeexLoginActivity.class);
        intent.putExtra(MallWeexActivity.PARAM_URL, url);
        intent.putExtra(MallWeexActivity.PARAM_TRANSLUCENT, translucent);
        intent.putExtra("killSelf", killSelf);
        intent.putExtra("isCloseLogin", isCloseLogin);

        Log.d(TAG, "start page url=" + url);
        context.startActivity(intent);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        //启动时没有传递地址参数URL，则使用登录页地址
        String url = getIntent().getStringExtra(PARAM_URL);
        if (TextUtils.isEmpty(url)) {
            // Example: with the redirectUrl extra "x", the URL becomes LOGIN_PAGE_URL followed by
            // "redirectUrl=x".
            url = MallData.LOGIN_PAGE_URL + "redirectUrl=" + getIntent().getStringExtra("redirectUrl");
            // Written back into the intent before super.onCreate, because the parent reads
            // PARAM_URL from getIntent() to decide what to render.
            getIntent().putExtra(PARAM_URL, url);
        }

        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // The parent has already set url, re-initialised the instance and notified the listener
        // before the lines below run.
        super.onNewIntent(intent);

        url = intent.getStringExtra(PARAM_URL);
        // Only this subclass refreshes mTranslucent on a new intent; it is used when the page is
        // reopened in the plain activity.
        mTranslucent = intent.getBooleanExtra(PARAM_TRANSLUCENT, false);

        final boolean killSelf = intent.getBooleanExtra("killSelf", false);
        DOFLogUtil.i("killSelf is " + killSelf);
        // The listener is told about the intent before this activity finishes, and the target URL
        // opens in MallWeexActivity unless login was just being closed.
        if (killSelf) {
            if (null != mWeexActivityListener) {
                mWeexActivityListener.onNewIntent(intent);
            }

            if (!intent.getBooleanExtra("isCloseLogin", false)) {
                MallWeexActivity.startPageActivity(this, url, mTranslucent);
            }

            finish();
            return;
        }
        if (null != mWXSDKInstance) {
            mWXSDKInstance.init(this);
        } else {
            loadPage();
        }

        if (null != mWeexActivityListener) {
            mWeexActivityListener.onNewIntent(intent);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "onActivityResult " + requestCode + " resultCode=" + resultCode);
        // The login codes are handled first, and the parent's onActivityResult still runs for
        // every request code.
        switch (requestCode) {
            //当处理腾讯登录的回调，这个IUiListener需要与登录使用的是同一个实例，否则没办法进行处理
            case 11101:
            case 10102:
                if (null != loginCallback) {
                    Tencent.onActivityResultData(requestCode, resultCode, data, loginCallback);
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

}
