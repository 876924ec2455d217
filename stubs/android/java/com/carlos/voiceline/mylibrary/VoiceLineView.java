/*
 * Stand-in for the voiceline library's VoiceLineView, written for this project: a horizontal wave
 * across the middle of the view whose height follows the last volume given (0 to 30, the range a
 * speech recorder reports; louder is clamped) and which tapers to the flat middle line at both
 * ends. Each run() eases the drawn level toward that volume, moves the wave along and redraws, so
 * calling it on every volume report animates the line.
 */
package com.carlos.voiceline.mylibrary;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class VoiceLineView extends View implements Runnable {
    private static final float MAX_VOLUME = 30f;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private float targetLevel;
    private float level;
    private float phase;

    public VoiceLineView(Context context) {
        this(context, null);
    }

    public VoiceLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(0xFF20AFE9);
        paint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    public void setVolume(int volume) {
        targetLevel = Math.max(0f, Math.min(1f, volume / MAX_VOLUME));
    }

    /** Advances the wave one step toward the current volume and redraws it. */
    @Override
    public void run() {
        level += (targetLevel - level) * 0.5f;
        phase += 0.6f;
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float width = getWidth();
        float middle = getHeight() / 2f;
        float amplitude = level * (middle - paint.getStrokeWidth());
        float waveLength = width / 3f;
        path.reset();
        path.moveTo(0, middle);
        for (float x = 0; x <= width; x += 2f) {
            double taper = Math.sin(Math.PI * x / width);
            double y = middle + amplitude * taper * Math.sin(2 * Math.PI * x / waveLength - phase);
            path.lineTo(x, (float) y);
        }
        canvas.drawPath(path, paint);
    }
}
