/*
 * Pages through a fixed list of prebuilt views in a ViewPager. Each view is added to the container
 * when its page is created and removed when it is destroyed, and the view itself is returned as
 * the page's key.
 */
package com.owen.ui.growthArchives.photo;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

public class ImageLookAdapter extends PagerAdapter
{
    private List<View> list;

    public ImageLookAdapter(List<View> list)
    {
        this.list = list;
    }

    /**
     * 返回页面的个数
     */
    public int getCount()
    {
        return list.size();
    }

    /**
     * 向指定的容器中，添加指定位置的页面
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position)
    {
        container.addView(list.get(position));
        return list.get(position);
    }

    /**
     * 从指定的容器中，删除指定位置的页面
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object)
    {
        container.removeView(list.get(position));
    }

    /**
     * 判断页面视图与对象是否为同一个
     */
    @Override
    public boolean isViewFromObject(View view, Object object)
    {
        // This match works because instantiateItem returns the same view it added.
        return view == object;
    }
}
