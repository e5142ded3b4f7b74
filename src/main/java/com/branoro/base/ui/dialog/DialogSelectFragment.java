package com.branoro.base.ui.dialog;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.branoro.base.ui.R;

/**
 * Dialog that lists choices, one row each, and reports the tapped one.
 * Arguments: "resId" the layout (its rows go into the view with id dialog_select_items, or into
 * the layout itself when it is a LinearLayout without that id; an optional dialog_select_cancel
 * view closes the dialog), "itemTitleList" and "itemList" (row i shows title i and item i, and a
 * tap reports item i), "itemColor" the row text colour.
 */
public class DialogSelectFragment extends DialogFragment {

    private OnItemClickListener mListener;

    public interface OnItemClickListener {
        void onItemClick(String item);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        View root = inflater.inflate(args.getInt("resId"), container, false);
        ViewGroup items = root.findViewById(R.id.dialog_select_items);
        if (items == null && root instanceof LinearLayout) {
            items = (ViewGroup) root;
        }
        String[] titles = args.getStringArray("itemTitleList");
        String[] values = args.getStringArray("itemList");
        int color = args.getInt("itemColor", Color.BLACK);
        if (items != null && values != null) {
            for (int i = 0; i < values.length; i++) {
                final String value = values[i];
                String title = titles != null && i < titles.length ? titles[i] : "";
                TextView row = new TextView(inflater.getContext());
                row.setText(TextUtils.isEmpty(title) ? value : TextUtils.isEmpty(value) ? title : title + "  " + value);
                row.setTextColor(color);
                row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                row.setGravity(Gravity.CENTER);
                int pad = (int) (14 * getResources().getDisplayMetrics().density);
                row.setPadding(pad, pad, pad, pad);
                row.setOnClickListener(v -> {
                    dismiss();
                    if (mListener != null) {
                        mListener.onItemClick(value);
                    }
                });
                items.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
        }
        View cancel = root.findViewById(R.id.dialog_select_cancel);
        if (cancel != null) {
            cancel.setOnClickListener(v -> dismiss());
        }
        return root;
    }
}
