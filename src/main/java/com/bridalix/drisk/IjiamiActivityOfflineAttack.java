/*
 * Warning activity opened with an attack name and a strategy code in its Intent extras. onCreate
 * reads the extras and passes them to showAttackDialog. That method either closes quietly, or
 * moves to the home screen and kills the process, or shows a dialog that cannot be cancelled. The
 * dialog always has an exit button and adds a dismiss button only for the confirm-and-exit
 * strategy. onKeyDown consumes back, volume and several other keys so that they never reach the
 * default handling.
 */
package com.bridalix.drisk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Process;
import android.util.Log;
import android.view.KeyEvent;
import android.view.WindowManager;

import com.bridalix.drisk.ack.Strategy;

public class IjiamiActivityOfflineAttack extends Activity {

    /**
     * 显示攻击提示对话框
     */
    public boolean showAttackDialog(String strategyItem, final int mStrategy) {
        if (mStrategy == Strategy.NONE) {
            finish();
            return true;
        } else if (mStrategy == Strategy.DIRECT_EXIT) {
            Log.d("IjiamiActiviShow", "attackForDialog: xxxxxxxx");
            // The launcher is brought to the front before this process is killed, and System.exit
            // follows as a second way of ending the app.
            Intent it = new Intent(Intent.ACTION_MAIN);
            it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            it.addCategory(Intent.CATEGORY_HOME);
            startActivity(it);
            finish();
            Process.killProcess(Process.myPid());
            System.exit(0);
            return true;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("安全提示");
        builder.setMessage(String.format("当前环境存在%s攻击", strategyItem));
        // Only this strategy gets the confirm button. Any other code that reaches this point,
        // including an unknown one, shows only the exit button.
        if (mStrategy == Strategy.DIALOG_CONFIRM_AND_EXIT) {
            builder.setPositiveButton("确定",
                    new OfflineAttackDismissListener(this));
        }
        builder.setNegativeButton("退出", new OfflineAttackExitListener(this));
        // Together with setCanceledOnTouchOutside(false), this stops the back key and taps outside
        // the dialog from dismissing it.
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
            String strategyItemString = "";
            if (extras != null) {
                strategy = extras.getInt("strategy");
                // getInt returns 0 for a missing key, so an absent or zero strategy becomes 2.
                // With no extras at all, the strategy stays 0 and the name stays empty.
                if (strategy == 0) {
                    strategy = 2;
                }
                strategyItemString = extras.getString("attackName");
                strategyItemString = strategyItemString != null ? strategyItemString
                        : "";
            }
            showAttackDialog(strategyItemString, strategy);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Log.i("GW_test", "keyCode=" + keyCode);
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
