/*
 * Shows a swipeable gallery of image strings passed in the launching intent, starting at a chosen
 * index, with a "current/total" counter, and closes when any photo is tapped. startActivity packs
 * the list and index into the extras. onCreate then runs initUI to look up the views and initData
 * to read those extras, hand the list to PhotoDisplayAdapter and attach it to the pager. The
 * page-change listener and initData share currIndex and photoItems so the counter follows the
 * visible page.
 */
package com.branoro.business.mall.weex;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.luck.picture.lib.photoview.OnViewTapListener;
import com.branoro.business.mall.R;

import java.util.ArrayList;
import java.util.List;

public class PhotoDisplayActivity extends Activity {
    private ViewPager viewpager;
    private PhotoDisplayAdapter adapter;
    private List<String> photoItems;
    private int currIndex = 0;
    private TextView numTv;

    /**
     * The keys "photoItems" and "index" must match the ones initData reads; the list is typed
     * ArrayList so it can be stored as a Serializable extra.
     */
    public static void startActivity(Context context, ArrayList<String> photoItems, int index) {
        Intent intent = new Intent(context, PhotoDisplayActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("photoItems", photoItems);
        bundle.putInt("index", index);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_display);

        // initUI must come first because initData uses the viewpager and numTv fields it fills in.
        initUI();
        initData();
    }

    private void initUI() {
        viewpager = findViewById(R.id.viewpager);
        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The counter is one-based: position 0 of a 5-item list shows "1/5".
                currIndex = position;
                numTv.setText((currIndex + 1) + "/" + photoItems.size());
            }

            @Override
            public void onPageScrollStateChanged(int position) {

            }
        });

        // numTv is only read when a page is selected, which can happen only after initUI returns,
        // so looking it up after registering the listener is fine.
        numTv = findViewById(R.id.product_detail_photo_show_num);

    }

    private void initData() {

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // When the extras lack these keys, getSerializable yields null and getInt yields 0, so
            // the viewer opens at the first page.
            photoItems = (List<String>) bundle.getSerializable("photoItems");
            currIndex = bundle.getInt("index");
        }
        // An empty list keeps the adapter and counter free of null; the pager then has no pages.
        if (photoItems == null) {
            photoItems = new ArrayList<>();
        }

        adapter = new PhotoDisplayAdapter(this);
        adapter.setAdapterDataItems(photoItems);
        adapter.setOnViewTapListener(new OnViewTapListener() {
            @Override
            public void onViewTap(View view, float x, float y) {
                // A tap anywhere on the photo closes the viewer.
                finish();
            }
        });
        viewpager.setAdapter(adapter);
        // The starting index is applied after setAdapter so the pager already knows how many pages
        // exist.
        viewpager.setCurrentItem(currIndex);
        adapter.notifyDataSetChanged();

        // Set directly because onPageSelected may not fire for the initial page; index 2 with 4
        // photos shows "3/4".
        numTv.setText((currIndex + 1) + "/" + photoItems.size());

    }


    @Override
    public void finish() {
        super.finish();
        System.gc();
    }
}
