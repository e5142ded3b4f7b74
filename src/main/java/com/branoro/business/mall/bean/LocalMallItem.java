/*
 * One row of the mall list, made of a row type plus an optional data object and two display flags.
 * Rows sort by the declaration order of their type, and title rows map to string resources for
 * their heading text.
 */
package com.branoro.business.mall.bean;

import android.content.Context;

import com.branoro.business.mall.R;

public class LocalMallItem implements Comparable<LocalMallItem> {

    private LocalMallItem() {
    }

    public LocalMallItem(ItemType itemType) {
        this.itemType = itemType;
    }

    public LocalMallItem(ItemType itemType, Object dataBean) {
        this.itemType = itemType;
        this.dataBean = dataBean;
    }

    public Object dataBean;
    public boolean isHomeFragmentVisible;
    public boolean isUpdateFromCache;

    public ItemType itemType;

    @Override
    public int compareTo(LocalMallItem o) {
        // A null other row, or one without a type, places this row first.
        if (o == null || o.itemType == null) {
            return -1;
        }
        // Ordinal difference: HotSellTitle (2) minus Recommendation (1) gives 1, so the enum's
        // declaration order is the sort order.
        return this.itemType.ordinal() - o.itemType.ordinal();
    }

    /**
     * Reordering these constants changes how rows sort.
     */
    public enum ItemType {
        RecommendationTitle,
        Recommendation,
        HotSellTitle,
        HostSell
    }

    public String getItemTitle(Context context) {
        // Only the two title types yield text; Recommendation and HostSell rows fall through to
        // the empty string.
        switch (itemType) {
            case Recommendation:
                break;
            case RecommendationTitle:
                return context.getString(R.string.recommendation_title);
            case HotSellTitle:
                return context.getString(R.string.hot_goods);
        }
        return "";
    }
}
