/*
 * A bottom-anchored share sheet with two optional five-column grids, share platforms and extra
 * operations, built from UMShareItemBean lists, plus a close button. Every tap, close included,
 * hands a UMShareItemBean to the registered OnClickListener and then dismisses. Close sends a bean
 * whose only set field is shareType SHARE_CANCEL. While the dialog is up it also puts a dimming
 * view over the host activity's content that dismisses on tap; show() and dismiss() add and remove
 * that view, so the two must stay paired. Views are built in the constructor, and window size and
 * placement are set in onCreate.
 */
package com.branoro.service.umeng.new_share;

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

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.branoro.service.umeng.R;

import java.util.List;

public class UMShareDialog extends Dialog implements DialogInterface {

    private RecyclerView mPlatformsView;
    private List<UMShareItemBean> mPlatforms;
    private List<UMShareItemBean> mOperators;
    protected Context mContext;
    private View mDialogView;
    private UMShareDialogAdapter shareDialogAdapter;
    private RelativeLayout close;
    private OnClickListener mOnClickListener;
    private UMShareDialogAdapter operatorAdapter;
    private View mOperatorView;
    /**
     * Overlay over the host activity's content; it is null whenever it is not attached, and
     * createFullScreenView uses that as its guard against adding a second one.
     */
    private View mBackground = null;
    private boolean mShowShareMeiju = false;

    public UMShareDialog(Context context, List<UMShareItemBean> platforms, List<UMShareItemBean> operators, boolean showShareMeiju) {
        super(context, R.style.share_dialog);
        this.mPlatforms = platforms;
        this.mOperators = operators;
        this.mShowShareMeiju = showShareMeiju;
        init(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        // Sizes the window to full width and content height, pins it to the bottom and sets the
        // enter/exit animation style.
        WindowManager.LayoutParams lp = window.getAttributes();
        window.setWindowAnimations(R.style.custom_share_dialog_style);
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        getWindow().setGravity(Gravity.BOTTOM);
    }

    private void init(Context context) {
        mContext = context;
        mDialogView = View.inflate(context, R.layout.dialog_new_umeng_share, null);
        // requestWindowFeature must come before setContentView; Android rejects feature requests
        // once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(mDialogView);
        mPlatformsView = mDialogView.findViewById(R.id.share_platform_grid);
        mOperatorView = mDialogView.findViewById(R.id.operator_layout);

        // A null or empty list hides the platform grid entirely, and no adapter or listener is
        // created for it then.
        if (mPlatforms != null && !mPlatforms.isEmpty()) {
            mPlatformsView.setVisibility(View.VISIBLE);
            mPlatformsView.setLayoutManager(new GridLayoutManager(getContext(), 5));
            shareDialogAdapter = new UMShareDialogAdapter(mContext, mPlatforms, R.layout.dialog_umeng_share_item_name);
            mPlatformsView.setAdapter(shareDialogAdapter);
            shareDialogAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // Bounds-checks the position against the same list the adapter shows, then
                    // notifies the listener before dismissing, so the listener runs while the
                    // dialog is still showing.
                    if (mPlatforms != null && !mPlatforms.isEmpty()
                            && position < mPlatforms.size()) {
                        UMShareItemBean platform = mPlatforms.get(position);
                        if (mOnClickListener != null) {
                            mOnClickListener.onClick(platform);
                        }
                        if (isShowing()) {
                            dismiss();
                        }
                    }
                }
            });
        } else {
            mPlatformsView.setVisibility(View.GONE);
        }

        RecyclerView operatorGrid = mDialogView.findViewById(R.id.operator_grid);

        // With no operators only the operator grid itself is hidden; operator_layout keeps
        // whatever visibility the layout gives it.
        if (mOperators != null && !mOperators.isEmpty()) {
            mOperatorView.setVisibility(View.VISIBLE);
            operatorGrid.setLayoutManager(new GridLayoutManager(getContext(), 5));
            operatorAdapter = new UMShareDialogAdapter(mContext, mOperators, R.layout.dialog_umeng_share_item_name);
            operatorGrid.setAdapter(operatorAdapter);
            operatorAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    if (mOperators != null && !mOperators.isEmpty()
                            && position < mOperators.size()) {
                        UMShareItemBean platform = mOperators.get(position);
                        if (mOnClickListener != null) {
                            mOnClickListener.onClick(platform);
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
                // Acts only while showing. The listener receives a new bean with name and icons
                // unset and shareType SHARE_CANCEL, so handlers must not rely on those fields for
                // a cancel.
                if (isShowing()) {
                    UMShareItemBean umShareItemBean = new UMShareItemBean();
                    umShareItemBean.shareType = ShareType.SHARE_CANCEL;
                    if (mOnClickListener != null) {
                        mOnClickListener.onClick(umShareItemBean);
                    }
                    dismiss();
                }
            }
        });
        if(mShowShareMeiju) {
            mDialogView.findViewById(R.id.cl_sharemeiju).setVisibility(View.VISIBLE);
        }else{
            mDialogView.findViewById(R.id.cl_sharemeiju).setVisibility(View.GONE);
        }
        // The overlay is added while the dialog is being constructed, and again on each later show,
        // and stays until dismiss().
        createFullScreenView();
    }

    @Override
    public void onDetachedFromWindow() {
        // Dismissing here also removes the overlay from the activity, which would otherwise stay
        // behind once the dialog window is gone.
        if (isShowing()) {
            dismiss();
        }
    }

    /**
     * Inside this class this name shadows DialogInterface.OnClickListener, so the view listeners
     * below must be written as View.OnClickListener.
     */
    public interface OnClickListener {
        void onClick(UMShareItemBean platform);
    }

    public void setOnClickListener(OnClickListener listener) {
        mOnClickListener = listener;
    }

    private void createFullScreenView() {
        // Does nothing unless the context is an Activity. The view is added to the activity's
        // content FrameLayout, beneath the dialog's own window, and fills it with black at alpha
        // 0x66.
        if (mContext instanceof Activity) {
            if (mBackground == null) {
                FrameLayout content = ((Activity) mContext).getWindow().getDecorView()
                        .findViewById(android.R.id.content);
                mBackground = new View(mContext);
                mBackground.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                mBackground.setBackgroundColor(Color.parseColor("#66000000"));
                content.addView(mBackground);
                mBackground.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                    }
                });
            }
        }
    }

    private void removeFullScreenView() {
        // Casts the parent to FrameLayout, matching where createFullScreenView adds it; resetting
        // the field to null lets the next show() add a fresh overlay.
        if (mBackground != null) {
            ((FrameLayout) mBackground.getParent()).removeView(mBackground);
        }
        mBackground = null;
    }

    @Override
    public void dismiss() {
        // super.dismiss() runs first and the overlay is removed afterwards; a cancel, such as from
        // the back key, also ends here because Dialog.cancel calls dismiss.
        super.dismiss();
        removeFullScreenView();

    }

    @Override
    public void show() {
        // After a dismiss mBackground is null, so this re-adds the overlay; on the first show the
        // overlay already exists from the constructor and the call does nothing.
        super.show();
        createFullScreenView();
    }

}
