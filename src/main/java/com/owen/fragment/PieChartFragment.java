/*
 * Page of the learning report, shown for interactive exercises, that draws its own pie chart on a
 * Canvas: each exercise resource gets a slice sized by how many times it was done, and a legend to
 * the right lists every resource's colour, name and share in percent (shares are rounded, so they
 * may not add up to exactly 100). The data is the same per-resource exercise statistics the bar
 * chart page uses (Api.exerciseByMember with "member_exercise_ses") and is requested when the view
 * is created. Resources done 0 times get no slice but stay in the legend; with no data at all an
 * empty grey ring and a "暂无数据" note are drawn.
 */
package com.owen.fragment;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.elvatra.mvpframework.http.BaseApi;
import com.elvatra.mvpframework.http.ObserverPack;
import com.elvatra.mvpframework.model.CommonEntity;
import com.elvatra.mvpframework.utils.XToastUtil;
import com.owen.Api;
import com.owen.model.ExerciseVideoEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class PieChartFragment extends Fragment {
    private PieView pieView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(context);
        title.setText("互动练习次数占比");
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        title.setTextColor(0xFF753A00);
        title.setGravity(Gravity.CENTER);
        root.addView(title, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        pieView = new PieView(context);
        root.addView(pieView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadData();
    }

    private void loadData() {
        BaseApi.request(BaseApi.createApiJava(Api.class).exerciseByMember("member_exercise_ses", ""),
                new ObserverPack<CommonEntity<ExerciseVideoEntity>>() {
                    @Override
                    public void onNext(CommonEntity<ExerciseVideoEntity> entity) {
                        ExerciseVideoEntity data = entity.getData();
                        if (pieView == null || getView() == null || data == null || data.getExercise() == null) {
                            return;
                        }
                        List<String> names = new ArrayList<>();
                        List<Integer> values = new ArrayList<>();
                        for (ExerciseVideoEntity.ExerciseBean bean : data.getExercise()) {
                            if (bean != null) {
                                names.add(bean.getResName() == null ? "" : bean.getResName());
                                values.add(Math.max(0, bean.getViewTimes()));
                            }
                        }
                        pieView.setData(names, values);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (getView() != null) {
                            XToastUtil.showToast(e.getMessage());
                        }
                    }
                });
    }

    @Override
    public void onDestroyView() {
        pieView = null;
        super.onDestroyView();
    }

    /**
     * The pie fills the left part of the view (a square as tall as the view, at most 60% of its
     * width); the legend takes the rest, one row per resource.
     */
    static class PieView extends View {
        private static final int[] COLORS = {0xFF20AFE9, 0xFFFF3249, 0xFF22BEC7, 0xFFFFB300,
                0xFF8E5BEA, 0xFF4CAF50, 0xFFFF7F50, 0xFF753A00};
        private static final int EMPTY_COLOR = 0xFFEEEEEE;

        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final RectF oval = new RectF();
        private List<String> names = new ArrayList<>();
        private List<Integer> values = new ArrayList<>();

        PieView(Context context) {
            super(context);
            textPaint.setColor(0xFF753A00);
            textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12,
                    context.getResources().getDisplayMetrics()));
        }

        void setData(List<String> names, List<Integer> values) {
            this.names = names;
            this.values = values;
            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            float pad = dp(12);
            float size = Math.min(getHeight() - 2 * pad, getWidth() * 0.6f - 2 * pad);
            if (size <= 0) {
                return;
            }
            oval.set(pad, (getHeight() - size) / 2f, pad + size, (getHeight() + size) / 2f);
            long total = 0;
            for (int v : values) {
                total += v;
            }
            paint.setStyle(Paint.Style.FILL);
            if (total == 0) {
                paint.setColor(EMPTY_COLOR);
                canvas.drawOval(oval, paint);
                textPaint.setTextAlign(Paint.Align.CENTER);
                canvas.drawText("暂无数据", oval.centerX(), oval.centerY() + textPaint.getTextSize() / 3f, textPaint);
                textPaint.setTextAlign(Paint.Align.LEFT);
            } else {
                // Slices start at 12 o'clock and run clockwise.
                float start = -90f;
                for (int i = 0; i < values.size(); i++) {
                    float sweep = 360f * values.get(i) / total;
                    if (sweep > 0) {
                        paint.setColor(COLORS[i % COLORS.length]);
                        canvas.drawArc(oval, start, sweep, true, paint);
                        start += sweep;
                    }
                }
            }

            float legendX = oval.right + pad * 2;
            float row = textPaint.getTextSize() * 1.8f;
            float y = Math.max(pad + row, oval.top + row);
            float box = textPaint.getTextSize();
            for (int i = 0; i < names.size() && y < getHeight(); i++) {
                paint.setColor(COLORS[i % COLORS.length]);
                canvas.drawRect(legendX, y - box, legendX + box, y, paint);
                int percent = total == 0 ? 0 : Math.round(100f * values.get(i) / total);
                String text = String.format(Locale.getDefault(), "%s  %d%%", names.get(i), percent);
                canvas.drawText(text, legendX + box * 1.5f, y - box * 0.15f, textPaint);
                y += row;
            }
        }

        private float dp(float value) {
            return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
        }
    }
}
