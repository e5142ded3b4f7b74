/*
 * Resizes an activity's content view as the soft keyboard shows or hides. A global-layout listener
 * on the first child of android.R.id.content records that child's height once. On every later
 * layout it compares the visible window frame with the root height and shrinks the child by the
 * hidden amount, or restores the recorded height.
 */
package com.alibaba.weex.commons.util;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

public class SoftHideKeyBoardUtil {
    private View mChildOfContent;
    private int usableHeightPrevious;
    private FrameLayout.LayoutParams frameLayoutParams;
    private int statusBarHeight;
    private boolean isfirst = true;
    private int mRootTop = 0;
    private int contentHeight;
    private FrameLayout mRootLayout;

    /**
     * Call after setContentView so the content frame has a child. The instance is not stored, but
     * the registered listener keeps it alive with the view tree.
     */
    public static void assistActivity(Activity activity) {
        new SoftHideKeyBoardUtil(activity);
    }

    private SoftHideKeyBoardUtil(Activity activity) {
//  获取到父布局
        mRootLayout = activity.findViewById(android.R.id.content);

//  再获取到子布局
        mChildOfContent = mRootLayout.getChildAt(0);
        // The listener fires on later layout passes, after frameLayoutParams below has been set.
        mChildOfContent.getViewTreeObserver().addOnGlobalLayoutListener(

                new ViewTreeObserver.OnGlobalLayoutListener() {
                    public void onGlobalLayout() {
                        // Keeps the height from the first layout, before any keyboard shrinks it,
                        // as the height to restore.
                        if (isfirst) {
                            contentHeight = mChildOfContent.getHeight();


                            // 获取子布局到顶部距离
                            mRootTop = mChildOfContent.getTop();

                            isfirst = false;
                        }
                        possiblyResizeChildOfContent();
                    }
                });

//  获取布局属性
        frameLayoutParams = (FrameLayout.LayoutParams) mChildOfContent.getLayoutParams();
    }

    private void possiblyResizeChildOfContent() {
        int usableHeightNow = computeUsableHeight();
        // usableHeightPrevious starts at 0, so the first layout always applies a height.
        if (usableHeightNow != usableHeightPrevious) {
            int usableHeightSansKeyboard = mChildOfContent.getRootView().getHeight();

            int heightDifference = usableHeightSansKeyboard - usableHeightNow;
            // Example: root 2000 and visible 1200 differ by 800, which is more than 500, so the
            // keyboard counts as shown. With contentHeight 1900 and frame bottom 1300, 700 pixels
            // are hidden and the height becomes 1200.
            if (heightDifference > (usableHeightSansKeyboard / 4)) {
                // keyboard probably just became visible
                //弹出键盘
                Rect r = new Rect();
                mRootLayout.getWindowVisibleDisplayFrame(r);
                int mRootInvisibleHeight = mRootLayout.getRootView().getHeight() - r.bottom;
                frameLayoutParams.height = contentHeight - mRootInvisibleHeight;
            } else {
                // keyboard probably just became hidden
                frameLayoutParams.height = contentHeight;
            }
            mChildOfContent.requestLayout();
            usableHeightPrevious = usableHeightNow;
        }
    }

    /**
     * Height of the window's visible frame, which leaves out the area the keyboard covers.
     */
    private int computeUsableHeight() {
        Rect r = new Rect();
        mChildOfContent.getWindowVisibleDisplayFrame(r);
        return (r.bottom - r.top);

    }
}
