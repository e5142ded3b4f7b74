/*
 * Shows a share sheet anchored at the bottom of the screen, with up to two five-column grids:
 * share platforms and extra operations. Tapping either grid passes the chosen MShareItemBean to
 * the single OnClickListener and dismisses the dialog. The close button passes a synthetic cancel
 * bean instead. When the context is an Activity, a translucent overlay is added to its content
 * view at construction time; a tap on the overlay dismisses the dialog, and every dismiss removes
 * the overlay.
 */
package com.branoro.share;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;

import java.util.List;

class ShareDialog extends Dialog implements DialogInterface {
    /**
     * Receives platform taps, operation taps and the cancel bean alike. Callers tell them apart by
     * eventId or tag.
     */
    private ShareDialog.OnClickListener        mOnClickListener;
    private View                                   mDialogView;
    private RecyclerView                                  mOperatorGrdView;
    private View                                   mOperatorView;
    /**
     * Points to the overlay added to the host Activity. It stays null when there is none, which
     * also stops a second overlay from being added.
     */
    private View mBackground = null;

    protected Context mContext;
    private RelativeLayout  close;
    private List<MShareItemBean>    mPlatforms;
    private List<MShareItemBean>    mOperators;
    private RecyclerView mSharedPlatformGridView;

    public ShareDialog(Context context, List<MShareItemBean> platforms, List<MShareItemBean> operators) {
        super(context, R.style.share_dialog);
        // The lists must be stored before init, because init reads them to decide which grids to
        // show.
        this.mPlatforms = platforms;
        this.mOperators = operators;

        init(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Stretches the dialog window to the full screen width and pins it to the bottom edge, so
        // the sheet slides up from below.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        this.getWindow().setWindowAnimations(R.style.custom_share_dialog_style);
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(lp);
        getWindow().setGravity(Gravity.BOTTOM);
    }

    private ShareDialogAdapter platformAdapter;

    private void init(Context context) {
        this.mContext = context;
        this.mDialogView = View.inflate(context, R.layout.dialog_share, null);
        // Must come before setContentView, because Android rejects window feature requests once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(this.mDialogView);
        //分享的GridView
        mSharedPlatformGridView = mDialogView.findViewById(R.id.share_platform_grid);
        //操作的GridView
        mOperatorGrdView = mDialogView.findViewById(R.id.operator_grid);
        mOperatorView = mDialogView.findViewById(R.id.operator_layout);
        // A null or empty platform list hides the whole platform grid.
        if (mPlatforms == null || mPlatforms.isEmpty()) {
            mSharedPlatformGridView.setVisibility(View.GONE);
        } else {
            mSharedPlatformGridView.setVisibility(View.VISIBLE);
            mSharedPlatformGridView.setLayoutManager(new GridLayoutManager(getContext(), 5));
            platformAdapter = new ShareDialogAdapter(mContext, mPlatforms, R.layout.dialog_share_item_name);
            mSharedPlatformGridView.setAdapter(platformAdapter);
            platformAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // Checks the position against the list before reading, because the click may
                    // refer to an index the list no longer holds.
                    if (mPlatforms != null && !mPlatforms.isEmpty() && position < mPlatforms.size()) {
                            MShareItemBean item = mPlatforms.get(position);
                            if (mOnClickListener != null) {
                                mOnClickListener.onClick(item);
                            }
                            if (isShowing()) {
                                dismiss();
                            }
                    }
                }
            });
        }

        // Unlike the platform grid, this hides the whole operator layout (operator_layout), not
        // just its grid.
        if (mOperators == null || mOperators.isEmpty()) {
            mOperatorView.setVisibility(View.GONE);
        } else {
            mOperatorView.setVisibility(View.VISIBLE);
            mOperatorGrdView.setLayoutManager(new GridLayoutManager(getContext(), 5));
            operatorAdapter = new ShareDialogAdapter(mContext, mOperators, R.layout.dialog_share_item_name);
            mOperatorGrdView.setAdapter(operatorAdapter);
            operatorAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    if (mOperators != null && !mOperators.isEmpty() && position < mOperators.size()) {
                        MShareItemBean item = mOperators.get(position);
                        if (mOnClickListener != null) {
                            mOnClickListener.onClick(item);
                        }
                        if (isShowing()) {
                            dismiss();
                        }
                    }
                }
            });
        }


        setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                mDialogView.setVisibility(View.VISIBLE);
            }
        });
        // The close button reports a cancel bean before dismissing, so the listener learns that
        // the sheet was closed without a choice.
        close = mDialogView.findViewById(R.id.share_close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(isShowing()){
                    if (mOnClickListener != null) {
                        mOnClickListener.onClick(getCancelBean());
                    }
                    dismiss();
                }
            }
        });
        createFullScreenView();
    }

    /**
     * Builds the bean that the close button reports. Its eventId is SharedUtil.CLOSE_SHARE_DIALOG
     * and its tag is "cancel", with a localized label.
     */
    private MShareItemBean getCancelBean() {
        MShareItemBean bean = new MShareItemBean();
        bean.eventId = SharedUtil.CLOSE_SHARE_DIALOG;
        bean.tag = "cancel";
        bean.name = mContext.getString(R.string.cancle_txt);
        return bean;
    }

    @Override
    public void onDetachedFromWindow() {
        if (isShowing()) {
            dismiss();
        }
    }


    public void setOnClickListener(ShareDialog.OnClickListener onClickListener) {
        mOnClickListener = onClickListener;
    }

    /**
     * 全屏幕的半透明背景view，点击时关闭对话框
     */
    private void createFullScreenView() {
        // Only an Activity context has a content FrameLayout to attach the overlay to. For other
        // contexts no overlay is created, and removeFullScreenView does nothing.
        if (mContext instanceof Activity && mBackground == null) {
            // 设置全屏拦截事件
            Activity activity = (Activity) mContext;
            FrameLayout mContentView = activity.getWindow().getDecorView().findViewById(android.R.id.content);
            mBackground = new View(mContext);
            mBackground.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            // The ARGB value has alpha 0x66 (102 of 255), so the overlay is black at about 40%
            // opacity.
            mBackground.setBackgroundColor(Color.parseColor("#66000000"));

            mContentView.addView(mBackground);
            mBackground.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
    }

    private void removeFullScreenView() {
        // Removes the overlay from whatever parent it was attached to. Clearing the field
        // afterwards makes a second dismiss do nothing.
        if (mBackground != null) {
            FrameLayout mContentView = (FrameLayout) mBackground.getParent();
            mContentView.removeView(mBackground);
        }
        mBackground = null;
    }

    @Override
    public void dismiss() {
        // Calls the base dismiss first, then takes the overlay off the Activity, so every path
        // that closes the dialog also clears the dimmed background.
        super.dismiss();
        removeFullScreenView();
    }

    @Override
    public void show() {
        super.show();
    }

    public interface OnClickListener {
        void onClick(MShareItemBean item);
    }

    private ShareDialogAdapter operatorAdapter;
}
