/*
 * Read-only large-image viewer built on ImagePreviewBaseActivity. After the base setup it gives
 * the shared ImagePicker an image loader if it has none, shows or hides the counter title from the
 * "showTitle" extra, and keeps the counter in step while paging. A single tap toggles the top bar
 * together with the status-bar tint and fullscreen flags. Back, by key or button, returns the item
 * list under its original key with result code 1005.
 */
package com.branoro.picture.lib.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AnimationUtils;

import androidx.viewpager.widget.ViewPager;

import com.luck.picture.lib.R;
import com.branoro.picture.lib.view.GlideImageLoader;

/**
 * 仅用来查阅大图使用
 *
 */
public class ImagePreviewShowActivity extends ImagePreviewBaseActivity {

    /**
     * Defaults to showing the counter; onCreate replaces it with the intent extra.
     */
    boolean showTitle = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The Glide loader is installed only when none is set, so an already configured loader is
        // kept.
        if (imagePicker.getImageLoader() == null) {
            imagePicker.setImageLoader(GlideImageLoader.getInstance());
        }

        showTitle = getIntent().getBooleanExtra("showTitle", true);

        if (showTitle) {
            // Rewrites the counter the base class set, this time passing integer arguments.
            mTitleCount.setText(getString(R.string.picture_preview_image_count, mCurrentPosition + 1, mEditRecipeItemBeans.size()));
        }else {
            // The page listener below also checks showTitle, so the counter stays hidden while
            // paging.
            mTitleCount.setVisibility(View.GONE);
        }

        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Keeps the shared position current for later counter updates.
                mCurrentPosition = position;
                if (showTitle) {
                    mTitleCount.setText(getString(R.string.picture_preview_image_count, mCurrentPosition + 1, mEditRecipeItemBeans.size()));

                }
            }
        });
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.picture_activity_image_show;
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        // Only the back button is handled; clicks on other views do nothing.
        if (viewId == R.id.btn_back) {
            onBackPressed();
        }
    }

    @Override
    public void onBackPressed() {
        final Intent data = new Intent();
        // The list goes back under the same key it arrived with, so the caller can read it in
        // onActivityResult by checking code 1005.
        data.putExtra("extra_image_items", mEditRecipeItemBeans);
        setResult(1005, data);
        finish();
        super.onBackPressed();
    }

    @Override
    public void onImageSingleTap() {
            // The top bar's visibility is the toggle state: visible means hide it with the
            // slide-out animation and go fullscreen, otherwise show it again.
            if (topBar.getVisibility() == View.VISIBLE) {
                topBar.setAnimation(AnimationUtils.loadAnimation(ImagePreviewShowActivity.this, R.anim.picture_midea_ip_top_out));
                topBar.setVisibility(View.GONE);
                tintManager.setStatusBarTintResource(R.color.picture_ip_transparent);//通知栏所需颜色
                // The fullscreen system UI flags need API 16 (JELLY_BEAN), hence the version
                // check.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    content.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
                }
            } else {
                topBar.setAnimation(AnimationUtils.loadAnimation(ImagePreviewShowActivity.this, R.anim.picture_midea_ip_top_in));
                topBar.setVisibility(View.VISIBLE);
                tintManager.setStatusBarTintResource(R.color.picture_ip_status_bar);//通知栏所需颜色
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    // setSystemUiVisibility replaces the flag set, so this clears FULLSCREEN and
                    // brings the status bar back while content still lays out behind it.
                    content.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                }
            }

    }
}
