/*
 * Stand-in for the Umeng share SDK's WeChat callback screen, which no registry serves. The app's
 * WXEntryActivity extends it and handles the WeChat requests itself, so it is a plain Activity.
 */
package com.umeng.socialize.weixin.view;

import android.app.Activity;

public class WXCallbackActivity extends Activity {
}
