/*
 * Bottom-anchored share dialog that shows up to two five-column grids, one of share platforms and
 * one of extra operations, and reports the tapped item to a single OnClickListener before closing.
 * The constructor first filters SINA items out of the platform list, then builds every view and
 * handler in init, so both lists must be in place before init runs. A tap in either grid, and the
 * close button through a synthetic cancel item, calls the listener and then dismiss. When built
 * from an Activity it also lays a dim, clickable mask over that activity's content, and every
 * dismiss removes that mask after closing the window.
 */
package com.branoro.service.umeng.mall.share;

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
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.List;

class ShareDialog extends Dialog {

    /**
     * Set in init and used later for the cancel label and for the Activity check that decides
     * whether a mask is added.
     */
    protected Context mContext;

    public interface OnClickListener {
        public void onClick(MShareItemBean item);
    }

    /**
     * Single receiver for platform taps, operator taps and the close button; when null, those taps
     * only dismiss the dialog.
     */
    private OnClickListener mOnClickListener;

    /**
     * Replaced in deleteWeibo by a fresh filtered copy, so the caller's list is only read and this
     * field is never null after construction.
     */
    private List<MShareItemBean> mPlatforms;
    private List<MShareItemBean> mOperators;

    private RecyclerView mSharedPlatformGridView;
    private RecyclerView mOperatorGrdView;
    private View mDialogView;
    private View mOperatorView;
    private RelativeLayout close;
    private ShareDialogAdapter shareDialogAdapter;
    private ShareDialogAdapter operatorAdapter;

    /**
     * Dim mask attached to the activity content; null while no mask is attached, which also makes
     * a second removal a no-op.
     */
    private View mBackground=null;

    /**
     * Decides whether the cl_sharemeiju view is shown; read once in init.
     */
    private boolean mShowShareMeiju = false;

    public ShareDialog(Context context, List<MShareItemBean> shareBeans, List<MShareItemBean> operators,boolean mShowShareMeiju) {
        super(context, R.style.share_dialog);
        this.mPlatforms = shareBeans;
        this.mOperators = operators;
        this.mShowShareMeiju = mShowShareMeiju;
        //不展示微博的分享入口
        deleteWeibo();
        // Filtering runs before init because the platform adapter and its click handler both index
        // into mPlatforms; building first would show and report SINA items.
        init(context);
    }

    /**
     * Copies each item whose shareMedia is not SHARE_MEDIA.SINA, keeping order. Every item needs
     * shareMedia set, since its ordinal is read. Example: [WEIXIN, SINA, QQ] becomes [WEIXIN, QQ];
     * a null list becomes an empty one.
     */
    private void deleteWeibo() {
        List<MShareItemBean> platformsWithoutWeibo = new ArrayList<MShareItemBean>();
        if (mPlatforms != null) {
            for (MShareItemBean shareBean: mPlatforms) {
                if (shareBean.shareMedia.ordinal() != (SHARE_MEDIA.SINA.ordinal())) {
                    platformsWithoutWeibo.add(shareBean);
                }
            }
        }
        mPlatforms = platformsWithoutWeibo;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs on first show, after init has set the content view; the window fills the screen
        // width, wraps its height, sits at the bottom and uses the share animation style.
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        getWindow().setWindowAnimations(R.style.custom_share_dialog_style);
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(layoutParams);
        getWindow().setGravity(Gravity.BOTTOM);
    }

    private void init(Context context) {
        mContext = context;
        mDialogView = View.inflate(context, R.layout.dialog_umeng_share_new, null);
        // Must come before setContentView, because Android rejects window features requested after
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(mDialogView);
        mSharedPlatformGridView = mDialogView.findViewById(R.id.share_platform_grid);
        mOperatorGrdView = mDialogView.findViewById(R.id.operator_grid);
        mOperatorView = mDialogView.findViewById(R.id.operator_layout);

        // A null or empty platform list hides the grid instead of leaving a blank area.
        if (mPlatforms != null && mPlatforms.isEmpty() == false) {
            mSharedPlatformGridView.setVisibility(View.VISIBLE);
            mSharedPlatformGridView.setLayoutManager(new GridLayoutManager(getContext(),5));
            shareDialogAdapter = new ShareDialogAdapter(mContext,mPlatforms,R.layout.dialog_umeng_share_item_name);
            mSharedPlatformGridView.setAdapter(shareDialogAdapter);
            shareDialogAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // The bounds check ignores a position past the list end; the listener receives
                    // the item before dismiss closes the dialog and removes the mask.
                    if (mPlatforms != null && !mPlatforms.isEmpty() && position < mPlatforms.size()) {
                        MShareItemBean shareBean = mPlatforms.get(position);
                        if (mOnClickListener != null) {
                            mOnClickListener.onClick(shareBean);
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

        // Operators have their own section, so the whole operator_layout, not just its grid, is
        // hidden when there are none.
        if (mOperators != null && mOperators.isEmpty() == false) {
            mOperatorView.setVisibility(View.VISIBLE);
            mOperatorGrdView.setLayoutManager(new GridLayoutManager(getContext(),5));
            operatorAdapter = new ShareDialogAdapter(mContext,mOperators,R.layout.dialog_umeng_share_item_name);
            mOperatorGrdView.setAdapter(operatorAdapter);
            operatorAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    if (mOperators != null && !mOperators.isEmpty() && position < mOperators.size()) {
                        MShareItemBean shareBean = mOperators.get(position);
                        if (mOnClickListener != null) {
                            mOnClickListener.onClick(shareBean);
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

        setOnShowListener(new OnShowListener() {

            @Override
            public void onShow(DialogInterface dialog) {
                // Makes the inflated content visible each time the dialog is shown.
                mDialogView.setVisibility(View.VISIBLE);
            }
        });

        close = mDialogView.findViewById(R.id.share_close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isShowing()) {
                    if (mOnClickListener != null) {
                        // The close button reports a synthetic cancel item so the listener can
                        // tell an explicit close apart from a platform or operator choice.
                        mOnClickListener.onClick(getCancelBean());
                    }
                    dismiss();
                }
            }
        });

        if (mShowShareMeiju){
            mDialogView.findViewById(R.id.cl_sharemeiju).setVisibility(View.VISIBLE);
        } else {
            mDialogView.findViewById(R.id.cl_sharemeiju).setVisibility(View.GONE);
        }

        createFullScreenView();

    }


    /**
     * Builds a new item on each call with eventId CLOSE_SHARE_DIALOG, tag "cancel" and the
     * localized cancel text; iconResId stays 0 and shareMedia stays null.
     */
    private MShareItemBean getCancelBean() {
        MShareItemBean item = new MShareItemBean();
        item.eventId = SharedUtil.CLOSE_SHARE_DIALOG;
        item.tag = "cancel";
        item.name = mContext.getString(R.string.cancle_txt);
        return item;
    }

    @Override
    public void onDetachedFromWindow() {
        // Closing here when the view is detached also takes the mask off the activity content.
        if (isShowing()) {
            dismiss();
        }
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        mOnClickListener = onClickListener;
    }

    /**
     * Only an Activity context gets a mask, since it is added to that activity's
     * android.R.id.content frame; the null check keeps a second call from stacking another mask.
     */
    private void createFullScreenView(){

        if(mContext instanceof Activity){
            if (mBackground == null) {
                //创建半透明遮罩view
                FrameLayout content = ((Activity) mContext).getWindow().getDecorView().findViewById(android.R.id.content);
                mBackground = new View(mContext);
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                mBackground.setLayoutParams(layoutParams);
                // Alpha 0x66 is 102 of 255, so the page is covered by black at about 40% opacity.
                mBackground.setBackgroundColor(Color.parseColor("#66000000"));
                content.addView(mBackground);
                mBackground.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Unlike the close button, a tap on the mask dismisses without notifying
                        // the listener.
                        dismiss();
                    }
                });
            }
        }
    }


    private void removeFullScreenView() {
        if (mBackground != null) {
            // The parent is the content FrameLayout the mask was added to in createFullScreenView.
            FrameLayout frameLayout = (FrameLayout) mBackground.getParent();
            frameLayout.removeView(mBackground);
        }
        // Clearing the field makes any later dismiss skip removal.
        mBackground = null;
    }

    @Override
    public void dismiss(){
        // Grid taps, the close button, mask taps and detach all call this method, so the mask is
        // removed whichever way the dialog closes.
        super.dismiss();
        removeFullScreenView();
    }

    @Override
    public void show(){
        super.show();
    }
}
