// Stand-in for the image picker library's failure reasons (com.ypx.imagepicker.bean.PickerError).
package com.ypx.imagepicker.bean;

public enum PickerError {
    /** The person left the gallery without choosing. */
    CANCEL,
    /** No gallery could be opened or the chosen image could not be read. */
    MEDIA_NOT_FOUND
}
