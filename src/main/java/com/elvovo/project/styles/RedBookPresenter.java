/*
 * Passes the image picker's tip messages to the app's Tools.ShowToast, with the picker's context
 * and text unchanged.
 */
package com.elvovo.project.styles;

import android.content.Context;

import com.elvovo.project.utils.Tools;
import com.ypx.imagepicker.presenter.IPickerPresenter;

/**
 * 选图器的提示：用应用自己的居中 Toast
 */
public class RedBookPresenter implements IPickerPresenter {

    @Override
    public void tip(Context context, String msg) {
        Tools.ShowToast(context, msg);
    }
}
