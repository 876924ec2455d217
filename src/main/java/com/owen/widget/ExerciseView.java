/*
 * A labelled item view. Every constructor funnels into init, which inflates the item layout and
 * reads the label text and image resource from XML attributes. Because the views exist before
 * construction ends, setText and setIcon can be called at any time. The image is hidden at
 * construction, and setIcon changes only its resource, never its visibility.
 */
package com.owen.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.owen.R;

public class ExerciseView extends FrameLayout {

    TextView mTvItemName;
    ImageView mIvImg;

    public ExerciseView(Context context) {
        super(context);
        init(context, null, 0, 0);
    }

    public ExerciseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0, 0);
    }

    public ExerciseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr, 0);

    }


    private void init(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        // Inflating with a null parent drops the root tag's layout params. addView then gives the
        // child FrameLayout's default params.
        View root = LayoutInflater.from(context).inflate(R.layout.exercises_item, null);
        addView(root);
        mTvItemName = root.findViewById(R.id.tv_item_name);
        mIvImg = root.findViewById(R.id.iv_img);
        // With null attrs (the one-argument constructor) nothing resolves. The label becomes null
        // and the image falls back to ic_blue.
        final TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.ExerciseView, defStyleAttr, defStyleRes);
        // styleable indices: 1 = item name text, 0 = image resource
        String itemName = a.getString(1);
        int imgRes = a.getResourceId(0, R.mipmap.ic_blue);
        // The TypedArray must be recycled only after every value is read from it.
        a.recycle();
        mTvItemName.setText(itemName);
        mIvImg.setImageResource(imgRes);
        mIvImg.setVisibility(GONE);
    }

    public void setText(CharSequence text){
        mTvItemName.setText(text);
    }

    public void setIcon(String iconName) {
    }

    public void setIcon(int iconRes) {
        mIvImg.setImageResource(iconRes);
    }
}
