// Stand-in for the one-key login service's custom layout callback
// (com.umeng.umverify.view.UMAbstractPnsViewDelegate).
package com.umeng.umverify.view;

import android.view.View;

public abstract class UMAbstractPnsViewDelegate {
    private View rootView;

    void setRootView(View rootView) {
        this.rootView = rootView;
    }

    /** Looks up a view of the app's custom layout. */
    public View findViewById(int id) {
        return rootView.findViewById(id);
    }

    public abstract void onViewCreated(View view);
}
