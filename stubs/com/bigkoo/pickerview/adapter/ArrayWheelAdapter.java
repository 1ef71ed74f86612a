// Stand-in for Android-PickerView's list adapter (com.bigkoo.pickerview.adapter.ArrayWheelAdapter).
package com.bigkoo.pickerview.adapter;

import java.util.List;

/**
 * Unlike the library's class, this one implements no wheel adapter interface.
 */
public class ArrayWheelAdapter<T> {
    private final List<T> items;

    public ArrayWheelAdapter(List<T> items) {
        this.items = items;
    }

    public int getItemsCount() {
        return items.size();
    }

    public Object getItem(int index) {
        return index >= 0 && index < items.size() ? items.get(index) : "";
    }
}
