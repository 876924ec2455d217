/*
 * Loads an image URL into an ImageView with Glide. The image is center-cropped and then given
 * rounded corners by GlideFilletTransform. The error image also serves as the placeholder, and
 * both the original and transformed images are disk-cached.
 */
package com.owen.utils.msdy;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;
import com.msdy.base.utils.YScreenUtils;
import com.msdy.base.utils.glide.GlideFilletTransform;

public class GlideUtils {

    public static void loadTopRoundImage(Context context, String url, ImageView imageView, int errorResourceId, int radius) {
        RequestBuilder<Drawable> builder = Glide.with(context).load(url);
        RequestOptions options = new RequestOptions().error(errorResourceId).placeholder(errorResourceId)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        // Transformations apply in array order, so the crop happens first and the corner rounding
        // is applied to the cropped bitmap.
        Transformation[] transformations = new Transformation[]{new CenterCrop(),
                new GlideFilletTransform(context,
                        radius, 0,
                        radius, 0)};
        builder.apply(options.transforms(transformations))
                .into(imageView);
    }

    /**
     * Uses a default radius of 5 dp, converted to pixels for the current screen density.
     */
    public static void loadTopRoundImage(Context context, String url, ImageView imageView, int errorResourceId) {
        int radius = (int) YScreenUtils.dip2px(context, 5);
        loadTopRoundImage(context, url, imageView, errorResourceId, radius);
    }
}
