package com.zalnodor.meiyan.util.glide;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.zalnodor.meiyan.R;

/** Loads images from urls into views. */
public class GlideUtil {

    private static final GlideUtil instance = new GlideUtil();

    public static GlideUtil getInstance() {
        return instance;
    }

    /** The image, cropped to the view; round gives it round corners. */
    public void loadImage(Context context, ImageView imageView, String url, boolean round, int placeholder) {
        if (round) {
            GlideImageUtil.setPhotoFast(context, GlideRoundTransform.getInstance(context), url, imageView, placeholder);
        } else {
            Glide.with(context).load(url).centerCrop().placeholder(placeholder).error(placeholder)
                    .diskCacheStrategy(DiskCacheStrategy.ALL).into(imageView);
        }
    }

    /** The image as a circle, e.g. an avatar. */
    public void loadCircleImage(Context context, ImageView imageView, String url) {
        GlideImageUtil.setPhotoFast(context, GlideRoundTransform.circle(context), url, imageView, R.drawable.ic_gf_default_photo);
    }
}
