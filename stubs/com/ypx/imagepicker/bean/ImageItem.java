// Stand-in for the image picker library's picked item (com.ypx.imagepicker.bean.ImageItem).
package com.ypx.imagepicker.bean;

import java.io.Serializable;

public class ImageItem implements Serializable {
    /** Local file path of the picked image. */
    public String path;
}
