/*
 * Binds a list of file-name strings to list rows, writing each string into the row's tv_content
 * text view. Both constructors keep a reference to the same list given to the base adapter, and
 * items are read through that reference.
 */
package com.jalnolia;

import android.content.Context;

import com.alibaba.weex.commons.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class FileListAdapter extends BaseQuickAdapter<String,BaseViewHolder>{
        public Context mContext;
        public List<String> mData;


        public FileListAdapter(Context context, List<String> data, int layoutResId) {
            super(layoutResId, data);
            this.mData = data;
            this.mContext = context;

        }

        /**
         * Uses the default row layout item_engineer_file_list, which is the same layout the log
         * file screen passes explicitly.
         */
        public FileListAdapter(Context context, List<String> data) {
            super(R.layout.item_engineer_file_list, data);
            this.mData = data;
            this.mContext = context;

        }

        @Override
        public String getItem(int position) {
            // Indexes mData directly, so a position outside the list throws
            // IndexOutOfBoundsException.
            return mData.get(position);
        }

        @Override
        protected void convert(BaseViewHolder helper, String item) {
            helper.setText(R.id.tv_content, item);
        }
}
