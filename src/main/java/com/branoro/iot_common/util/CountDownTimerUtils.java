package com.branoro.iot_common.util;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.branoro.iot_common.R;

import java.lang.ref.WeakReference;

/**
 * 倒计时工具类
 */
public class CountDownTimerUtils extends CountDownTimer {
    WeakReference<TextView> mTextView;
    Context mContext;

    /**
     * @param aContext          The context used to load the countdown text
     * @param view              The TextView
     * @param millisInFuture    The number of millis in the future from the call
     *                          to {@link #start()} until the countdown is done and {@link #onFinish()}
     *                          is called.
     * @param countDownInterval The interval along the way to receive
     *                          {@link #onTick(long)} callbacks.
     *                          计时过程显示
     */

    public CountDownTimerUtils(Context aContext, TextView view, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        mTextView = new WeakReference<>(view);
        mContext = aContext;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // The view is held weakly. Once it has been collected, the timer stops itself instead of
        // updating nothing.
        if (mTextView.get() == null) {
            cancle();
            return;
        }
        // Integer division truncates, so 65400 ms shows as 65.
        long second = millisUntilFinished / 1000;
        // Text is set only once 80 seconds or fewer remain. Above that, the view keeps its current
        // text.
        if (second > 80) {
        } else {
            String time = second + "";
            String msg = mContext.getString(R.string.connect_device_downtime_string, time);
            SpannableString spanString = new SpannableString(msg);
            // Colors the first place the number appears in the formatted message.
            int index = msg.indexOf(time);
            spanString.setSpan(new ForegroundColorSpan(0xFF267AFF), index, index + time.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            mTextView.get().setText(spanString);
        }
    }

    @Override
    public void onFinish() {
        //计时完毕时触发
        if (mTextView.get() == null) {
            cancle();
        }
    }

    public void cancle() {
        cancel();
    }
}
