/*
 * Plugs Glide into the banner library. Each banner item's path object is turned into its string
 * form and center-cropped into the view, with bg_default shown while it loads.
 */
package com.zalnodor.meiyan.util.glide;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.youth.banner.loader.ImageLoader;
import com.zalnodor.meiyan.R;

/** Shows a banner's image url through Glide. */
public class BannerGlideImageLoader extends ImageLoader {

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        Glide.with(context).load(String.valueOf(path)).centerCrop().placeholder(R.drawable.bg_default).into(imageView);
    }
}
