/*
 * Bottom-anchored share sheet showing two five-column grids, one of platforms and one of operator
 * items, each built from a UMShareItemBean list. Tapping a cell passes that item to the registered
 * OnClickListener and then dismisses. The close button instead passes a new item typed
 * SHARE_CANCEL. A translucent overlay view is added to the host Activity's content root:
 * mBackground records whether it is attached, dismiss removes it, show adds it back, and tapping
 * it dismisses the sheet.
 */
package com.branoro.service.umeng.mall.new_share;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.branoro.service.umeng.R;

import java.util.List;

public class UMShareDialog extends Dialog implements DialogInterface {

    private List<UMShareItemBean> mPlatforms;
    private List<UMShareItemBean> mOperators;
    protected Context mContext;
    private OnClickListener mOnClickListener;
    private View mDialogView;
    private UMShareDialogAdapter shareDialogAdapter;
    private View mOperatorView;
    private UMShareDialogAdapter operatorAdapter;
    private RelativeLayout close;
    /**
     * Null means no overlay is attached, which createFullScreenView checks so it never adds a
     * second one.
     */
    private View mBackground = null;
    private boolean mShowShareMeiju = false;//是否显示美居分享

    public UMShareDialog(@NonNull Context context, List<UMShareItemBean> platforms, List<UMShareItemBean> operators, boolean showShareMeiju) {
        super(context, R.style.share_dialog);
        mPlatforms = platforms;
        mOperators = operators;
        mShowShareMeiju = showShareMeiju;
        // Views are built in the constructor, so the grids, listeners and overlay exist before
        // show. onCreate later only adjusts window attributes.
        init(context);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 设置宽度为屏宽、位置靠近屏幕底部
        Window window = getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        getWindow().setWindowAnimations(R.style.custom_share_dialog_style);
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT; // 宽度尽可能大的
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT; // 高度设置为内容的高度
        getWindow().setAttributes(wl);
        getWindow().setGravity(Gravity.BOTTOM);
    }

    /**
     * 初始化数据
     *
     * @param context
     */
    private void init(Context context) {
        mContext = context;
        mDialogView = View.inflate(mContext, R.layout.dialog_new_umeng_share, null);
        // Android requires window features to be requested before content is set, so this must
        // come before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(mDialogView);
        RecyclerView share_platform_grid = mDialogView.findViewById(R.id.share_platform_grid);
        mOperatorView = mDialogView.findViewById(R.id.operator_layout);

        if (mPlatforms != null && !mPlatforms.isEmpty()) {
            share_platform_grid.setVisibility(View.VISIBLE);
            // Five columns per row, so eight platforms lay out as a row of five and a row of
            // three.
            GridLayoutManager manager = new GridLayoutManager(getContext(), 5);
            share_platform_grid.setLayoutManager(manager);
            shareDialogAdapter = new UMShareDialogAdapter(mContext, mPlatforms, R.layout.dialog_umeng_share_item_name);
            share_platform_grid.setAdapter(shareDialogAdapter);
            shareDialogAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // Guards against a stale position past the list. The listener runs before
                    // dismiss, so it runs while the sheet is still showing.
                    if (mPlatforms != null && !mPlatforms.isEmpty() && position < mPlatforms.size()) {
                        UMShareItemBean item = mPlatforms.get(position);
                        if (mOnClickListener != null) {
                            mOnClickListener.onClick(item);
                        }
                        if (isShowing()) {
                            dismiss();
                        }
                    }
                }
            });
        } else {
            share_platform_grid.setVisibility(View.GONE);
        }

        RecyclerView operatorGrid = mDialogView.findViewById(R.id.operator_grid);

        if (mOperators != null && !mOperators.isEmpty()) {
            mOperatorView.setVisibility(View.VISIBLE);
            GridLayoutManager manager = new GridLayoutManager(getContext(), 5);
            operatorGrid.setLayoutManager(manager);
            operatorAdapter = new UMShareDialogAdapter(mContext, mOperators, R.layout.dialog_umeng_share_item_name);
            operatorGrid.setAdapter(operatorAdapter);
            operatorAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    if (mOperators != null && !mOperators.isEmpty() && position < mOperators.size()) {
                        UMShareItemBean item = mOperators.get(position);
                        if (mOnClickListener != null) {
                            mOnClickListener.onClick(item);
                        }
                        if (isShowing()) {
                            dismiss();
                        }
                    }
                }
            });
        } else {
            operatorGrid.setVisibility(View.GONE);
        }
        setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                mDialogView.setVisibility(View.VISIBLE);
            }
        });

        close = mDialogView.findViewById(R.id.share_close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isShowing()) {
                    // A synthetic item with only shareType set tells the listener the sheet closed
                    // without a choice. Its name, icon and eventId keep their defaults.
                    UMShareItemBean bean = new UMShareItemBean();
                    bean.shareType = ShareType.SHARE_CANCEL;
                    if (mOnClickListener != null) {
                        mOnClickListener.onClick(bean);
                    }
                    dismiss();
                }
            }
        });

        if(mShowShareMeiju) {
            mDialogView.findViewById(R.id.cl_sharemeiju).setVisibility(View.VISIBLE);
        } else {
            mDialogView.findViewById(R.id.cl_sharemeiju).setVisibility(View.GONE);
        }

        // The overlay is attached while the dialog is built, and show attaches it again after a dismiss.
        createFullScreenView();
    }

    @Override
    public void onDetachedFromWindow() {
        if (isShowing()) {
            dismiss();
        }
    }

    /**
     * 设置点击事件
     *
     * @param mOnClickListener 点击监听器
     */
    public void setOnClickListener(OnClickListener mOnClickListener) {
        this.mOnClickListener = mOnClickListener;
    }

    public interface OnClickListener {
        void onClick(UMShareItemBean item);
    }

    private void createFullScreenView() {
        // Only an Activity context has a content root to attach to. With any other context no
        // overlay is made, and the sheet still shows without it.
        if (mContext instanceof Activity && mBackground == null) {
            FrameLayout rootView = ((Activity) mContext).getWindow().getDecorView().findViewById(android.R.id.content); // 获取根视图

            mBackground = new View(mContext);
            mBackground.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            // ARGB with alpha 0x66, roughly 40 percent opaque black, dimming the screen behind the
            // sheet.
            mBackground.setBackgroundColor(Color.parseColor("#66000000")); // 半透明黑色
            rootView.addView(mBackground); // 将view添加到根视图上
            mBackground.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the dim area dismisses without calling the click listener, unlike
                    // the close button, which reports SHARE_CANCEL.
                    UMShareDialog.this.dismiss();
                }
            });
        }
    }

    private void removeFullScreenView() {
        if (mBackground != null) {
            // The parent is the content FrameLayout the overlay was added to in
            // createFullScreenView.
            FrameLayout rootView = (FrameLayout) mBackground.getParent();
            rootView.removeView(mBackground); // 移除覆盖的view
        }
        // Cleared so that the next show creates and attaches a fresh overlay view.
        mBackground = null;
    }

    @Override
    public void dismiss() {
        // The dialog is dismissed first, then the overlay is removed. Later dismiss calls skip the
        // overlay step because mBackground is already null.
        super.dismiss();
        removeFullScreenView();
    }

    @Override
    public void show() {
        // Attaching before super.show puts the dim layer in place as the sheet appears. The null
        // check inside prevents a duplicate.
        createFullScreenView();
        super.show();
    }
}
