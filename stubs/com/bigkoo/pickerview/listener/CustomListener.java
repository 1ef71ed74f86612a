// Stand-in for Android-PickerView's custom layout callback (com.bigkoo.pickerview.listener.CustomListener).
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface CustomListener {
    /** Hands the inflated custom layout to the app so it can bind its own buttons. */
    void customLayout(View v);
}
