/*
 * Glide transformation that rounds each corner of the bitmap with its own radius in pixels
 * (0 leaves a corner square), e.g. (r, 0, r, 0) rounds only the top corners. The bitmap keeps its
 * size; cut-away corners become transparent. Apply it after a crop so the corners land on the
 * final picture.
 */
package com.msdy.base.utils.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public class GlideFilletTransform extends BitmapTransformation {
    private static final String ID = "com.msdy.base.utils.glide.GlideFilletTransform";

    private final int leftTop;
    private final int leftBottom;
    private final int rightTop;
    private final int rightBottom;

    /**
     * Radii in pixels, in the order left-top, left-bottom, right-top, right-bottom.
     */
    public GlideFilletTransform(Context context, int leftTop, int leftBottom, int rightTop, int rightBottom) {
        this.leftTop = Math.max(0, leftTop);
        this.leftBottom = Math.max(0, leftBottom);
        this.rightTop = Math.max(0, rightTop);
        this.rightBottom = Math.max(0, rightBottom);
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        int width = toTransform.getWidth();
        int height = toTransform.getHeight();
        Bitmap result = pool.get(width, height, Bitmap.Config.ARGB_8888);
        result.setHasAlpha(true);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        // Radii go clockwise from the top-left corner, an x/y pair per corner.
        float[] radii = {
                leftTop, leftTop,
                rightTop, rightTop,
                rightBottom, rightBottom,
                leftBottom, leftBottom};
        Path path = new Path();
        path.addRoundRect(new RectF(0, 0, width, height), radii, Path.Direction.CW);
        canvas.drawPath(path, paint);
        canvas.setBitmap(null);
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof GlideFilletTransform)) {
            return false;
        }
        GlideFilletTransform other = (GlideFilletTransform) o;
        return leftTop == other.leftTop && leftBottom == other.leftBottom
                && rightTop == other.rightTop && rightBottom == other.rightBottom;
    }

    @Override
    public int hashCode() {
        int result = ID.hashCode();
        result = 31 * result + leftTop;
        result = 31 * result + leftBottom;
        result = 31 * result + rightTop;
        result = 31 * result + rightBottom;
        return result;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update(ID.getBytes(StandardCharsets.UTF_8));
        messageDigest.update(ByteBuffer.allocate(16)
                .putInt(leftTop).putInt(leftBottom).putInt(rightTop).putInt(rightBottom).array());
    }
}
