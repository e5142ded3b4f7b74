/*
 * Shows a toast through ToastUtils in one of three looks, chosen on each call. When the static
 * isElderMode flag is set, the two string-based show methods always use the big-mode layout.
 * Otherwise, right-to-left locales get a dark toast at the bottom that is always short.
 * Left-to-right locales get either the internal layout with white text or a ToastUtils default
 * toast styled by a theme. The overloads that take a string id resolve it with context.getString
 * and then call the matching string overload.
 */
package com.branoro.base.ui.toast;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.text.TextUtilsCompat;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.ViewUtils;
import com.branoro.base.ui.R;

public class MToast {

    /**
     * Theme codes for the four-argument show. Any value other than THEME_LIGHT gets dark mode, and
     * only THEME_GRAVITY_CENTRE changes the position.
     */
    public static final int THEME_NORMAL = 0;
    public static final int THEME_LIGHT = 1;
    public static final int THEME_GRAVITY_CENTRE = 2;

    /**
     * Global switch read on every string show call. When true, duration, theme and layout
     * direction are ignored and showBigModeToast is used.
     */
    public static boolean isElderMode = false;

    /**
     * Converts dp to pixels, rounding half up. For example, 10dp at density 2.75 gives 27.5 + 0.5,
     * truncated to 28. A null context yields -1 instead of throwing.
     */
    public static int dip2px(final Context context, float dipValue) {

        if (context == null) {
            return -1;
        }

        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }

    public static void show(Context context, int stringId) {
        show(context, stringId, Toast.LENGTH_LONG);
    }

    public static void show(Context context, String msg) {
        show(context, msg, Toast.LENGTH_LONG);
    }

    public static void shortShow(Context context, String msg) {
        show(context, msg, Toast.LENGTH_SHORT);
    }

    /**
     * The context is dereferenced here before the delegate's null check, so a null context throws
     * instead of being ignored.
     */
    public static void show(Context context, int stringId, int duration) {
        show(context, context.getString(stringId), duration);
    }

    /**
     * A null context returns quietly and shows nothing.
     */
    public static void show(Context context, String msg, int duration) {
        if (context == null) {
            return;
        }

        if (!isElderMode) {
            // In right-to-left locales the requested duration is ignored and the toast is always
            // short.
            if (isRtl(context)) {
                View view = ViewUtils.layoutId2View(R.layout.base_ui_toast_msg_view);
                TextView messageTv = view.findViewById(R.id.toast_msg);
                messageTv.setText(msg);
                ToastUtils.make().setMode(ToastUtils.MODE.DARK)
                    .setDurationIsLong(false)
                    .setGravity(Gravity.BOTTOM, 0, 0)
                    .show(view);
            } else {
                View view = ViewUtils.layoutId2View(R.layout.base_ui_toast_msg_view_internal);
                TextView messageText = view.findViewById(R.id.message);
                messageText.setText(msg);
                view.setBackgroundResource(R.drawable.base_ui_toast_customer);
                messageText.setTextColor(Color.WHITE);
                // Only an exact Toast.LENGTH_LONG gives a long toast; any other value, including a
                // custom millisecond count, gives a short one.
                ToastUtils.make().setDurationIsLong(duration == Toast.LENGTH_LONG)
                    .show(view);
            }
        } else {
            showBigModeToast(msg);
        }
    }

    /**
     * Takes the direction from the configuration locale, not from any view's resolved layout
     * direction.
     */
    public static boolean isRtl(Context context) {

        return TextUtilsCompat.getLayoutDirectionFromLocale(context.getResources().getConfiguration().locale)
            == android.view.View.LAYOUT_DIRECTION_RTL;
    }

    public static void show(Context context, int stringId, int duration, int theme) {
        show(context, context.getString(stringId), duration, theme);
    }

    /**
     * Unlike the three-argument version there is no null check, and isRtl dereferences the
     * context. The theme only takes effect in the left-to-right, non-elder branch.
     */
    public static void show(Context context, String msg, int duration, int theme) {
        if (!isElderMode) {
            if (isRtl(context)) {
                View view = ViewUtils.layoutId2View(R.layout.base_ui_toast_msg_view);
                TextView messageTv = view.findViewById(R.id.toast_msg);
                messageTv.setText(msg);
                ToastUtils.make().setMode(ToastUtils.MODE.DARK)
                    .setDurationIsLong(false)
                    .setGravity(Gravity.BOTTOM, 0, 0)
                    .show(view);
            } else {
                ToastUtils toast = ToastUtils.make().setDurationIsLong(duration == Toast.LENGTH_LONG);
                if (THEME_LIGHT == theme) {
                    toast.setMode(ToastUtils.MODE.LIGHT);
                } else {
                    toast.setMode(ToastUtils.MODE.DARK);
                }
                // The centre theme places the toast 100dp below the screen centre. The light and
                // normal themes keep ToastUtils' default position.
                if (THEME_GRAVITY_CENTRE == theme) {
                    toast.setGravity(Gravity.CENTER, 0, dip2px(context, 100));
                }
                toast.show(msg);
            }
        } else {
            showBigModeToast(msg);
        }
    }

    /**
     * Ignores isElderMode and layout direction: always dark, short, centred with a 10dp offset.
     */
    public static void showImgToast(Context context, String msg, int imgResId) {
        View view = ViewUtils.layoutId2View(R.layout.base_ui_toast_view);
        TextView messageTv = view.findViewById(R.id.toast_text);
        messageTv.setText(msg);
        ImageView imageView = view.findViewById(R.id.toast_image);
        imageView.setImageResource(imgResId);
        ToastUtils.make().setMode(ToastUtils.MODE.DARK)
            .setDurationIsLong(false)
            .setGravity(Gravity.CENTER, 0, dip2px(context, 10))
            .show(view);
    }

    /**
     * Fixed look: dark, short and at the bottom, whatever duration or theme the caller asked for.
     */
    private static void showBigModeToast(String msg) {
        View view = ViewUtils.layoutId2View(R.layout.base_ui_toast_msg_view_big_mode);
        TextView messageTv = view.findViewById(R.id.toast_msg);
        messageTv.setText(msg);
        ToastUtils.make().setMode(ToastUtils.MODE.DARK)
            .setDurationIsLong(false)
            .setGravity(Gravity.BOTTOM, 0, 0)
            .show(view);
    }
}
