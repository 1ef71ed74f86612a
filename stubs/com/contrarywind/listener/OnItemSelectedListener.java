// Stand-in for Android-PickerView's wheel listener (com.contrarywind.listener.OnItemSelectedListener).
package com.contrarywind.listener;

public interface OnItemSelectedListener {
    /** Called when the wheel comes to rest on another item. */
    void onItemSelected(int index);
}
