/*
 * Bottom action sheet for picking one item: a full-screen popup over a dimmed background with the
 * items' names in a white list, a grey separator strip and a cancel row. Tapping an item closes the
 * popup and reports that item; cancel, a tap on the dimmed area or back reports null. The callback
 * runs exactly once per showSelect. The context must belong to an Activity.
 */
package com.msdy.base.popup.select;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.msdy.base.entity.BaseItemData;
import com.msdy.base.utils.ActivityUtils;

import java.util.List;

public class BaseUiSelectOnePopup1 {
    private final Context context;
    /**
     * A new popup is built on every showSelect and stored here, where the row, cancel and
     * background listeners read it when tapped.
     */
    private PopupWindow popupWindow;
    /**
     * Height in pixels of the strip between the items and the cancel row; 0 removes it.
     */
    private int viewRootLineHeight;
    /**
     * Set only by an item tap and read by the dismiss listener, so cancel, a tap outside the sheet
     * and back all report null.
     */
    private BaseItemData selected;

    public BaseUiSelectOnePopup1(Context context) {
        this.context = context;
        // The default 8dp strip is converted by dp(): at density 2.0 it is 8 * 2.0 + 0.5 = 16.5,
        // truncated to 16 px.
        this.viewRootLineHeight = dp(8);
    }

    public void setViewRootLineHeight(int viewRootLineHeight) {
        // Negative heights clamp to 0, which drops the strip entirely.
        this.viewRootLineHeight = Math.max(0, viewRootLineHeight);
    }

    public void showSelect(List<BaseItemData> list, final SelectOnePopupCallBack callBack) {
        // Dismissing the earlier popup runs its own dismiss listener, so the earlier callback is
        // answered before selected is reset here.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        selected = null;

        FrameLayout root = new FrameLayout(context);
        root.setBackgroundColor(0x66000000);
        LinearLayout sheet = new LinearLayout(context);
        sheet.setOrientation(LinearLayout.VERTICAL);
        sheet.setBackgroundColor(0xFFF2F2F2);
        // Clickable, so taps inside the sheet but not on a row stop here and do not reach root's
        // dismiss listener.
        sheet.setClickable(true);
        root.addView(sheet, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));

        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                final BaseItemData item = list.get(i);
                // Dividers go only between items, so n items get n-1 one-pixel lines and a single
                // item gets none.
                if (i > 0) {
                    View divider = new View(context);
                    divider.setBackgroundColor(0xFFE5E5E5);
                    sheet.addView(divider, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
                }
                // A null entry shows as an empty row, and tapping it reports null, just as cancel
                // does.
                TextView row = createRow(item == null ? "" : item.getBaseName());
                row.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Assigned before dismiss, because dismissing runs the listener that
                        // passes selected to the callback.
                        selected = item;
                        popupWindow.dismiss();
                    }
                });
                sheet.addView(row);
            }
        }
        if (viewRootLineHeight > 0) {
            sheet.addView(new View(context), new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, viewRootLineHeight));
        }
        TextView cancel = createRow("取消");
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        sheet.addView(cancel);

        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        // The popup fills the screen, so the dimmed root covers the whole window; the last
        // argument makes it focusable, so back dismisses it.
        popupWindow = new PopupWindow(root, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (callBack != null) {
                    callBack.CallBack(selected);
                }
            }
        });
        View anchor = ActivityUtils.asActivity(context).getWindow().getDecorView();
        popupWindow.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
    }

    private TextView createRow(CharSequence text) {
        TextView row = new TextView(context);
        row.setText(text);
        row.setTextColor(0xFF333333);
        row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        row.setGravity(Gravity.CENTER);
        row.setBackgroundColor(Color.WHITE);
        row.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(50)));
        return row;
    }

    private int dp(float value) {
        // Adding 0.5 before the int cast rounds to the nearest pixel: 8dp at density 1.33 is
        // 10.64, plus 0.5 gives 11.14, which becomes 11.
        return (int) (value * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
