/*
 * Pager adapter for screens whose pages are platform android.app.Fragment instances, driven by the
 * platform FragmentManager from Activity.getFragmentManager(). Each page is added to the pager's
 * container when the pager asks for it and removed again when it leaves the pager's range; all
 * changes of one pager update go into a single transaction that is committed and executed in
 * finishUpdate. Only the current page has its menu shown and is marked visible to the user.
 */
package com.owen.adapter;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

public class DefaultFragmentAdapterTwo extends PagerAdapter {
    private final FragmentManager fragmentManager;
    private final List<Fragment> fragments;
    private FragmentTransaction transaction;
    private Fragment primary;

    public DefaultFragmentAdapterTwo(FragmentManager fm, List<Fragment> fragments) {
        this.fragmentManager = fm;
        this.fragments = fragments;
    }

    @Override
    public int getCount() {
        return fragments == null ? 0 : fragments.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = fragments.get(position);
        if (transaction == null) {
            transaction = fragmentManager.beginTransaction();
        }
        if (fragment.isAdded()) {
            // Still attached from an earlier pass of this pager (removed pages are no longer
            // added), so only make sure it is shown.
            transaction.show(fragment);
        } else {
            transaction.add(container.getId(), fragment);
        }
        if (fragment != primary) {
            fragment.setMenuVisibility(false);
            fragment.setUserVisibleHint(false);
        }
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (transaction == null) {
            transaction = fragmentManager.beginTransaction();
        }
        transaction.remove((Fragment) object);
        if (object == primary) {
            primary = null;
        }
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        Fragment fragment = (Fragment) object;
        if (fragment != primary) {
            if (primary != null) {
                primary.setMenuVisibility(false);
                primary.setUserVisibleHint(false);
            }
            fragment.setMenuVisibility(true);
            fragment.setUserVisibleHint(true);
            primary = fragment;
        }
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        if (transaction != null) {
            transaction.commitAllowingStateLoss();
            transaction = null;
            fragmentManager.executePendingTransactions();
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return ((Fragment) object).getView() == view;
    }
}
