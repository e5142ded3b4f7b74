/*
 * Shows a non-cancelable dialog that hosts a DXCaptchaView and reports the outcome through
 * CaptchaListener. Callers must call init and setListener before the dialog is first shown,
 * because onCreate runs initView, which reads the app ID, config and listener at that moment. On
 * success the listener receives the token, and on failure the code and message. The close icon
 * dismisses the dialog and calls onClose, and the captcha view is destroyed when the window
 * detaches.
 */
package com.branoro.business.mall.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dingxiang.mobile.captcha.DXCaptchaEvent;
import com.dingxiang.mobile.captcha.DXCaptchaListener;
import com.dingxiang.mobile.captcha.DXCaptchaView;
import com.branoro.base.log.DOFLogUtil;
import com.branoro.business.mall.R;

import java.util.HashMap;
import java.util.Map;

public class CaptchaDialog extends Dialog {
	private static final String TAG = CaptchaDialog.class.getSimpleName();
	private Context mContext;
	private DXCaptchaView dxCaptcha;
	private String mAppID;
	private HashMap<String,Object> mConfig;
	private CaptchaListener mListener;

	public CaptchaDialog(Context context) {
		super(context, R.style.login_CaptchaDialog);
		this.mContext = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_captcha);
		// Outside touches and the back key do not close the dialog, so the close icon is the
		// user's way out.
		setCanceledOnTouchOutside(false);
		setCancelable(false);
		initView();
	}

	public void init(String appID) {
		init(appID,getConfig());
	}

	public void init(String appID,HashMap<String,Object> config) {
		this.mAppID=appID;
		this.mConfig=config;
	}
	/**
	 * Builds a fresh map on each call: the pass_by_server text comes from the verify_successfully
	 * string resource, and customLanguage is an empty map.
	 */
	public HashMap<String,Object> getConfig(){
		HashMap<String,Object> config= new HashMap<>();
		HashMap<String,Object> customLanguage= new HashMap<>();
		config.put("pass_by_server", mContext.getString(R.string.verify_successfully));
		config.put("_noLogo",true);
		config.put("qLink",false);
		config.put("customLanguage",customLanguage);
		return config;
	}

	private void initView() {
		dxCaptcha=findViewById(R.id.cv_captcha);
		dxCaptcha.init(mAppID);
		dxCaptcha.initConfig(mConfig);
		dxCaptcha.setWebViewClient(new WebViewClient());
		// Loading starts only if a listener was already set; without one, the view is configured
		// but startToLoad is never called.
		if(null!=mListener) {
			dxCaptcha.startToLoad(new DXCaptchaListener() {
				@Override
				public void handleEvent(WebView webView, DXCaptchaEvent dxCaptchaEvent, Map map) {
					switch (dxCaptchaEvent){
						case DXCAPTCHA_SUCCESS:
							String  token=(String)map.get("token");
							DOFLogUtil.i(TAG,"token :" + token);
							mListener.onSuccess(token);
							break;
						case DXCAPTCHA_FAIL:
							String  code=(String)map.get("code");
							String  msg=(String)map.get("msg");
							mListener.onFail(code,msg);
							break;
					}
				}
			});
		}
		findViewById(R.id.iv_close).setOnClickListener(v -> {
			dismiss();
			if (mListener != null) {
				mListener.onClose();
			}
		});
	}

	@Override
	public void show() {
		super.show();

	}

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		dxCaptcha.destroy();
	}

	public void setListener(CaptchaListener mListener) {
		this.mListener = mListener;
	}

	public interface CaptchaListener {
		public void onSuccess(String token);
		public void onClose();
		public void onFail(String code,String msg);
	}
}
