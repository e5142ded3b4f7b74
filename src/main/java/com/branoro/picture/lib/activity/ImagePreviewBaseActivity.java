/*
 * Base screen for paging through EditRecipeItemBean images passed by intent. onCreate inflates the
 * layout from the overridable getLayoutResId, reads the start position and item list from the
 * extras, pushes the top bar below the status bar and builds an ImagePageAdapter over the list.
 * Photo taps are forwarded to the abstract onImageSingleTap, and back-button clicks go to onClick,
 * which subclasses implement. Subclasses may use the protected fields once super.onCreate returns.
 */
package com.branoro.picture.lib.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.luck.picture.lib.R;
import com.branoro.picture.lib.adapter.ImagePageAdapter;
import com.branoro.picture.lib.bean.EditRecipeItemBean;
import com.branoro.picture.lib.utils.Utils;
import com.branoro.picture.lib.view.ImagePicker;
import com.branoro.picture.lib.view.ViewPagerFixed;

import java.util.ArrayList;

/**
 * 图片预览基类
 *
 */
public abstract class ImagePreviewBaseActivity extends ImageBaseActivity implements View.OnClickListener {

    protected View content;
    protected View topBar;
    protected TextView mTitleCount;

    protected ImagePageAdapter mAdapter;
    protected ViewPagerFixed mViewPager;
    protected ImagePicker imagePicker;

    /**
     * Index of the visible page; stays 0 when the "selected_image_position" extra is absent.
     */
    protected int mCurrentPosition = 0;
    protected ArrayList<EditRecipeItemBean> mEditRecipeItemBeans;
    protected ArrayList<EditRecipeItemBean> selectedImages;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before any subclass onCreate code, so an override must not depend on state the
        // subclass sets there.
        setContentView(getLayoutResId());
        mCurrentPosition = getIntent().getIntExtra("selected_image_position", 0);
        // The "extra_image_items" extra must be present, since size() is read from this list
        // further down.
        mEditRecipeItemBeans = (ArrayList<EditRecipeItemBean>) getIntent().getSerializableExtra("extra_image_items");

        imagePicker = ImagePicker.getInstance();
        // Taken from the ImagePicker singleton, not from the intent.
        selectedImages = imagePicker.getSelectedImages();

        content = findViewById(R.id.content);
        topBar = findViewById(R.id.top_bar);
        RelativeLayout.LayoutParams topBarLayoutParams = (RelativeLayout.LayoutParams) topBar.getLayoutParams();
        // A top margin equal to the status bar height places the bar just below it.
        topBarLayoutParams.topMargin = Utils.getStatusHeight(this);
        topBar.setLayoutParams(topBarLayoutParams);
        mTitleCount = findViewById(R.id.tv_des);
        // Handled by the subclass's onClick.
        topBar.findViewById(R.id.btn_back).setOnClickListener(this);

        mViewPager = findViewById(R.id.viewpager);
        mAdapter = new ImagePageAdapter(this, mEditRecipeItemBeans);
        mAdapter.setPhotoViewClickListener(new ImagePageAdapter.PhotoViewClickListener() {
            @Override
            public void OnPhotoTapListener(View view, float x, float y) {
                onImageSingleTap();
            }
        });
        mViewPager.setAdapter(mAdapter);
        // false jumps straight to the start page without a scroll animation.
        mViewPager.setCurrentItem(mCurrentPosition, false);
        // One-based counter: position 2 in a list of 6 passes "3" and "6" to the format string.
        mTitleCount.setText(getString(R.string.picture_preview_image_count, String.valueOf(mCurrentPosition + 1), String.valueOf(mEditRecipeItemBeans.size())));
    }

    protected int getLayoutResId() {
        return R.layout.picture_midea_ip_activity_image_preview;
    }

    /**
     * Called on every single tap on a photo page.
     */
    public abstract void onImageSingleTap();


}
