/*
 * A bottom-anchored share dialog with two five-column grids, one for share platforms and one for
 * extra operations, that reports the tapped entry to a single OnClickListener. All views and
 * adapters are built in the constructor through init, so the lists and the show flag must be
 * passed in up front. onCreate only sizes and positions the window. A tap on a grid entry or the
 * close button notifies the listener and then dismisses; the close button sends a cancel entry
 * built on the spot. A tinted view over the host Activity's content stays in place while the
 * dialog exists, and dismiss removes it.
 */
package com.branoro.service.umeng.share;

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
import com.branoro.service.umeng.R;

import java.util.List;

class ShareDialog extends Dialog implements DialogInterface {
    private RecyclerView mSharedPlatformGridView;
    private RecyclerView mOperatorGrdView;
    private View mDialogView;
    /**
     * Wrapper around the operator grid; this view, not the grid, is hidden when there are no
     * operators.
     */
    private View mOperatorView;
    protected Context mContext;
    private List<MShareItemBean> mPlatforms;
    private List<MShareItemBean> mOperators;
    /**
     * Tinted overlay added to the host Activity's content; null until createFullScreenView adds it
     * and again after removeFullScreenView.
     */
    private View mBackground = null;
    private boolean mShowShareMeiju = false;

    /**
     * mOnClickListener is read only at click time, so setOnClickListener may be called after this
     * constructor has wired the grids.
     */
    public ShareDialog(Context context, List<MShareItemBean> platforms, List<MShareItemBean> operator, boolean showShareMeiju) {
        super(context, R.style.share_dialog);
        this.mPlatforms = platforms;
        this.mOperators = operator;
        this.mShowShareMeiju = showShareMeiju;
        init(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Onscreen layout is set here, not in init: full width and content height with BOTTOM
        // gravity make the dialog a sheet along the screen's lower edge.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        getWindow().setWindowAnimations(R.style.custom_share_dialog_style);
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(lp);
        getWindow().setGravity(Gravity.BOTTOM);
    }

    private void init(Context context) {
        mContext = context;
        mDialogView = View.inflate(mContext, R.layout.dialog_umeng_share_new, null);
        // requestWindowFeature has to come before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(mDialogView);

        mSharedPlatformGridView = mDialogView.findViewById(R.id.share_platform_grid);
        mOperatorGrdView = mDialogView.findViewById(R.id.operator_grid);
        mOperatorView = mDialogView.findViewById(R.id.operator_layout);

        // A null or empty platform list hides the grid entirely instead of showing an empty one.
        if (mPlatforms != null && !mPlatforms.isEmpty()) {
            mSharedPlatformGridView.setVisibility(View.VISIBLE);
            // With five columns, 7 entries lay out as a row of 5 and a row of 2.
            mSharedPlatformGridView.setLayoutManager(new GridLayoutManager(getContext(), 5));
            shareDialogAdapter = new ShareDialogAdapter(mContext, mPlatforms, R.layout.dialog_umeng_share_item_name);
            mSharedPlatformGridView.setAdapter(shareDialogAdapter);
            shareDialogAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // A position at or past the list size is ignored, and the dialog stays open.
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
        } else {
            mSharedPlatformGridView.setVisibility(View.GONE);
        }

        // This is the same wiring as the platform grid, but it hides or shows the whole operator
        // section.
        if (mOperators != null && !mOperators.isEmpty()) {
            mOperatorView.setVisibility(View.VISIBLE);
            mOperatorGrdView.setLayoutManager(new GridLayoutManager(getContext(), 5));
            operatorAdapter = new ShareDialogAdapter(mContext, mOperators, R.layout.dialog_umeng_share_item_name);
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
        } else {
            mOperatorView.setVisibility(View.GONE);
        }

        setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                mDialogView.setVisibility(View.VISIBLE);
            }
        });

        close = mDialogView.findViewById(R.id.share_close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap while the dialog is not showing does nothing; otherwise the listener gets
                // a cancel entry first.
                if (isShowing()) {
                    if (mOnClickListener != null) {
                        MShareItemBean item = getCancelBean();
                        mOnClickListener.onClick(item);
                    }

                    dismiss();
                }
            }
        });

        if (mShowShareMeiju) {
            mDialogView.findViewById(R.id.cl_sharemeiju).setVisibility(View.VISIBLE);
        } else {
            mDialogView.findViewById(R.id.cl_sharemeiju).setVisibility(View.GONE);
        }
        // This does nothing when the context is not an Activity, so no overlay appears then.
        createFullScreenView();
    }

    /**
     * A new cancel entry is built for each close tap, carrying the close event id, tag "cancel"
     * and a localized name but no shareMedia, so listeners can tell it apart from grid entries.
     */
    private MShareItemBean getCancelBean() {
        MShareItemBean cancelItem = new MShareItemBean();
        cancelItem.eventId = SharedUtil.CLOSE_SHARE_DIALOG;
        cancelItem.tag = "cancel";
        cancelItem.name = mContext.getString(R.string.cancle_txt);
        return cancelItem;
    }

    @Override
    public void onDetachedFromWindow() {
        // dismiss also runs removeFullScreenView, so the overlay does not stay on the Activity
        // after the window detaches.
        if (isShowing()) {
            dismiss();
        }
    }

    public interface OnClickListener {
        void onClick(MShareItemBean item);
    }

    private OnClickListener mOnClickListener;
    private ShareDialogAdapter shareDialogAdapter;
    private ShareDialogAdapter operatorAdapter;
    private RelativeLayout close;

    public void setOnClickListener(OnClickListener onClickListener) {
        this.mOnClickListener = onClickListener;
    }

    private void createFullScreenView() {
        if (mContext instanceof Activity && mBackground == null) {
            FrameLayout rootContainer = ((Activity) mContext).getWindow().getDecorView().findViewById(android.R.id.content);
            mBackground = new View(mContext);
            mBackground.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            mBackground.setBackgroundColor(Color.parseColor("#66000000"));
            rootContainer.addView(mBackground);
            // A tap on the overlay dismisses without calling the listener, unlike the close
            // button.
            mBackground.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
    }

    private void removeFullScreenView() {
        if (mBackground != null) {
            FrameLayout parent = (FrameLayout) mBackground.getParent();
            parent.removeView(mBackground);
        }
        // With the field cleared, a later createFullScreenView call can add a new overlay.
        mBackground = null;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        removeFullScreenView();
    }

    @Override
    public void show() {
        super.show();
    }
}
