// Stand-in for the image picker library's entry point (com.ypx.imagepicker.ImagePicker): picks through
// the system's own gallery instead of the library's gallery screens.
package com.ypx.imagepicker;

import com.ypx.imagepicker.builder.MultiPickerBuilder;
import com.ypx.imagepicker.presenter.IPickerPresenter;

public class ImagePicker {
    public static MultiPickerBuilder withMulti(IPickerPresenter presenter) {
        return new MultiPickerBuilder(presenter);
    }
}
