// Stand-in for the image picker library's media types (com.ypx.imagepicker.bean.MimeType).
package com.ypx.imagepicker.bean;

public enum MimeType {
    JPEG("image/jpeg");

    final String mimeTypeName;

    MimeType(String mimeTypeName) {
        this.mimeTypeName = mimeTypeName;
    }

    @Override
    public String toString() {
        return mimeTypeName;
    }
}
