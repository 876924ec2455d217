/*
 * Image loading through Glide into ImageViews. The source may be anything Glide loads (URL string,
 * file path, Uri, File, resource id). Each variant fixes how the picture is fitted: centre-crop,
 * fit-centre, rounded corners or a circle; the optional placeholder shows while loading and when
 * the load fails. Loads for an activity that is already finishing or destroyed are skipped.
 */
package com.elvatra.mvpframework.utils.Image;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

public class XImageUtils {
    private final Application application;

    public XImageUtils(Application application) {
        this.application = application;
    }

    public void loadCenterImage(Context context, Object source, ImageView view) {
        load(context, view, source, new RequestOptions().centerCrop());
    }

    public void loadCenterImage(Context context, Object source, ImageView view, int placeholder) {
        load(context, view, source, withPlaceholder(new RequestOptions().centerCrop(), placeholder));
    }

    public void loadFitImage(Context context, Object source, ImageView view) {
        load(context, view, source, new RequestOptions().fitCenter());
    }

    public void loadFitImage(Context context, Object source, ImageView view, int placeholder) {
        load(context, view, source, withPlaceholder(new RequestOptions().fitCenter(), placeholder));
    }

    /**
     * Centre-cropped with corners rounded by radius pixels.
     */
    public void loadRoundImage(Context context, Object source, ImageView view, int placeholder, int radius) {
        RequestOptions options = new RequestOptions().transform(new CenterCrop(), new RoundedCorners(Math.max(1, radius)));
        load(context, view, source, withPlaceholder(options, placeholder));
    }

    public void loadCircleImage(Context context, Object source, ImageView view) {
        load(context, view, source, new RequestOptions().circleCrop());
    }

    public void loadCircleImage(Context context, Object source, ImageView view, int placeholder) {
        load(context, view, source, withPlaceholder(new RequestOptions().circleCrop(), placeholder));
    }

    public void loadCircleImage(ImageView view, Object source) {
        load(view.getContext(), view, source, new RequestOptions().circleCrop());
    }

    public void loadCircleImage(ImageView view, Object source, int placeholder) {
        load(view.getContext(), view, source, withPlaceholder(new RequestOptions().circleCrop(), placeholder));
    }

    private static RequestOptions withPlaceholder(RequestOptions options, int placeholder) {
        if (placeholder != 0) {
            options = options.placeholder(placeholder).error(placeholder).fallback(placeholder);
        }
        return options;
    }

    private void load(Context context, ImageView view, Object source, RequestOptions options) {
        if (view == null) {
            return;
        }
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isFinishing() || activity.isDestroyed()) {
                return;
            }
        }
        RequestManager manager = Glide.with(context != null ? context : application);
        manager.load(source).apply(options).into(view);
    }
}
