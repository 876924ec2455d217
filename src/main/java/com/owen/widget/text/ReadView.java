/*
 * Pages a long string through a TextView. The view is given the remaining text, the code waits for
 * layout, and then it trims the view to the characters that fit its height. map records each
 * page's start offset in str, so nextPage can store the next offset and previewPage can reload
 * earlier pages. page indexes into map, so setSrcStr must run before paging.
 */
package com.owen.widget.text;

import android.content.Context;
import android.text.Layout;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.HashMap;

public class ReadView extends AppCompatTextView {

    private String str = "";
    private HashMap<Integer, Integer> map;
    private int page;

    public ReadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public ReadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ReadView(Context context) {
        super(context);
        init();
    }

    private void init() {
        map = new HashMap<>();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    public void setSrcStr(String str) {
        this.str = str;
        this.setText(str);
        // Page 0 always starts at offset 0. Entries for later pages stay until nextPage overwrites
        // them.
        map.put(0,0);
        page = 0;
        postReSize();
    }


    private void postReSize() {
        // Right after setText, getLayout can still be null, so resize is retried every 10 ms until
        // a layout exists.
        this.postDelayed(new Runnable() {
            @Override
            public void run() {
                // resize returns -1 only when no layout exists. Any other count, including 0,
                // stops the retries.
                if (resize() == -1) {
                    postReSize();
                }
            }
        }, 10);
    }

    private void loadPage(int target) {

        try {
            Integer pos = map.get(target);//取出某一页的由第几个字符开始
            if (pos == null) {
                return;
            }
            setText(str.substring(pos));//取出从该页起始字符开始的内容
            postReSize();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void previewPage() {
        if (page - 1 >= 0) {
            loadPage(--page);

        }
    }

    public void nextPage() {
        try {
            Integer pos = map.get(page);//取出某一页的由第几个字符开始
            if (pos == null) {
                return;
            }
            int charNum = getCharNum();
            if (charNum == -1) {
                return;
            }
            // Example: a page starting at 120 that shows 80 characters gives a next start of 200.
            int compute = pos + charNum;

            // The page advances only while at least one character remains past compute. Otherwise
            // page and the text stay unchanged.
            if (str.length() > compute) {
                map.put(++page, compute);//存下下一页的位置
                setText(str.substring(compute));
                postReSize();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private int resize() {
        int charNum = getCharNum();
        if (charNum == -1) {
            return -1;
        }
        CharSequence text = getText();
        // getLineEnd is exclusive, so charNum characters cover every line through the last visible
        // one.
        CharSequence sequence = text.subSequence(0, charNum);
        setText(sequence);//只保留当前页能显示的内容
        return text.length() - sequence.length();
    }

    private int getCharNum() {
        int line = getLineNum();//拿最后一行的行数
        if (line == -1) {
            return -1;
        }
        return getLayout().getLineEnd(line);//拿最后一行最后一个字
    }

    private int getLineNum() {
        Layout layout = getLayout();
        if (layout == null) {
            return -1;
        }
        int height = getHeight();
        int paddingTop = getPaddingTop();
        int paddingBottom = getPaddingBottom();
        int lineHeight = getLineHeight();
        // Example: height 500, paddings of 10 each and a line height of 40 give y 440, the top of
        // the last full line.
        int y = height - paddingTop - paddingBottom - lineHeight;//拿最后一行的像素位置
        return layout.getLineForVertical(y);//拿最后一行的行数
    }
}
