/*
 * Loads a picture from a URL into an ImageView through Glide, showing the book picture while it
 * loads.
 */
package com.mirivan.mhnovels.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.mirivan.mhnovels.R;

public class ImageLoader {

    public static void LoaderNet(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).placeholder(R.mipmap.pic_book).into(imageView);
    }
}
