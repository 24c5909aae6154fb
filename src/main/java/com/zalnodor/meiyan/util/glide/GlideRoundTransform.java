/*
 * A Glide bitmap transformation made through two factories: getInstance gives 6 dp corners and
 * circle gives a full circle. transform center-crops to the target size (forced to a square for
 * circles). It then paints the crop through a clamped shader as a rounded rectangle on a new
 * ARGB_8888 bitmap, so the corners outside the shape stay transparent. getId keys Glide's cache by
 * mode and radius.
 */
package com.zalnodor.meiyan.util.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

/** Crops the image to the view and rounds its corners, or makes it a circle. */
public class GlideRoundTransform extends BitmapTransformation {

    private final float radius;
    private final boolean circle;

    private GlideRoundTransform(Context context, float radiusDp, boolean circle) {
        super(context);
        // The radius is converted to pixels once: 6 dp at density 3 gives 18 px.
        this.radius = radiusDp * context.getResources().getDisplayMetrics().density;
        this.circle = circle;
    }

    public static GlideRoundTransform getInstance(Context context) {
        return new GlideRoundTransform(context, 6, false);
    }

    public static GlideRoundTransform circle(Context context) {
        return new GlideRoundTransform(context, 0, true);
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        // A 200x120 target becomes 120x120, so a corner radius of half the width draws a true
        // circle.
        if (circle) outWidth = outHeight = Math.min(outWidth, outHeight);
        Bitmap source = TransformationUtils.centerCrop(null, toTransform, outWidth, outHeight);
        Bitmap result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(source, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
        // The circle radius comes from the cropped width, not from the radius field, which is 0 in
        // circle mode.
        float r = circle ? source.getWidth() / 2f : radius;
        new Canvas(result).drawRoundRect(new RectF(0, 0, source.getWidth(), source.getHeight()), r, r, paint);
        return result;
    }

    @Override
    public String getId() {
        // Instances with the same mode and radius share cache entries; the circle id leaves the
        // radius out.
        return getClass().getName() + (circle ? "circle" : radius);
    }
}
