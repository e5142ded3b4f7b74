package com.branoro.base.ui.view.pickerview.listener;

import java.util.Map;

/**
 * Like OnItemSelectedListener, with the cascade's &lt;wheel index, item id&gt; map of wanted
 * selections (null when the user made the selection).
 */
public interface OnItemSelectedWithIndexMapListener {
    void onItemSelected(int index, Map<Integer, Integer> indexMap);
}
