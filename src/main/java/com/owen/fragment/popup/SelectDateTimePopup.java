/*
 * A popup that shows a list of strings as tappable rows and reports the one chosen. setDataList
 * rebuilds the rows from the list, tagging each row with its string; a tap passes that tag to the
 * Listener and dismisses the popup. showSelect opens it just below an anchor view. The setters
 * return the popup so calls can be chained, and the listener is read at tap time, so it can be set
 * before or after the data.
 */
package com.owen.fragment.popup;

import android.app.Activity;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.msdy.base.utils.EmptyUtils;
import com.owen.R;

import java.util.List;

public class SelectDateTimePopup extends PopupWindow implements View.OnClickListener {
    private View rootView;
    private Activity activity;
    protected LinearLayout llParent;
    protected ScrollView scBottom;
    private List<String> dataList;
    private Listener listener;
    /**
     * Shared by every row; with no listener set a tap only dismisses the popup.
     */
    private View.OnClickListener itemClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            String name = (String) v.getTag();
            if (listener != null) {
                listener.onClick(name);
            }
            dismiss();
        }
    };

    public SelectDateTimePopup(Activity activity) {
        this.activity = activity;
        rootView = LayoutInflater.from(activity).inflate(R.layout.popup_select_date_time_parent, null);
        initView(rootView);
        setContentView(rootView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Semi-transparent dark background; focusable so the popup takes touch and key input.
        this.setBackgroundDrawable(new ColorDrawable(0xA0000000));
        this.setAnimationStyle(R.style.MSDY_Anim_Fade);
        this.setTouchable(true);
        this.setOutsideTouchable(false);
        this.setFocusable(true);
    }

    void initView(View rootView) {
        llParent = (LinearLayout) rootView.findViewById(R.id.ll_parent);
        scBottom = (ScrollView) rootView.findViewById(R.id.sc_bottom);
    }

    private void refersh() {
        // Old rows are cleared first so repeated setDataList calls do not stack rows; a null or
        // empty list leaves the popup blank.
        llParent.removeAllViews();
        if (!EmptyUtils.isEmpty(dataList)) {
            for (String name : dataList) {
                View rootView = LayoutInflater.from(activity).inflate(R.layout.popup_select_date_time_child, null);
                TextView tvName = (TextView) rootView.findViewById(R.id.tv_name);
                tvName.setText(name);
                rootView.setTag(name);
                rootView.setOnClickListener(itemClick);
                llParent.addView(rootView);
            }
        }
    }

    public SelectDateTimePopup setDataList(List<String> dataList) {
        this.dataList = dataList;
        refersh();
        return this;
    }

    public void showSelect(View view) {
        Rect rect = new Rect();
        view.getGlobalVisibleRect(rect);
        // Puts the popup's top-left at the anchor's left edge and directly under it: rect.top from
        // getGlobalVisibleRect plus the anchor's measured height.
        showAtLocation(view, Gravity.TOP | Gravity.LEFT, rect.left, rect.top + view.getMeasuredHeight());
    }

    public SelectDateTimePopup setListener(Listener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }

    public interface Listener {
        void onClick(String name);
    }
}
