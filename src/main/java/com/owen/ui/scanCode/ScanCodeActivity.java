/*
 * Scan-code screen opened from the main screen. It only shows its title and a back button that
 * closes it.
 */
package com.owen.ui.scanCode;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class ScanCodeActivity extends AppCompatActivity {

    /**
     * Adds FLAG_ACTIVITY_NEW_TASK only for a non-activity context such as an Application or
     * Service, since Android refuses to start an activity from one without it; from an activity
     * the screen joins the caller's task.
     */
    public static void startActivity(Context context) {
        Intent intent = new Intent(context, ScanCodeActivity.class);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 16 dp turned into pixels for the screen's density, e.g. 48 px at density 3.0; both views
        // use it on all four sides.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
                getResources().getDisplayMetrics());

        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.WHITE);

        TextView title = new TextView(this);
        title.setText("扫一扫");
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        // The 0xFF prefix is the alpha byte; without it the colour would be fully transparent.
        title.setTextColor(0xFF753A00);
        title.setPadding(padding, padding, padding, padding);
        // Title at top centre and back button at top start share one frame; wrap-content keeps
        // each to its text plus padding.
        root.addView(title, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL));

        TextView back = new TextView(this);
        back.setText("返回");
        back.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        back.setTextColor(0xFF753A00);
        back.setPadding(padding, padding, padding, padding);
        // finish closes this screen and returns to whatever opened it.
        back.setOnClickListener(v -> finish());
        root.addView(back, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.START));

        setContentView(root);
    }
}
