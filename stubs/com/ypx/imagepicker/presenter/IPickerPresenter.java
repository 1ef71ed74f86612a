// Stand-in for the image picker library's presenter interface (com.ypx.imagepicker.presenter.IPickerPresenter):
// the app's own presenter (styles.RedBookPresenter) tells the picker how to speak to the person.
package com.ypx.imagepicker.presenter;

import android.content.Context;

import java.io.Serializable;

public interface IPickerPresenter extends Serializable {
    /** Shows a short message, e.g. when no gallery app can be opened or the picked file cannot be read. */
    void tip(Context context, String msg);
}
