// Stand-in for the banner library's page loader (com.youth.banner.loader.ImageLoaderInterface, 1.4 API):
// the app creates each page's view and loads its image into it.
package com.youth.banner.loader;

import android.content.Context;
import android.view.View;

import java.io.Serializable;

public interface ImageLoaderInterface<T extends View> extends Serializable {
    void displayImage(Context context, Object path, T imageView);

    T createImageView(Context context);
}
