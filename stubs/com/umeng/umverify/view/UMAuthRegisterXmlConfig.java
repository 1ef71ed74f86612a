// Stand-in for the one-key login service's custom layout registration
// (com.umeng.umverify.view.UMAuthRegisterXmlConfig).
package com.umeng.umverify.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class UMAuthRegisterXmlConfig {
    private int layoutId;
    private UMAbstractPnsViewDelegate delegate;

    /** Inflates the app's layout into parent and lets the app bind it. */
    public View inflate(Context context, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(layoutId, parent, false);
        parent.addView(view);
        if (delegate != null) {
            delegate.setRootView(view);
            delegate.onViewCreated(view);
        }
        return view;
    }

    public static class Builder {
        private final UMAuthRegisterXmlConfig config = new UMAuthRegisterXmlConfig();

        public Builder setLayout(int layoutId, UMAbstractPnsViewDelegate delegate) {
            config.layoutId = layoutId;
            config.delegate = delegate;
            return this;
        }

        public UMAuthRegisterXmlConfig build() {
            return config;
        }
    }
}
