/*
 * Stand-in for the old support library's GestureDetectorCompat, written for this project: the
 * compact-calendar-view AAR (3.0.0) was built against android.support.v4, which a Gradle build
 * would rewrite to AndroidX (Jetifier) and this build does not. It hands the touches to the
 * platform's GestureDetector, as the support class does on every API level the app runs on.
 */
package android.support.v4.view;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;

public final class GestureDetectorCompat {
    private final GestureDetector detector;

    public GestureDetectorCompat(Context context, GestureDetector.OnGestureListener listener) {
        detector = new GestureDetector(context, listener);
    }

    public boolean onTouchEvent(MotionEvent event) {
        return detector.onTouchEvent(event);
    }
}
