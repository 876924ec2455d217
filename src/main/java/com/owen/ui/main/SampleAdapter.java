/*
 * Pager adapter for an XGallery that shows a fixed set of two drawables, one page each, and passes
 * page taps to a page-select listener. instantiateItem inflates and sizes each page, tags it with
 * its position and makes the adapter its click handler. onClick reads that tag back to tell the
 * listener which page was tapped.
 */
package com.owen.ui.main;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.msdy.base.utils.ViewSizeUtils;
import com.msdy.base.utils.YScreenUtils;
import com.owen.R;
import com.xgallery.android.XGallery;

public class SampleAdapter extends PagerAdapter implements View.OnClickListener {
    /**
     * 图片资源数组
     */
    private final static int[] DRAWABLES = {
            R.mipmap.ic_school,R.mipmap.ic_zjx
    };
    private XGallery.OnGalleryPageSelectListener onGalleryPageSelectListener;

    private View mCurrentView;
    private MainActivity mainActivity;

    public SampleAdapter(XGallery.OnGalleryPageSelectListener onGalleryPageSelectListener, MainActivity mainActivity) {
        this.onGalleryPageSelectListener = onGalleryPageSelectListener;
        this.mainActivity = mainActivity;
    }

    @Override
    public int getCount() {
        return DRAWABLES.length;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // getCount equals the array length, so the modulo only matters for a position past the
        // end.
        int resSample = DRAWABLES[position % DRAWABLES.length];
        View root = View.inflate(container.getContext(), R.layout.item_adapter_sample, null);
        ImageView iv = root.findViewById(R.id.iv);
        // The first page's image is sized at 12/22.5 of the screen height and width and the others
        // at 1/1.5, e.g. a 1920-pixel height gives 1024 for the first page and 1280 for the rest.
        if(position==0) {
            ViewSizeUtils.setSize(iv, 0, (int) (YScreenUtils.getScreenHeight(container.getContext())*12/22.5), (int) (YScreenUtils.getScreenWidth(container.getContext())*12/22.5));
        }else{
            ViewSizeUtils.setSize(iv, 0,(int) (YScreenUtils.getScreenHeight(container.getContext())/(1.5)), (int) (YScreenUtils.getScreenWidth(container.getContext())/(1.5)));
        }
        iv.setImageResource(resSample);
        container.addView(root);
        root.setTag(position);
        root.setOnClickListener(this);
        return root;
    }

    @Override
    public void onClick(View v) {
        int tag = (int) v.getTag();
        if (null != onGalleryPageSelectListener) {
            onGalleryPageSelectListener.onGalleryPageSelected(tag);
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Only View objects are removed, matching what instantiateItem returns; isViewFromObject
        // relies on that same identity.
        if (null == object || !(object instanceof View)) return;
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
