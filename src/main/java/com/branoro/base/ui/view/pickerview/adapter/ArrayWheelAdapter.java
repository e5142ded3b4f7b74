package com.branoro.base.ui.view.pickerview.adapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Items of a wheel, backed by a list. The wheel shows each item's toString(). A null list is
 * an empty wheel.
 */
public class ArrayWheelAdapter<T> {

    private List<T> items;

    public ArrayWheelAdapter(List<T> items) {
        this.items = items != null ? items : new ArrayList<>();
    }

    public int getItemsCount() {
        return items.size();
    }

    /** The item at index, or null when index is out of range. */
    public Object getItem(int index) {
        if (index >= 0 && index < items.size()) {
            return items.get(index);
        }
        return null;
    }

    public int indexOf(Object o) {
        return items.indexOf(o);
    }

    public List<T> getItemBeans() {
        return items;
    }

    public void updateItemBeans(List<T> items) {
        this.items = items != null ? items : new ArrayList<>();
    }
}
