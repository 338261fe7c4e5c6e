/*
 * Loads banner images with Glide through the application context. It applies the scale type given
 * at construction to every view. Only FIT_CENTER images get rounded corners.
 */
package com.mellavel.screencap.app.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.youth.banner.loader.ImageLoader;

public class MyImageLoader extends ImageLoader {
    ImageView.ScaleType scaleType;

    public MyImageLoader(ImageView.ScaleType scaleType) {
        this.scaleType = scaleType;
    }

    @Override
    public void displayImage(Context context, Object path, final ImageView imageView) {
        imageView.setScaleType(scaleType);
        // The radius of 20 is in pixels, not dp, so it looks smaller on dense screens.
        RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(20));
        if (scaleType == ImageView.ScaleType.FIT_CENTER) {
            // The application context ties the request to the app's lifetime instead of the
            // hosting screen's.
            Glide.with(context.getApplicationContext()).load(path).apply(options).into(imageView);
        } else {
            Glide.with(context.getApplicationContext()).load(path).into(imageView);
        }
    }


}
