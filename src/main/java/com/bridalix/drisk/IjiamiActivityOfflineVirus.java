/*
 * Warning activity for a detected virus app, driven by the virusName, virusSuggestion and strategy
 * extras. onCreate fills a blank name or suggestion with default text and passes everything to
 * showVirusDialog. That method closes, or exits through the home screen and a process kill, or
 * shows a dialog that cannot be cancelled. onKeyDown consumes back, volume and several other keys
 * so that they never reach the default handling.
 */
package com.bridalix.drisk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Process;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.WindowManager;

import com.bridalix.drisk.ack.Strategy;

/**   
* 类描述：显示病毒信息提示，用户可选择退出
*/
public class IjiamiActivityOfflineVirus extends Activity {

	/**
	 * 显示病毒提示。病毒名称，建议信息，策略值
	 */
	public boolean showVirusDialog(String offlineVirus, String offlineSuggestion, final int mStrategy){
		if (mStrategy == Strategy.NONE){
			finish();
			return true;
		} else if (mStrategy == Strategy.DIRECT_EXIT) {
			Intent it = new Intent(Intent.ACTION_MAIN);
			it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			it.addCategory(Intent.CATEGORY_HOME);
			startActivity(it);
			finish();
			Process.killProcess(Process.myPid());
			System.exit(0);
			return true;
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("安全提示");
		builder.setMessage(String.format("当前设备检测到病毒应用“%s”，%s", offlineVirus, offlineSuggestion));
		// Only strategy 2, the same value onCreate uses as its default, adds the confirm button.
		// The exit button is added for every code that reaches this point.
		if (mStrategy == 2){
			builder.setPositiveButton("确定", new OfflineVirusDismissListener(this));
		}
		builder.setNegativeButton("退出", new OfflineVirusExitListener(this));
		builder.setCancelable(false);
		AlertDialog dialog = builder.create();
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
		return true;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS,
					WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

			Intent intent = getIntent();
			Bundle extras = intent.getExtras();
			int strategy = 0;
			String offlineVirus = "";
			String offlineSuggestion = "";
			if (extras != null) {
				strategy = extras.getInt("strategy");
				// A missing or zero strategy becomes 2. Without any extras the strategy stays 0,
				// and both the name and the suggestion stay empty strings.
				if (strategy == 0) {
					strategy = 2;
				}
				offlineVirus = extras.getString("virusName");
				if (TextUtils.isEmpty(offlineVirus))
					offlineVirus = "未知应用";

				offlineSuggestion = extras.getString("virusSuggestion");
				if (TextUtils.isEmpty(offlineSuggestion))
					offlineSuggestion = "该应用存在风险，建议卸载该应用";
			}
			showVirusDialog(offlineVirus, offlineSuggestion, strategy);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 屏蔽后退键等按键
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_HOME || keyCode == KeyEvent.KEYCODE_BACK
				|| keyCode == KeyEvent.KEYCODE_CALL
				|| keyCode == KeyEvent.KEYCODE_STAR
				|| keyCode == KeyEvent.KEYCODE_SYM
				|| keyCode == KeyEvent.KEYCODE_SEARCH
				|| keyCode ==KeyEvent.KEYCODE_VOLUME_UP
				|| keyCode ==KeyEvent.KEYCODE_VOLUME_DOWN) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
