/*
 * Supplies banner pages: each page gets an RImageView created here, and Glide loads the given path
 * into it, showing the launcher icon until the image arrives.
 */
package com.elvovo.project.utils;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.elvovo.project.R;
import com.elvovo.project.views.RImageView;
import com.bumptech.glide.Glide;
import com.youth.banner.loader.ImageLoaderInterface;

public class CustomRoundedImageLoader implements ImageLoaderInterface {



    @Override
    public void displayImage(Context context, Object path, View imageView) {

        Glide.with(context).load(path).placeholder(R.mipmap.ic_launcher).into((ImageView) imageView);

    }

    @Override
    public ImageView createImageView(Context context) {
        return new RImageView(context);
    }
}
