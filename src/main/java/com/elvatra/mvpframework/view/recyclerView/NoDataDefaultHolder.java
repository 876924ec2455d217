/*
 * Empty-state row that XRecyclerViewAdapter shows in place of the list while it holds no items:
 * a centred grey "暂无数据" text filling the list area. The view is built in code, so no layout
 * resource is needed.
 */
package com.elvatra.mvpframework.view.recyclerView;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class NoDataDefaultHolder extends IViewHolder {
    private static final String TEXT = "暂无数据";

    /**
     * No layout resource: the row is created by createView.
     */
    @Override
    public int getLayout() {
        return 0;
    }

    @Override
    protected View createView(ViewGroup parent) {
        TextView textView = new TextView(parent.getContext());
        textView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        int padding = (int) (24 * parent.getResources().getDisplayMetrics().density);
        textView.setPadding(padding, padding, padding, padding);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(Color.GRAY);
        textView.setTextSize(14);
        textView.setText(TEXT);
        return textView;
    }

    @Override
    protected XViewHolder create(View view, XRecyclerViewAdapter adapter) {
        return new ViewHolder(view, adapter);
    }

    private static class ViewHolder extends XViewHolder<Object> {
        ViewHolder(View view, XRecyclerViewAdapter adapter) {
            super(view, adapter);
            // The empty state is not clickable.
            view.setOnClickListener(null);
            view.setClickable(false);
        }

        @Override
        protected void initView(View view) {
        }

        @Override
        protected void onBindData(Object data) {
        }
    }
}
