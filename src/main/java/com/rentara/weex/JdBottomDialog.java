/*
 * A Dialog whose every constructor runs the same window setup. The result sits at the bottom of
 * the screen, spans the full width and is only as tall as its content.
 */
package com.rentara.weex;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class JdBottomDialog extends Dialog {
    public JdBottomDialog(@NonNull Context context) {
        super(context);
        init();
    }

    public JdBottomDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        init();
    }

    protected JdBottomDialog(@NonNull Context context, boolean cancelable, @Nullable OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        init();
    }

    /**
     * Runs right after super() has created the window. The decor padding is cleared so the
     * MATCH_PARENT width reaches both screen edges, and y of 0 keeps the sheet flush with the
     * bottom gravity.
     */
    private void init() {
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams params = window.getAttributes();
        window.getDecorView().setPadding(0, 0, 0, 0);
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.y = 0;
        window.setAttributes(params);
    }

    @Override
    public void show() {

        super.show();
    }
}
