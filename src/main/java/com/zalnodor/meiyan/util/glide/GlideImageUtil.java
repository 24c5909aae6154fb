/*
 * A shared Glide call for transformed images. The same placeholder also serves as the error image,
 * and DiskCacheStrategy.ALL caches both the source and the transformed result on disk. GlideUtil's
 * round and circle loads go through it.
 */
package com.zalnodor.meiyan.util.glide;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

public class GlideImageUtil {

    /** Loads the image through the transformation, with a placeholder until it is there. */
    public static void setPhotoFast(Context context, BitmapTransformation transformation, String url, ImageView imageView, int placeholder) {
        Glide.with(context).load(url).transform(transformation).placeholder(placeholder).error(placeholder)
                .diskCacheStrategy(DiskCacheStrategy.ALL).into(imageView);
    }
}
